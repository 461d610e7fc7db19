/*
 * Declares a double-ended queue with adds and removes at both ends.
 */
package xy.spirit.queue;

public interface Queue<E> {

    void addHead(E element);

    void addTail(E element);

    E removeHead();

    E removeTail();

    int size();

    void clean();
}
