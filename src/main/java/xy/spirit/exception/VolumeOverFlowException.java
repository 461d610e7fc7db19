/*
 * Unchecked exception with a fixed message for a capacity overflow.
 */
package xy.spirit.exception;

/**
 * 溢出异常
 */
public class VolumeOverFlowException extends RuntimeException {
    public VolumeOverFlowException(){
        super("the Volume is Overflow by the Assemble");
    }
}
