/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.nx3): called members only. See README. */
package com.taobao.android.searchbaseframe.nx3;

public interface IDynamicInstanceManager {
}
