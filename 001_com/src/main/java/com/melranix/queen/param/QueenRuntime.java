/* Stand-in for the Queen beauty menu class the tree does not hold (com.melranix.queen). See README. */
package com.melranix.queen.param;

/** Flags the menu raises for the renderer to pick up. */
public class QueenRuntime {
    /** Set when a beauty value changed since the renderer last applied them. */
    public static volatile boolean paramChanged;
    /** Set when the AR writing gesture was chosen again. */
    public static volatile boolean arWritingReselected;

    private QueenRuntime() {
    }
}
