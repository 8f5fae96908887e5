/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.*): called members only. See README. */
package com.taobao.android.searchbaseframe.business.srp.childpage.web;

import android.widget.FrameLayout;

import com.taobao.android.searchbaseframe.business.srp.childpage.base.IBaseSrpChildPageWidget;

import java.util.Map;

/** A child page that shows a web page. */
public interface IBaseSrpWebChildPageWidget extends IBaseSrpChildPageWidget<FrameLayout> {

    void setTargetUrl(String url);

    void setExtraParams(Map<String, String> params);
}
