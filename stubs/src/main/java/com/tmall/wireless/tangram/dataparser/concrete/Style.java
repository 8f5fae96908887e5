/* Stand-in for the Tangram layout engine (com.tmall.wireless.tangram): cards of cells from JSON shown in a RecyclerView, one registered view class per cell type. */
package com.tmall.wireless.tangram.dataparser.concrete;

import org.json.JSONObject;

/** A cell's style: E is the height in pixels (Integer.MAX_VALUE when not given), F the aspect ratio, width over height (NaN when not given). */
public class Style {

    public int E = Integer.MAX_VALUE;
    public float F = Float.NaN;

    /** Reads "height" and "aspectRatio" from a style object; null gives null. */
    public static Style parse(JSONObject o) {
        if (o == null) {
            return null;
        }
        Style style = new Style();
        if (o.has("height")) {
            style.E = o.optInt("height", Integer.MAX_VALUE);
        }
        if (o.has("aspectRatio")) {
            style.F = (float) o.optDouble("aspectRatio", Double.NaN);
        }
        return style;
    }
}
