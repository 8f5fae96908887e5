/* Stand-in for the search frame SDK (com.taobao.android.meta.srp.ui.tab): called members only. See README. */
package com.taobao.android.meta.srp.ui.tab;

public interface ISrpTab {
}
