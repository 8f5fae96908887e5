/*
 * Wraps a LifecycleView as a RecyclerView item that fills its parent in both directions. The
 * constructor is private, so create is the only way to build a holder, and getView casts itemView
 * back to LifecycleView.
 */
package com.quanoto.android.feeds_video_bundle.second.ugc.viewpager2;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.shoppingstreets.ui.view.viewpagermj.adapter.LifecycleView;

public final class LifecycleViewHolder extends RecyclerView.ViewHolder {

    private LifecycleViewHolder(@NonNull FrameLayout itemView) {
        super(itemView);
    }

    public static LifecycleViewHolder create(@NonNull LifecycleView view) {
        view.setLayoutParams(
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                )
        );
        // Gives each page view its own generated id, so id-keyed lookups and saved view state
        // don't collide between holders.
        view.setId(ViewCompat.generateViewId());
        return new LifecycleViewHolder(view);
    }

    public LifecycleView getView() {
        return (LifecycleView) itemView;
    }
}
