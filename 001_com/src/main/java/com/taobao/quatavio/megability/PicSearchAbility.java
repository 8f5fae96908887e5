/*
 * Runs a picture search on an image given by URL. "showResult" fetches the bitmap, compresses it
 * through the thread pool, and opens PicSearchActivity. jump2PicSearch makes two downsized copies:
 * a screen-sized bitmap and a small one encoded as Base64 text. It stores both, with size
 * metadata, in the shared DataHolder under fixed keys, then starts the activity. The call returns
 * ExecutingResult at once and finishes through the callback after the activity has been started.
 */
package com.taobao.quatavio.megability;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.taobao.windvane.util.ScreenUtil;
import android.util.Base64;

import com.alibaba.ability.IAbility;
import com.alibaba.ability.callback.AbilityCallback;
import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.ExecuteResult;
import com.alibaba.ability.result.ExecutingResult;
import com.alibaba.ability.result.FinishResult;
import com.alibaba.fastjson.JSONObject;
import com.taobao.quatavio.DataHolder;
import com.taobao.quatavio.R;
import com.taobao.quatavio.aliweex.activity.PicSearchActivity;
import com.taobao.quatavio.choosepic.BitmapResize;
import com.taobao.shoppingstreets.fragment.ScanMaskFragment;
import com.taobao.quatavio.utils.AliThreadPool;
import com.taobao.quatavio.utils.Base64Util;
import com.taobao.quatavio.utils.OrangeConfigUtil;
import com.taobao.quatavio.utils.PhenixUtils;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PicSearchAbility implements IAbility {

    private void jump2PicSearch(Context context, byte[] data, int compressWidth, int compressSize) {

        Bitmap scaledBitmap = BitmapResize.lessenImage(data, ScreenUtil.getScreenWidth(), ScreenUtil.getScreenHeight());
        // compressWidth bounds both sides of the small copy used for the encoded payload.
        Bitmap bitmap = BitmapResize.lessenImage(data, compressWidth, compressWidth);

        // compressSize is passed in units of 1024 after integer truncation, e.g. 204800 becomes
        // 200.
        byte[] compressedData = Base64Util.bitmaptoString(bitmap, (int) (compressSize / 1024.0F));
        // NO_WRAP keeps the Base64 text on a single line.
        compressedData = Base64.encode(compressedData, Base64.NO_WRAP);
        String compressedDataStr = new String(compressedData);

        int w = ScreenUtil.getScreenWidth();
        int h = ScreenUtil.getScreenHeight();
        // This is the integer ratio of screen width to the small copy's width, e.g. 1080 / 360 =
        // 3. A copy wider than the screen gives 0. If reading the bitmap throws, scale stays 1 and
        // width and height keep the screen size.
        int scale = 1;

        try {
            scale = ScreenUtil.getScreenWidth() / bitmap.getWidth();
            w = bitmap.getWidth();
            h = bitmap.getHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }

        JSONObject compressedJSONData = new JSONObject();
        compressedJSONData.put("scale", scale);
        compressedJSONData.put("compressedData", compressedDataStr);
        compressedJSONData.put("hasAlpha", false);
        compressedJSONData.put("width", w);
        compressedJSONData.put("height", h);

        // All three entries are stored before startActivity, which is the last step, so they are
        // in place when the activity launches.
        DataHolder.getInstance().setData("INIT_DATA_KEY", compressedJSONData);
        DataHolder.getInstance().setData("BITMAP_KEY", scaledBitmap);
        DataHolder.getInstance().setData("IS_TAKE_PIC_KEY", false);

        Intent intent = new Intent(context, PicSearchActivity.class);
        // The page URL comes from remote configuration, with a built-in default.
        intent.setData(Uri.parse(OrangeConfigUtil.getConfig("PIC_SEARCH_MASK_URL",
                "https://o2o.m.shop.example/app/o2o/mj-weex-scan/picscanresult?wh_weex=true&weex_mode=dom")));
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.anim_fadein , R.anim.anim_fadeout);
    }

    @Nullable
    @Override
    public ExecuteResult execute(@NotNull String apiName,
                                 @NotNull IAbilityContext abilityContext,
                                 @NotNull Map<String, ?> paramsMap,
                                 final @NotNull AbilityCallback abilityCallback) {

        final Context context = abilityContext.getAbilityEnv().getContext();
        if ("showResult".equalsIgnoreCase(apiName)) {

            if (null == context) {
                return new ErrorResult("500", "Context in null", null);
            }
            String imageUrl;

            try {
                // A non-String imageUrl throws here. That exception, like one from the fetch call,
                // becomes the "500" parameter error.
                imageUrl = (String)paramsMap.get("imageUrl");
                PhenixUtils.getBitmap(imageUrl, new PhenixUtils.IPhenixUtilsListener() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        final Bitmap finalBitmap = bitmap;
                        // Encoding and compression run through AliThreadPool rather than inside
                        // the image listener.
                        AliThreadPool.runNow(new Runnable() {
                            @Override
                            public void run() {
                                int compressSize , compressWidth;
                                byte[] data = Base64Util.bitmaptoString(finalBitmap, 1200);
                                try {
                                    // Both values must be Integers. A missing key fails unboxing
                                    // and another type fails the cast. Either failure resets both
                                    // values to the ScanMaskFragment defaults, even when the first
                                    // one was read.
                                    compressSize = (int)paramsMap.get("compressSize");
                                    compressWidth = (int)paramsMap.get("compressWidth");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    compressSize = ScanMaskFragment.getDefaultCompressSize();
                                    compressWidth = ScanMaskFragment.getDefaultCompressWidth();
                                }
                                jump2PicSearch(context, data, compressWidth, compressSize);
                                // Only the listener's success method is implemented, so the finish
                                // callback fires only after a bitmap arrives.
                                abilityCallback.finishCallback(new FinishResult());
                            }
                        });
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                return new ErrorResult("500", "参数解析错误", null);
            }
            return new ExecutingResult();
        }
        return new ErrorResult("501", "apiNotFound", null);
    }
}
