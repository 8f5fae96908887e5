package com.taobao.shoppingstreets.ui.view.viewpagermj.adapter;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Container {@link RecyclerView.ViewHolder} for Views used by
 * {@link ViewStateAdapter}. Its only job is to hold on to an identifiable
 * {@link LifecycleView} for later retrieval.
 */
public final class LifecycleViewHolder extends RecyclerView.ViewHolder {
    private LifecycleViewHolder(@NonNull FrameLayout frameLayout) {
        super(frameLayout);
    }

    @NonNull
    static LifecycleViewHolder create(@NonNull LifecycleView parent) {
        // Every page fills the pager in both directions.
        parent.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The adapter keys its views and its position map by this id, so each holder needs its own
        // id or views would overwrite each other.
        parent.setId(ViewCompat.generateViewId());
        return new LifecycleViewHolder(parent);
    }

    @NonNull
    LifecycleView getView() {
        return (LifecycleView) itemView;
    }
}
