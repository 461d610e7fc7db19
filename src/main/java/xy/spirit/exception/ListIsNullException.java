/*
 * Unchecked exception with a fixed message for a null list.
 */
package xy.spirit.exception;

/**
 * 列表为null异常
 */
public class ListIsNullException extends RuntimeException {
    public ListIsNullException(){
        super("the current List is Null, can not to make random");
    }
}
