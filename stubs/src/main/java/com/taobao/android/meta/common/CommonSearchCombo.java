/* Stand-in for the search frame SDK (com.taobao.android.meta.common): called members only. See README. */
package com.taobao.android.meta.common;

public class CommonSearchCombo {
}
