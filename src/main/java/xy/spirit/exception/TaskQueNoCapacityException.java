/*
 * Unchecked exception thrown by TaskQueue when it is constructed with zero capacity.
 */
package xy.spirit.exception;

/**
 * 任务队列容量为0异常
 */
public class TaskQueNoCapacityException extends RuntimeException {
    public TaskQueNoCapacityException(){
        super("the task queue capacity is can not be 0, this is to avoid threads being recycled early");
    }
}
