package com.taobao.android.searchbaseframe.config;

import com.taobao.android.searchbaseframe.business.srp.page.BaseSrpPageWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.PageModel;

/**
 * A plugin of a search core: told when a page model and a search page widget are made, so that it
 * can set them up. The defaults do nothing; a plugin overrides what it needs.
 */
public class PluginConfigurer {

    public void onPageModelAdapterCreated(PageModel<?> pageModel) {
    }

    public void onSrpPageWidgetCreated(BaseSrpPageWidget widget) {
    }
}
