package com.taobao.tixel.dom;

/**
 * A tree of elements with a canvas size and a duration; it makes the nodes that go into it.
 */
public interface Document extends Node {

    /** A new detached node of the given kind (an interface such as a track type). */
    <T> T createNode(Class<T> type);

    /** Takes a node made elsewhere into this document. */
    Node adoptNode(Node node);

    Element getDocumentElement();

    int getWidth();

    int getHeight();

    void setCanvasSize(int width, int height);

    float getDuration();

    void setDuration(float duration);

    Metadata<?> getMetadata();

    void setMetadata(Metadata<?> metadata);

    /** The factory of this document's values of the given kind (such as CanvasMake), made by its public no-argument constructor. */
    default <T> T getFactory(Class<T> type) {
        try {
            return type.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("no factory " + type.getName(), e);
        }
    }
}
