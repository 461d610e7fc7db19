/*
 * Unchecked exception for a random-number range that is not greater than zero.
 */
package xy.spirit.exception;

/**
 * 指定范围太小异常
 */
public class NoRangeOfRandomException extends RuntimeException {
    public NoRangeOfRandomException(){
        super("the specified range of random numbers is too small, the range must be greater than 0");
    }
}
