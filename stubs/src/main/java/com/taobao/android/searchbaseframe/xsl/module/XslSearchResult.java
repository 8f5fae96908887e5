/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.*, xsl module part): called members only; no search server. See README. */
package com.taobao.android.searchbaseframe.xsl.module;

import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;

/** An xsl search answer: a search result with its layout info. */
public class XslSearchResult extends BaseSearchResult {

    private XslLayoutInfo mLayoutInfo = new XslLayoutInfo();

    public XslLayoutInfo getLayoutInfo() {
        return mLayoutInfo;
    }
}
