/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.container.ui.component.triver;

import com.alibaba.fastjson.JSONObject;

/** The mini-app (Triver) component. */
public class TriverContract {
    public static class Props {
        public JSONObject data;
        public String url;
        public int width;
        public int height;
    }
}
