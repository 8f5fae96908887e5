/*
 * Iterates nodes in depth-first preorder from a start node: first child, else next sibling, else
 * the next sibling of the nearest ancestor that has one. The climb is not bounded by the start
 * node, so iteration continues into the start node's following siblings and its ancestors' later
 * siblings.
 */
package com.taobao.tixel.dom;

import java.util.Iterator;

public class DepthFirstPreorderNodeIterator implements Iterator<Node> {
    private Node node;

    public DepthFirstPreorderNodeIterator(Node node) {
        this.node = node;
    }

        /**
         * Example: A has children B and C, B has child D; from D there is no child or sibling, so
         * it climbs to B and returns C.
         */
        static Node getNext(Node node) {
        Node child = node.getFirstChild();
        if (null != child) {
            // technically we are the parent of this node. so it must be child > sibling > parent > nil (end)
            return child;
        }

        do {
            Node nextSibling = node.getNextSibling();
            if (null != nextSibling) {
                return nextSibling;
            }
            node = node.getParentNode();
        } while (null != node);

        return null;
    }

    @Override
    public boolean hasNext() {
        return null != node;
    }

    @Override
    public Node next() {
        Node next = node;
        node = getNext(node);

        return next;
    }

}
