package io.unicorn.embedding.android;

/** Told of the touch events the page did not consume; the engine here reports none. */
public interface GestureEventListener {
}
