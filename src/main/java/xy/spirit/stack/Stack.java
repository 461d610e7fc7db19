/*
 * Declares a stack with push, pop, end and indexed reads, depth and clearing.
 */
package xy.spirit.stack;

public interface Stack<E> {

    void push(E element);

    E pop();

    E getFirst();

    E getLast();

    E get(int index);

    int deep();

    void clean();

    boolean isEmpty();
}
