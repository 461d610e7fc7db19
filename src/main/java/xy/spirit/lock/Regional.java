package xy.spirit.lock;

/**
 * 阻塞区
 */
public interface Regional {

    /**
     * 阻塞当前线程
     */
    void block();

    /**
     * 阻塞当前线程一段时间
     *
     * @param timeout 阻塞当前线程的超时时间
     * @return 返回true则是被唤醒，返回false则是超时
     */
    boolean block(long timeout);

    /**
     * 唤醒处于当前阻塞区的所有节点
     */
    void wakeAll();

    /**
     * 唤醒处于当前阻塞区的一个节点
     */
    void wake();
}
