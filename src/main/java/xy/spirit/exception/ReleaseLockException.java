/*
 * Unchecked exception whose message names the thread that constructs it, which holds no lock.
 */
package xy.spirit.exception;

/**
 * 释放线程锁异常
 */
public class ReleaseLockException extends RuntimeException {
    public ReleaseLockException(){
        super(Thread.currentThread().getName()+" can not release lock, cause it does not have any lock");
    }
}
