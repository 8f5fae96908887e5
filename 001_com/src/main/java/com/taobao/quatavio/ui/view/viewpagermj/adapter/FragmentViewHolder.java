/*
 * A RecyclerView holder whose item view is a FrameLayout that fills its parent. The layout is
 * built by create with a freshly generated view id.
 */
package com.taobao.quatavio.ui.view.viewpagermj.adapter;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public final class FragmentViewHolder extends RecyclerView.ViewHolder {

    public FragmentViewHolder(@NonNull FrameLayout container) {
        super(container);
    }

    @NonNull
    public FrameLayout getContainer() {
        return (FrameLayout) this.itemView;
    }

    @NonNull
    public static FragmentViewHolder create(@NonNull ViewGroup parent) {
        FrameLayout frameLayout = new FrameLayout(parent.getContext());
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Each container gets its own id, and view-state saving and restoring is turned off for
        // it.
        frameLayout.setId(ViewCompat.generateViewId());
        frameLayout.setSaveEnabled(false);
        return new FragmentViewHolder(frameLayout);
    }
}
