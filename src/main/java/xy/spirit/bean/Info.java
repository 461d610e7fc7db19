/*
 * Holds a fixed numeric type and content; toJson hands the whole object to JsonUtils, so both
 * fields appear as the keys type and content.
 */
package xy.spirit.bean;

import xy.spirit.utils.JsonUtils;

/**
 * 推送给聊天的通知
 */
public class Info {

    private final Integer type;//通知类型

    private final String content;

    public Info(Integer type, String content) {
        this.type = type;
        this.content = content;
    }

    public Integer getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String toJson() {
        return JsonUtils.toJson(this);
    }
}
