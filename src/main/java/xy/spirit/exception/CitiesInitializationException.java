/*
 * Unchecked exception whose message names the province whose cities all failed initialization.
 */
package xy.spirit.exception;

/**
 * 城市初始化全部失败
 */
public class CitiesInitializationException extends RuntimeException {
    public CitiesInitializationException(String provinceName){
        super("All cities in "+provinceName+" failed to initialize");
    }
}
