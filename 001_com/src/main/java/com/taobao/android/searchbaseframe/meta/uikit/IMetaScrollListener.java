/*
 * A marker interface with no members, taken by IXslPageWidget.addScrollStateCallback.
 */
package com.taobao.android.searchbaseframe.meta.uikit;

public interface IMetaScrollListener {
}
