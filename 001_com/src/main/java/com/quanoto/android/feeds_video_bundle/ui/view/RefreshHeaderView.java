/*
 * Provides the pull-to-refresh header for a RefreshLayout. It inflates fv_refresh_header_layout
 * into itself and starts a looping Lottie animation as soon as it is constructed. onFinish and
 * onStateChanged only forward to SimpleComponent, so the animation keeps playing whatever the
 * refresh state.
 */
package com.quanoto.android.feeds_video_bundle.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.quanoto.android.feeds_video_bundle.R;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

/**
 * @description: 刷新顶部视图
 */
public class RefreshHeaderView extends SimpleComponent implements RefreshHeader {
    public RefreshHeaderView(@NonNull Context context) {
        this(context, null);
    }

    public RefreshHeaderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must be assigned before initView, which inflates the layout through this field.
        this.context = context;
        initView();
    }

    private Context context;
    private LottieAnimationView lottieAnimationView;

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.fv_refresh_header_layout, this);
        lottieAnimationView = findViewById(R.id.lav_refresh);
        // Looping is turned on and the raw animation starts during construction, not in response
        // to any refresh state change.
        lottieAnimationView.loop(true);
        lottieAnimationView.setAnimation(R.raw.fv_header_refresh);
        lottieAnimationView.playAnimation();
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        return super.onFinish(layout, success);
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        super.onStateChanged(refreshLayout, oldState, newState);
    }

}
