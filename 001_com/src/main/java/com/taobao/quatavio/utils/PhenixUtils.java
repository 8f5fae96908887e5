/*
 * Wraps the Phenix image loader to fetch pictures into ImageViews or hand back bitmaps and
 * drawables. init must run first, because every load uses the stored application context and
 * getCompressRate reads its density. Most display paths size the request from the view's layout
 * params or measured size, shrink it by density and memory-cache limits, and rewrite the address
 * through ImageStrategyDecider in getImageDecideUrl. They keep the returned PhenixTicket in a
 * TicketHolder tagged on the view, so the next load into that view cancels the previous one. The
 * bitmap paths report through listener interfaces instead of setting a view.
 */
package com.taobao.quatavio.utils;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.phenix.intf.PhenixTicket;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.quatavio.R;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.tao.image.ImageStrategyConfig;
import com.taobao.tao.util.ImageStrategyDecider;

import java.lang.reflect.Method;

public class PhenixUtils {
	private static final String TAG = "PhenixUtils";
    /**
     * Application context set by init; every Phenix call and the density lookup use it, so it must
     * be set before any other method here.
     */
    private static Context mContext;
    
    public static interface FinishLoadListener {
    	public void onFinish();
    }
    
    /**
     * Callback for getImageBitmap; it is called only with a non-null bitmap and never on failure.
     */
    public static interface BitmapSuccessListsener {
    	public void onFinish(Bitmap bitmap);
    }
    
    /**
     * Stored on an ImageView under the R.id.ticket_holder tag, so a later load into the same view
     * can find and cancel the request still in flight.
     */
    public static class TicketHolder {
    	PhenixTicket ticket;
    }

    public static void init(Application context) {
        mContext = context;
    }

    /**
     * Divisor for request sizes on dense screens: density 3 gives 1.5, while density 2 and
     * anything below it give 1.0, so sizes are never enlarged.
     */
    public static float getCompressRate() {
        float density = UIUtils.getDensity(mContext);
        float compressRate = 1.0f;

        if(density >= 2) {
            compressRate = density / 2;
        }
        return compressRate;

    }
    
    /**
     * Rewrites url through ImageStrategyDecider for the given size, with quality and WebP on.
     * Sharpening is off when either side is positive and under 200: 150x400 is unsharpened, while
     * 0x0 (unknown size) and 300x300 are sharpened.
     */
    public static String getImageDecideUrl(final String url, int width, int height) {
        LogUtil.logD(TAG, "The orginal url: " + url);
        LogUtil.logD(TAG, "The ImageView size, width:" + width + " height:" + height);
        ImageStrategyConfig.Builder builder = ImageStrategyConfig.newBuilderWithName("default");

        if((width > 0 && width < 200) || (height > 0 && height < 200)) {
        	builder.enableQuality(true).enableSharpen(false).enableWebP(true);
        } else {
        	builder.enableQuality(true).enableSharpen(true).enableWebP(true);
        }
        final ImageStrategyConfig configStrategy = builder.build();
        String decideUrl = ImageStrategyDecider.decideUrl(url, width, height, configStrategy);
        LogUtil.logD(TAG, "The image decideUrl: " + decideUrl);
        
        return decideUrl;
    }
    
    /**
     * Returns the view's holder after cancelling any ticket it still holds, or creates and tags a
     * new one. Callers must store their new ticket in it, or the next call has nothing to cancel.
     */
    private static TicketHolder getAndInitHolder(ImageView img) {
    	TicketHolder holder;
    	if (img.getTag(R.id.ticket_holder) != null) {
    		holder = (TicketHolder) img.getTag(R.id.ticket_holder);
    		if (holder.ticket != null) {
    			holder.ticket.cancel();
    		}
    	} else {
    		holder = new TicketHolder();
    		img.setTag(R.id.ticket_holder, holder);
    	}
    	return holder;
    }

    public static void showImage(final String url, ImageView img) {
        showImageWithScale(url, null, img, getCompressRate(), R.drawable.ic_feeds_default);
    }

    /**
     *@params 图片url，新的图片url，与新的url与上一次的相同时不做加载
     *@return 返回图片url
     */
    public static String showImage(final String url, final String lastUrl, ImageView img) {
        // Returns the decided address; the caller passes it back as lastUrl next time, so an
        // unchanged picture is not reloaded.
        return showImageWithScale(url, lastUrl, img, getCompressRate(), R.drawable.ic_feeds_default);
    }

    public static void showImage(final String url, ImageView img, int errResId) {
        showImageWithScale(url, null, img, getCompressRate(), errResId);
    }

    public static void showImageWithoutCache(final String url, ImageView img) {
        // Drops any cached copy under url before loading, so the picture is fetched again.
        Phenix.instance().clearCache(url);
        showImageWithScale(url, null, img, getCompressRate(), R.drawable.ic_feeds_default);
    }

    public static void showImageWithoutCache(final String url, ImageView img, int errResId) {
        Phenix.instance().clearCache(url);
        showImageWithScale(url, null, img, getCompressRate(), errResId);
    }
    
    /**
     * Loads url as given, without the decider, and sizes it from the view in intoX;
     * finishLoadListener hears once, on failure or on a decoded bitmap.
     */
    public static void showImageWithoutDecide(String url, ImageView img, final FinishLoadListener finishLoadListener) {
    	TicketHolder holder = getAndInitHolder(img);
    	PhenixCreator creator = Phenix.instance().with(mContext).load(url);
    	holder.ticket = intoX(creator, img, finishLoadListener);
    }
    
    /**
     * Fetches url with no size limit and no view. Failures are swallowed, so listsener hears only
     * of a non-null bitmap.
     */
    public static void getImageBitmap(String url, final BitmapSuccessListsener listsener) {
    	Phenix.instance().with(mContext).load(url)
    	.failListener(new IPhenixListener<FailPhenixEvent>() {

            @Override
            public boolean onHappen(FailPhenixEvent failPhenixEvent) {
                return true;
            }

        })
    	.succListener(new IPhenixListener<SuccPhenixEvent>() {

            @Override
            public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                if (succPhenixEvent.getDrawable() != null) { //获取图片的Bitmap
                	Bitmap bitmap = succPhenixEvent.getDrawable().getBitmap();
                	if (bitmap != null && listsener != null) {
                		listsener.onFinish(bitmap);
                	}
                }
                return true; //返回true代表本次请求的所有listener处理流程结束；返回false代表继续执行后续listener。
            }

        })
    	.fetch();
    }

    /**
     * Requests a picture sized to the view and sets it by hand in the success listener. Each side
     * comes from a positive layout param, else from the view's current size, else stays 0 when
     * there are no params. At density 3 with a memory cache of at most 10485760 bytes, the rate is
     * 1.5 × 1.5 = 2.25, so a 900px side is requested at 400px.
     */
    private static PhenixTicket intoX(PhenixCreator create, final ImageView img,
                                      final FinishLoadListener finishLoadListener) {
        int width = 0;
        int height = 0;
        ViewGroup.LayoutParams params = (ViewGroup.LayoutParams) img.getLayoutParams();
        if (params != null) {
            if (params.width > 0) {
                width = params.width;
            } else {
                width = img.getWidth();
            }

            if (params.height > 0) {
                height = params.height;
            } else {
                height = img.getHeight();
            }
        }
        float compressRate = getCompressRate();

        // 如果屏幕密度不低于2，并且内存缓存不超过10M的，缩小1.5倍
        if (UIUtils.getDensity(img.getContext()) >= 2 && CommonApplication.maxPhenixMemCacheSize <= 10485760) {
            compressRate = compressRate * 1.5f;
        }

        width = (int)(width / compressRate);
        height = (int)(height / compressRate);
        return create.limitSize(img, width, height)
            .failListener(new IPhenixListener<FailPhenixEvent>() {
                @Override
                public boolean onHappen(FailPhenixEvent failPhenixEvent) {
                    if (finishLoadListener != null) {
                        finishLoadListener.onFinish();
                    }

                    return true;
                }

            })
            .succListener(new IPhenixListener<SuccPhenixEvent>() {

                @Override
                public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                    if (succPhenixEvent.getDrawable() != null) {
                        Bitmap bitmap = succPhenixEvent.getDrawable().getBitmap();
                        if (bitmap != null) {

                            // finishLoadListener runs before the bitmap is set, and not at all
                            // when the success event has no bitmap.
                            if (finishLoadListener != null) {
                                finishLoadListener.onFinish();
                            }

                            img.setImageBitmap(bitmap);
                        }
                    }
                    return true;
                }

            })
            .fetch();

    }

    /**
     * Core loader for the showImage overloads. Sizes are divided by scale, and the measured size
     * is used where a layout param is not positive, e.g. MATCH_PARENT. With scale 1.5, a width
     * measured at 1080 gives 720; if the memory cache is at most 26214400 bytes and 720 is at
     * least 120dp in px, s is 1.5 and the decider sees 480. Returns null when url or img is null.
     */
    public static String showImageWithScale(final String url, final String lastUrl, ImageView img, float scale,
                                          int errResId) {
        String resultUrl = null;
        if (url != null && img != null) {
            ViewGroup.LayoutParams params = (ViewGroup.LayoutParams) img.getLayoutParams();
            int width = (int) (params.width / scale);
            int height = (int) (params.height / scale);

            if (width <= 0 && img.getWidth() > 0) {
                width = (int) (img.getWidth() / scale);
            }
            if (height <= 0 && img.getHeight() > 0) {
                height = (int) (img.getHeight() / scale);
            }

            float s = 1.0f;
            // 如果内存缓存不超过25M，并且图片较大的，缩小1.5倍
            if (CommonApplication.maxPhenixMemCacheSize <= 26214400
                    && Math.max(width, height) >= UIUtils.dip2px(mContext, 120.0f) ) {
                s = 1.5f;
            }

            resultUrl = getImageDecideUrl(url, (int)(width / s), (int)(height / s));
            // When the decided address equals lastUrl, nothing is loaded or cancelled, so the
            // picture already in the view stays.
            if (!resultUrl.equals(lastUrl)) {
            	TicketHolder holder = getAndInitHolder(img);
            	PhenixCreator creator = Phenix.instance().with(mContext).load(resultUrl).error(errResId);
            	holder.ticket = creator.into(img, scale);
            }
        }
        return resultUrl;
    }

    /**
     * Uses the raw layout-param sizes, so a MATCH_PARENT or WRAP_CONTENT side reaches the decider
     * as a non-positive number and never selects the unsharpened small case. A resource id of 0
     * means none; the four branches add a placeholder, an error picture, both or neither.
     */
    public static void showImageWithPlaceholder(final String url, ImageView img, int placeholderResId, int errResId) {
        if (url != null && img != null) {
            ViewGroup.LayoutParams params = (ViewGroup.LayoutParams) img.getLayoutParams();
            int width = params.width;
            int height = params.height;
            String resultUrl = getImageDecideUrl(url, width, height);
            TicketHolder holder = getAndInitHolder(img);
            if (placeholderResId != 0 && errResId != 0) {
            	holder.ticket = Phenix.instance().with(mContext).load(resultUrl).placeholder(placeholderResId).error(errResId).into(img);
            } else if (placeholderResId != 0) {
            	holder.ticket = Phenix.instance().with(mContext).load(resultUrl).placeholder(placeholderResId).into(img);
            } else if (errResId != 0) {
            	holder.ticket = Phenix.instance().with(mContext).load(resultUrl).error(errResId).into(img);
            } else {
            	holder.ticket = Phenix.instance().with(mContext).load(resultUrl).into(img);
            }
        }
    }

    /**
     * scale shrinks the given size only when it is positive; the same scale is still passed to
     * into.
     */
    public static void showImageWithSize(final String url, ImageView img, int width, int height, float scale) {
        if (url != null && img != null) {
            if (scale > 0) {
                width = (int) (width / scale);
                height = (int) (height / scale);
            }
            String resultUrl = getImageDecideUrl(url, width, height);
            TicketHolder holder = getAndInitHolder(img);
            PhenixCreator creator = Phenix.instance().with(mContext).load(resultUrl);
            holder.ticket = creator.into(img, scale);
        }
    }

    /**
     * Same as showImageWithPlaceholder, but with caller-given width and height in place of the
     * view's layout params.
     */
    public static void showImageWithPlaceholderSize(final String url, ImageView img, int placeholderResId, int errResId, int width, int height) {
        if (url != null && img != null) {
            String resultUrl = getImageDecideUrl(url, width, height);

            TicketHolder holder = getAndInitHolder(img);

            if (placeholderResId != 0 && errResId != 0) {
            	holder.ticket = Phenix.instance().with(mContext).load(resultUrl).placeholder(placeholderResId).error(errResId).into(img);
            } else if (placeholderResId != 0) {
            	holder.ticket = Phenix.instance().with(mContext).load(resultUrl).placeholder(placeholderResId).into(img);
            } else if (errResId != 0) {
            	holder.ticket = Phenix.instance().with(mContext).load(resultUrl).error(errResId).into(img);
            } else {
            	holder.ticket = Phenix.instance().with(mContext).load(resultUrl).into(img);
            }
        }
    }

    /**
     * Calls PhenixCreator's non-public resetMaxSizeByView by reflection to limit the decoded size
     * to img, then fetches without setting the view. If the reflection throws, the trace is
     * printed, nothing is fetched and listener is never called.
     */
    public static void getBitmapWithSize(final String url, ImageView img, int width, int height,
                                         final IPhenixUtilsListener listener) {
        if (url != null && img != null) {
            String resultUrl = getImageDecideUrl(url, width, height);
            PhenixCreator creator = Phenix.instance().with(mContext).load(resultUrl);
            try {
                Method m = PhenixCreator.class.getDeclaredMethod("resetMaxSizeByView", new Class[] {View.class});
                m.setAccessible(true);
                m.invoke(creator, img);
                creator.succListener(new IPhenixListener<SuccPhenixEvent>() {

                    @Override
                    public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                        if (succPhenixEvent.getDrawable() != null) { //获取图片的Bitmap
                            Bitmap bitmap = succPhenixEvent.getDrawable().getBitmap();
                            if (bitmap != null) {
                                // listener is called only with a non-null bitmap; no fail listener
                                // is set on this request.
                                listener.onSuccess(bitmap);
                            }
                        }
                        return true; //返回true代表本次请求的所有listener处理流程结束；返回false代表继续执行后续listener。
                    }

                }).fetch();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Callback for getBitmapWithSize and getBitmap; getBitmap also calls it with null on failure.
     */
    public static interface IPhenixUtilsListener {
        public void onSuccess(Bitmap bitmap);
    }

    public static interface IPhenixDrawableListener {
        public void onSuccess(Drawable drawable);
    }

    /**
     * Loads the picture at {@code url} as a bitmap. The listener always hears once: with the bitmap,
     * or with null when loading failed.
     */
    public static void getBitmap(String url, final IPhenixUtilsListener listener) {
        Phenix.instance().with(mContext).load(url)
            .failListener(new IPhenixListener<FailPhenixEvent>() {
                @Override
                public boolean onHappen(FailPhenixEvent failPhenixEvent) {
                    if (listener != null) {
                        listener.onSuccess(null);
                    }
                    return true;
                }
            })
            .succListener(new IPhenixListener<SuccPhenixEvent>() {
                @Override
                public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                    // A success event without a drawable is reported as null too, the same as a
                    // failure.
                    Bitmap bitmap = succPhenixEvent.getDrawable() == null ? null : succPhenixEvent.getDrawable().getBitmap();
                    if (listener != null) {
                        listener.onSuccess(bitmap);
                    }
                    return true;
                }
            })
            .fetch();
    }

    /** Loads the picture at {@code url} as a drawable; the listener hears only of success. */
    public static void getDrawable(String url, final IPhenixDrawableListener listener) {
        Phenix.instance().with(mContext).load(url)
            .succListener(new IPhenixListener<SuccPhenixEvent>() {
                @Override
                public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                    if (succPhenixEvent.getDrawable() != null && listener != null) {
                        listener.onSuccess(succPhenixEvent.getDrawable());
                    }
                    return true;
                }
            })
            .fetch();
    }
}
