/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.*, events): called members only. See README. */
package com.taobao.android.searchbaseframe.event;

import com.alibaba.fastjson.JSONObject;

/** Events of the page's scope. */
public final class CommonPageEvent {

    /** Re-render the cell at a position with another item type. */
    public static class DegradeEvent {
        public int position;
        public String degradeType;
    }

    /** An event a dynamic (nx) module asks the page to handle. */
    public static class NxHandleEvent {
        public String event;
        public JSONObject params;
    }
}
