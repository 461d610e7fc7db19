/*
 * Tests ReentryLock and the Regional it creates. A holder can take the lock again, and another
 * thread waits until the lock is released as many times as it was taken. A timed block returns
 * false when it expires. A wake frees one blocked thread and wakeAll frees the rest. Releasing a
 * lock the caller does not hold throws ReleaseLockException.
 */
package xy.spirit.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

import xy.spirit.exception.ReleaseLockException;

public class ReentryLockTest {

    /**
     * JUnit creates a new test instance per method, so each test gets a fresh lock.
     */
    private final ReentryLock lock = new ReentryLock();

    private static void join(Thread thread) throws InterruptedException {
        thread.join(5000);
        assertFalse(thread.getName() + " did not end", thread.isAlive());
    }

    @Test
    public void holderReentersAndOthersWaitForFullRelease() throws Exception {
        lock.tryCurrentLock();
        lock.tryCurrentLock();
        AtomicBoolean acquired = new AtomicBoolean();
        Thread other = new Thread(() -> {
            lock.tryCurrentLock();
            acquired.set(true);
            lock.releaseCurrentLock();
        });
        other.start();

        // Taken twice, so other must still be waiting after the first release and acquire only
        // after the second.
        other.join(200);
        assertFalse(acquired.get());
        lock.releaseCurrentLock();
        other.join(200);
        assertFalse(acquired.get());
        lock.releaseCurrentLock();
        join(other);
        assertTrue(acquired.get());
    }

    @Test
    public void blockWithTimeoutReturnsFalseAndKeepsTheLock() {
        Regional regional = lock.initRegional();
        lock.tryCurrentLock();
        lock.tryCurrentLock();
        // No wake comes, so this returns false after 100 ms; the two releases after it would throw
        // ReleaseLockException if block had not left the lock held twice.
        assertFalse(regional.block(100));
        lock.releaseCurrentLock();
        lock.releaseCurrentLock();
    }

    @Test
    public void wakeFreesOneBlockedThreadAndWakeAllTheRest() throws Exception {
        Regional regional = lock.initRegional();
        // Reaches zero once both threads hold the lock and are about to block.
        CountDownLatch holding = new CountDownLatch(2);
        AtomicInteger ended = new AtomicInteger();
        AtomicBoolean woken = new AtomicBoolean();
        Thread blocked = new Thread(() -> {
            lock.tryCurrentLock();
            holding.countDown();
            regional.block();
            lock.releaseCurrentLock();
            ended.incrementAndGet();
        });
        Thread timed = new Thread(() -> {
            lock.tryCurrentLock();
            holding.countDown();
            woken.set(regional.block(10000));
            lock.releaseCurrentLock();
            ended.incrementAndGet();
        });
        blocked.start();
        timed.start();
        assertTrue(holding.await(5, TimeUnit.SECONDS));

        lock.tryCurrentLock(); // both have given the lock up inside block
        // Called while holding the lock; the loop then waits up to five seconds for the first
        // thread to end, and exactly one must have ended.
        regional.wake();
        lock.releaseCurrentLock();
        for (int i = 0; i < 50 && ended.get() == 0; i++) {
            Thread.sleep(100);
        }
        // Which thread woke is not fixed; if the timed one is still waiting, wakeAll frees it long
        // before its 10 s timeout, so woken ends true either way.
        assertEquals(1, ended.get());

        regional.wakeAll();
        join(blocked);
        join(timed);
        assertTrue(woken.get());
    }

    @Test
    public void releaseWithoutHoldingFails() throws Exception {
        try {
            lock.releaseCurrentLock();
            throw new AssertionError("released a free lock");
        } catch (ReleaseLockException expected) {
            // nobody holds it
        }
        // This thread takes the lock and ends without releasing it, so the lock stays held by
        // another thread and main's release must fail.
        Thread holder = new Thread(lock::tryCurrentLock);
        holder.start();
        join(holder);
        try {
            lock.releaseCurrentLock();
            throw new AssertionError("released another thread's lock");
        } catch (ReleaseLockException expected) {
            // another thread holds it
        }
    }
}
