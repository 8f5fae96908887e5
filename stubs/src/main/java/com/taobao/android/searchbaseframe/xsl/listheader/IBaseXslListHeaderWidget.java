/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.xsl.listheader): called members only. See README. */
package com.taobao.android.searchbaseframe.xsl.listheader;

public interface IBaseXslListHeaderWidget {
}
