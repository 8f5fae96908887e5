/* Stand-in for the Race media engine parts the tree does not hold (com.taobao.android.librace.*). See README. */
package com.taobao.android.librace.platform;

/** A touch passed to the engine: position as a fraction of the view, and its action (0 move, 1 down, 2 up). */
public class RaceTouchEvent {
    public float x;
    public float y;
    public int actionType;
}
