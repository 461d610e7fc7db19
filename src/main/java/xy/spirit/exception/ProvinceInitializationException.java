/*
 * Unchecked exception with a fixed message when every provincial capital fails initialization.
 */
package xy.spirit.exception;

/**
 * 省初始化全部失败
 */
public class ProvinceInitializationException extends RuntimeException{
    public ProvinceInitializationException(){
        super("All provincial capitals failed to initialize");
    }
}
