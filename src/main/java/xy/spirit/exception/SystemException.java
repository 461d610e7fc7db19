/*
 * Unchecked exception carrying a caller-supplied message for recoverable system errors.
 */
package xy.spirit.exception;

/**
 * 系统级别的可解决的异常
 */
public class SystemException extends RuntimeException{
    public SystemException(String info){
        super(info);
    }
}
