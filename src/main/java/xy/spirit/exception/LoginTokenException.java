/*
 * Unchecked exception for a WebSocket request made without a login token.
 */
package xy.spirit.exception;

/**
 * 登录令牌为空WebSocket异常
 */
public class LoginTokenException extends RuntimeException {
    public LoginTokenException() {
        super("WebSocket request exception due to the absence of a login token");
    }
}
