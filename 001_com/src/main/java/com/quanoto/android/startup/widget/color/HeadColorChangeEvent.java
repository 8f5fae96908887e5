/*
 * Wraps one public, mutable colour int so it can travel as a single object.
 */
package com.quanoto.android.startup.widget.color;

public class HeadColorChangeEvent {

    public int color;

    public HeadColorChangeEvent(int color) {
        this.color = color;
    }
}
