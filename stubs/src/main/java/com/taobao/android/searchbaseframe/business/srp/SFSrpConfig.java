/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.*, factories and configs): creators the app sets; no defaults here. See README. */
package com.taobao.android.searchbaseframe.business.srp;

import android.graphics.Color;

import com.taobao.android.searchbaseframe.business.common.list.BaseListView;
import com.taobao.android.searchbaseframe.util.SearchDensityUtil;

/** Settings of the search result page (header, list, page); installed into a core's config. */
public final class SFSrpConfig {

    public static class HeaderConfig {
        public boolean AUTO_SNAP = true;
        public float ELEVATION = 0f;
        public int HEADER_BACKGROUND = Color.WHITE;
        public int SEARCH_BAR_BACKGROUND = Color.WHITE;
        public int FOLD_BACKGROUND = Color.WHITE;
        public int HALF_STICKY_BACKGROUND = Color.WHITE;
        public int STICKY_BACKGROUND = Color.WHITE;
        public int LOADING_BACKGROUND = Color.WHITE;
    }

    public static class ListConfig {
        public int BACKGROUND_COLOR = Color.WHITE;
        public float FACTOR_FLING = 1f;
        public int PREREQUEST_THRESHOLD = 6;
        public int TRIGGER_SCROLL_DISTANCE = SearchDensityUtil.dip2px(500);
        public int WATERFALL_GAP = SearchDensityUtil.dip2px(6);
        public BaseListView.ListStyleProvider STYLE_PROVIDER = new BaseListView.DefaultStyleProvider();
    }

    public static class PageConfig {
        public int BACKGROUND_COLOR = Color.WHITE;
        public int PAGER_OFFSCREEN_LIMIT = 0;
    }
}
