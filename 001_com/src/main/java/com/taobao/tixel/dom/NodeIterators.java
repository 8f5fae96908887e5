/*
 * Static factory for node iterators over a tree.
 */
package com.taobao.tixel.dom;

import java.util.Iterator;

public class NodeIterators {

    /**
     * Depth-first preorder traversal starting from the given root.
     */
    static public Iterator<Node> newDepthFirstPreorder(Node root) {
        return new DepthFirstPreorderNodeIterator(root);
    }
}
