/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.nx3.util): called members only. See README. */
package com.taobao.android.searchbaseframe.nx3.util;

public class TemplateBeanRewriter {
}
