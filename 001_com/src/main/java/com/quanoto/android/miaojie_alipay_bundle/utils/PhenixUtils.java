/*
 * Wraps the Phenix image loader so images arrive sized to where they are shown. The target size
 * comes from an ImageView's layout params or measured size, is divided by a density-based
 * compression rate, and is passed to ImageStrategyDecider to produce a strategy URL. Loads bound
 * to a view keep their PhenixTicket in a TicketHolder tagged on that view, so a new request
 * cancels the previous one. View-less fetches report back through listener callbacks instead.
 * Every request uses one static Context, set by init, or taken from IntimeRuntime by
 * showImageWithoutDecide and showImageWithScale while it is still null.
 */
package com.quanoto.android.miaojie_alipay_bundle.utils;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.quanoto.android.miaojie_alipay_bundle.R;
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
    private static final String TAG = "PhenixUtils";
    /**
     * Shared context for every Phenix request. It stays null until init runs or until one of the
     * two loaders that fall back to IntimeRuntime fills it.
     */
    private static Context mContext;

    public interface IPhenixUtilsListener {
        void onSuccess(Bitmap bitmap);
    }

    public interface IPhenixDrawableListener {
        void onSuccess(Drawable drawable);
    }

    /**
     * Stores the application as the shared context. Call it before any loader that has no
     * IntimeRuntime fallback.
     */
    public static void init(Application app) {
        mContext = app;
    }

    /**
     * 图片压缩系数，根据设备密度
     */
    public static float getCompressRate() {
        // Densities below 2.0 give a rate of 1.0, and from 2.0 up the rate is density / 2. For
        // example, 3.0 gives 1.5 and 2.0 gives 1.0.
        float density = UIUtils.getDensity(mContext);
        float rate = 1.0f;
        if (density >= 2.0f) {
            rate = density / 2.0f;
        }

        return rate;
    }

    /**
     * 图片质量优化
     *
     * @param orignUrl 原始url
     * @return strategy url
     */
    public static String getImageDecideUrl(String orignUrl, int width, int height) {
        // A side between 1 and 199 turns sharpening off, while quality and WebP stay on in both
        // branches. For example, 150x400 disables sharpening because of the width, but 0x400 keeps
        // it because zero sides are ignored.
        ImageStrategyConfig.Builder builder = ImageStrategyConfig.newBuilderWithName("default");
        if ((width > 0 && width < 200) || (height > 0 && height < 200)) {
            builder.enableQuality(true).enableSharpen(false).enableWebP(true);
        } else {
            builder.enableQuality(true).enableSharpen(true).enableWebP(true);
        }
        ImageStrategyConfig config = builder.build();
        return ImageStrategyDecider.decideUrl(orignUrl, width, height, config);
    }

    /**
     * 取ticket持有者
     */
    private static TicketHolder getAndInitHolder(ImageView image) {
        TicketHolder holder;
        // Reuses the holder already tagged on the view and cancels its pending request, so a
        // slower earlier load cannot overwrite the new image. The first call on a view creates and
        // tags a fresh holder.
        if (image.getTag(R.id.ticket_holder) != null) {// 上次的需要清掉
            holder = (TicketHolder) image.getTag(R.id.ticket_holder);
            if (holder.ticket != null) {
                holder.ticket.cancel();
            }
        } else {
            holder = new TicketHolder();
            image.setTag(R.id.ticket_holder, holder);
        }

        return holder;
    }

    /**
     * Uses the density compression rate and the feeds default image as the error image.
     */
    public static void showImage(String url, ImageView image) {
        showImageWithScale(url, null, image, getCompressRate(), R.drawable.alp_ic_feeds_default);
    }

    /**
     * Returns the strategy URL so the caller can pass it back as lastDownloadUrl next time and
     * skip reloading an unchanged image.
     */
    public static String showImage(String url, String lastDownloadUrl, ImageView image) {
        return showImageWithScale(url, lastDownloadUrl, image, getCompressRate(), R.drawable.alp_ic_feeds_default);
    }

    public static void showImage(String url, ImageView image, int defaultResId) {
        showImageWithScale(url, null, image, getCompressRate(), defaultResId);
    }

    public static void showImageWithoutCache(String url, ImageView image) {
        // The cache is cleared under the raw url, before sizing turns it into a strategy URL for
        // the actual load.
        Phenix.instance().clearCache(url);// 此处清理缓存
        showImageWithScale(url, null, image, getCompressRate(), R.drawable.alp_ic_feeds_default);
    }

    public static void showImageWithoutCache(String url, ImageView image, int defaultResId) {
        Phenix.instance().clearCache(url);// 此处清理缓存
        showImageWithScale(url, null, image, getCompressRate(), defaultResId);
    }

    /**
     * Skips the strategy URL step and loads the raw URL with the size limit from intoX. intoX sets
     * the bitmap on the view itself and calls finishLoadListener on failure or on a success that
     * carries a bitmap.
     */
    public static void showImageWithoutDecide(String orignUrl, ImageView image, FinishLoadListener finishLoadListener) {
        TicketHolder holder = getAndInitHolder(image);
        //未初始化时取全局 Application
        if (mContext == null) {
            mContext = IntimeRuntime.getApplication();
        }
        holder.ticket = intoX(Phenix.instance().with(mContext).load(orignUrl), image, finishLoadListener);
    }

    /**
     * Fetches a bitmap with no view and no size limit. Failures are swallowed, and the listener is
     * called only when the drawable yields a non-null bitmap.
     */
    public static void getImageBitmap(String orginUrl, BitmapSuccessListsener listsener) {
        Phenix.instance()
                .with(mContext)
                .load(orginUrl)
                .failListener(new IPhenixListener<FailPhenixEvent>() {
                    @Override
                    public boolean onHappen(FailPhenixEvent failPhenixEvent) {
                        return true;
                    }
                })
                .succListener(new IPhenixListener<SuccPhenixEvent>() {
                    @Override
                    public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                        if (succPhenixEvent.getDrawable() != null) {
                            // Every success listener in this class applies downgrade2Passable
                            // before the bitmap or drawable is handed out.
                            if (succPhenixEvent.getDrawable() instanceof ReleasableBitmapDrawable) {
                                ((ReleasableBitmapDrawable) succPhenixEvent.getDrawable()).downgrade2Passable();
                            }
                            Bitmap map = succPhenixEvent.getDrawable().getBitmap();
                            if (map != null && listsener != null) {
                                listsener.onFinish(map);
                            }
                        }
                        return true;
                    }
                })
                .fetch();
    }

    public interface BitmapSuccessListsener {
        void onFinish(Bitmap bitmap);
    }

    public interface FinishLoadListener {
        void onFinish();
    }

    /**
     * Builds the size limit from the view. A positive layout param wins, otherwise the measured
     * size is used, which is 0 before layout. Both sides stay 0 when the view has no layout
     * params.
     */
    private static PhenixTicket intoX(PhenixCreator creator, final ImageView imageView, final FinishLoadListener finishLoadListener) {
        int targetWidth = 0;
        int targetHeight = 0;
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        if (null != layoutParams) {
            targetWidth = layoutParams.width > 0 ? layoutParams.width : imageView.getWidth();
            targetHeight = layoutParams.height > 0 ? layoutParams.height : imageView.getHeight();
        }
        // On devices of density 2.0 or more the divisor is the compression rate times 1.5. For
        // example, density 3.0 gives 1.5 x 1.5 = 2.25, so a 450px-wide view limits the width to
        // 200.
        float density = getCompressRate();
        if (UIUtils.getDensity(imageView.getContext()) >= 2.0f) {
            density = density * 1.5f;
        }
        targetWidth = (int) (targetWidth / density);
        targetHeight = (int) (targetHeight / density);

        // Callers store the returned ticket in the view's TicketHolder so the next load can cancel
        // it.
        return creator.limitSize(imageView, targetWidth, targetHeight)
                .failListener(new IPhenixListener<FailPhenixEvent>() {
                    @Override
                    public boolean onHappen(FailPhenixEvent event) {
                        if (finishLoadListener != null) {
                            finishLoadListener.onFinish();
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
                            Bitmap map = event.getDrawable().getBitmap();
                            if (map != null) {
                                // The listener fires before the bitmap is set, and not at all when
                                // the success event carries no bitmap.
                                if (finishLoadListener != null) {
                                    finishLoadListener.onFinish();
                                }
                                imageView.setImageBitmap(map);
                            }
                        }
                        return true;
                    }
                })
                .fetch();

    }

    /**
     * @param orignUrl        原始url
     * @param lastDownloadUrl 上次加载的url，与本次相同时不再加载
     * @param image           显示图片的控件
     * @param density         需要压缩的倍数，需要 >= 1, 例如在nxn的控件上显示nxn的图，要压缩两倍
     * @param errorResId      读图失败默认图片
     * @return strategy url
     */
    public static String showImageWithScale(String orignUrl, String lastDownloadUrl, ImageView image, float density, int errorResId) {
        // A null URL or view returns null without cancelling any pending request.
        if (orignUrl == null || image == null) {
            return null;
        }
        int targetWidth = 0;
        int targetHeight = 0;
        ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
        if (null != layoutParams) {
            // Layout params are divided by density first. MATCH_PARENT and WRAP_CONTENT are
            // negative, so they give a non-positive size and fall through to the measured size
            // below.
            targetWidth = (int) (layoutParams.width / density);
            targetHeight = (int) (layoutParams.height / density);
        }
        if (targetWidth <= 0 && image.getWidth() > 0) {
            targetWidth = (int) (image.getWidth() / density);
        }
        if (targetHeight <= 0 && image.getHeight() > 0) {
            targetHeight = (int) (image.getHeight() / density);
        }
        //按控件尺寸得到不同的压缩系数，来限制原始图片尺寸
        float compressionSize = 1.0f;
        // A view whose larger side reaches the 120dp threshold in pixels is divided again by 1.5.
        // For example, a 540px view at rate 1.5 gives 360, and if 360 reaches the threshold the
        // size becomes 240.
        int maxSize = Math.max(targetWidth, targetHeight);
        //未初始化时取全局 Application
        if (mContext == null) {
            mContext = IntimeRuntime.getApplication();
        }
        if (maxSize >= UIUtils.dip2px(mContext, 120f)) {
            compressionSize = 1.5f;
        }
        targetWidth = (int) (targetWidth / compressionSize);
        targetHeight = (int) (targetHeight / compressionSize);

        String decidedUrl = getImageDecideUrl(orignUrl, targetWidth, targetHeight);
        // A match with lastDownloadUrl returns early, leaving the current image and its ticket
        // untouched.
        if (decidedUrl.equals(lastDownloadUrl)) {
            return decidedUrl;
        }
        TicketHolder holder = getAndInitHolder(image);
        //设置完新的
        if (mContext != null) {
            // into receives the same density. The new ticket replaces the one just cancelled. When
            // no context can be found, nothing loads, but the decided URL is still returned.
            holder.ticket = Phenix.instance().with(mContext).load(decidedUrl).error(errorResId).into(image, density);
        }
        return decidedUrl;
    }

    public static void showImageWithPlaceholder(String url, ImageView image, int defaultId, int errorId) {
        if (url == null || image == null) {
            return;
        }
        // Layout params are used without any density division. A zero placeholder or error id
        // leaves that option off, which is why the request has four shapes below.
        ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
        String decidedUrl = getImageDecideUrl(url, layoutParams.width, layoutParams.height);
        TicketHolder holder = getAndInitHolder(image);
        //设置完新的
        if (defaultId != 0 && errorId != 0) {
            holder.ticket = Phenix.instance().with(mContext).load(decidedUrl).placeholder(defaultId).error(errorId).into(image);
        } else if (defaultId != 0) {
            holder.ticket = Phenix.instance().with(mContext).load(decidedUrl).placeholder(defaultId).into(image);
        } else if (errorId != 0) {
            holder.ticket = Phenix.instance().with(mContext).load(decidedUrl).error(errorId).into(image);
        } else {
            holder.ticket = Phenix.instance().with(mContext).load(decidedUrl).into(image);
        }
    }

    /**
     * @param orignUrl 原始url
     * @param image    显示图片的控件
     * @param width    规定图片的宽度，density 大于0时除以 density 后用于decide
     * @param height   规定图片的高度，同上
     * @param density  需要压缩的倍数
     */
    public static void showImageWithSize(String orignUrl, ImageView image, int width, int height, float density) {
        if (orignUrl == null || image == null) {
            return;
        }

        // A density of zero or less skips the division. For example, 300x200 at 1.5 becomes
        // 200x133 for the strategy URL, and the same density is passed to into.
        if (density > 0) {
            width = (int) (width / density);
            height = (int) (height / density);
        }
        String decidedUrl = getImageDecideUrl(orignUrl, width, height);
        TicketHolder holder = getAndInitHolder(image);
        //设置完新的
        holder.ticket = Phenix.instance().with(mContext).load(decidedUrl).into(image, density);
    }

    /**
     * Works like showImageWithPlaceholder, but the caller supplies the decide size, so layout
     * params are never read.
     */
    public static void showImageWithPlaceholderSize(String url, ImageView image, int defaultId, int errorId, int decideWidth, int decideHeight) {
        if (url == null || image == null) {
            return;
        }
        String decidedUrl = getImageDecideUrl(url, decideWidth, decideHeight);
        TicketHolder holder = getAndInitHolder(image);
        //设置完新的
        if (defaultId != 0 && errorId != 0) {
            holder.ticket = Phenix.instance().with(mContext).load(decidedUrl).placeholder(defaultId).error(errorId).into(image);
        } else if (defaultId != 0) {
            holder.ticket = Phenix.instance().with(mContext).load(decidedUrl).placeholder(defaultId).into(image);
        } else if (errorId != 0) {
            holder.ticket = Phenix.instance().with(mContext).load(decidedUrl).error(errorId).into(image);
        } else {
            holder.ticket = Phenix.instance().with(mContext).load(decidedUrl).into(image);
        }
    }

    /**
     * Limits the size to the view through PhenixCreator's non-public resetMaxSizeByView, called by
     * reflection. If that lookup or call throws, the exception is printed and no fetch is made. No
     * fail listener is set and the view is never updated, so onFinish hears only about successes
     * that carry a bitmap.
     */
    public static void getBitmapWithSize(String url, ImageView image, int width, int height, IPhenixUtilsListener onFinish) {
        if (url == null || image == null) {
            return;
        }
        String decidedUrl = PhenixUtils.getImageDecideUrl(url, width, height);
        PhenixCreator creator = Phenix.instance().with(mContext).load(decidedUrl);
        Class creatorClass = PhenixCreator.class;
        try {
            Method method = creatorClass.getDeclaredMethod("resetMaxSizeByView", View.class);
            method.setAccessible(true);
            method.invoke(creator, image);
            creator.succListener(new IPhenixListener<SuccPhenixEvent>() {
                @Override
                public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                    if (succPhenixEvent.getDrawable() != null) {
                        if (succPhenixEvent.getDrawable() instanceof ReleasableBitmapDrawable) {
                            ((ReleasableBitmapDrawable) succPhenixEvent.getDrawable()).downgrade2Passable();
                        }
                        Bitmap map = succPhenixEvent.getDrawable().getBitmap();
                        if (map != null) {
                            onFinish.onSuccess(map);
                        }

                    }
                    return true;
                }
            }).fetch();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Each event ends in one onFinish call. It receives the bitmap on success, or null on failure,
     * on a success without a drawable, or on a drawable without a bitmap. The last case also shows
     * a toast.
     */
    public static void getBitmap(final String url, final IPhenixUtilsListener onFinish) {
        Phenix.instance().with(mContext).load(url).failListener(new IPhenixListener<FailPhenixEvent>() {
            @Override
            public boolean onHappen(FailPhenixEvent failPhenixEvent) {
                if (onFinish != null) onFinish.onSuccess(null);
                return true;
            }
        }).succListener(new IPhenixListener<SuccPhenixEvent>() {
            @Override
            public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                if (succPhenixEvent.getDrawable() != null) {
                    if (succPhenixEvent.getDrawable() instanceof ReleasableBitmapDrawable) {
                        ((ReleasableBitmapDrawable) succPhenixEvent.getDrawable()).downgrade2Passable();
                    }
                    Bitmap map = succPhenixEvent.getDrawable().getBitmap();
                    if (map != null) {
                        if (onFinish != null) {
                            onFinish.onSuccess(map);
                        }
                        return true;
                    } else {
                        // Toast needs a looper thread, so it is posted to the main looper.
                        // onFinish then receives null below.
                        Handler mainHandler = new Handler(Looper.getMainLooper());
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(mContext, "图片生成失败", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }
                if (onFinish != null) onFinish.onSuccess(null);
                return true;
            }
        }).fetch();
    }

    /**
     * Passes the event's drawable on success, which may be null, and null on failure. Unlike
     * getBitmap, there is no bitmap check and no toast.
     */
    public static void getDrawable(final String url, final IPhenixDrawableListener onFinish) {

        Phenix.instance().with(mContext).load(url).failListener(new IPhenixListener<FailPhenixEvent>() {
            @Override
            public boolean onHappen(FailPhenixEvent failPhenixEvent) {
                if (onFinish != null) onFinish.onSuccess(null);
                return true;
            }
        }).succListener(new IPhenixListener<SuccPhenixEvent>() {
            @Override
            public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                if (succPhenixEvent.getDrawable() instanceof ReleasableBitmapDrawable) {
                    ((ReleasableBitmapDrawable) succPhenixEvent.getDrawable()).downgrade2Passable();
                }
                if (onFinish != null) onFinish.onSuccess(succPhenixEvent.getDrawable());
                return true;
            }
        }).fetch();

    }

    /**
     * Kept as a view tag so that each ImageView has a single current ticket to cancel.
     */
    public static class TicketHolder {
        PhenixTicket ticket;
    }

}
