/*
 * Tests DataMemories and TokenMemories. DataMemories stores objects under string keys, returns
 * them as a requested bean class and refuses null data or a null key with SystemException.
 * TokenMemories stops returning an entry once it is older than the token timeout in
 * SpiritConstants.
 */
package xy.spirit.memory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import xy.spirit.bean.Message;
import xy.spirit.exception.SystemException;
import xy.spirit.utils.SpiritConstants;

public class MemoriesTest {

    @Test
    public void dataMemoriesStoreBeansAsJson() {
        DataMemories memories = DataMemories.constructor();
        memories.setMemoryData("draft", new Message("alice", "bob", "hi", 0));

        Message draft = memories.getMemoryData("draft", Message.class);
        assertEquals("alice", draft.getFromId());
        assertEquals("hi", draft.getContent());
        assertEquals(0, draft.getContentType().intValue());
        // A key never stored gives null, not an exception.
        assertNull(memories.getMemoryData("absent", Message.class));

        // The typed remove returns the stored bean; after either form of remove, the key reads as
        // null.
        assertEquals("bob", memories.removeMemoryData("draft", Message.class).getToId());
        assertNull(memories.getMemoryData("draft", Message.class));
        memories.setMemoryData("other", new Message());
        memories.removeMemoryData("other");
        assertNull(memories.getMemoryData("other", Message.class));
    }

    @Test(expected = SystemException.class)
    public void nullDataIsRefused() {
        DataMemories.constructor().setMemoryData("draft", null);
    }

    @Test(expected = SystemException.class)
    public void nullKeyIsRefused() {
        DataMemories.constructor().getMemoryData(null, Message.class);
    }

    @Test
    public void tokensExpireAfterTheTimeout() throws InterruptedException {
        TokenMemories<String> tokens = TokenMemories.constructor();
        tokens.addToken("Bearer 1", "alice");
        assertEquals("alice", tokens.getData("Bearer 1"));
        assertNull(tokens.getData("Bearer never-added"));
        try {
            // The timeout is lowered to 50 ms only after the token was added, and the 100 ms sleep
            // puts the token past it; the finally restores 1800000 ms for other tests.
            SpiritConstants.setTokenSaveTimeout(50L);
            Thread.sleep(100);
            assertNull(tokens.getData("Bearer 1"));
        } finally {
            SpiritConstants.setTokenSaveTimeout(1800000L);
        }
    }
}
