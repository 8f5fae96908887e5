/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.util): called members only. See README. */
package com.taobao.android.searchbaseframe.util;

public enum ListStyle {
    LIST, WATERFALL
}
