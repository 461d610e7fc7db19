/*
 * Holds data with its creation time in milliseconds. getData hides the data once
 * TOKEN_SAVE_TIMEOUT has passed, and setData does not restart that clock.
 */
package xy.spirit.bean;

import xy.spirit.utils.SpiritConstants;

public class Token<T> {

    private T data;
    private final Long loginTime;

    public Token(T data) {
        this.data = data;
        this.loginTime = System.currentTimeMillis();
    }

    public void setData(T data) {
        this.data = data;
    }

    public T getData() {
        if (null == data) {
            return null;
        }
        // Created at time t, the data is returned up to and including t + TOKEN_SAVE_TIMEOUT, and
        // null after that.
        if (loginTime + SpiritConstants.TOKEN_SAVE_TIMEOUT  < System.currentTimeMillis()) {
            return null;
        }
        return this.data;
    }
}
