/*
 * Extends TUrlImageView so that failed loads show an error drawable, a default placeholder can be
 * shown on demand, new drawables can fade in, .gif URLs load as looped animations, and images can
 * be loaded blurred. Local resources go through the same URL loader as remote images, so the
 * failure listener set in the constructor covers both.
 */
package com.taobao.quatavio.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.taobao.phenix.animate.AnimatedImageDrawable;
import com.taobao.phenix.compat.effects.BlurBitmapProcessor;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.phenix.request.SchemeInfo;
import com.taobao.quatavio.R;
import com.taobao.uikit.extend.feature.features.PhenixOptions;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

/**
 * 带出错占位图和gif处理的TUrlImageView
 */
public class MJUrlImageView extends TUrlImageView {
    private boolean fadeIn;
    private int errorId = R.drawable.ic_feeds_default;
    private int defaultId = R.drawable.ic_feeds_default;
    public MJUrlImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The listener reads errorId only when a failure happens, so calling setErrorId after
        // construction still takes effect.
        failListener(new IPhenixListener<FailPhenixEvent>() {
            @Override
            public boolean onHappen(FailPhenixEvent failPhenixEvent) {
                setImageResource(errorId);
                return false;
            }
        });
    }

    public MJUrlImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MJUrlImageView(Context context) {
        this(context, null);
    }

    public void setDefaultId(int defaultId){
        this.defaultId = defaultId;
    }

    public void setErrorId(int errorId) {
        this.errorId = errorId;
    }

    public void needHolder() {
        // Reads defaultId at call time, so setDefaultId must come first for a custom placeholder.
        setPlaceHoldForeground(this.getContext().getResources().getDrawable(defaultId));
    }

    @Override
    public void setImageResource(int resId){
        // Wraps the resource id as a loader URL instead of setting it directly.
        super.setImageUrl(SchemeInfo.wrapRes(resId));
    }

    /**
     * With fade-in on, each new picture appears by fading from transparent.
     */
    public void setFadeIn(boolean fadeIn) {
        this.fadeIn = fadeIn;
    }

    @Override
    public void setImageDrawable(Drawable drawable){
        super.setImageDrawable(drawable);
        // Alpha is reset to 0 and animated to 1 over 300 ms. A null drawable is set without any
        // animation.
        if (fadeIn && drawable != null) {
            setAlpha(0f);
            animate().alpha(1f).setDuration(300).start();
        }
    }

    @Override
    public void setImageUrl(String url){
        // The suffix check is exact and case-sensitive: "a.gif" loads as a 1000-loop animation,
        // while "a.GIF" or "a.gif?x=1" take the plain path. Null or empty URLs also take the plain
        // path.
        if(!TextUtils.isEmpty(url) && url.endsWith(".gif")){
            loadGif(url, 1000);
        }else{
            super.setImageUrl(url);
        }
    }

    public void setImageUrlAndBlur(String url) {
        super.setImageUrl(url, new PhenixOptions().bitmapProcessors(new BlurBitmapProcessor(this.getContext(), 25)));
    }

    public void loadGif(String url, final int count){
        // Auto sizing is turned off before loading. The success listener caps the loop count only
        // for an AnimatedImageDrawable and leaves other drawables unchanged.
        setSkipAutoSize(true);
        super.setImageUrl(url);
        succListener(new IPhenixListener<SuccPhenixEvent>() {
            @Override
            public boolean onHappen(SuccPhenixEvent successPhenixEvent) {
                if(successPhenixEvent.getDrawable() instanceof AnimatedImageDrawable){
                    ((AnimatedImageDrawable)successPhenixEvent.getDrawable()).setMaxLoopCount(count);
                }
                return true;
            }
        });
    }
}
