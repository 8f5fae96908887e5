/*
 * Template-load listener registered by SearchXslDatasource. Its callback ignores the loaded
 * template map, which may be null.
 */
package com.taobao.quatavio.init;

import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.nx3.bean.TemplateBean;
import com.taobao.android.searchbaseframe.nx3.template.ITemplatesLoadListener;

import java.util.Map;

public class WOPTemplatesListener implements ITemplatesLoadListener {
    @Override
    public void onTemplatesLoaded(@Nullable Map<String, TemplateBean> map) {
    }
}
