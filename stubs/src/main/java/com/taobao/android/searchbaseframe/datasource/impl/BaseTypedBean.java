/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.*, data part): called members only. See README. */
package com.taobao.android.searchbaseframe.datasource.impl;

import com.taobao.android.searchbaseframe.parse.TypedBean;

/** A typed bean of a search result (a module or a cell). */
public class BaseTypedBean extends TypedBean {
}
