/* Stand-in for the Tangram layout engine (com.tmall.wireless.tangram): cards of cells from JSON shown in a RecyclerView, one registered view class per cell type. */
package com.tmall.wireless.tangram.structure;

import com.tmall.wireless.tangram.dataparser.concrete.Style;

import org.json.JSONObject;

/** One cell: its type, its style (u, null when the JSON has none), its url (h) and all its keys. */
public class BaseCell {

    public int type;
    public Style u;
    public String h;
    public JSONObject extras = new JSONObject();

    /** Reads a cell object: "type", "style", "url" and every other key. */
    public static BaseCell parse(JSONObject o) {
        BaseCell cell = new BaseCell();
        cell.type = o.optInt("type");
        cell.u = Style.parse(o.optJSONObject("style"));
        cell.h = o.optString("url", null);
        cell.extras = o;
        return cell;
    }
}
