/*
 * Provides the footer view for a RefreshLayout, built from the fv_refresh_footer_layout resource
 * inflated into the component itself. onFinish and onStateChanged only forward to SimpleComponent,
 * so every state behaviour comes from the base class.
 */
package com.quanoto.android.feeds_video_bundle.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quanoto.android.feeds_video_bundle.R;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

/**
 * @description: 刷新底部视图
 */
public class RefreshFooterView extends SimpleComponent implements RefreshFooter {
    public RefreshFooterView(@NonNull Context context) {
        this(context, null);
    }

    public RefreshFooterView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshFooterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as the root attaches the layout's views directly to the footer.
        LayoutInflater.from(context).inflate(R.layout.fv_refresh_footer_layout, this);
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        // Returns the base class's value unchanged.
        return super.onFinish(layout, success);
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        super.onStateChanged(refreshLayout, oldState, newState);
    }
}
