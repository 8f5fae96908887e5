/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.lab.comfrm.core;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.lab.comfrm.inner2.config.LayoutInfo;

/** What a widget shows: its layout and its data. */
public class ViewObject {
    public LayoutInfo info;
    public JSONObject data;

    public ViewObject(LayoutInfo info, JSONObject data) {
        this.info = info;
        this.data = data;
    }
}
