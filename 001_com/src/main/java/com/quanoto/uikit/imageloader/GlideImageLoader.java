/*
 * Loads network URLs, local files and drawable resources through Glide, into an ImageView, into a
 * callback, or synchronously as a Bitmap. Each URL load first passes through getProcessedUrl,
 * which may append an image-processing query when the URL contains a registered domain. It then
 * passes through applyImageOptions, which turns the caller's options into Glide request options.
 * getRequestManager picks a Glide request manager from whatever page object the caller passes and
 * returns null for a page being torn down, in which case the load is skipped. The domain list is
 * static, so it is shared by every instance and set through addOssDomain or init.
 */
package com.quanoto.uikit.imageloader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.quanoto.uikit.ToolApplication;
import com.quanoto.android.runtime.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GlideImageLoader implements ImageLoaderService {

    /**
     * Substrings checked against each URL; static and shared by all instances, appended to by
     * addOssDomain and replaced as a whole by init.
     */
    private static List<String> ossDomains = new ArrayList<>();

    private static String defaultDomain;

    /**
     * Appends without checking for duplicates; a URL matches a domain if it contains it anywhere
     * as a substring.
     */
    public static void addOssDomain(String ossDomain) {
        ossDomains.add(ossDomain);
    }

    /**
     * 应用图片选项
     */
    @NonNull
    private static RequestOptions applyImageOptions(RequestOptions options, ImageOptions imageOptions) {
        // With no options only the caller's disk cache setting applies: no placeholder, error
        // image, crop or size override.
        if (imageOptions == null) {
            return options;
        }

        // Falls back to the options registered for DEFAULT, or to the manager's shared empty
        // options when none are registered, whose placeholder and error are -1, so nothing gets
        // filled in.
        ImageOptions defOpt = ImageLoaderManager.getInstance().getOptionsMap(ImageOptions.Size.DEFAULT);

        // A negative value means unset; the fill writes into the caller's object, so an options
        // instance shared through the manager keeps the filled values afterwards.
        if (null != defOpt && imageOptions.getPlaceholder() < 0) {
            imageOptions.setPlaceholder(defOpt.getPlaceholder());
        }

        if (null != defOpt && imageOptions.getError() < 0) {
            imageOptions.setError(defOpt.getError());
        }

        options = options.placeholder(imageOptions.getPlaceholder()).error(imageOptions.getError());

        // Circle crop wins over resizing: options of 200 by 100 with circle set get circleCrop
        // only and no override, though the size still shapes the URL query in getProcessedUrl.
        if (imageOptions.isCircle()) {
            options = options.circleCrop();
        } else if (imageOptions.getResizeWidth() > 0 && imageOptions.getResizeHeight() > 0) {
            // Override needs both dimensions positive; 0 or -1 on either side leaves Glide's own
            // sizing.
            options = options.override(imageOptions.getResizeWidth(), imageOptions.getResizeHeight());
        }
        return options;
    }

    /**
     * 统一处理Glide的上下文类型。
     *
     * @param context Glide的上下文
     *                Glide.with,需要的是Glide.with(Activity) or Glide.with(Fragment)
     * @return 页面已销毁且正在结束时返回null
     */
    private RequestManager getRequestManager(@NonNull Object context) {
        // A FragmentActivity yields null only when it is both destroyed and finishing; otherwise
        // the request is bound to its lifecycle.
        if (context instanceof FragmentActivity) {
            return !((FragmentActivity) context).isDestroyed() ?
                    Glide.with((FragmentActivity) context) :
                    !((Activity) context).isFinishing() ?
                            Glide.with((FragmentActivity) context) :
                            null;
        }

        // Only reached for an Activity that is not a FragmentActivity.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            return !((Activity) context).isDestroyed() ?
                    Glide.with((Activity) context) :
                    !((Activity) context).isFinishing() ?
                            Glide.with((Activity) context) :
                            null;
        }

        // 正在结束的Activity按普通Context处理
        if (context instanceof Context) {
            return Glide.with((Context) context);
        }

        // Fragment is not a Context, so it reaches this check; a fragment not attached to an
        // activity falls through to the exception.
        if (context instanceof Fragment && ((Fragment) context).getActivity() != null) {
            return Glide.with((Fragment) context);
        }

        // Every caller in this class catches this and only prints the stack trace, so an
        // unsupported object silently skips the load.
        throw new IllegalArgumentException("Invalid context type for Glide. Use Glide.with(Activity) or Glide.with(Fragment).");
    }


    /**
     * 根据URL加载图片
     *
     * @param url
     * @param target
     */
    @Override
    public void loadImage(@NonNull Object mView, @NonNull String url, @NonNull ImageView target) {
        // Delegates with null options, so no URL query, placeholder or size is applied.
        loadImage(mView, url, target, (ImageOptions) null);
    }

    /**
     * 根据规格加载默认图片选项
     *
     * @param url
     * @param target
     * @param size
     */
    @Override
    public void loadImage(@NonNull Object mView, @NonNull String url, @NonNull ImageView target, ImageOptions.Size size) {
        // A size without registered options resolves to the manager's shared default options.
        loadImage(mView, url, target, ImageLoaderManager.getInstance().getOptionsMap(size));
    }

    /**
     * 根据图片配置加载图片
     *
     * @param url
     * @param target
     * @param options
     */
    @Override
    public void loadImage(@NonNull Object mView, @NonNull String url, @NonNull ImageView target, ImageOptions options) {
        // Empty URLs return before Glide is called, so the target keeps whatever image it already
        // shows.
        if (StringUtil.isEmpty(url)) {
            return;
        }
        // Rewriting happens before Glide sees the URL, so the disk cache keys on the rewritten URL
        // with its query.
        url = getProcessedUrl(url, options);
        RequestOptions config = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
        config = applyImageOptions(config, options);
        try {
            RequestManager requestManager = getRequestManager(mView);
            // Null comes only from a FragmentActivity that is destroyed and finishing; nothing is
            // loaded.
            if (requestManager == null) {
                return;
            }
            requestManager.load(url).apply(config).into(target);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载本地图片。
     *
     * @param fileUrl
     * @param target
     */
    @Override
    public void loadLocalImage(@NonNull Object mView, @NonNull String fileUrl, @NonNull ImageView target) {
        loadImage(mView, "file://" + fileUrl, target);
    }

    /**
     * 加载本地图片。
     *
     * @param fileUrl
     * @param target
     */
    @Override
    public void loadLocalImage(@NonNull Object mView, @NonNull String fileUrl, @NonNull ImageView target, ImageOptions options) {
        loadImage(mView, "file://" + fileUrl, target, options);
    }

    /**
     * 加载资源id
     *
     * @param resId
     * @param target
     */
    @Override
    public void loadResourceImage(@NonNull Object mView, int resId, @NonNull ImageView target) {
        // No options are applied and Glide's default disk cache strategy is used, unlike the
        // overload below.
        try {
            RequestManager requestManager = getRequestManager(mView);
            if (requestManager == null) {
                return;
            }
            requestManager.load(resId).into(target);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 加载资源id
     *
     * @param resId
     * @param target
     */
    @Override
    public void loadResourceImage(@NonNull Object context, int resId, @NonNull ImageView target, ImageOptions imageOptions) {
        // Resource loads skip getProcessedUrl; only placeholder, error, circle and override apply.
        RequestOptions config = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
        config = applyImageOptions(config, imageOptions);
        try {
            RequestManager requestManager = getRequestManager(context);
            if (requestManager == null) {
                return;
            }
            requestManager.load(resId).apply(config).into(target);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public Bitmap loadImageSync(String url) {
        return loadImageSync(url, (ImageOptions) null);
    }

    @Override
    public Bitmap loadImageSync(String url, ImageOptions.Size size) {
        return loadImageSync(url, ImageLoaderManager.getInstance().getOptionsMap(size));
    }

    @Override
    public Bitmap loadImageSync(String url, ImageOptions imageOptions) {
        // Returns null for an empty URL and also when loading throws, so callers must handle null.
        if (StringUtil.isEmpty(url)) return null;

        Bitmap bitmap = null;
        url = getProcessedUrl(url, imageOptions);
        RequestOptions config = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
        config = applyImageOptions(config, imageOptions);
        try {
            // Uses the application context, so the request is not tied to any page lifecycle.
            FutureTarget<Bitmap> futureTarget =
                    Glide.with(ToolApplication.getApplication())
                            .asBitmap()
                            .load(url)
                            .apply(config)
                            .submit();
            // Blocks the calling thread until the bitmap is decoded; Glide rejects this wait on
            // the main thread, and that exception is caught here, leaving null.
            bitmap = futureTarget.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    public void loadBitmap(@NonNull Object context, @NonNull String url, OnResourceReadyCallback callback) {
        loadBitmap(context, url, null, callback);
    }

    @Override
    public void loadBitmap(@NonNull Object context, @NonNull String url, ImageOptions imageOptions, OnResourceReadyCallback callback) {
        if (StringUtil.isEmpty(url)) {
            return;
        }

        url = getProcessedUrl(url, imageOptions);
        RequestOptions config = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
        config = applyImageOptions(config, imageOptions);
        try {
            RequestManager requestManager = getRequestManager(context);
            if (requestManager == null) {
                return;
            }
            // The CustomTarget is created without a size, so unless options set an override Glide
            // decodes at the image's original size.
            requestManager.asBitmap()
                    .load(url)
                    .apply(config)
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                            // The callback is optional; with null the bitmap is loaded and then
                            // dropped.
                            if (callback != null) {
                                callback.onResourceReady(bitmap);
                            }
                        }

                        // Clearing the target is not a failure, so the callback is not told here.
                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            if (callback != null) {
                                callback.onLoadFailed();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * When options are null the URL is returned without any processing query, so only
     * option-bearing loads get one.
     */
    private String getProcessedUrl(String url, ImageOptions imageOptions) {
        if (StringUtil.isEmpty(url)) return url;
        url = doHostUrlReplace(url);
        if (null == imageOptions) return url;
        //oss处理下
        for (String oss : ossDomains) {
            if (url.contains(oss)) {
                StringBuilder infoStr = new StringBuilder("x-oss-process=image");
                // Example: width 200 and height 100 on a URL without '?' appends
                // ?x-oss-process=image/resize,m_fixed,h_100,w_200; a URL already holding a query
                // gets & instead.
                if (imageOptions.getResizeWidth() > 0 && imageOptions.getResizeHeight() > 0) {
                    infoStr.append("/resize,m_fixed,h_")
                            .append(imageOptions.getResizeHeight())
                            .append(",w_")
                            .append(imageOptions.getResizeWidth());
                }
                if (imageOptions.isCircle()) {
                    // The radius is half the smaller side by integer division: 200 by 100 with
                    // circle set adds /circle,r_50 after the resize part.
                    infoStr.append("/circle,r_").append(Math.min(imageOptions.getResizeWidth(), imageOptions.getResizeHeight()) / 2);
                }
                return url + (url.contains("?") ? "&" : "?") + infoStr.toString();
            }
        }

        Log.d("ImageLoadTag", "load image url:" + url);

        return url;
    }

    private String doHostUrlReplace(String url) {
        try {
            StringUtil.isNotEmpty(url);
        } catch (Exception e) {
        }
        return url;
    }

    private Map<String, String> parseDomainMapping(String mappingString) {
        Map<String, String> domainMap = new HashMap<>();
        String[] entries = mappingString.split(",");

        for (String entry : entries) {
            String[] pair = entry.split(":");
            if (pair.length == 2) {
                domainMap.put(pair[0].trim(), pair[1].trim());
            }
        }

        return domainMap;
    }

    @Override
    public boolean init(Map<String, Object> map) {
        // Replaces the list object instead of adding to it, so domains added earlier through
        // addOssDomain are dropped, and later addOssDomain calls add to the list passed in the
        // map.
        if (map != null && map.containsKey("ossDomains")) {
            ossDomains = (List) map.get("ossDomains");
        }
        if (map != null && map.containsKey("defaultDomain")) {
            defaultDomain = String.valueOf(map.get("defaultDomain"));
        }

        return false;
    }
}
