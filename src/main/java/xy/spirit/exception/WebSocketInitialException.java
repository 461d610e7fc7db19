/*
 * Unchecked exception with a fixed message for WebSocket initialization failure.
 */
package xy.spirit.exception;

/**
 * WebSocket初始化失败异常
 */
public class WebSocketInitialException extends RuntimeException {
    public WebSocketInitialException(){
        super("websocket initialization failure");
    }
}
