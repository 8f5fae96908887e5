/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.*, xsl module part): called members only; no search server. See README. */
package com.taobao.android.searchbaseframe.xsl.module;

import com.taobao.android.searchbaseframe.SCore;

/** Turns an xsl answer into a result; the app gives its own. */
public class XslResultAdapter {

    private final SCore mCore;

    public XslResultAdapter(SCore core) {
        mCore = core;
    }
}
