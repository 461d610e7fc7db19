/*
 * Tests ChainQueue as a double-ended queue: both removes give null when empty, adds at either end
 * build the order toString shows, removes alternate between the ends, and clean brings the size to
 * zero.
 */
package xy.spirit.queue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ChainQueueTest {

    @Test
    public void addsAndRemovesAtBothEnds() {
        ChainQueue<Integer> queue = new ChainQueue<>();
        assertNull(queue.removeHead());
        assertNull(queue.removeTail());

        // 2 goes in first, 1 before it, 3 after it, 0 before all, giving {0,1,2,3}.
        queue.addTail(2);
        queue.addHead(1);
        queue.addTail(3);
        queue.addHead(0);
        assertEquals("{0,1,2,3}", queue.toString());
        assertEquals(4, queue.size());

        assertEquals(0, queue.removeHead().intValue());
        assertEquals(3, queue.removeTail().intValue());
        assertEquals(1, queue.removeHead().intValue());
        assertEquals(2, queue.removeTail().intValue());
        assertNull(queue.removeHead());
        assertEquals("{}", queue.toString());

        queue.addHead(5);
        queue.clean();
        assertEquals(0, queue.size());
        assertNull(queue.removeTail());
    }
}
