/* Stand-in for the Weex SVG renderer (com.alibaba.android.enhance.svg): a plain renderer that keeps the component tree and paints nothing. See README. */
package com.alibaba.android.enhance.svg;

import android.graphics.Canvas;
import android.graphics.Paint;

/** A node of an SVG tree: it draws itself on the SVG's canvas. */
public interface ISVGVirtualNode {
    void draw(Canvas canvas, Paint paint, float opacity);
}
