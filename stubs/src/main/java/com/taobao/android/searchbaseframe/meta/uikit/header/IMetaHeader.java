/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.meta.uikit.header): called members only. See README. */
package com.taobao.android.searchbaseframe.meta.uikit.header;

public interface IMetaHeader {
}
