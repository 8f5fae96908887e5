/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.*, factories and configs): creators the app sets; no defaults here. See README. */
package com.taobao.android.searchbaseframe.xsl;

import android.graphics.Color;

import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.business.common.list.BaseListView;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.util.SearchDensityUtil;
import com.taobao.android.searchbaseframe.xsl.list.IBaseXslListView;
import com.taobao.android.searchbaseframe.xsl.loading.childpage.IBaseXslLoadingView;

/** Settings of the xsl list; installed into a core's config (config().xsl()). */
public class SFXslConfig {

    public static class ListConfig {
        public int BACKGROUND_COLOR = Color.WHITE;
        public float FACTOR_FLING = 1f;
        public int PREREQUEST_THRESHOLD = 6;
        public int TRIGGER_SCROLL_DISTANCE = SearchDensityUtil.dip2px(500);
        public int WATERFALL_GAP = SearchDensityUtil.dip2px(6);
        public BaseListView.ListStyleProvider STYLE_PROVIDER = new BaseListView.DefaultStyleProvider();
        private Creator<Void, IBaseXslListView> mListView;
        private Creator<Void, IBaseXslLoadingView> mFooterView;

        public void setListView(Creator<Void, IBaseXslListView> creator) {
            mListView = creator;
        }

        public Creator<Void, IBaseXslListView> getListView() {
            return mListView;
        }

        public void setFooterView(Creator<Void, IBaseXslLoadingView> creator) {
            mFooterView = creator;
        }

        public Creator<Void, IBaseXslLoadingView> getFooterView() {
            return mFooterView;
        }
    }

    public boolean colorPadding;
    private final ListConfig mList = new ListConfig();

    public ListConfig list() {
        return mList;
    }

    /** Puts a fresh xsl config into the core's config. */
    public static SFXslConfig install(SCore core) {
        SFXslConfig config = new SFXslConfig();
        core.config().setXslConfig(config);
        return config;
    }
}
