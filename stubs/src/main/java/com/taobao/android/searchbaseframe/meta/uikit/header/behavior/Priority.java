/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.meta.uikit.header): called members only. See README. */
package com.taobao.android.searchbaseframe.meta.uikit.header.behavior;

/** Which header moves last: sticky ones above half-sticky ones above list ones. */
public enum Priority {
    LIST,
    HALF_STICKY,
    STICKY
}
