package com.taobao.taopai.business.bizrouter.linkList;

/**
 * A doubly linked list whose links are visible to callers, so a cursor can walk it both ways.
 */
public class TPLinkedList<T> {

    /** One element of the list with its neighbours. */
    public static class Link<T> {
        public T data;
        Link<T> previous;
        Link<T> next;

        public Link(T data) {
            this.data = data;
        }

        public Link<T> next() {
            return next;
        }

        public Link<T> previous() {
            return previous;
        }
    }

    private Link<T> first;
    private Link<T> last;
    private int size;

    /** Appends the element at the end and returns its link. */
    public Link<T> add(T data) {
        Link<T> link = new Link<>(data);
        if (last == null) {
            first = link;
        } else {
            last.next = link;
            link.previous = last;
        }
        last = link;
        size++;
        return link;
    }

    /** The first link, or null when the list is empty. */
    public Link<T> peekLink() {
        return first;
    }

    /** The last link, or null when the list is empty. */
    public Link<T> getLastLink() {
        return last;
    }

    public int size() {
        return size;
    }

    public boolean isEmpty() {
        return size == 0;
    }
}
