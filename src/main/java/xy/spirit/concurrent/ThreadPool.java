/*
 * Thread pool that starts a new Executor thread per submitted task until executorsVolume threads
 * exist, and then hands tasks to a bounded TaskQueue. Each Executor runs its first task and keeps
 * pulling from the queue. It ends once the queue stays empty through a timeout-length wait. The
 * executors set, guarded by its own monitor, tracks live threads. Both submission and executor
 * exit recheck the queue, so a task queued just as the last thread leaves is not stranded.
 */
package xy.spirit.concurrent;

import java.util.HashSet;

import xy.spirit.exception.NumberOfCoreThreadsException;
import xy.spirit.exception.RegionalWaitNoTimeException;

/**
 * 阻塞任务的线程池
 * <p></p>
 * 普通任务添加到任务队列后一般不会自动取出，当有线程闲置了才会继续取出任务
 */
public class ThreadPool {

    /**
     * 任务队列
     */
    private final TaskQueue<Runnable> taskQue;

    /**
     * 执行器
     */
    private final HashSet<Executor> executors;

    /**
     * 执行器的容量
     */
    private final long executorsVolume;

    /**
     * 等待任务的时长(超过等待时长仍没有任务，线程就会结束)
     */
    private final long timeout;

    /**
     * 拒绝策略
     */
    private final Runnable refusalStrategies;

    public ThreadPool() {
        this.taskQue = new TaskQueue<>(1000);
        this.executors = new HashSet<>();
        this.executorsVolume = 1000;
        this.timeout = 500;
        // With no refusal action, execute uses the put that waits without limit while the queue is
        // full.
        this.refusalStrategies = null;
    }

    /**
     * @param taskQueVolume   任务队列的容量
     * @param executorsVolume 执行者的数量上限(既当前线程池的线程数量上限)
     * @param timeout         超时时间(线程在任务队列阻塞中等待任务的时间，超过该时间仍没有任务线程就会结束)
     */
    public ThreadPool(long taskQueVolume, long executorsVolume, long timeout, Runnable refusalStrategies) {

        if (executorsVolume == 0)
            throw new NumberOfCoreThreadsException();
        else if (timeout == 0)
            throw new RegionalWaitNoTimeException();

        this.taskQue = new TaskQueue<>(taskQueVolume);
        this.executors = new HashSet<>();
        this.executorsVolume = executorsVolume;
        this.timeout = timeout;
        this.refusalStrategies = refusalStrategies;
    }

    public boolean isEmpty() {
        synchronized (executors) {
            return executors.size() == 0;
        }
    }

    /**
     * 执行任务
     */
    public void execute(Runnable task) {

        synchronized (executors) {
            if (executors.size() < executorsVolume) {
                Executor executor = new Executor(task);
                executors.add(executor);
                executor.start();
                return;
            }
        }

        if (refusalStrategies == null)
            taskQue.putTask(task);
        else
            taskQue.putTaskInTimeout(task, timeout, refusalStrategies);

        // 排队期间执行器可能已全部结束
        if (isEmpty())
            executeQueued();
    }

    /**
     * 取回队列中刚加入、可能已无执行器取出的任务，重新执行
     */
    private void executeQueued() {
        // Waits at most 1 ms. A task found here goes back through execute, which starts a new
        // Executor whenever the set has room.
        Runnable queued = taskQue.getTaskInTimeout(1);
        if (queued != null)
            execute(queued);
    }

    /**
     * 系统执行器
     */
    private class Executor extends Thread {

        private Runnable task;

        public Executor(Runnable task) {
            this.task = task;
        }

        @Override
        public void run() {
            while (task != null) {
                try {
                    task.run();
                } catch (Throwable e) {
                    // Exceptions are passed to the thread's handler, which is its ThreadGroup when
                    // none is set. The loop then goes on, so one failing task does not end the
                    // thread.
                    getUncaughtExceptionHandler().uncaughtException(this, e);
                }
                task = taskQue.getTaskInTimeout(timeout);
            }

            synchronized (executors) {
                executors.remove(this);
            }

            // 移除前可能刚有任务进入队列
            executeQueued();
        }
    }
}
