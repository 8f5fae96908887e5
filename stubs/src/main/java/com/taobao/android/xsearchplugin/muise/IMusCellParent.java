/* Stand-in for the muise search plugin (com.taobao.android.xsearchplugin.muise): called members only. See README. */
package com.taobao.android.xsearchplugin.muise;

/** A list that is told about each muise cell it makes. */
public interface IMusCellParent {

    void onMusCellCreated(AbsMuiseViewHolder<?, ?> holder);
}
