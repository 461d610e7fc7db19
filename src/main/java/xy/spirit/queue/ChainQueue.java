/*
 * Implements a double-ended queue as a doubly linked list, adding or removing at either end under
 * the object's lock. headNode, tailNode and length change together: both ends are null exactly
 * when length is 0, and a lone element is both head and tail.
 */
package xy.spirit.queue;

/**
 * 链式队列
 * @param <E> 泛型
 */
public class ChainQueue<E> implements Queue<E>{

    private int length = 0;

    private Node<E> headNode;

    private Node<E> tailNode;

    private static class Node<E> {

        private Node<E> prev;

        private final E element;

        private Node<E> next;

        Node(E element) {
            this.element = element;
        }

        // 设置上节点
        void setPrev(Node<E> prev) {
            // Links both ways: this node points back to prev and prev points forward to this, so
            // one call joins two nodes.
            this.prev = prev;
            this.prev.next = this;
        }

        // 设置下节点
        void setNext(Node<E> next) {
            this.next = next;
            this.next.prev = this;
        }
    }

    @Override
    public synchronized void addHead(E element) {
        length++;
        if (headNode == null) {
            headNode = new Node<>(element);
            tailNode = headNode;
            return;
        }
        Node<E> eNode = new Node<>(element);
        // The new node becomes the old head's prev and receives the old head as its next.
        headNode.setPrev(eNode);
        headNode = eNode;
    }

    @Override
    public synchronized void addTail(E element) {
        length++;
        if (tailNode == null) {
            tailNode = new Node<>(element);
            headNode = tailNode;
            return;
        }
        Node<E> eNode = new Node<>(element);
        tailNode.setNext(eNode);
        tailNode = eNode;
    }

    @Override
    public synchronized E removeHead() {
        // An empty queue yields null instead of throwing.
        if (length == 0) {
            return null;
        }
        length--;
        E element = headNode.element;
        // Removing the last element clears both ends so the next add takes the empty branch.
        if (length == 0) {
            headNode = null;
            tailNode = null;
        } else {
            headNode = headNode.next;
        }
        return element;
    }

    @Override
    public synchronized E removeTail() {
        if (tailNode == null) {
            return null;
        }
        length--;
        E element = tailNode.element;
        if (length == 0) {
            headNode = null;
            tailNode = null;
        } else {
            tailNode = tailNode.prev;
        }
        return element;
    }

    @Override
    public synchronized int size() {
        return length;
    }

    @Override
    public synchronized void clean() {
        headNode = null;
        tailNode = null;
        length = 0;
    }

    @Override
    public synchronized String toString() {
        StringBuilder sb = new StringBuilder("{");
        Node<E> eNode = headNode;
        // Walks exactly length nodes from the head; a comma follows each node except the tail, so
        // adding 1 then 2 at the tail prints {1,2}.
        for (int i = 0; i < length; i++) {
            sb.append(eNode.element);
            if (!eNode.equals(tailNode)) {
                sb.append(",");
            }
            eNode = eNode.next;
        }
        return sb.append("}").toString();
    }
}
