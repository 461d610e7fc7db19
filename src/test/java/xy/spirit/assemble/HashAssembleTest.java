/*
 * Tests HashAssemble as a map. It covers the empty state, growth well past the initial capacity,
 * replacement that returns the old value, removal, clearing and Java serialization. It also covers
 * the exceptions for a null key and for removing an absent key. The growth test keeps a HashMap in
 * step as the expected contents.
 */
package xy.spirit.assemble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.junit.Test;

import xy.spirit.exception.KeyIsNullException;
import xy.spirit.exception.KeyNotFoundException;

public class HashAssembleTest {

    @Test
    public void keepsEveryEntryPastItsInitialCapacity() {
        // Capacity 4 but 50 keys, so every entry must still be found once the assemble holds far
        // more than it started with; keys are 0, 3, ..., 147, so 1 is never present.
        HashAssemble<Integer, String> assemble = new HashAssemble<>(4);
        assertTrue(assemble.isEmpty());
        // An empty assemble gives null from these getters, not an empty collection or map.
        assertNull(assemble.getKeys());
        assertNull(assemble.getValues());
        assertNull(assemble.getFirstKey());
        assertNull(assemble.getFirstValue());
        assertNull(assemble.toMap());

        Map<Integer, String> expected = new HashMap<>();
        for (int i = 0; i < 50; i++) {
            assertNull(assemble.put(i * 3, "v" + i));
            expected.put(i * 3, "v" + i);
        }
        // Key 3 already holds v1, so the put returns v1 and the size stays at 50.
        assertEquals("v1", assemble.put(3, "three"));
        expected.put(3, "three");

        assertEquals(50, assemble.size());
        for (Map.Entry<Integer, String> entry : expected.entrySet()) {
            assertEquals(entry.getValue(), assemble.get(entry.getKey()));
        }
        assertNull(assemble.get(1));
        assertEquals(expected.keySet(), new HashSet<>(assemble.getKeys()));
        assertEquals(new HashSet<>(expected.values()), new HashSet<>(assemble.getValues()));
        assertEquals(expected, assemble.toMap());
        // Entry order is not asserted, so only the pairing of first key with first value is
        // checked.
        assertEquals(expected.get(assemble.getFirstKey()), assemble.getFirstValue());
        assertTrue(assemble.toString().contains("3=three"));

        assertEquals("three", assemble.remove(3));
        assertNull(assemble.get(3));
        assertEquals(49, assemble.size());
        assemble.clean();
        assertTrue(assemble.isEmpty());
        // Once cleaned, the text form is {}, whereas toMap on an empty assemble gave null above.
        assertEquals("{}", assemble.toString());
    }

    @Test
    public void survivesSerialization() throws Exception {
        HashAssemble<String, String> assemble = new HashAssemble<>();
        assemble.put("alice", "online");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(assemble);
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            // The copy is read back through toMap, so the entry must survive writing to and
            // reading from the object stream.
            assertEquals("online", ((HashAssemble<?, ?>) in.readObject()).toMap().get("alice"));
        }
    }

    @Test(expected = KeyIsNullException.class)
    public void nullKeyIsRefused() {
        new HashAssemble<String, String>().put(null, "v");
    }

    @Test
    public void removingAnAbsentKeyFails() {
        HashAssemble<Integer, String> assemble = new HashAssemble<>(10);
        assemble.put(0, "zero");
        assemble.put(10, "ten");
        // Each absent key must throw KeyNotFoundException and leave both stored entries in place.
        for (int absent : new int[]{1, 20}) {
            try {
                assemble.remove(absent);
                throw new AssertionError("removed absent key " + absent);
            } catch (KeyNotFoundException expected) {
                assertEquals(2, assemble.size());
            }
        }
    }
}
