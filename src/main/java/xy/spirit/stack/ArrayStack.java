/*
 * Implements a stack on an Object array that starts with 100 slots and doubles when full; index 0
 * is the bottom and deep - 1 the top.
 */
package xy.spirit.stack;

public class ArrayStack<E> implements Stack<E> {

    private Object[] stack;

    /**
     * Element count and also the next free index.
     */
    private int deep = 0;

    private int deepMax = 100;

    public ArrayStack() {
        stack = new Object[deepMax];
    }

    @Override
    public synchronized void push(E element) {
        if (deep < deepMax) {
            stack[deep++] = element;
        } else {
            // deepMax doubles before allocation, so the 101st push copies 100 elements into a
            // 200-slot array, then stores at index 100.
            Object[] newStack = new Object[deepMax *= 2];
            System.arraycopy(stack, 0, newStack, 0, deep);
            stack = newStack;
            stack[deep++] = element;
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized E pop() {
        if (deep == 0) {
            return null;
        }
        Object o = stack[--deep];
        // Clearing the slot drops the stack's reference to the popped element.
        stack[deep] = null;
        return (E) o;
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized E getFirst() {
        if (deep > 0) {
            return (E) stack[0];
        }
        return null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized E getLast() {
        if (deep > 0) {
            return (E) stack[deep - 1];
        }
        return null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized E get(int index) {
        if (deep > index && index >= 0) {
            return (E) stack[index];
        }
        throw new IndexOutOfBoundsException();
    }

    @Override
    public synchronized int deep() {
        return deep;
    }

    @Override
    public synchronized void clean() {
        deep = 0;
        // The new array uses the current deepMax, so capacity gained by growth is kept.
        stack = new Object[deepMax];
    }

    @Override
    public boolean isEmpty() {
        return deep == 0;
    }
}
