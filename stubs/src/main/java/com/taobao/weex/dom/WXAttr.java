/* Stand-in for the Weex SDK (com.taobao.weex.*): keeps the module/component registry; no JS engine, so a render reports an error. See README. */
package com.taobao.weex.dom;

import com.taobao.weex.ui.view.listview.WXRecyclerView;

import java.util.HashMap;

/** The attributes a page gives one component. */
public class WXAttr extends HashMap<String, Object> {
    /** The list layout the "layout" attribute names: "grid", "multi-column", else linear. */
    public int getLayoutType() {
        Object layout = get("layout");
        if ("grid".equals(layout)) {
            return WXRecyclerView.TYPE_GRID_LAYOUT;
        }
        if ("multi-column".equals(layout)) {
            return WXRecyclerView.TYPE_STAGGERED_GRID_LAYOUT;
        }
        return WXRecyclerView.TYPE_LINEAR_LAYOUT;
    }
}
