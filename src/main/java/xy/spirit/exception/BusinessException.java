/*
 * Unchecked exception carrying a caller-supplied message for business-rule failures.
 */
package xy.spirit.exception;

/**
 * 业务异常
 */
public class BusinessException extends RuntimeException {
    public BusinessException(String info){
        super(info);
    }
}
