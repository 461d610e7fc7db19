/*
 * Unchecked exception whose message includes the key that is not unique.
 */
package xy.spirit.exception;

/**
 * 键不唯一异常
 */
public class KeyNotOnlyException extends RuntimeException {
    public KeyNotOnlyException(Object key){
        super("The key is must be the only, but the Key("+key+") is not the only");
    }
}
