/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.*, xsl module part): called members only; no search server. See README. */
package com.taobao.android.searchbaseframe.xsl.module;

import java.util.ArrayList;
import java.util.List;

/** Which modules of an xsl result go above the tabs (top) and with the tabs (tab headers). */
public class XslLayoutInfo {

    public List<String> topHeaders = new ArrayList<>();
    public List<String> tabHeaders = new ArrayList<>();
}
