/* Stand-in for the video SDK's drawing document (com.taobao.tixel.dom.v1.canvas): the factory of paths and paints of a document. See README. */
package com.taobao.tixel.dom.v1.canvas;

/**
 * Makes the values that drawings of a document hold: paths from timed points, and paints.
 */
public class CanvasMake {

    /** A paint of one colour (ARGB). */
    public static class SolidColor implements Paint2D {
        public final int color;

        public SolidColor(int color) {
            this.color = color;
        }
    }

    /** A paint that shows what lies under the shape in coarse blocks. */
    public static class BackdropMosaic implements Paint2D {
    }

    /** @param pointAndTimes x, y, time triples */
    public Path2D fromTimedPointArrayToPath2D(float[] pointAndTimes) {
        return new Path2D(pointAndTimes);
    }

    public Paint2D createSolidColor(int color) {
        return new SolidColor(color);
    }

    public Paint2D createBackdropMosaic() {
        return new BackdropMosaic();
    }
}
