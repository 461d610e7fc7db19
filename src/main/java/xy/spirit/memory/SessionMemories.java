/*
 * Tracks open WebSocket sessions by user id and, separately, which chat partner each user
 * currently has open, then uses both to push messages. A message counts as read only when the
 * receiver's recorded partner is the sender, so saveCertificate and removeCertificate must be
 * called as users enter and leave a chat for sendMessage to report this correctly.
 */
package xy.spirit.memory;

import java.io.IOException;

import javax.websocket.Session;

import xy.spirit.assemble.Assemble;
import xy.spirit.assemble.HashAssemble;
import xy.spirit.bean.Chat;
import xy.spirit.bean.Info;
import xy.spirit.bean.Reason;

public class SessionMemories {

    // key - Session
    private final Assemble<String, Session> sessions = new HashAssemble<>();

    // fromId -> toId
    private final Assemble<String, String> certificates = new HashAssemble<>();

    private static SessionMemories sessionMemories;

    private SessionMemories() {
        ;
    }

    public static synchronized SessionMemories constructor() {
        if (null == sessionMemories) {
            sessionMemories = new SessionMemories();
        }
        return sessionMemories;
    }



    /**
     * A user keeps at most one session: put returns the session it replaces, and that older one is
     * closed with a Reason carrying code 4200 and a message saying the same session was opened
     * elsewhere.
     */
    public void saveSession(Session session, String fromId) throws IOException {
        Session oldSession = sessions.put(fromId, session);
        if (null != oldSession) {
            oldSession.close(new Reason(4200, "你已在其他地方建立相同会话，此次会话被强制关闭"));
        }
    }

    /**
     * 发送消息
     * @param fromId 用户id
     * @param toId 聊天id
     * @param chat 消息
     * @return 是否阅读
     * @throws IOException io流
     */
    public Boolean sendMessage(String fromId, String toId, Chat chat) throws IOException {
        chat.getMessage();
        // When the receiver has no session nothing is sent and false is returned.
        Session session = sessions.get(toId);
        if (null != session) {
            String id = certificates.get(toId);
            boolean isRead = null != id && id.equals(fromId);
            // Tip 0 marks the message read, 1 unread; e.g. A sends to B while B's certificate
            // holds A gives tip 0 and a true result.
            chat.setTip(isRead ? 0 : 1);
            session.getBasicRemote().sendText(chat.toString());
            return isRead;
        }
        return false;
    }

    public void sendInfoToChat(String chatId, Info info) throws IOException {
        Session session = sessions.get(chatId);
        if (null != session) {
            session.getBasicRemote().sendText(info.toJson());
        }
    }

    public  void saveCertificate(String fromId, String toId) {
        certificates.put(fromId, toId);
    }

    public void removeCertificate(String fromId) {
        certificates.remove(fromId);
    }

    /**
     * Only drops the mapping; the session itself is not closed here.
     */
    public void removeSession(String fromId) throws IOException {
        sessions.remove(fromId);
    }
}
