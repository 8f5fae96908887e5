/*
 * An image view on top of TUrlImageView that routes resources and URLs through its URL loader. It
 * also keeps placeholder and error drawable ids, and can forward load-success events to an
 * OnLoadImgListener. URLs ending in ".gif" and loadImageUrl calls go through loadImg, which turns
 * off auto-sizing before loading.
 */
package com.quanoto.android.startup.promotionpopup.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.quanoto.android.startup.R;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.phenix.request.SchemeInfo;

public class MJUrlImageView extends TUrlImageView {

    public MJUrlImageView(Context context) {
        this(context, null);
    }

    public MJUrlImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MJUrlImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Both ids start as R.drawable.ic_feeds_default until their setters change them.
     */
    private int errorId = R.drawable.ic_feeds_default;

    private int defaultId = R.drawable.ic_feeds_default;

    public void setDefaultId(int defaultId) {
        this.defaultId = defaultId;
    }

    public void setErrorId(int errorId) {
        this.errorId = errorId;
    }

    /**
     * 显示默认图
     */
    public void needHolder() {
        // Uses whatever defaultId holds at call time, so setDefaultId must come first for a custom
        // placeholder.
        setPlaceHoldForeground(getContext().getResources().getDrawable(defaultId));
    }

    public void setImageResource(int resId) {
        // Wraps the resource id into a scheme URL, so local resources load through the same URL
        // path as remote images.
        super.setImageUrl(SchemeInfo.wrapRes(resId));
    }

    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
    }

    public void setImageUrl(String imageUrl) {
        // The check is case-sensitive: "a.gif" takes loadImg, while "a.GIF" or an empty URL falls
        // to the plain loader.
        if (!TextUtils.isEmpty(imageUrl) && imageUrl.endsWith(".gif")) {
            loadImg(imageUrl, 1000);
        } else {
            super.setImageUrl(imageUrl);
        }
    }

    public void setImageUrlAndBlur(String imageUrl) {
    }

    public void loadImageUrl(String imageUrl, OnLoadImgListener onLoadImgListener) {
        // The listener is stored in a field and read when the event fires, so a later call
        // replaces the callback used by an earlier load.
        this.onLoadImgListener = onLoadImgListener;
        succListener(new IPhenixListener<SuccPhenixEvent>() {
            @Override
            public boolean onHappen(SuccPhenixEvent event) {
                if (MJUrlImageView.this.onLoadImgListener != null) {
                    MJUrlImageView.this.onLoadImgListener.onSuccess(event);
                }
                // The success event is passed on after the listener, whose return value is ignored
                // here.
                return false;
            }
        });

        loadImg(imageUrl, 1000);
    }

    // 统一图片加载
    public void loadImg(String imageUrl, int radius) {
        // Auto-sizing is switched off before the URL is set, so it applies to this load.
        setSkipAutoSize(true);
        super.setImageUrl(imageUrl);
    }

    private OnLoadImgListener onLoadImgListener = null;

    public interface OnLoadImgListener {
        void onSuccess(SuccPhenixEvent succPhenixEvent);
    }

}
