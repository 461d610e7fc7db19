/*
 * Tests TaskQueue, ThreadPool and ThreadHolder. TaskQueue is checked for first-in-first-out order,
 * a timed take that returns null after its wait, and a put that blocks while full until a take
 * frees room. It is also checked for a timed put that calls its refusal callback and for refusing
 * zero capacity. ThreadPool must run every task, then become empty, keep working after a task
 * throws, and refuse a zero second or third argument. ThreadHolder must keep one value per thread.
 */
package xy.spirit.concurrent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

import xy.spirit.exception.NumberOfCoreThreadsException;
import xy.spirit.exception.RegionalWaitNoTimeException;
import xy.spirit.exception.TaskQueNoCapacityException;

public class ConcurrentTest {

    /**
     * Waits up to five seconds, then fails if the thread is still alive, so a hung thread shows up
     * as a failure rather than a stalled build.
     */
    private static void join(Thread thread) throws InterruptedException {
        thread.join(5000);
        assertFalse(thread.getName() + " did not end", thread.isAlive());
    }

    @Test
    public void taskQueueIsFirstInFirstOut() {
        TaskQueue<String> queue = new TaskQueue<>(3);
        queue.putTask("a");
        queue.putTask("b");
        queue.putTask("c");
        assertEquals("a", queue.getTaskInTimeout(100));
        assertEquals("b", queue.getTaskInTimeout(100));
        assertEquals("c", queue.getTaskInTimeout(100));

        long start = System.currentTimeMillis();
        assertNull(queue.getTaskInTimeout(100));
        // Allows 10 ms of clock slack below the 100 ms timeout.
        assertTrue(System.currentTimeMillis() - start >= 90);
    }

    @Test
    public void putOnAFullQueueWaitsForATake() throws Exception {
        TaskQueue<String> queue = new TaskQueue<>(1);
        queue.putTask("a");
        Thread putter = new Thread(() -> queue.putTask("b"));
        putter.start();
        // The one slot holds a, so after 200 ms the putter must still be blocked.
        putter.join(200);
        assertTrue(putter.isAlive());

        assertEquals("a", queue.getTaskInTimeout(100));
        join(putter);
        assertEquals("b", queue.getTaskInTimeout(100));
    }

    @Test
    public void putInTimeoutRunsTheRefusalStrategy() throws Exception {
        TaskQueue<String> queue = new TaskQueue<>(1);
        queue.putTask("a");
        AtomicInteger refusals = new AtomicInteger();
        // The queue stays full, so after 100 ms the callback runs once and b is dropped; the final
        // null take confirms only a was ever queued.
        Thread putter = new Thread(() -> queue.putTaskInTimeout("b", 100, refusals::incrementAndGet));
        putter.start();
        join(putter);
        assertEquals(1, refusals.get());
        assertEquals("a", queue.getTaskInTimeout(100));
        assertNull(queue.getTaskInTimeout(10));
    }

    @Test(expected = TaskQueNoCapacityException.class)
    public void taskQueueNeedsCapacity() {
        new TaskQueue<String>(0);
    }

    @Test
    public void threadPoolRunsEveryTaskThenItsThreadsEnd() throws Exception {
        // Twenty tasks on two threads; isEmpty is then polled for up to five seconds (50 × 100
        // ms), since the pool becomes empty some time after the last task rather than at once.
        ThreadPool pool = new ThreadPool(100, 2, 200, null);
        CountDownLatch done = new CountDownLatch(20);
        for (int i = 0; i < 20; i++) {
            pool.execute(done::countDown);
        }
        assertTrue(done.await(5, TimeUnit.SECONDS));
        for (int i = 0; i < 50 && !pool.isEmpty(); i++) {
            Thread.sleep(100);
        }
        assertTrue(pool.isEmpty());
    }

    @Test
    public void aFailingTaskLeavesThePoolWorking() throws Exception {
        // One thread only, so the second task can run only if the pool is still working after the
        // first task's exception.
        ThreadPool pool = new ThreadPool(10, 1, 200, null);
        CountDownLatch done = new CountDownLatch(1);
        pool.execute(() -> {
            throw new IllegalStateException("a task that fails, on purpose");
        });
        pool.execute(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    @Test(expected = NumberOfCoreThreadsException.class)
    public void threadPoolNeedsThreads() {
        // A second argument of 0 is refused.
        new ThreadPool(10, 0, 100, null);
    }

    @Test(expected = RegionalWaitNoTimeException.class)
    public void threadPoolNeedsATimeout() {
        // A third argument of 0 is refused.
        new ThreadPool(10, 2, 0, null);
    }

    @Test
    public void threadHolderKeepsAValueForEachThread() throws Exception {
        ThreadHolder<String> holder = new ThreadHolder<>();
        holder.setHolder("main");
        AtomicReference<String> before = new AtomicReference<>("unset");
        AtomicReference<String> own = new AtomicReference<>();
        Thread other = new Thread(() -> {
            before.set(holder.getHolder());
            holder.setHolder("other");
            own.set(holder.getHolder());
        });
        other.start();
        join(other);

        // The new thread sees null, not main's value, and setting its own leaves main's value
        // unchanged.
        assertNull(before.get());
        assertEquals("other", own.get());
        assertEquals("main", holder.getHolder());
        holder.remove();
        assertNull(holder.getHolder());
    }
}
