/*
 * Bounded blocking queue guarded by one ReentryLock with two wait regions: producers wait in
 * putTaskRegional while the size equals the capacity, and consumers wait in getTaskRegional while
 * the queue is empty. Each call takes the lock and loops on its condition. It then adds with
 * addHead or takes with removeTail. Finally it releases the lock and wakes every thread of the
 * opposite region, so those threads recheck their condition.
 */
package xy.spirit.concurrent;

import xy.spirit.exception.TaskQueNoCapacityException;
import xy.spirit.lock.Lock;
import xy.spirit.lock.ReentryLock;
import xy.spirit.lock.Regional;
import xy.spirit.queue.ChainQueue;
import xy.spirit.queue.Queue;

/**
 * 任务队列
 * <p>
 * 1、确保线程安全
 * <p>
 * 2、任务队列满则调用拒绝策略
 */
public class TaskQueue<T> {

    /**
     * 任务队列
     */
    private final Queue<T> taskQueue;

    /**
     * 任务队列的容量
     */
    private final long taskQueVolume;

    /**
     * 锁
     */
    private final Lock lock;

    /**
     * 阻塞获取队列数据的队列,当任务队列为空时获取队列数据线程会到这里阻塞
     */
    private final Regional getTaskRegional;

    /**
     * 阻塞向队列添加数据的队列,当任务队列满时添加数据线程会到这里阻塞
     */
    private final Regional putTaskRegional;

    public TaskQueue(long taskQueVolume) {
        if (taskQueVolume == 0)
            throw new TaskQueNoCapacityException();

        this.taskQueue = new ChainQueue<>();
        this.taskQueVolume = taskQueVolume;
        this.lock = new ReentryLock();
        this.putTaskRegional = lock.initRegional();
        this.getTaskRegional = lock.initRegional();
    }

    /**
     * 添加任务，任务队列满则阻塞
     *
     * @param task 等待执行的任务
     */
    public void putTask(T task) {

        lock.tryCurrentLock();

        try {
            // A loop and not an if, because wakeAll rouses every waiting producer and another one
            // may fill the freed slot first.
            while (this.taskQueVolume == taskQueue.size())
                this.putTaskRegional.block();

            this.taskQueue.addHead(task);

        } finally {

            lock.releaseCurrentLock();
            this.getTaskRegional.wakeAll();
        }
    }

    /**
     * 添加任务，任务队列满则阻塞到超时，期间有线程取出任务队列中的任务则可重新添加
     *
     * @param task               等待执行的任务
     * @param timeout            超时时间
     * @param refusalStrategies 拒绝策略
     */
    public void putTaskInTimeout(T task, long timeout, Runnable refusalStrategies) {

        lock.tryCurrentLock();

        try {
            while (this.taskQueVolume == taskQueue.size()) {
                boolean isPut = this.putTaskRegional.block(timeout);

                // False means the deadline passed with the queue still full. The task is not
                // added, the refusal action runs while the lock is still held, and finally still
                // releases it and wakes consumers.
                if (!isPut) {
                    refusalStrategies.run();
                    return;
                }
            }

            this.taskQueue.addHead(task);

        } finally {

            lock.releaseCurrentLock();
            this.getTaskRegional.wakeAll();
        }
    }

    /**
     * 获取任务队列中的任务，任务队列空则阻塞到超时
     *
     * @return 返回任务队列中的任务，如果超时则返回null
     */
    public T getTaskInTimeout(long timeout) {

        lock.tryCurrentLock();

        try {
            boolean isGetTask;

            do {
                if (taskQueue.size() != 0)
                    return taskQueue.removeTail();

                // A wake before the deadline loops back, rechecks, and then waits a fresh full
                // timeout, so the total wait can exceed timeout. A timed-out wait ends the loop
                // with null. Example: with timeout 500, a wake at 200 by a put that another
                // consumer takes leads to up to 500 more.
                isGetTask = this.getTaskRegional.block(timeout);

            } while (isGetTask);

            return null;

        } finally {

            lock.releaseCurrentLock();
            this.putTaskRegional.wakeAll();
        }
    }
}
