/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.mod): called members only. See README. */
package com.taobao.android.searchbaseframe.mod;

public interface IMuiseModWidget {
}
