/*
 * Formats the current or a given time as strings and compares times with now.
 */
package xy.spirit.utils;

import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

public class TimeUtils {

    private TimeUtils() {
        ;
    }

    private static final DateTimeFormatter format = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    /**
     * 获取时间and格式化
     *
     * @return 当前时间
     */
    public static String getTimeFormat() {
        long currentTimeMillis = System.currentTimeMillis();
        // Milliseconds are appended without padding, so 7 ms gives a suffix of 7, not 007; a new
        // SimpleDateFormat per call means no instance is shared between threads.
        return new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-").format(currentTimeMillis) + currentTimeMillis % 1000;
    }

    public static String localDataTimeFormat(LocalDateTime localDateTime) {
        if (null == localDateTime) {
            return null;
        }
        // Formats to minute precision; null input gives null.
        return format.format(localDateTime);
    }

    // 判断对象是否在当前时间之后
    public static boolean isAfterNowTime(LocalDateTime localDateTime) {
        // Compares against now in the system default zone.
        return localDateTime.isAfter(LocalDateTime.now());
    }

    // 判断对象是否在当前时间之前
    public static boolean isBeforeNowTime(LocalDateTime localDateTime) {
        return localDateTime.isBefore(LocalDateTime.now());
    }
}
