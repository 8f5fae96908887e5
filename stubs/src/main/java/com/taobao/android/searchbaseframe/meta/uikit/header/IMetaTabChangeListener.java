/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.meta.uikit.header): called members only. See README. */
package com.taobao.android.searchbaseframe.meta.uikit.header;

/** Told when the tab that holds it is entered or left. */
public interface IMetaTabChangeListener {

    void onTabEnter();

    void onTabExit();
}
