/* Stand-in for the muise search plugin (com.taobao.android.xsearchplugin.muise): called members only. See README. */
package com.taobao.android.xsearchplugin.muise;

/** Keeps a list's muise cells and lets them drop their instances while the page is away. */
public interface IMusCellManager {

    void onMusCellCreated(AbsMuiseViewHolder<?, ?> holder);

    void onPageEnter();

    void onPageLeave();

    void onTabEnter();

    void onTabLeave();

    void destroy();
}
