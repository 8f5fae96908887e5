/*
 * Stores a tree as doubly linked sibling lists with first and last child pointers and a child
 * count, and serves as its own child list. Append, insert, remove and replace each relink
 * neighbours, update the parent's first and last pointers and keep childCount in step. Getters for
 * links are excluded from fastjson serialization, keeping parent and sibling links, which point
 * back and forth, out of the output.
 */
package com.taobao.tixel.dom.impl;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.NodeList;

import java.io.Serializable;
import java.util.Iterator;

public class DefaultNode implements Node, NodeList<DefaultNode>, Serializable, Cloneable {
    private DefaultNode firstChild;
    private DefaultNode lastChild;
    private DefaultNode previousSibling;
    private DefaultNode nextSibling;
    private DefaultNode parentNode;
    /**
     * Changed by append, insert and remove; replace leaves it alone since one node goes out and
     * one comes in.
     */
    private int childCount;

    /**
     * Detaches the child from any current parent first, so appending an existing child of this
     * node moves it to the end. Non-DefaultNode arguments fail the cast.
     */
    @Override
    public void appendChild(@NonNull Node child) {

        DefaultNode target = (DefaultNode) child;

        DefaultNode targetParentNode = target.parentNode;

        if (null != targetParentNode) {

            targetParentNode.removeChild(target);
        }

        if (null == this.firstChild) {

            this.firstChild = target;
            this.lastChild = target;
            this.childCount = 1;
        } else {

            DefaultNode last = this.lastChild;
            last.nextSibling = target;
            target.previousSibling = last;
            this.lastChild = target;
            ++this.childCount;
        }
        target.parentNode = this;
    }

    @JSONField(serialize = false)
    @Override
    public Node getFirstChild() {

        return this.firstChild;
    }

    @JSONField(serialize = false)
    @Override
    public Node getLastChild() {

        return this.lastChild;
    }

    @JSONField(serialize = false)
    @Override
    public int getLength() {

        return this.childCount;
    }

    @JSONField(serialize = false)
    @Override
    public Node getNextSibling() {

        return this.nextSibling;
    }

    @JSONField(serialize = false)
    @Override
    public Node getParentNode() {

        return this.parentNode;
    }

    @JSONField(serialize = false)
    @Override
    public boolean hasChildNodes() {

        return childCount > 0;
    }

    /**
     * Unlike appendChild, refuses a node that is still attached. Example: children A, B; inserting
     * X before B links A to X and X to B; before the first child, X becomes firstChild.
     */
    @Override
    public Node insertBefore(Node newChild, Node refChild) {

        DefaultNode target = (DefaultNode) newChild;
        DefaultNode reference = (DefaultNode) refChild;

        if (this != reference.parentNode) {

            throw new IllegalArgumentException("the reference node is not a child");
        }

        if (null != target.parentNode) {

            throw new IllegalArgumentException("the node is already attached");
        }

        DefaultNode nearRef = reference.previousSibling;

        if (null == nearRef) {

            this.firstChild = target;
        } else {

            nearRef.nextSibling = target;
            target.previousSibling = nearRef;
        }
        target.parentNode = this;
        target.nextSibling = reference;
        reference.previousSibling = target;
        ++childCount;

        return target;
    }

    /**
     * Walks nextSibling links from the first child; the link is read before the node is returned,
     * so removing the returned node does not stop the walk.
     */
    private static class DefaultIterator implements Iterator<DefaultNode> {
        private DefaultNode node;

        public DefaultIterator(DefaultNode node) {

            this.node = node;
        }

        @Override
        public boolean hasNext() {
            return null != node;
        }

        @Override
        public DefaultNode next() {
            DefaultNode next = node;
            node = node.nextSibling;
            return next;
        }
    }

    @NonNull
    @Override
    public Iterator<DefaultNode> iterator() {

        return new DefaultIterator(this.firstChild);
    }

    /**
     * Clears the removed node's links so it can be attached again, which insertBefore requires.
     */
    @Override
    public void removeChild(Node child) {

        DefaultNode target = (DefaultNode) child;

        if (this != target.parentNode) {

            throw new IllegalArgumentException("the track is not a child");
        }

        DefaultNode previous = target.previousSibling;
        DefaultNode next = target.nextSibling;

        if (null != previous) {

            previous.nextSibling = next;
        } else {

            this.firstChild = next;
            if (null != this.firstChild) {
                this.firstChild.previousSibling = null;
            }
        }

        if (null != next) {

            next.previousSibling = previous;
        } else {

            this.lastChild = previous;
            if (null != this.lastChild) {
                this.lastChild.nextSibling = null;
            }
        }
        target.parentNode = null;
        target.nextSibling = null;
        target.previousSibling = null;
        --childCount;
    }

    /**
     * newChild, held as current, takes the place of oldChild, held as replacement, which is
     * returned detached. current is removed from its old parent first, so the neighbours read from
     * replacement afterwards are up to date even when both share this parent.
     */
    @Override
    public Node replaceChild(@NonNull Node newChild, @NonNull Node oldChild) {

        DefaultNode current = (DefaultNode) newChild;
        DefaultNode replacement = (DefaultNode) oldChild;

        if (replacement == current) {

            throw new IllegalArgumentException("current and replacement are the same");
        }

        if (this != replacement.parentNode) {

            throw new IllegalArgumentException("not a child");
        }

        if (null != current.parentNode) {

            current.parentNode.removeChild(current);
        }

        replacement.parentNode = null;

        current.parentNode = this;
        current.previousSibling = replacement.previousSibling;
        if (null != replacement.previousSibling) {
            replacement.previousSibling.nextSibling = current;
        } else {
            this.firstChild = current;
        }
        current.nextSibling = replacement.nextSibling;
        if (null != replacement.nextSibling) {
            replacement.nextSibling.previousSibling = current;
        } else {
            this.lastChild = current;
        }

        replacement.previousSibling = null;
        replacement.nextSibling = null;

        return replacement;
    }

    /**
     * Object.clone copies every field, so links are cleared to give a detached, childless copy.
     */
    @Override
    protected final DefaultNode clone() throws CloneNotSupportedException {

        DefaultNode copy = (DefaultNode) super.clone();

        copy.firstChild = null;
        copy.lastChild = null;
        copy.previousSibling = null;
        copy.nextSibling = null;
        copy.parentNode = null;
        copy.childCount = 0;

        return copy;
    }

    /**
     * Deep mode clones each child recursively and appends the clones in order; the checked
     * exception is wrapped since this class implements Cloneable.
     */
    @Override
    public final DefaultNode cloneNode(boolean deep) {

        try {
            DefaultNode node = clone();

            if (deep) {

                for (DefaultNode target : getChildNodes()) {

                    node.appendChild(target.cloneNode(true));
                }
            }

            return node;
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    @JSONField(serialize = false)
    @Override
    public DefaultNode getPreviousSibling() {
        return this.previousSibling;
    }

    /**
     * Walks index links from the first child; an index at or past the count gives null, a negative
     * one gives the first child.
     */
    @Override
    public DefaultNode item(int index) {

        DefaultNode current = this.firstChild;
        int i = 0;
        while (i < index && null != current) {
            current = current.nextSibling;
            ++i;
        }

        return current;
    }

    /**
     * Returns this node, so the list is live.
     */
    @JSONField(serialize = false)
    @Override
    public NodeList<DefaultNode> getChildNodes() {

        return this;
    }
}
