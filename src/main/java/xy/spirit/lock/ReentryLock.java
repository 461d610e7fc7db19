/*
 * Reentrant lock built on its own monitor: threadId records the owner (null when free) and
 * reentryCount records how many unreleased acquisitions the owner holds. Regions made by
 * initRegional let the owner give the lock up completely while it waits, saving its count under
 * its thread id. Afterwards the owner takes the lock back with that same count. Releasing or
 * giving up the lock from a thread that does not own it raises ReleaseLockException.
 */
package xy.spirit.lock;

import xy.spirit.assemble.Assemble;
import xy.spirit.assemble.HashAssemble;
import xy.spirit.exception.ReleaseLockException;

public class ReentryLock implements Lock {

    /**
     * 持有锁的线程唯一标识
     */
    private Long threadId;
    /**
     * 重入次数
     */
    private Integer reentryCount;
    /**
     * 阻塞期间保存各线程的重入次数
     */
    private final Assemble<Long, Integer> assemble;

    public ReentryLock() {
        this.assemble = new HashAssemble<>();
    }

    /**
     * 尝试获取锁，不能获取锁则阻塞当前线程
     */
    @Override
    public void tryCurrentLock() {
        long id = Thread.currentThread().getId();

        try {
            synchronized (ReentryLock.this) {
                // Other threads wait on this monitor until a release or give-up calls notifyAll,
                // and then they recheck. An interrupt during the wait is rethrown wrapped in a
                // RuntimeException.
                for (; ; ) {
                    if (this.threadId == null) {
                        this.threadId = id;
                        this.reentryCount = 1;
                        return;
                    } else if (this.threadId.equals(id)) {
                        this.reentryCount++;
                        return;
                    } else this.wait();
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 释放当前锁，需要自身线程锁才可执行
     */
    @Override
    public void releaseCurrentLock() {

        if (this.threadId == null) throw new ReleaseLockException();

        long id = Thread.currentThread().getId();

        if (this.threadId.equals(id)) {
            synchronized (ReentryLock.this) {

                // Only the release that brings the count to zero frees the lock. For example,
                // locking twice gives 2, and the first release leaves 1 with the owner unchanged.
                if (--this.reentryCount == 0) {
                    this.threadId = null;
                    this.notifyAll();
                }
            }
        } else throw new ReleaseLockException();
    }

    /**
     * 线程阻塞前放弃获取锁
     */
    private void lockGiveUp() {
        if (this.threadId == null) throw new ReleaseLockException();

        long id = Thread.currentThread().getId();

        if (this.threadId.equals(id)) {
            // The whole count is saved and the lock is freed at once, whatever the depth, so other
            // threads can enter while this one waits.
            this.assemble.put(this.threadId, this.reentryCount);

            synchronized (ReentryLock.this) {
                this.threadId = null;
                this.notifyAll();
            }
        } else throw new ReleaseLockException();
    }

    /**
     * 线程阻塞后再次获取锁
     */
    private void tryLockAfterBlock() {
        long id = Thread.currentThread().getId();

        try {
            synchronized (ReentryLock.this) {
                for (; ; ) {
                    if (this.threadId == null) {
                        this.threadId = id;
                        // There is no same-owner branch because the caller gave the lock up. It
                        // restores its saved count instead: a count of 2 before blocking is 2
                        // again afterwards and needs two releases.
                        this.reentryCount = this.assemble.remove(id);
                        return;
                    } else this.wait();
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 初始化阻塞区
     */
    @Override
    public Regional initRegional() {

        class BlockRegional implements Regional {

            /**
             * 阻塞当前线程
             */
            @Override
            public void block() {
                try {
                    synchronized (BlockRegional.this) {
                        // The lock is given up inside this region's monitor. A waker needs the
                        // lock to change state and this monitor to notify, so it cannot notify
                        // before the wait starts.
                        lockGiveUp();
                        BlockRegional.this.wait();
                    }
                    tryLockAfterBlock();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }

            /**
             * 阻塞当前线程一段时间
             * @param timeout 阻塞当前线程的超时时间
             * @return 返回true则是被唤醒，返回false则是超时返回
             */
            @Override
            public boolean block(long timeout) {

                long endTime = System.currentTimeMillis() + timeout;

                try {
                    synchronized (BlockRegional.this) {
                        lockGiveUp();
                        BlockRegional.this.wait(timeout);
                    }

                    // True if the wait returned before the deadline, and false once the deadline
                    // has passed. For example, timeout 500 started at 1000 gives a deadline of
                    // 1500, and a wake at 1200 returns true.
                    boolean flag = System.currentTimeMillis() < endTime;
                    tryLockAfterBlock();

                    return flag;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }

            @Override
            public void wakeAll() {
                synchronized (BlockRegional.this) {
                    BlockRegional.this.notifyAll();
                }
            }

            @Override
            public void wake() {
                synchronized (BlockRegional.this) {
                    BlockRegional.this.notify();
                }
            }
        }

        return new BlockRegional();
    }
}
