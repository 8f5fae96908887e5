/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.meta.uikit.header.behavior): called members only. See README. */
package com.taobao.android.searchbaseframe.meta.uikit.header.behavior;

public class BaseBehavior {
}
