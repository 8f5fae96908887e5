package com.taobao.tixel.dom;

/**
 * A node of a document tree: it has a parent, siblings and an ordered list of children.
 */
public interface Node {

    /** Moves the child here (out of its old parent) as the last child. */
    void appendChild(Node child);

    /** Inserts a detached node before a child of this node. */
    Node insertBefore(Node newChild, Node refChild);

    void removeChild(Node child);

    /** Puts newChild where oldChild was; returns oldChild, now detached. */
    Node replaceChild(Node newChild, Node oldChild);

    Node getFirstChild();

    Node getLastChild();

    Node getNextSibling();

    Node getPreviousSibling();

    Node getParentNode();

    boolean hasChildNodes();

    NodeList<? extends Node> getChildNodes();

    /** A detached copy; with deep, its children are copied too. */
    Node cloneNode(boolean deep);
}
