/*
 * Unchecked exception thrown by ThreadPool when the executor limit is zero.
 */
package xy.spirit.exception;

/**
 * 核心线程个数异常
 */
public class NumberOfCoreThreadsException extends RuntimeException {
    public NumberOfCoreThreadsException(){
        super("the number of core threads can not be 0, to prevent no threads from performing the task");
    }
}
