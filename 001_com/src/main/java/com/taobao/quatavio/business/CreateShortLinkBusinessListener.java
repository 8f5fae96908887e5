/*
 * Turns the reply of a short-link request into a handler message. A transport error sends 90104
 * with no payload. A success always sends a ShortLinkResult: under 90103 when the reply carries a
 * non-empty link, and under 90105 otherwise. When the config switch reads "1", the link is wrapped
 * into a fixed share-page URL with the link URL-encoded as its query parameter; the raw link is
 * kept in sourceShorkLink either way.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.taobao.quatavio.business.datatype.ShortLinkResult;
import com.taobao.quatavio.utils.OrangeConfigUtil;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class CreateShortLinkBusinessListener extends MTopBusinessListener {

    public CreateShortLinkBusinessListener(Handler handler,
                                           Context context) {
        super(handler, context);
    }

    @Override
    public void onError(MtopResponse response, Object requestContext) {
        Message msg = null;
        msg = mHandler.obtainMessage(90104);
        mHandler.sendMessage(msg);
        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse response, BaseOutDo data, Object requestContext) {

        MtopTaobaoShortLinkResponse realResponse = null;
        ShortLinkResult linkResult = new ShortLinkResult();
        // The status starts as 90105, so a reply of another type, or one with no link, still sends
        // an empty ShortLinkResult rather than nothing.
        int success = 90105;
        if (data != null && data instanceof MtopTaobaoShortLinkResponse) {
            realResponse = (MtopTaobaoShortLinkResponse) data;
            if (realResponse.getData() != null && !TextUtils.isEmpty(realResponse.getData().data)){
                linkResult.sourceShorkLink = realResponse.getData().data;
                // The default is "1" and the compare ignores case, so wrapping is on unless the
                // config holds some other value.
                if("1".equalsIgnoreCase(OrangeConfigUtil.getConfig("isSplicePrefixShortLink","1"))){
                    linkResult.shortLink = "https://www.miaostreet.com/clmj/share/shortLink.html?shortLink=" + Uri.encode(realResponse.getData().data);
                }else{
                    linkResult.shortLink = realResponse.getData().data;
                }
                success = 90103;
            }else{
                success = 90105;
            }
        }
        Message msg = mHandler.obtainMessage(success,linkResult);
        mHandler.sendMessage(msg);
        // The handler is set to null after sending, so this listener serves a single callback.
        mHandler = null;
    }

}
