/*
 * Handles two WindVane JS bridge actions for sharing: one returns a fixed list of platform codes
 * to the page, the other builds a share model from the page's JSON and saves all its images.
 * execute matches action names case-insensitively and dispatches to the private handlers. The save
 * path runs asynchronously: it first fetches the main picture through PhenixUtils, then asks a
 * ShareView to save everything, and only the save listener reports success or failure to the
 * callback.
 */
package com.taobao.quatavio.manager;

import android.app.Activity;
import android.graphics.Bitmap;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.quatavio.MShare;
import com.taobao.quatavio.MShareTool;
import com.taobao.quatavio.aliweex.model.ShareItem;
import com.taobao.quatavio.fragment.ShareSaveAllPicFragment;
import com.taobao.quatavio.utils.PhenixUtils;
import com.taobao.shoppingstreets.view.ShareView;

import java.util.Arrays;

import org.json.JSONArray;

public class MJWVShare extends WVApiPlugin {
    public static final String JSAPI_platforms = "platforms";
    public static final String JSAPI_saveAllImage = "saveAllImage";

    /**
     * Returning true claims the action even when the handler replies later; false leaves other
     * actions to other plugins.
     */
    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        // 分享
        if (JSAPI_platforms.equalsIgnoreCase(action)) {
            platforms(params, callback);
            return true;
        } else if (JSAPI_saveAllImage.equalsIgnoreCase(action)) {
            saveAllImage(params, callback);
            return true;
        }
        return false;
    }

    /**
     * params is ignored; the reply is the same list every time unless building it throws.
     */
    private void platforms(String params, WVCallBackContext callback) {
        WVResult wvResult = new WVResult();
        String result = "HY_SUCCESS";
        try {
            result = "HY_SUCCESS";
            wvResult.setResult(result);
            // The list is serialized with fastjson to the text [1,2,27,0,4,5] and reparsed as an
            // org.json JSONArray, so the platforms data field holds that six-element array.
            wvResult.addData(JSAPI_platforms, new JSONArray(JSON.toJSONString(Arrays.asList(1, 2, 27, 0, 4, 5))));
            callback.success(wvResult);
        } catch (Exception e) {
            // On any exception the result switches to HY_FAILED and msg carries the webview URL,
            // or only the prefix when the webview is null.
            result = "HY_FAILED";
            wvResult.setResult(result);
            wvResult.addData("msg", "Null Context Error:" + (callback.getWebview() == null ? "" : callback.getWebview().getUrl()));
            callback.error(wvResult);
        }
    }

    private void saveAllImage(String params, final WVCallBackContext callback) {
        // Work starts only when the plugin context is an Activity, since MShare and ShareView are
        // constructed with one, and when the params string is non-empty.
        if (mContext instanceof Activity &&  !TextUtils.isEmpty(params)) {
            final MShare share = new MShare((Activity) mContext, params);
            MShareTool tool = new MShareTool();
            final ShareView shareView = new ShareView((Activity) mContext, share, tool);
            // The same JSON string is given raw to MShare and also parsed into a ShareItem, whose
            // fields are then copied onto the share through its chained setters.
            ShareItem shareItem = JSON.parseObject(params, ShareItem.class);
            share.content(shareItem.content)
                    .description(shareItem.text)
                    .setShareContentType(shareItem.shareContentType)
                    .image(shareItem.pic)
                    .copyUrl(shareItem.urlForCopy)
                    .url(shareItem.url)
                    .wxMiniProgramQrImage(shareItem.wxMiniProgramQrImage)
                    .showHeader(shareItem.showHeader)
                    .shareAttributesBean(shareItem.shareAttributes)
                    .title(shareItem.title)
                    .modifyPriceUrl(shareItem.modifyPriceUrl)
                    .modiifyPriceItemId(shareItem.itemId)
                    .imageContent(shareItem.imgContent)
                    .wxMiniProgram(shareItem.wxMiniProgram)
                    .wxMiniProgramImageContent(shareItem.wxMiniProgramImageContent)
                    .customer(shareItem.customer)
                    .options(shareItem.options)
                    .openAppName(shareItem.openAppName)
                    .extendInfo(shareItem.extendInfo)
                    .imagesNotNull(shareItem.images);

            // The main picture is fetched first, and saving starts only from onSuccess; the
            // fetched bitmap itself is not used by the code here.
            PhenixUtils.getBitmap(shareItem.pic, new PhenixUtils.IPhenixUtilsListener() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    if(shareView != null && callback != null) {
                        // Completion arrives through SaveStateListener: success replies with no
                        // data, failure replies with HY_FAILED and the page URL in msg, in the
                        // same format as the platforms error reply.
                        shareView.oneKeySaveAllImage(new ShareSaveAllPicFragment.SaveStateListener() {
                            @Override
                            public void onSuccess() {
                                //保存-成功
                                if (callback != null) {
                                    callback.success();
                                }
                            }

                            @Override
                            public void onFail() {
                                //保存-失败
                                if (callback != null) {
                                    WVResult wvResult = new WVResult();
                                    String result = "HY_FAILED";
                                    wvResult.setResult(result);
                                    wvResult.addData("msg", "Null Context Error:" + (callback.getWebview() == null ? "" : callback.getWebview().getUrl()));
                                    callback.error(wvResult);
                                }
                            }
                        });
                    }
                }
            });

        }
    }
}
