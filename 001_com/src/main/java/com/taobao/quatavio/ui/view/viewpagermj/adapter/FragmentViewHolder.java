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
        // The cast always holds because the only constructor takes a FrameLayout.
        return (FrameLayout) this.itemView;
    }

    @NonNull
    public static FragmentViewHolder create(@NonNull ViewGroup parent) {
        FrameLayout frameLayout = new FrameLayout(parent.getContext());
        // -1 is MATCH_PARENT, so the container fills the parent in both dimensions.
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        // A distinct generated id lets a fragment be attached to this container by id.
        frameLayout.setId(ViewCompat.generateViewId());
        // The container's own view state is neither saved nor restored.
        frameLayout.setSaveEnabled(false);
        return new FragmentViewHolder(frameLayout);
    }
}
