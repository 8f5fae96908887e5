package io.unicorn.embedding.android;

/** Told when the page is scrolled past its edge; the engine here reports no scrolling. */
public interface OverscrollListener {
}
