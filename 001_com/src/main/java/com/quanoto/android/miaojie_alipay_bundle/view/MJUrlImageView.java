/*
 * Image view that sends resource ids, GIF links and plain URLs into the parent URL loader, with an
 * optional placeholder and a hook for successful loads. Resource ids are wrapped as URLs. URLs
 * ending in .gif, and every loadImageUrl call, go through loadImg. loadImageUrl also forwards each
 * success event to the listener held in a field.
 */
package com.quanoto.android.miaojie_alipay_bundle.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.quanoto.android.miaojie_alipay_bundle.R;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.phenix.request.SchemeInfo;

public class MJUrlImageView extends TUrlImageView {
    private int errorId = R.drawable.alp_ic_feeds_default;
    /**
     * Read by needHolder at call time, so set it with setDefaultId before calling needHolder.
     */
    private int defaultId = R.drawable.alp_ic_feeds_default;
    private OnLoadImgListener onLoadImgListener = null;

    public MJUrlImageView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    public MJUrlImageView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public MJUrlImageView(Context context) {
        this(context, null);
    }

    public void setDefaultId(int defaultId) {
        this.defaultId = defaultId;
    }

    public void setErrorId(int errorId) {
        this.errorId = errorId;
    }

    public void needHolder() {
        setPlaceHoldForeground(this.getContext().getResources().getDrawable(this.defaultId));
    }

    @Override
    public void setImageResource(int resId) {
        // Calls the parent's setImageUrl directly, so a wrapped resource skips this class's .gif
        // check.
        super.setImageUrl(SchemeInfo.wrapRes(resId));
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
    }

    @Override
    public void setImageUrl(String url) {
        // Only a non-empty URL ending in lowercase .gif takes the loadImg path; for example a.gif
        // does, while a.GIF and a.png go straight to the parent.
        if (!TextUtils.isEmpty(url) && url.endsWith(".gif")) {
            this.loadImg(url, 1000);
        } else {
            super.setImageUrl(url);
        }
    }

    public void setImageUrlAndBlur(String url) {
    }

    public void loadImageUrl(String url, OnLoadImgListener onLoadImgListener) {
        this.onLoadImgListener = onLoadImgListener;
        this.succListener(new IPhenixListener<SuccPhenixEvent>() {
            @Override
            public boolean onHappen(SuccPhenixEvent event) {
                // The field is read when the event fires, so the listener from the latest
                // loadImageUrl call is the one that gets it.
                if (MJUrlImageView.this.onLoadImgListener != null) {
                    MJUrlImageView.this.onLoadImgListener.onSuccess(event);
                }
                return false;
            }
        });
        this.loadImg(url, 1000);
    }

    public void loadImg(String url, int size) {
        // The skip-auto-size flag is set here and nothing in this class clears it, so later loads
        // on this view keep it.
        this.setSkipAutoSize(true);
        super.setImageUrl(url);
    }

    public static interface OnLoadImgListener {
        public void onSuccess(SuccPhenixEvent event);
    }

}
