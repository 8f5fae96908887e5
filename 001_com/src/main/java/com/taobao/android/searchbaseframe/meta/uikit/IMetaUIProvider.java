/*
 * Maps a result type to the MetaUIStyle used to draw it.
 */
package com.taobao.android.searchbaseframe.meta.uikit;

public interface IMetaUIProvider {
    MetaUIStyle getStyle(int resultType);
}
