/*
 * A marker interface with no members, taken by IXslPageWidget.addTopStateListener.
 */
package com.taobao.android.searchbaseframe.xsl.refact;

public interface ITopHeaderStateListener {
}
