/*
 * Unchecked exception with a fixed message for an empty list.
 */
package xy.spirit.exception;

/**
 * 列表为空异常
 */
public class ListIsEmptyException extends RuntimeException {
    public ListIsEmptyException(){
        super("the current List length is 0, can not to make random numbers");
    }
}
