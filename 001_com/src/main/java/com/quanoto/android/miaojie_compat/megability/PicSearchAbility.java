/*
 * Turns a remote image into an image-search screen. The showResult action loads the bitmap by URL
 * and re-encodes it into two copies: a preview bounded by the screen, and a compressed copy sized
 * by compressWidth and compressSize. Both copies and layout values go into the shared DataHolder,
 * and then PicSearchActivity starts on a configurable page address. execute answers at once with
 * ExecutingResult and reports the outcome later through the AbilityCallback: finishCallback after
 * the jump, or errorCallback when the image cannot be loaded. Compression limits come from the
 * call parameters, or from remote config when those are unusable.
 */
package com.quanoto.android.miaojie_compat.megability;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.taobao.windvane.util.ScreenUtil;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.ability.IAbility;
import com.alibaba.ability.callback.AbilityCallback;
import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.ExecuteResult;
import com.alibaba.ability.result.ExecutingResult;
import com.alibaba.ability.result.FinishResult;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.android.common.compat.InTimeThreadPool;
import com.taobao.quatavio.utils.Base64Util;
import com.quanoto.android.common.utils.BitmapResize;
import com.quanoto.android.miaojie_compat.R;
import com.quanoto.android.miaojie_compat.picsearch.DataHolder;
import com.quanoto.android.miaojie_compat.picsearch.PicSearchActivity;
import com.quanoto.android.miaojie_compat.util.OrangeUtils;
import com.quanoto.uikit.imageloader.ImageLoaderManager;
import com.quanoto.uikit.imageloader.OnResourceReadyCallback;

import java.util.Map;

public class PicSearchAbility implements IAbility {

    @Override
    public ExecuteResult execute(String action, IAbilityContext megaContext, final Map<String, ?> params, final AbilityCallback callback) {
        Context context = megaContext.getAbilityEnv().getContext();
        if ("showResult".equalsIgnoreCase(action)) {
            if (context == null) {
                return new ErrorResult("500", "Context in null", null);
            } else {
                // The catch covers the imageUrl and from casts and the loader call setup, so a
                // non-string value gives the 500 parse error here; the load callbacks run later,
                // outside this try.
                try {
                    String imageUrl = (String) params.get("imageUrl");
                    final String from = (String) params.get("from");
                    ImageLoaderManager.getInstance()
                            .getImageLoader()
                            .loadBitmap(context, imageUrl, new OnResourceReadyCallback() {
                                @Override
                                public void onResourceReady(final Bitmap bitmap) {
                                    // Encoding, resizing and the activity launch are handed to
                                    // InTimeThreadPool.runNow instead of running inside the loader
                                    // callback.
                                    InTimeThreadPool.runNow(new Runnable() {
                                        @Override
                                        public void run() {
                                            int compressSize;
                                            int compressWidth;
                                            // Both casts share one catch, so a missing key (null
                                            // unboxing) or a non-Integer value in either one
                                            // resets both limits to the config defaults, even when
                                            // compressSize alone was valid.
                                            try {
                                                compressSize = (int) params.get("compressSize");
                                                compressWidth = (int) params.get("compressWidth");
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                compressSize = getDefaultCompressSize();
                                                compressWidth = getDefaultCompressWidth();
                                            }
                                            // The loaded bitmap becomes a byte array that
                                            // jump2PicSearch decodes twice, at two different
                                            // target sizes.
                                            byte[] data = Base64Util.bitmaptoString(bitmap, 1200);
                                            jump2PicSearch(context, data, compressWidth, compressSize, from);
                                            // Completion is reported only after jump2PicSearch has
                                            // returned, that is, after the activity start was
                                            // requested.
                                            callback.finishCallback(new FinishResult());
                                        }
                                    });
                                }

                                @Override
                                public void onLoadFailed() {
                                    callback.errorCallback(new ErrorResult("500", "image load failed", null));
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                    return new ErrorResult("500", "参数解析错误", null);
                }
                return new ExecutingResult();
            }
        }
        return new ErrorResult("501", "apiNotFound", null);
    }

    /**
     * @param from 拼接到识图页地址上,用作识图之后的来源标识
     */
    private void jump2PicSearch(Context context, byte[] bitmapData, int compressWidth, int compressSize, String from) {
        // Preview copy, bounded by the screen's width and height; the activity receives it as the
        // full-size image.
        Bitmap bitmapPreview = BitmapResize.lessenImage(bitmapData, ScreenUtil.getScreenWidth(), ScreenUtil.getScreenHeight());//图片预览用的大图
        //生成的压缩图bitmap
        Bitmap bitmap = BitmapResize.lessenImage(bitmapData, compressWidth, compressWidth);
        // The budget passed here is compressSize / 1024 truncated to int, so the 200 * 1024
        // default becomes 200 and any compressSize below 1024 becomes 0.
        byte[] byteArray = Base64Util.bitmaptoString(bitmap, (int) (compressSize / 1024f));
        // NO_WRAP keeps the Base64 text on a single line, so it fits as one JSON string value.
        String compressByte = Base64.encodeToString(byteArray, Base64.NO_WRAP);
        // Screen size is what the page receives if the compressed bitmap's size cannot be read
        // below.
        int wrapWidth = ScreenUtil.getScreenWidth();
        int wrapHeight = ScreenUtil.getScreenHeight();
        int scale = 1;
        try {
            //获取标准屏幕下的WXScale
            scale = ScreenUtil.getScreenWidth() / bitmap.getWidth();
            wrapWidth = bitmap.getWidth();
            wrapHeight = bitmap.getHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // These values describe the compressed copy, not the preview.
        JSONObject mapParams = new JSONObject();
        mapParams.put("scale", scale);
        mapParams.put("compressedData", compressByte);
        mapParams.put("hasAlpha", Boolean.FALSE);//压缩过了alpha都认为是false
        mapParams.put("width", wrapWidth);
        mapParams.put("height", wrapHeight);
        // All three DataHolder entries are stored before startActivity, because this is the shown
        // channel by which the JSON and the preview bitmap reach PicSearchActivity.
        DataHolder.getInstance().setData("INIT_DATA_KEY", mapParams);
        DataHolder.getInstance().setData("BITMAP_KEY", bitmapPreview);
        DataHolder.getInstance().setData("IS_TAKE_PIC_KEY", Boolean.FALSE);

        Intent intent = new Intent(context, PicSearchActivity.class);
        // The address comes from the PIC_SEARCH_MASK_URL config key, with the literal as fallback;
        // the fallback already carries a query string, which is why from is joined with an
        // ampersand.
        String picSearchUrl = OrangeUtils.getConfig("PIC_SEARCH_MASK_URL",
                "https://o2o.m.shop.example/app/o2o/mj-weex-scan/picscanresult?wh_weex=true&weex_mode=dom");
        // from is appended unchanged and only when it is non-empty; null or "" leaves the address
        // as configured.
        if (!TextUtils.isEmpty(from)) {
            picSearchUrl = picSearchUrl + "&from=" + from;
        }
        intent.setData(Uri.parse(picSearchUrl));
        // The fade transition is applied right after the start call, and its cast requires the
        // context to be an Activity.
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.compat_anim_fadein, R.anim.compat_anim_fadeout);
    }

    /**
     * 默认压缩数据长度
     */
    private static final int DEFAULT_COMPRESS_SIZE = 200 * 1024;

    /**
     * Parses the DefaultCompressSize config value as an int; a null or non-numeric value such as
     * "abc" or "1.5" falls back to 204800.
     */
    public static int getDefaultCompressSize() {
        String defaultSize = OrangeUtils.getConfig("DefaultCompressSize", DEFAULT_COMPRESS_SIZE + "");
        if (defaultSize == null) {
            return DEFAULT_COMPRESS_SIZE;
        }
        try {
            return Integer.parseInt(defaultSize);
        } catch (Exception e) {
            e.printStackTrace();
            return DEFAULT_COMPRESS_SIZE;
        }
    }

    /**
     * 默认压缩宽度
     */
    private static final int DEFAULT_COMPRESS_WIDTH = 1080;

    /**
     * Same lookup as the size, for DefaultCompressWidth, with 1080 as the fallback for null or
     * non-numeric values.
     */
    public static int getDefaultCompressWidth() {
        String defaultSize = OrangeUtils.getConfig("DefaultCompressWidth", DEFAULT_COMPRESS_WIDTH + "");
        if (defaultSize == null) {
            return DEFAULT_COMPRESS_WIDTH;
        }
        try {
            return Integer.parseInt(defaultSize);
        } catch (Exception e) {
            e.printStackTrace();
            return DEFAULT_COMPRESS_WIDTH;
        }
    }
}
