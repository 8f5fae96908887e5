package com.taobao.quatavio.aliweex.adapter.adapter;

import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixTicket;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.tao.image.ImageStrategyConfig;
import com.taobao.tao.util.ImageStrategyDecider;
import com.taobao.tao.util.TaobaoImageUrlStrategy;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.common.WXImageStrategy;
import com.taobao.weex.dom.WXImageQuality;
import com.taobao.weex.utils.WXLogUtils;

public class WXImgLoaderAdapter implements IWXImgLoaderAdapter {

    /**
     * Set as a side effect of decideUrl and read by setImage right after getImageRealURL returns.
     * It is cleared first, so a call that skips the rewrite (ORIGINAL quality, empty url) loads
     * with no strategy config.
     */
    private ImageStrategyConfig mConfig;

    @Override
    public void setImage(final String url, final ImageView view, final WXImageQuality quality, final WXImageStrategy strategy) {
        if (WXEnvironment.isApkDebugable()) {
            WXLogUtils.w("TBWAImgLoaderAdapter", url);
        }

        // All view access happens in this Runnable, posted to the UI thread with no delay.
        WXSDKManager.getInstance().postOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (view == null) {
                    return;
                }
                // The old image is cleared first, so an empty url or an unknown resource name
                // leaves the view blank.
                view.setImageDrawable(null);
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                if (url.startsWith("img://")) {
                    String name = url.substring("img://".length());
                    int resId = CommonApplication.application.getResources().getIdentifier(name, "drawable", CommonApplication.sApp.getPackageName());
                    if (resId > 0) {
                        view.setImageResource(resId);
                    }
                    return;
                }

                mConfig = null;
                String newURL = getImageRealURL(view, url, quality, strategy);
                PhenixTicket ticket = null;
                // With no tag, a fresh load uses the strategy config and shows a white
                // ColorDrawable on error.
                if (view.getTag() == null) {
                    ticket = Phenix.instance().with(view.getContext())
                            .load(newURL).setImageStrategyInfo(mConfig)
                            .error(new ColorDrawable(0xFFFFFFFF))
                            .into(view);
                } else {
                    // A PhenixTicket tag is cancelled and replaced by a plain load with no
                    // strategy config or error drawable. A tag of any other type starts no load.
                    if (view.getTag() instanceof PhenixTicket) {
                        ((PhenixTicket) view.getTag()).cancel();
                        ticket = Phenix.instance().with(view.getContext()).load(newURL).into(view);
                    }
                }

                // The tag is always overwritten with the new ticket, or null when no load was
                // started.
                view.setTag(ticket);
            }
        }, 0);

    }

    public String getImageRealURL(ImageView view, String url, WXImageQuality quality, WXImageStrategy mWxImageStrategy) {
        // The URL is rewritten only for a non-null view, a non-empty url and a quality other than
        // ORIGINAL; otherwise it is returned unchanged.
        if (view != null && !TextUtils.isEmpty(url) && quality != WXImageQuality.ORIGINAL) {
            url = decideUrl(view, url, mWxImageStrategy.isSharpen, quality);
        }

        return url;
    }

    public String decideUrl(ImageView view, String url, boolean iSsharpen, WXImageQuality mImageQuality) {
        mConfig = getConfig(iSsharpen, mImageQuality);
        if (mConfig != null) {
            int height = 0;
            int width = 0;
            // Layout params take precedence over the measured size, so the width and height passed
            // on can be the negative MATCH_PARENT or WRAP_CONTENT constants rather than pixel
            // sizes.
            if (view.getLayoutParams() != null) {
                height = view.getLayoutParams().height;
                width = view.getLayoutParams().width;
            } else {
                height = view.getHeight();
                width = view.getWidth();
            }

            if (WXEnvironment.isApkDebugable()) {
                StringBuilder sb = new StringBuilder();
                sb.append("[TBWXImgLoaderAdapter] decideUrl---->");
                sb.append("url:").append(url);
                sb.append("  width:").append(width);
                sb.append("  height:").append(height);
                WXLogUtils.d(sb.substring(0));
            }

            url = ImageStrategyDecider.decideUrl(url, width, height, mConfig);
        }

        return url;
    }

    /**
     * Maps Weex quality to a strategy quality: null or NORMAL gives q75, LOW gives q50, HIGH gives
     * q90 and ORIGINAL gives non. The sharpen flag selects the config name "weappsharpen" instead
     * of "weapp".
     */
    private ImageStrategyConfig getConfig(boolean iSsharpen, WXImageQuality mImageQuality) {

        TaobaoImageUrlStrategy.ImageQuality imageQuality = TaobaoImageUrlStrategy.ImageQuality.q75;
        if (mImageQuality == null || mImageQuality == WXImageQuality.NORMAL) {
            imageQuality = TaobaoImageUrlStrategy.ImageQuality.q75;
        } else if (mImageQuality == WXImageQuality.LOW) {
            imageQuality = TaobaoImageUrlStrategy.ImageQuality.q50;
        } else if (mImageQuality == WXImageQuality.HIGH) {
            imageQuality = TaobaoImageUrlStrategy.ImageQuality.q90;
        } else if (mImageQuality == WXImageQuality.ORIGINAL) {
            imageQuality = TaobaoImageUrlStrategy.ImageQuality.non;
        }

        ImageStrategyConfig mConfig = null;
        if (iSsharpen) {
            mConfig = ImageStrategyConfig
                    .newBuilderWithName("weappsharpen", 70)
                    .setFinalImageQuality(imageQuality)
                    .build();

        } else {
            mConfig = ImageStrategyConfig
                    .newBuilderWithName("weapp", 70)
                    .setFinalImageQuality(imageQuality)
                    .build();
        }
        return mConfig;
    }
}
