/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.lab.comfrm.render;

import com.alibaba.fastjson.JSONObject;

/** How a layout is rendered: its renderer type ("native", "dinamicX", ...), name and data. */
public class RenderTemplate {
    public String name;
    public String renderType;
    public JSONObject renderData;
}
