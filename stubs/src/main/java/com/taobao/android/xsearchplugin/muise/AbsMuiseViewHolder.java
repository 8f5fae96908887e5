/* Stand-in for the muise search plugin (com.taobao.android.xsearchplugin.muise): called members only. See README. */
package com.taobao.android.xsearchplugin.muise;

import android.view.View;

import com.taobao.android.searchbaseframe.list.WidgetViewHolder;

/** A list cell rendered by a muise template (no muise engine here: the cell stays empty). */
public abstract class AbsMuiseViewHolder<BEAN, MODEL> extends WidgetViewHolder<BEAN, MODEL> {

    private boolean mActive = true;

    public AbsMuiseViewHolder(View itemView) {
        super(itemView);
    }

    /** Lets the cell keep (true) or drop (false) its rendered instance. */
    public void setActive(boolean active) {
        mActive = active;
    }
}
