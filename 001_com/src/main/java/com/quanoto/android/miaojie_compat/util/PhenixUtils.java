/*
 * Wraps the Phenix image loader so callers can load URLs into ImageViews or get back bitmaps and
 * drawables. The display methods first rewrite the URL through getImageDecideUrl, using a size
 * derived from the view or the arguments and a compress rate. They then cancel any earlier request
 * bound to the same view through a TicketHolder kept in the view's tag, and store the new ticket
 * there. mContext is static state set by init; two paths fill it from IntimeRuntime while it is
 * still null. Results that are ReleasableBitmapDrawable get downgrade2Passable called before their
 * bitmap is passed out.
 */
package com.quanoto.android.miaojie_compat.util;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quanoto.android.miaojie_compat.R;
import com.quanoto.android.runtime.environment.IntimeRuntime;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.phenix.cache.memory.ReleasableBitmapDrawable;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.phenix.intf.PhenixTicket;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.tao.image.ImageStrategyConfig;
import com.taobao.tao.util.ImageStrategyDecider;

import java.lang.reflect.Method;

public class PhenixUtils {
    private final static String TAG = "PhenixUtils";
    /**
     * Application context used for every Phenix request and for the compress-rate density lookup.
     * It stays null until init runs, or until showImageWithScale or showImageWithoutDecide fills
     * it.
     */
    private static Context mContext;

    /**
     * Stored as a view tag under R.id.ticket_holder, so that a later load into the same ImageView
     * can cancel this in-flight request.
     */
    public static class TicketHolder {
        PhenixTicket ticket;
    }
    /**
     * Used by getImageBitmap, which calls it only when a bitmap arrives.
     */
    public interface BitmapSuccessListsener {
        void onFinish(Bitmap bitmap);
    }
    /**
     * In getBitmap this also receives null when loading fails or no bitmap comes back.
     */
    public interface IPhenixUtilsListener {
        void onSuccess(Bitmap bitmap);
    }

    public interface IPhenixDrawableListener {
        void onSuccess(Drawable drawable);
    }

    /**
     * At density 2 and above the density is halved: 3.0 gives 1.5 and 2.0 gives 1.0. Below 2 the
     * rate is 1.0, and requested sizes are divided by whichever rate results.
     */
    public static float getCompressRate(){
        float density = UIUtils.getDensity(mContext);
        if(density >= 2.0f) {
            return density/2.0f;
        } else {
            return 1.0f;
        }
    }

    public static void init(Application application){
        mContext = application;
    }

    public static String getImageDecideUrl(String url, int newWidth, int newHeight) {
        ImageStrategyConfig config;
        // Quality and WebP are enabled in both branches; only sharpening differs.
        ImageStrategyConfig.Builder builder = ImageStrategyConfig.newBuilderWithName("default");

        // Sharpening is turned off when either positive side is under 200 px, for example 150x400.
        // Zero or negative sides never count as small.
        if((newWidth > 0 && newWidth < 200) || (newHeight > 0 && newHeight < 200)){
            config = builder
                    .enableQuality(true)
                    .enableSharpen(false)
                    .enableWebP(true)
                    .build();

        } else {
            config = builder
                    .enableQuality(true)
                    .enableSharpen(true)
                    .enableWebP(true)
                    .build();
        }

        // ImageStrategyDecider rewrites url for the target size using the chosen config, and the
        // rewritten URL is what gets loaded.
        url = ImageStrategyDecider.decideUrl(url, newWidth, newHeight, config);
        return  url;
    }

    private static TicketHolder getAndInitHolder(final ImageView imageView) {
        TicketHolder holder;
        // Reuses the holder already on the view and cancels its pending ticket; otherwise it
        // creates and tags a new holder. Callers must store their new ticket in it so the next
        // load can cancel it.
        if (imageView.getTag(R.id.ticket_holder) != null) {
            holder = (TicketHolder) imageView.getTag(R.id.ticket_holder);
            if (holder.ticket != null) {
                holder.ticket.cancel();
            }
        } else {
            holder = new TicketHolder();
            imageView.setTag(R.id.ticket_holder, holder);
        }
        return holder;
    }

    public static void showImage(String url, ImageView imageView) {
        // Shorthand that uses the screen's compress rate and ic_feeds_default as the error image.
        showImageWithScale(url, null, imageView, getCompressRate(),R.drawable.ic_feeds_default);
    }

    public static String showImage(String url, String oldShowUrl, ImageView imageView) {
        // Returns the URL being shown, so the caller can pass it back as oldShowUrl and skip
        // identical reloads.
        return showImageWithScale(url, oldShowUrl, imageView, getCompressRate(), R.drawable.ic_feeds_default);
    }

    public static void showImage(String url, ImageView imageView, int errorRes) {
        showImageWithScale(url, null, imageView, getCompressRate(), errorRes);
    }

    /**
     * 先清除缓存再显示图片
     */
    public static void showImageWithoutCache(String url, ImageView imageView) {
        // The cache is cleared for the raw url, while showImageWithScale loads the URL that
        // getImageDecideUrl derives from it.
        Phenix.instance().clearCache(url);
        showImageWithScale(url, null, imageView, getCompressRate(), R.drawable.ic_feeds_default);
    }

    /**
     * 先清除缓存再显示图片
     */
    public static void showImageWithoutCache(String url, ImageView imageView, int errorRes) {
        Phenix.instance().clearCache(url);
        showImageWithScale(url, null, imageView, getCompressRate(), errorRes);
    }

    public static void showImageWithoutDecide(String url, ImageView imageView, final FinishLoadListener listener) {
        // Skips getImageDecideUrl and loads url as given. Sizing is left to intoX's limitSize, and
        // listener hears about both success and failure.
        TicketHolder holder = getAndInitHolder(imageView);
        if (mContext == null) {
            mContext = IntimeRuntime.getApplication();
        }
        holder.ticket = intoX(Phenix.instance().with(mContext).load(url), imageView, listener);
    }

    public static void getImageBitmap(String url, final BitmapSuccessListsener listener) {
        // Fetches without a target view. A failure is swallowed and listener is called only when a
        // bitmap arrives, so it may never be called.
        Phenix.instance()
                .with(mContext)
                .load(url)
                .failListener(new IPhenixListener<FailPhenixEvent>() {
                    @Override
                    public boolean onHappen(FailPhenixEvent event) {
                        return true;
                    }
                })
                .succListener(new IPhenixListener<SuccPhenixEvent>() {
                    @Override
                    public boolean onHappen(SuccPhenixEvent event) {
                        if (event.getDrawable() != null) {
                            if (event.getDrawable() instanceof ReleasableBitmapDrawable) {
                                ((ReleasableBitmapDrawable) event.getDrawable()).downgrade2Passable();
                            }
                            if (event.getDrawable().getBitmap() != null && listener != null) {
                                listener.onFinish(event.getDrawable().getBitmap());
                            }
                        }
                        return true;
                    }
                })
                .fetch();
    }

    /**
     * Fired by intoX on failure, or on success once a bitmap is present.
     */
    public interface FinishLoadListener {
        void onFinish();
    }
    private static PhenixTicket intoX(PhenixCreator creator, final ImageView imageView, final FinishLoadListener listener) {
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        int newWidth = 0;
        int newHeight =0;
        // With no layout params both sides stay 0. Otherwise a side that is not a positive layout
        // size falls back to the view's measured size.
        if (params != null) {
            newWidth = params.width > 0 ? params.width : imageView.getWidth();
            newHeight = params.height > 0 ? params.height : imageView.getHeight();
        }
        float compressRate = getCompressRate();
        float density = UIUtils.getDensity(imageView.getContext());
        // The rate is raised again on dense screens. At density 3, 1.5 * 1.5 gives 2.25, so a 450
        // px wide view requests 200 px.
        if (density >= 2.0f) {
            compressRate = compressRate * 1.5f;
        }
        return creator.limitSize(imageView, (int) (newWidth / compressRate), (int) (newHeight / compressRate))
                .failListener(new IPhenixListener<FailPhenixEvent>() {
                    @Override
                    public boolean onHappen(FailPhenixEvent failEvent) {
                        // On failure the listener is still notified, and the view is left
                        // unchanged.
                        if (listener != null) {
                            listener.onFinish();
                        }
                        return true;
                    }
                })
                .succListener(new IPhenixListener<SuccPhenixEvent>() {
                    @Override
                    public boolean onHappen(SuccPhenixEvent event) {
                        if (event.getDrawable() != null) {
                            if (event.getDrawable() instanceof ReleasableBitmapDrawable) {
                                ((ReleasableBitmapDrawable) event.getDrawable()).downgrade2Passable();
                            }
                            Bitmap bitmap = event.getDrawable().getBitmap();
                            if (bitmap != null) {
                                // The listener is notified before the bitmap is set on the view. A
                                // success with no bitmap notifies nobody.
                                if (listener != null) {
                                    listener.onFinish();
                                }
                                imageView.setImageBitmap(bitmap);
                            }
                        }
                        return true;
                    }
                }).fetch();
    }

    public static int dip2px(Context context, float dpValue) {
        float scale;
        // Without a usable context, the runtime Application's display metrics are used.
        if (null != context && context.getResources() != null) {
            scale = context.getResources().getDisplayMetrics().density;
        } else {
            scale = IntimeRuntime.getApplication().getResources().getDisplayMetrics().density;
        }
        // Rounds half up: 10 dp at density 2.75 gives 27.5 + 0.5, truncated to 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     *
     * @param oldShowUrl 原来展示的url, 如果当前url和oldShowUrl一致, 则不再重新加载
     * @return 返回所展示图片的url, 如果url或imageView为空, 则返回null
     */
    public static String showImageWithScale(final String url, final String oldShowUrl, final ImageView imageView, float compressRate, int errorRes) {
        if (url == null || imageView == null) {
            return null;
        }
        ViewGroup.LayoutParams params = imageView.getLayoutParams();

        int newWidth = 0;
        int newHeight = 0;
        if (params != null) {
            // Layout sizes are divided by compressRate. MATCH_PARENT or WRAP_CONTENT become 0 or
            // negative here, so the measured size below is used instead.
            newWidth = (int) (params.width / compressRate);
            newHeight = (int) (params.height / compressRate);
        }

        // A view that has not been laid out yet has width 0, which leaves the side at 0.
        if (newWidth <= 0 && imageView.getWidth() > 0) {
            newWidth = (int) (imageView.getWidth() / compressRate);
        }
        if (newHeight <= 0 && imageView.getHeight() > 0) {
            newHeight = (int) (imageView.getHeight() / compressRate);
        }

        float density;
        // Large targets are cut by a further 1.5. With rate 1.5, a 600x600 layout gives 400; if
        // 120 dp is 360 px on that screen, 400 ≥ 360 and each side becomes 266. A 300x300 layout
        // gives 200 and stays 200.
        int maxSize = Math.max(newWidth, newHeight);
        int dip2px = UIUtils.dip2px(mContext, 120f);
        if (maxSize < dip2px) {
            density = 1.0f;
        } else {
            density = 1.5f;
        }

        newWidth = (int) (newWidth / density);
        newHeight = (int) (newHeight / density);
        String appendurl = getImageDecideUrl(url, newWidth, newHeight);

        // When the decided URL matches oldShowUrl, the current request and image are left
        // untouched and nothing is reloaded.
        if (appendurl.equals(oldShowUrl)) {
            return appendurl;
        }

        // The earlier request is cancelled before mContext is checked. If no context can be found,
        // the view keeps its current image with no load pending.
        TicketHolder holder = getAndInitHolder(imageView);
        if (mContext == null) {
            mContext = IntimeRuntime.getApplication();
        }
        if (mContext != null) {
            // The view-based load is also given compressRate, on top of the URL sizing above.
            holder.ticket = Phenix.instance().with(mContext).load(appendurl).error(errorRes).into(imageView, compressRate);
        }
        return appendurl;
    }

    public static void showImageWithPlaceholder(String url, ImageView imageView, int imageRes, int errorRes) {
        if (url == null || imageView == null) {
            return;
        }
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // Uses the raw layout sizes, so MATCH_PARENT or WRAP_CONTENT sides reach getImageDecideUrl
        // as negatives, which it does not count as small.
        String appendurl = getImageDecideUrl(url, params.width, params.height);
        TicketHolder holder = getAndInitHolder(imageView);
        // A resource id of 0 means none, so only non-zero placeholder and error images are
        // attached.
        if (imageRes != 0 && errorRes != 0 ) {
            holder.ticket = Phenix.instance().with(mContext).load(appendurl).placeholder(imageRes).error(errorRes).into(imageView);
        } else if (imageRes != 0) {
            holder.ticket = Phenix.instance().with(mContext).load(appendurl).placeholder(imageRes).into(imageView);
        } else if (errorRes != 0) {
            holder.ticket = Phenix.instance().with(mContext).load(appendurl).error(errorRes).into(imageView);
        } else {
            holder.ticket = Phenix.instance().with(mContext).load(appendurl).into(imageView);
        }
    }


    public static void showImageWithSize(String url, ImageView imageView, int width , int height , float compressRate) {
        if (url == null || imageView == null) {
            return;
        }

        // A compressRate of 0 or less leaves the sizes as given. For example, 400x300 with rate
        // 2.0 requests 200x150.
        if (compressRate > 0) {
            width   =   (int) (width    /   compressRate);
            height  =   (int) (height   /   compressRate);
        }
        String appendurl = getImageDecideUrl(url, width, height);

        TicketHolder holder = getAndInitHolder(imageView);
        holder.ticket = Phenix.instance().with(mContext).load(appendurl).into(imageView, compressRate);
    }

    public static void showImageWithPlaceholderSize(String url, ImageView imageView, int imageRes, int errorRes, int width , int height) {
        if (url == null || imageView == null) {
            return;
        }
        // Works like showImageWithPlaceholder, but takes the target size from width and height
        // instead of layout params.
        String appendurl = getImageDecideUrl(url, width, height);
        TicketHolder holder = getAndInitHolder(imageView);
        if (imageRes != 0 && errorRes != 0 ) {
            holder.ticket = Phenix.instance().with(mContext).load(appendurl).placeholder(imageRes).error(errorRes).into(imageView);
        } else if (imageRes != 0) {
            holder.ticket = Phenix.instance().with(mContext).load(appendurl).placeholder(imageRes).into(imageView);
        } else if (errorRes != 0) {
            holder.ticket = Phenix.instance().with(mContext).load(appendurl).error(errorRes).into(imageView);
        } else {
            holder.ticket = Phenix.instance().with(mContext).load(appendurl).into(imageView);
        }
    }

    public static void getBitmapWithSize(String url, final ImageView imageView, int width, int height, final IPhenixUtilsListener listener) {
        if (url == null || imageView == null) {
            return;
        }
        String appendurl = getImageDecideUrl(url, width, height);
        PhenixCreator phenixCreator = Phenix.instance().with(mContext).load(appendurl);

        try {
            // resetMaxSizeByView is reached by reflection via getDeclaredMethod and setAccessible
            // to cap the decode at the view's size. If lookup or invocation throws, the exception
            // is printed, no fetch starts, and listener is never called.
            Method method = PhenixCreator.class.getDeclaredMethod("resetMaxSizeByView", View.class);
            method.setAccessible(true);
            method.invoke(phenixCreator, imageView);

            // No failure listener is set, so listener hears only about successes that carry a
            // bitmap.
            phenixCreator.succListener(new IPhenixListener<SuccPhenixEvent>() {
                @Override
                public boolean onHappen(SuccPhenixEvent event) {
                    if (event.getDrawable() != null) {
                        if (event.getDrawable() instanceof ReleasableBitmapDrawable) {
                            ((ReleasableBitmapDrawable) event.getDrawable()).downgrade2Passable();
                        }
                        Bitmap bitmap = event.getDrawable().getBitmap();
                        if (bitmap != null) {
                            listener.onSuccess(bitmap);
                        }
                    }
                    return true;
                }
            })
           .fetch();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike getImageBitmap, a failure and a success without a bitmap both report onSuccess(null),
     * so callers must handle null.
     */
    public static void getBitmap(String url, final IPhenixUtilsListener onFinish) {
        Phenix.instance().with(mContext).load(url).failListener(new IPhenixListener<FailPhenixEvent>() {
            @Override
            public boolean onHappen(FailPhenixEvent failEvent) {
                if (onFinish != null) {
                    onFinish.onSuccess(null);
                }
                return true;
            }
        }).succListener(new IPhenixListener<SuccPhenixEvent>() {
            @Override
            public boolean onHappen(SuccPhenixEvent event) {
                if (event.getDrawable() != null) {
                    if (event.getDrawable() instanceof ReleasableBitmapDrawable) {
                        ((ReleasableBitmapDrawable) event.getDrawable()).downgrade2Passable();
                    }
                    Bitmap bitmap = event.getDrawable().getBitmap();
                    if (bitmap != null) {
                        if (onFinish != null) {
                            onFinish.onSuccess(bitmap);
                        }
                        // Returning here skips the null report below.
                        return true;
                    }
                }
                if (onFinish != null) {
                    onFinish.onSuccess(null);
                }
                return true;
            }
        }).fetch();
    }

    public static void getDrawable(String url, final IPhenixDrawableListener onFinish) {
        Phenix.instance().with(mContext).load(url).failListener(new IPhenixListener<FailPhenixEvent>() {
            @Override
            public boolean onHappen(FailPhenixEvent failEvent) {
                if (onFinish != null) {
                    onFinish.onSuccess(null);
                }
                return true;
            }
        }).succListener(new IPhenixListener<SuccPhenixEvent>() {
            @Override
            public boolean onHappen(SuccPhenixEvent event) {
                // The drawable is passed through as is, even when it is null. Failures also report
                // null.
                if (event.getDrawable() instanceof ReleasableBitmapDrawable) {
                    ((ReleasableBitmapDrawable) event.getDrawable()).downgrade2Passable();
                }
                if (onFinish != null) {
                    onFinish.onSuccess(event.getDrawable());
                }
                return true;
            }
        }).fetch();
    }
}
