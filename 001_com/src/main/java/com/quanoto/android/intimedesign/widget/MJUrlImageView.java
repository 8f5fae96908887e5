/*
 * Image view built on TUrlImageView, which adds a placeholder and a load-success listener and
 * routes some loads through loadImg. loadImg turns off auto-sizing before delegating. URLs ending
 * in ".gif" take that path, while other URLs go straight to the parent loader. Local resource ids
 * are wrapped into resource URLs, so they use the same loader as remote images.
 */
package com.quanoto.android.intimedesign.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.quanoto.android.intimedesign.R;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.phenix.request.SchemeInfo;

public class MJUrlImageView extends TUrlImageView {
    private int errorId = R.drawable.ic_feeds_default; //默认错误图片资源
    /**
     * Read by needHolder at call time; changing it afterwards has no effect until needHolder runs
     * again.
     */
    private int defaultId = R.drawable.ic_feeds_default; //默认空图资源
    private OnLoadImgListener onLoadImgListener = null;


    public MJUrlImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MJUrlImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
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

    /**
     * 必须调用此方法来显示占位图，在setImageUrl,setImageResource之前调用
     */
    public void needHolder() {
        // Sets the placeholder as a foreground on the parent view.
        setPlaceHoldForeground(getContext().getResources().getDrawable(defaultId));
    }



    /**
     * 设置本地图片
     *
     * @param resId 资源id
     */
    @Override
    public void setImageResource(int resId) {
        // Wraps the id into a resource-scheme URL, so the image goes through the URL loader
        // instead of ImageView's direct setter.
        super.setImageUrl(SchemeInfo.wrapRes(resId));
    }

    /**
     * 设置本地图片
     *
     * @param drawable drable对象
     */
    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
    }

    /**
     * 设置图片地址，gif 图片交给 loadImg 加载
     */
    @Override
    public void setImageUrl(String url) {
        // The suffix check is case-sensitive and sees the whole string: "a.gif" takes loadImg,
        // while "a.GIF" and "a.gif?x=1" take the plain path.
        if (!TextUtils.isEmpty(url) && url.endsWith(".gif")) {
            loadImg(url, 1000);
        } else {
            super.setImageUrl(url);
        }

    }



    /**
     * 记录加载监听并加载图片
     *
     * @param imageUrl          图片
     */
    public void loadImageUrl(final String imageUrl, OnLoadImgListener listener) {
        // Only one listener is kept, and a later call replaces it. The success handler reads the
        // field when the event fires, so the most recent listener receives it.
        this.onLoadImgListener = listener;
        succListener(new IPhenixListener<SuccPhenixEvent>() {
            @Override
            public boolean onHappen(SuccPhenixEvent event) {
                if (MJUrlImageView.this.onLoadImgListener != null) {
                    MJUrlImageView.this.onLoadImgListener.onSuccess(event);
                }
                return false;
            }
        });
        loadImg(imageUrl, 1000);
    }

    /**
     * 跳过自动尺寸加载图片，maxPixels 当前未使用
     *
     * @param imageUrl           图片
     */
    public void loadImg(String imageUrl, int maxPixels) {
        // No method here sets the flag back, so later plain setImageUrl calls on this view also
        // skip auto-sizing.
        setSkipAutoSize(true);
        super.setImageUrl(imageUrl);

    }

    /**
     * 功能未实现
     */
    public void setImageUrlAndBlur(String url) {

    }

    public interface OnLoadImgListener {
        void onSuccess(SuccPhenixEvent event);
    }
}
