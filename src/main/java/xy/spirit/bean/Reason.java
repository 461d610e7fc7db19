/*
 * Builds WebSocket close reasons with arbitrary numeric codes, wrapped in the private Code class.
 */
package xy.spirit.bean;

import javax.websocket.CloseReason;

import xy.spirit.exception.WebSocketInitialException;

public class Reason extends CloseReason {

    public Reason(int code, String reason) {
        super(new Code(code), reason);
    }

    public static Reason closeReason(Throwable throwable) {
        // Initialisation failures map to 4500 and any other throwable, including null, to 4600;
        // both lie in WebSocket's application range 4000–4999.
        if (throwable instanceof WebSocketInitialException) {
            return new Reason(4500,"连接异常,重新连接中");
        }
        return new Reason(4600,"服务器异常,管理员正在紧急处理中");
    }

    private static class Code implements CloseCode{
        private final int code;
        private Code(int code) {
            this.code = code;
        }
        @Override
        public int getCode() {
            return code;
        }
    }

}
