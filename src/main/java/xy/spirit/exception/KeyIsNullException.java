/*
 * Unchecked exception with a fixed message for a rejected null key.
 */
package xy.spirit.exception;

/**
 * 键不能为空异常
 */
public class KeyIsNullException extends RuntimeException {
    public KeyIsNullException(){
        super("the Key is must be is not Null");
    }
}
