/*
 * Carries a single int color value given at construction.
 */
package com.taobao.quatavio.event;

public class HeadColorChangeEvent {
    /**
     * The -1 initializer is always replaced by the only constructor.
     */
    public int color = -1;

    public HeadColorChangeEvent(int color) {
        this.color = color;
    }
}
