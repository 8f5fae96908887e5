/* Stand-in for the muise search plugin (com.taobao.android.xsearchplugin.muise): called members only. See README. */
package com.taobao.android.xsearchplugin.muise;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Marks a list's muise cells inactive while its page or tab is left, and active again on return. */
public class MusTrimMemoryManager implements IMusCellManager {

    private final List<WeakReference<AbsMuiseViewHolder<?, ?>>> mCells = new ArrayList<>();
    private boolean mPageShown = true;
    private boolean mTabShown = true;

    public MusTrimMemoryManager(Activity activity, Object model) {
    }

    @Override
    public void onMusCellCreated(AbsMuiseViewHolder<?, ?> holder) {
        mCells.add(new WeakReference<AbsMuiseViewHolder<?, ?>>(holder));
        holder.setActive(mPageShown && mTabShown);
    }

    private void update() {
        boolean active = mPageShown && mTabShown;
        for (Iterator<WeakReference<AbsMuiseViewHolder<?, ?>>> it = mCells.iterator(); it.hasNext(); ) {
            AbsMuiseViewHolder<?, ?> holder = it.next().get();
            if (holder == null) {
                it.remove();
            } else {
                holder.setActive(active);
            }
        }
    }

    @Override
    public void onPageEnter() {
        mPageShown = true;
        update();
    }

    @Override
    public void onPageLeave() {
        mPageShown = false;
        update();
    }

    @Override
    public void onTabEnter() {
        mTabShown = true;
        update();
    }

    @Override
    public void onTabLeave() {
        mTabShown = false;
        update();
    }

    @Override
    public void destroy() {
        mCells.clear();
    }
}
