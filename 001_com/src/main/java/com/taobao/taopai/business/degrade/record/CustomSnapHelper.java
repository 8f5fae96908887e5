/*
 * A LinearSnapHelper that reports each view it is about to snap to through an optional callback,
 * then returns the parent's snap distance unchanged, so a listener learns the target without
 * altering the scrolling.
 */
package com.taobao.taopai.business.degrade.record;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class CustomSnapHelper extends LinearSnapHelper {

    public interface SnapHelperCallback {
        void onTargetViewFind(View targetView);
    }

    private SnapHelperCallback mCallback;

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        if (mCallback != null)
            mCallback.onTargetViewFind(targetView);
        return super.calculateDistanceToFinalSnap(layoutManager, targetView);
    }

    public void setSnapHelperCallback(SnapHelperCallback mCallback) {
        this.mCallback = mCallback;
    }

}
