/*
 * Unchecked exception thrown by ThreadPool when its executor wait timeout is zero.
 */
package xy.spirit.exception;

/**
 * 线程阻塞区阻塞时间为0异常
 */
public class RegionalWaitNoTimeException extends RuntimeException {
    public RegionalWaitNoTimeException(){
        super("the blocking time of the blocked region can not be 0, this is to avoid threads being recycled early");
    }
}
