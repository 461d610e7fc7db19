/*
 * Unchecked exception whose message includes the key that was not found.
 */
package xy.spirit.exception;

/**
 * 键未找到异常
 */
public class KeyNotFoundException extends RuntimeException {
    public KeyNotFoundException(Object key){
        super("The Key("+key+") is not found in the Assemble");
    }
}
