/*
 * Wraps one Message, with an optional tip, and renders both as JSON text, leaving out a field that
 * is null.
 */
package xy.spirit.bean;

import xy.spirit.utils.JsonUtils;

/**
 * 推送给接收者的聊天消息
 */
public class Chat {

    private Integer tip;//0 已读，1 未读

    private final Message message;

    public Chat(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }

    public void setTip(Integer tip) {
        this.tip = tip;
    }

    @Override
    public String toString() {
        // Tip is followed by a comma; getJsonFormat drops a trailing comma and adds the braces.
        String json = (null == tip ? "" : "\"tip\":" + this.tip + ",") +
                (null == message ? "" : "\"message\":" + this.message);

        return JsonUtils.getJsonFormat(json);
    }
}
