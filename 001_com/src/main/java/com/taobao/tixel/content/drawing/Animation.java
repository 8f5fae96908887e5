package com.taobao.tixel.content.drawing;

/**
 * An animation of one number property of a drawing element, as a template's "animation" list
 * gives it: the property goes from {@link #from} to {@link #to} during {@link #duration} seconds,
 * {@link #delay} seconds after the element's start.
 */
public class Animation {

    /** The property number (6 x, 7 y, 8 width, 9 height, 21 alpha, ...). */
    public int property;

    public float from;

    public float to;

    /** Seconds. */
    public float delay;

    /** Seconds. */
    public float duration;
}
