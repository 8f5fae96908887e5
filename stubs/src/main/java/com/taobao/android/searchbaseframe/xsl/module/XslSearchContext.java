/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.xsl.module): the xsl page's search context, holding nothing. See README. */
package com.taobao.android.searchbaseframe.xsl.module;

import com.taobao.android.searchbaseframe.context.ISearchContext;

public class XslSearchContext implements ISearchContext {
}
