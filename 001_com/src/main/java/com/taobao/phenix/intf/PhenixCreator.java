package com.taobao.phenix.intf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.taobao.phenix.bitmap.BitmapProcessor;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

/** One image request being set up; {@link #fetch()} or {@link #into} starts it (see {@link Phenix}). */
public class PhenixCreator {
    private final Phenix phenix;
    private String url;
    private IPhenixListener<SuccPhenixEvent> succListener;
    private IPhenixListener<FailPhenixEvent> failListener;
    private int placeholderRes;
    private Drawable placeholder;
    private int errorRes;
    private Drawable error;
    private BitmapProcessor[] processors;
    private int[] limit;
    private boolean skipCache;
    private UrlImageInfo urlImageInfo;
    private UrlImageInfo urlInfo4PlaceHolder;
    private boolean filledPlaceHolderWithMemCache;
    private PhenixTicket curTicket;
    /** Applied to a loaded drawable after it is kept in the memory cache (see ProxySuccListener). */
    ITransformation transformation;

    PhenixCreator(Phenix phenix, String url) {
        this.phenix = phenix;
        this.url = url;
    }

    public String url() {
        return url;
    }

    public PhenixCreator succListener(IPhenixListener<SuccPhenixEvent> listener) {
        succListener = listener;
        return this;
    }

    public PhenixCreator failListener(IPhenixListener<FailPhenixEvent> listener) {
        failListener = listener;
        return this;
    }

    public IPhenixListener<SuccPhenixEvent> getSuccessListener() {
        return succListener;
    }

    public IPhenixListener<FailPhenixEvent> getFailureListener() {
        return failListener;
    }

    public PhenixCreator placeholder(int resId) {
        placeholderRes = resId;
        return this;
    }

    public PhenixCreator placeholder(Drawable drawable) {
        placeholder = drawable;
        return this;
    }

    public PhenixCreator error(int resId) {
        errorRes = resId;
        return this;
    }

    public PhenixCreator error(Drawable drawable) {
        error = drawable;
        return this;
    }

    public PhenixCreator bitmapProcessors(BitmapProcessor... processors) {
        this.processors = processors;
        return this;
    }

    /** Decodes no larger than needed for the view (its current size). */
    public PhenixCreator limitSize(View view) {
        return view == null ? this : limitSize(view, view.getWidth(), view.getHeight());
    }

    /** Decodes no larger than needed for the given size. */
    public PhenixCreator limitSize(View view, int maxWidth, int maxHeight) {
        limit = new int[]{maxWidth, maxHeight};
        return this;
    }

    /** Decodes again even when the memory cache holds the image. */
    public PhenixCreator skipCache() {
        skipCache = true;
        return this;
    }

    /** Starts the request; the listeners are called on the main thread. */
    public PhenixTicket fetch() {
        return phenix.submit(this, null);
    }

    /** Starts the request and shows the image (or the error drawable) in the view. */
    public PhenixTicket into(ImageView view) {
        return phenix.submit(this, view);
    }

    /** As {@link #into(ImageView)}; the density (of the source) is not used by the platform decoder. */
    public PhenixTicket into(ImageView view, float density) {
        return into(view);
    }

    /** As {@link #into(ImageView)}, decoding no larger than the size when both sides are positive. */
    public PhenixTicket into(ImageView view, int maxWidth, int maxHeight) {
        if (maxWidth > 0 && maxHeight > 0) {
            limitSize(view, maxWidth, maxHeight);
        }
        return into(view);
    }

    int[] limit() {
        return limit;
    }

    String cacheKey() {
        if (skipCache || url == null) {
            return null;
        }
        return url + Phenix.processorsId(processors) + (limit == null ? "" : "@" + limit[0] + "x" + limit[1]);
    }

    Bitmap process(Bitmap bitmap) {
        if (processors == null) {
            return bitmap;
        }
        BitmapProcessor.BitmapSupplier supplier = new BitmapProcessor.BitmapSupplier() {
            @Override
            public Bitmap get(int width, int height, Bitmap.Config config) {
                return Bitmap.createBitmap(width, height, config == null ? Bitmap.Config.ARGB_8888 : config);
            }
        };
        for (BitmapProcessor p : processors) {
            Bitmap out = p.process(url, supplier, bitmap);
            if (out != null) {
                bitmap = out;
            }
        }
        return bitmap;
    }

    Drawable placeholderDrawable(Context context) {
        if (placeholder == null && placeholderRes != 0 && context != null) {
            placeholder = ContextCompat.getDrawable(context, placeholderRes);
        }
        return placeholder;
    }

    Drawable errorDrawable(Context context) {
        if (error == null && errorRes != 0 && context != null) {
            error = ContextCompat.getDrawable(context, errorRes);
        }
        return error;
    }
    public void asThumbnail(int a0, boolean a1) {}
    public void forceAnimationToBeStatic(boolean a0) {}
    /** Takes the caller's image strategy (size and quality rules); the platform decoder needs none. */
    public PhenixCreator setImageStrategyInfo(com.taobao.tao.image.ImageStrategyConfig a0) {
        return this;
    }
    /** Whether the drawable may be recycled when released; the platform decoder keeps none, so it only chains. */
    public PhenixCreator releasableDrawable(boolean a0) {
        return this;
    }

    /** The request url parsed (cache key, catalog, size); made once. */
    public UrlImageInfo getUrlImageInfo() {
        if (urlImageInfo == null) {
            urlImageInfo = new UrlImageInfo(url);
        }
        return urlImageInfo;
    }

    /** The url of a smaller image shown until this one arrives: none unless one was given. */
    public UrlImageInfo getUrlInfo4PlaceHolder() {
        return urlInfo4PlaceHolder;
    }

    /** Whether the placeholder was already filled from the memory cache (then no empty first answer is sent). */
    public boolean isFilledPlaceHolderWithMemCache() {
        return filledPlaceHolderWithMemCache;
    }

    /** The ticket of this request, made on first use. */
    public PhenixTicket getCurTicket() {
        if (curTicket == null) {
            curTicket = new PhenixTicket(url);
        }
        return curTicket;
    }

    /** The largest size to decode to: the limit set, or 0x0 for no limit. */
    public android.util.Size getMaxBitmapSize() {
        return limit == null ? new android.util.Size(0, 0) : new android.util.Size(limit[0], limit[1]);
    }

    /** Keeps a loaded drawable in Phenix's memory cache under the key. */
    void SaveMCache(String key, android.graphics.drawable.BitmapDrawable drawable) {
        phenix.saveMemCache(key, drawable);
    }
}
