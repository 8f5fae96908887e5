/*
 * Keeps a Java-side tree of stage elements, each mirroring a native node through the handle nPtr
 * created by the subclass in doInitialize. appendChild and removeChild change the native tree
 * first, then update the doubly linked child and sibling pointers. release disposes a detached
 * element and its whole subtree, freeing each native node and zeroing its handle. After that,
 * mutationGuard rejects further changes, and finalize reports any element collected while its
 * handle is still nonzero.
 */
package com.taobao.taopai.stage;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.taopai.tracking.Trackers;
import com.taobao.tixel.logging.Log;

public abstract class Element {

    private static final String TAG = "Element";
    private Element firstChild;
    private Element lastChild;
    private Element nextSibling;
    private Element parentNode;
    private Element previousSibling;
    /**
     * A value of 0 means disposed; mutationGuard then throws on any mutation.
     */
    protected long nPtr;
    private boolean visible = true;

    Element() {
        // Runs from the base constructor, before subclass field initializers have run.
        nPtr = doInitialize();
    }

    abstract /* package */ long doInitialize();

    private static native boolean nAppendChild(long self, long child);

    private static native boolean nDispose(long self);

    private static native boolean nRemoveChild(long self, long child);

    private static native void nSetHeight(long self, float height);

    private static native void nSetInPoint(long self, float time);

    private static native void nSetOutPoint(long self, float time);

    private static native void nSetVisible(long self, boolean visible);

    private static native void nSetWidth(long self, float width);

    private static native void nSetX(long self, float x);

    private static native void nSetY(long self, float y);

    /**
     * Returns null, which appendChild and removeChild pass back as their result when the native
     * call reports failure.
     */
    private static <T> T throwRTE() {
        return null;
    }

    private final void dispatchDispose() {
        // Removes children from the last one backward, detaching each before disposing it so the
        // recursive dispose sees an unattached node.
        for (;;) {
            final Element child = this.lastChild;
            if (null == child) {
                break;
            }
            removeChild(child).dispose();
        }
    }

    private void dispose() {
        dispatchDispose();
        // Children are handled first, so the subtree is freed bottom-up.
        doDispose();
    }

    private void doDispose() {
        if (!nDispose(this.nPtr)) {
            throwRTE();
        }
        // The zero handle marks the element as disposed for mutationGuard, release and finalize.
        this.nPtr = 0;
    }

    public final Element appendChild(@NonNull Element element) {
        mutationGuard();
        element.mutationGuard();

        if (!nAppendChild(nPtr, element.nPtr)) {
            return throwRTE();
        }
        // An element already attached elsewhere is detached from its old parent, so it moves
        // instead of sitting in two child lists.
        final Element parent = element.parentNode;
        if (null != parent) {
            parent.removeChild(element);
        }
        if (null == this.firstChild) {
            this.firstChild = element;
            this.lastChild = element;
        } else {
            this.lastChild.nextSibling = element;
            element.previousSibling = this.lastChild;
            this.lastChild = element;
        }
        element.parentNode = this;
        return element;
    }

    @Override
    protected void finalize() {
        // A nonzero handle at collection means release never ran, so the leak is logged and sent
        // to the error tracker.
        if (0 != nPtr) {
            final String message = "leaking element " + this;
            Log.e(TAG, message);
            final Throwable error = new RuntimeException(message);
            Trackers.sendError(0, error);
        }
    }

    @Nullable
    public Element getFirstChild() {
        return this.firstChild;
    }

    @Nullable
    public Element getLastChild() {
        return this.lastChild;
    }

    long getNativeHandle() {
        return this.nPtr;
    }

    public Element getNextSibling() {
        return this.nextSibling;
    }

    public Element getParentNode() {
        return this.parentNode;
    }

    public Element getPreviousSibling() {
        return this.previousSibling;
    }

    public boolean isVisible() {
        return this.visible;
    }

    protected final void mutationGuard() {
        if (0 == nPtr) {
            throw new IllegalStateException();
        }
    }

    public void release() {
        // Only detached elements can be released; an attached one is logged and left intact, and a
        // second release on a zero handle returns quietly.
        if (null != this.parentNode) {
            Log.e(TAG, "attempting to release an attached Element");
            return;
        }
        if (0 == nPtr) {
            return;
        }
        dispose();
    }

    public final Element removeChild(@NonNull Element element) {
        mutationGuard();
        element.mutationGuard();

        if (this != element.parentNode) {
            throw new IllegalArgumentException("the element is not a child");
        }

        if (!nRemoveChild(this.nPtr, element.nPtr)) {
            return throwRTE();
        }

        // The neighbors are linked around the removed element, and the first and last pointers
        // move inward when it sat at an end.
        final Element previous = element.previousSibling;
        final Element next = element.nextSibling;

        if (null != previous) {
            previous.nextSibling = next;
        }

        if (null != next) {
            next.previousSibling = previous;
        }

        if (element == this.firstChild) {
            this.firstChild = next;
            if (null != this.firstChild) {
                this.firstChild.previousSibling = null;
            }
        }
        if (element == this.lastChild) {
            this.lastChild = previous;
            if (null != this.lastChild) {
                this.lastChild.nextSibling = null;
            }
        }

        // Clearing the element's own links lets it be appended elsewhere or released.
        element.parentNode = null;
        element.nextSibling = null;
        element.previousSibling = null;

        return element;
    }

    public void setInPoint(float time) {
        mutationGuard();
        nSetInPoint(this.nPtr, time);
    }

    public void setOutPoint(float time) {
        mutationGuard();
        nSetOutPoint(this.nPtr, time);
    }

    public void setPosition(float x, float y) {
        mutationGuard();
        nSetX(this.nPtr, x);
        nSetY(this.nPtr, y);
    }

    /**
     * Position and size are only forwarded to native; unlike visibility, no Java copy is kept.
     */
    public void setSize(float width, float height) {
        mutationGuard();
        nSetWidth(this.nPtr, width);
        nSetHeight(this.nPtr, height);
    }

    public void setVisible(boolean visible) {
        mutationGuard();
        this.visible = visible;
        nSetVisible(this.nPtr, visible);
    }
}
