/* Stand-in for the uikit image views (com.taobao.uikit.*): load with the Phenix stand-in. See README. */
package com.taobao.uikit.extend.feature.view;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.uikit.extend.feature.features.ImageLoadFeature;
import com.taobao.uikit.extend.feature.features.PhenixOptions;
import com.taobao.uikit.feature.view.TImageView;

/** An image view that shows the image of a URL, loaded by the Phenix stand-in. */
public class TUrlImageView extends TImageView {
    /** Rewrites the URL before it is loaded, given the view's size. */
    public interface FinalUrlInspector {
        String inspectFinalUrl(String url, int width, int height);
    }

    private ImageLoadFeature loader;
    private FinalUrlInspector finalUrlInspector;
    private PhenixOptions phenixOptions;
    private boolean skipAutoSize;
    private boolean sizeInLayoutParams;
    private int placeHoldImageResId;
    private int errorImageResId;
    private boolean fadeIn;
    private boolean keepImageIfShownInLastScreen;
    private boolean autoRelease = true;

    public TUrlImageView(Context context) {
        super(context);
        init();
    }

    public TUrlImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TUrlImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        loader = new ImageLoadFeature();
        addFeature(loader);
    }

    /** Would follow the activities to pause loads in the background: loads are never paused here. */
    public static void registerActivityCallback(Application application) {
    }

    public void setImageUrl(String url) {
        setImageUrl(url, phenixOptions);
    }

    public void setImageUrl(String url, PhenixOptions options) {
        if (finalUrlInspector != null && url != null) {
            url = finalUrlInspector.inspectFinalUrl(url, getWidth(), getHeight());
        }
        loader.setImageUrl(url, options);
    }

    public void asyncSetImageUrl(String url) {
        setImageUrl(url);
    }

    public String getImageUrl() {
        return loader.getImageUrl();
    }

    public void setPhenixOptions(PhenixOptions options) {
        phenixOptions = options;
    }

    public TUrlImageView succListener(IPhenixListener<SuccPhenixEvent> listener) {
        loader.succListener(listener);
        return this;
    }

    public TUrlImageView failListener(IPhenixListener<FailPhenixEvent> listener) {
        loader.failListener(listener);
        return this;
    }

    public void setPlaceHoldImageResId(int resId) {
        placeHoldImageResId = resId;
        loader.setPlaceHoldImageResId(resId);
    }

    public int getPlaceHoldImageResId() {
        return placeHoldImageResId;
    }

    public void setErrorImageResId(int resId) {
        errorImageResId = resId;
        loader.setErrorImageResId(resId);
    }

    public int getErrorImageResId() {
        return errorImageResId;
    }

    /** Whether a loaded image fades in: kept, images show at once here. */
    public void setFadeIn(boolean fadeIn) {
        this.fadeIn = fadeIn;
    }

    /** Whether an image shown on the last screen is kept in memory: kept, nothing is released here. */
    public void keepImageIfShownInLastScreen(boolean keep) {
        keepImageIfShownInLastScreen = keep;
    }

    /** Whether the image is released when the view leaves the window: kept, nothing is released here. */
    public void setAutoRelease(boolean autoRelease) {
        this.autoRelease = autoRelease;
    }

    public void setPlaceHoldForeground(Drawable drawable) {
        loader.setPlaceHoldForeground(drawable);
    }

    public void setSkipAutoSize(boolean skip) {
        skipAutoSize = skip;
    }

    public void enableSizeInLayoutParams(boolean enable) {
        sizeInLayoutParams = enable;
    }

    public FinalUrlInspector getFinalUrlInspector() {
        return finalUrlInspector;
    }

    public void setFinalUrlInspector(FinalUrlInspector inspector) {
        finalUrlInspector = inspector;
    }
}
