package xy.spirit.lock;

/**
 * 线程锁
 */
public interface Lock {

    /**
     * 尝试获取锁，不能获取锁则阻塞当前线程
     */
    void tryCurrentLock();

    /**
     * 释放当前锁，需要自身线程锁才可执行
     */
    void releaseCurrentLock();

    /**
     * 初始化阻塞区
     *
     * @return 阻塞区
     */
    Regional initRegional();
}
