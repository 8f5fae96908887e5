package com.quanoto.android.miaojie_im_bundle.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.quanoto.android.miaojie_im_bundle.R;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.phenix.request.SchemeInfo;

public class MJUrlImageView extends TUrlImageView {
    private int errorId;
    private int defaultId;
    private OnLoadImgListener onLoadImgListener;

    public MJUrlImageView(Context context) {
        this(context, null);
    }

    public MJUrlImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MJUrlImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.errorId = R.drawable.im_ic_feeds_default;
        this.defaultId = R.drawable.im_ic_feeds_default;
        this.onLoadImgListener = null;
    }

    public void setDefaultId(int defaultId) {
        this.defaultId = defaultId;
    }

    public void setErrorId(int errorId) {
        this.errorId = errorId;
    }

    /**
     * Reads defaultId at call time, so call setDefaultId first for a custom placeholder to take
     * effect.
     */
    public void needHolder() {
        this.setPlaceHoldForeground(this.getContext().getResources().getDrawable(this.defaultId));
    }

    /**
     * Wraps the resource id so local resources load through the same URL path as remote images.
     */
    public void setImageResource(int resId) {
        super.setImageUrl(SchemeInfo.wrapRes(resId));
    }

    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
    }

    public void setImageUrlAndBlur(String url) {
    }

    public void setImageUrl(String url) {
        // Only a lowercase ".gif" suffix takes the loadImg path; null or empty URLs go straight to
        // the superclass.
        if (!TextUtils.isEmpty(url) && url.endsWith(".gif")) {
            this.loadImg(url, 1000);
        } else {
            super.setImageUrl(url);
        }

    }

    public void loadImageUrl(String url, OnLoadImgListener listener) {
        // Each call replaces the previously stored listener.
        this.onLoadImgListener = listener;
        this.succListener(new IPhenixListener<SuccPhenixEvent>() {
            @Override
            public boolean onHappen(SuccPhenixEvent event) {
                if (MJUrlImageView.this.onLoadImgListener != null) {
                    MJUrlImageView.this.onLoadImgListener.onSuccess(event);
                }
                return false;
            }
        });
        this.loadImg(url, 1000);
    }

    public void loadImg(String url, int limitMaxSide) {
        // Auto sizing is skipped for every image loaded this way.
        this.setSkipAutoSize(true);
        super.setImageUrl(url);
    }

    public interface OnLoadImgListener {
        void onSuccess(SuccPhenixEvent event);
    }
}
