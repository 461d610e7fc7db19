package xy.spirit.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.time.LocalDateTime;

import org.junit.After;
import org.junit.Test;

import xy.spirit.utils.SpiritConstants;

public class MessageTest {

    @After
    public void resetPrefix() {
        SpiritConstants.setResourcePrefix(null);
    }

    @Test
    public void rendersOnlyTheSetFieldsAsJson() {
        SpiritConstants.setResourcePrefix("/files/");
        Message quoted = new Message("bob", "alice", "ok", 0);
        Message message = new Message("alice", "bob", "say \"hi\"\n\u0001", 1);
        message.setReferenceMessage(quoted);
        message.setSendTime(LocalDateTime.of(2026, 1, 2, 3, 4, 5));
        message.setIsRead(false);

        assertEquals("{\"fromId\":\"bob\",\"toId\":\"alice\",\"contentType\":0,\"content\":\"ok\"}", quoted.toString());
        assertEquals("{\"fromId\":\"alice\",\"toId\":\"bob\",\"contentType\":1,"
                + "\"content\":\"say \\\"hi\\\"\\n\\u0001\",\"resource\":\"/files/say \\\"hi\\\"\\n\\u0001\","
                + "\"referenceMessage\":" + quoted + ",\"time\":\"2026-01-02 03:04\",\"isRead\":false}",
                message.toString());
        assertEquals("/files/ok", quoted.getResource());
        assertEquals("2026-01-02 03:04", message.getTime());
        assertNull(quoted.getTime());
        assertEquals("{}", new Message().toString());
    }
}
