/* Stand-in for the video SDK's drawing document (com.taobao.tixel.dom.v1.canvas): a path through timed points. See README. */
package com.taobao.tixel.dom.v1.canvas;

import java.io.Serializable;

/**
 * A path drawn through points in order, each with the time it was reached.
 */
public class Path2D implements Serializable {

    private final float[] timedPoints;

    /** @param timedPoints x, y, time triples (copied) */
    public Path2D(float[] timedPoints) {
        this.timedPoints = timedPoints.clone();
    }

    /** x, y, time triples (a copy). */
    public float[] getTimedPoints() {
        return timedPoints.clone();
    }
}
