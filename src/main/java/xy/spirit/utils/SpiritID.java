/*
 * Builds string ids from a prefix, the seconds elapsed since a fixed offset, and a counter, all
 * from one shared instance.
 */
package xy.spirit.utils;

import java.time.LocalDateTime;
import java.time.ZoneOffset;

public class SpiritID {

    private final long BEGIN_TIMESTAMP;

    private final int COUNT_BIT;

    private long incrCount = 0;

    private final Object lock;

    private static SpiritID spiritID;

    public static synchronized SpiritID construct(){
        if (spiritID == null) {
            spiritID = new SpiritID();
        }
        return spiritID;
    }

    private SpiritID() {
        BEGIN_TIMESTAMP = 1695600000;
        COUNT_BIT = 32;
        incrCount = 0;
        lock = new Object();
    }

    private long getAllSeconds() {
        LocalDateTime now = LocalDateTime.now();
        // The local wall-clock time is read as if it were UTC to get epoch seconds.
        long allSeconds = now.toEpochSecond(ZoneOffset.UTC);
        return allSeconds - BEGIN_TIMESTAMP;
    }

    public String next(String prefix) {
        long allSeconds = getAllSeconds();
        synchronized (lock) {
            // Seconds fill the bits above 32 and the counter the low bits; with 5 seconds and
            // count 1 the id is prefix plus 21474836481. Only the counter increment is under the
            // lock.
            return prefix + (allSeconds << COUNT_BIT | ++incrCount);
        }
    }

}
