/*
 * Tests ArrayStack. After 150 pushes all items are kept, getFirst is the bottom item, getLast the
 * top one and get counts from the bottom. Pops return the items in reverse, and an empty stack
 * gives null from pop and getLast. Indexes outside 0..deep-1 throw IndexOutOfBoundsException.
 */
package xy.spirit.stack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ArrayStackTest {

    @Test
    public void growsPastAHundredAndPopsInReverse() {
        ArrayStack<Integer> stack = new ArrayStack<>();
        for (int i = 0; i < 150; i++) {
            stack.push(i);
        }
        assertEquals(150, stack.deep());
        assertEquals(0, stack.getFirst().intValue());
        assertEquals(149, stack.getLast().intValue());
        // Index 120 lies past the hundredth push, so it checks an item stored beyond the first
        // hundred.
        assertEquals(120, stack.get(120).intValue());
        for (int i = 149; i >= 0; i--) {
            assertEquals(i, stack.pop().intValue());
        }
        assertTrue(stack.isEmpty());
        assertNull(stack.pop());
        assertNull(stack.getLast());

        stack.push(1);
        stack.clean();
        assertTrue(stack.isEmpty());
    }

    @Test
    public void getOutsideTheStackFails() {
        ArrayStack<String> stack = new ArrayStack<>();
        stack.push("a");
        stack.push("b");
        for (int index : new int[]{-1, 2}) {
            try {
                stack.get(index);
                throw new AssertionError("get(" + index + ") gave a value");
            } catch (IndexOutOfBoundsException expected) {
                // valid indexes are 0..deep-1
            }
        }
    }
}
