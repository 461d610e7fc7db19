/*
 * Keeps one value per thread in a map keyed by the calling thread's id, so each thread reads and
 * replaces only its own entry. Remove drops that entry, which matters because a finished thread's
 * id may be reused.
 */
package xy.spirit.concurrent;

import xy.spirit.assemble.Assemble;
import xy.spirit.assemble.HashAssemble;

/**
 * 以当前线程标识为唯一的泛型类
 */
public class ThreadHolder<T> {

    /**
     * 以线程标识为键保存值
     */
    private final Assemble<Long, T> assemble;

    public ThreadHolder() {
        this.assemble = new HashAssemble<>();
    }

    /**
     * 设值方法
     */
    public void setHolder(T object) {
        long threadId = Thread.currentThread().getId();
        this.assemble.put(threadId, object);
    }

    /**
     * 取值方法
     */
    public T getHolder() {
        long threadId = Thread.currentThread().getId();
        return this.assemble.get(threadId);
    }

    /**
     * 移除方法
     */
    public void remove() {
        long threadId = Thread.currentThread().getId();
        assemble.remove(threadId);
    }
}
