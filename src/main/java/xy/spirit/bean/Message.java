/*
 * Carries one chat message between a sender and a recipient or group, with an optional referenced
 * message, a send time and a read flag. toString builds JSON object text by hand: each non-null
 * field becomes a quoted, escaped key/value fragment, null fields are skipped, and the joined
 * fragments are handed to JsonUtils.getJsonFormat.
 */
package xy.spirit.bean;

import java.time.LocalDateTime;

import xy.spirit.utils.JsonUtils;
import xy.spirit.utils.SpiritConstants;
import xy.spirit.utils.TimeUtils;

public class Message {

    private String                           id;//聊天内容的id
    private String                           fromId;
    private String                           toId;
    private String                           groupId;

    private String                           content;
    private Integer                          contentType;//内容类型

    private String                           referenceId;
    /**
     * toString embeds this message's own toString, so a chain of references renders as nested
     * objects.
     */
    private Message                          referenceMessage;
    private LocalDateTime                    sendTime;

    private String memberName;

    /**
     * A Boolean wrapper, so an unset value is left out of the toString output.
     */
    private Boolean                          isRead;

    public Message() {
    }

    public Message(String fromId, String toId, String content, Integer contentType) {
        this.fromId = fromId;
        this.toId = toId;
        this.content = content;
        this.contentType = contentType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public String getToId() {
        return toId;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Rebuilt on each call from RESOURCE_PREFIX and the current content; toString emits the same
     * value under "resource".
     */
    public String getResource() {
        return SpiritConstants.RESOURCE_PREFIX + content;
    }

    public Integer getContentType() {
        return contentType;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }

    public void setContentType(Integer contentType) {
        this.contentType = contentType;
    }

    public Message getReferenceMessage() {
        return referenceMessage;
    }

    public void setReferenceMessage(Message referenceMessage) {
        this.referenceMessage = referenceMessage;
    }

    public LocalDateTime getSendTime() {
        return sendTime;
    }

    public void setSendTime(LocalDateTime sendTime) {
        this.sendTime = sendTime;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public Boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(Boolean read) {
        isRead = read;
    }

    /**
     * Null when no send time is set, otherwise the TimeUtils text; toString formats its "time"
     * field the same way.
     */
    public String getTime() {
        if (null == sendTime) {
            return null;
        }
        return TimeUtils.localDataTimeFormat(sendTime);
    }

    private static String escapeJson(String value) {
        // The extra 16 characters of capacity leave room for a few escapes before the builder has
        // to grow.
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                case '\b': sb.append("\\b"); break;
                case '\f': sb.append("\\f"); break;
                default:
                    if (c < 0x20 || c == '\u2028' || c == '\u2029') {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        // Field order is fixed as written, and every fragment except isRead ends in a comma.
        // resource is added only when contentType is set and not 0. contentType and isRead are
        // written unquoted, as a JSON number and boolean, and sendTime is formatted rather than
        // escaped.
        String json = (null == id ? "" : "\"id\":\"" + escapeJson(this.id) + "\",") +
                (null == fromId ? "" : "\"fromId\":\"" + escapeJson(this.fromId) + "\",") +
                (null == toId ? "" : "\"toId\":\"" + escapeJson(this.toId) + "\",") +
                (null == groupId ? "" : "\"groupId\":\"" + escapeJson(this.groupId) + "\",") +
                (null == memberName ? "" :"\"memberName\":\"" + escapeJson(memberName) + "\",") +
                (null == contentType? "" : "\"contentType\":" + this.contentType + ",") +
                (null == content? "" : "\"content\":\"" + escapeJson(this.content) + "\",") +
                (null == contentType ? "" : (0 == contentType ? "" : ("\"resource\":\"" + escapeJson(SpiritConstants.RESOURCE_PREFIX + this.content) + "\","))) +
                (null == referenceId ? "" : "\"referenceId\":\"" + escapeJson(this.referenceId) + "\",") +
                (null == referenceMessage ? "" : "\"referenceMessage\":" + this.referenceMessage + ",") +
                (null == sendTime? "" : "\"time\":\"" + TimeUtils.localDataTimeFormat(this.sendTime) + "\",") +
                (null ==isRead? "" : "\"isRead\":" + isRead);

        // The assembled field list goes to JsonUtils.getJsonFormat, whose result is returned.
        return JsonUtils.getJsonFormat(json);
    }
}
