/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.xsl.module): called members only. See README. */
package com.taobao.android.searchbaseframe.xsl.module;

public class XslWaterFallItemDecoration {
}
