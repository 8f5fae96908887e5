/*
 * Handles custom product-card messages. It parses the element's bytes as JSON into a request,
 * rewrites the request's url through BizTrcUtils, and writes the re-serialized JSON back into the
 * same message.
 */
package com.quanoto.android.miaojie_im_bundle.utils.biztrc;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quanoto.android.miaojie_im_bundle.model.CustomProductCardMessageRequest;
import com.quanoto.android.miaojie_im_bundle.utils.TUIKitUtils;
import com.tencent.imsdk.v2.V2TIMMessage;

public class CustomBizTrcAdapter implements IBizTrcAdapter {
    @Override
    public boolean needConvert(V2TIMMessage message) {
       return TUIKitUtils.isCustomProductMessage(message);
    }

    @Override
    public V2TIMMessage convertUrl(V2TIMMessage message) {
        try {
            // Bytes are decoded and re-encoded with the platform default charset. Any parse or
            // access failure is swallowed, and the message is returned without new data set.
            CustomProductCardMessageRequest request = JSON.parseObject(new String(message.getCustomElem().getData()), CustomProductCardMessageRequest.class);
            if (null != request) {
                String url = request.getUrl();
                if (!TextUtils.isEmpty(url)) {
                    request.setUrl(BizTrcUtils.appendBizTrcAndShareKey2GoodsUrl(url,message.getGroupID()));
                }
                String data = JSON.toJSONString(request);
                if (!TextUtils.isEmpty(data)) {
                    message.getCustomElem().setData(data.getBytes());
                }
            }
        }catch (Exception e) {
        }
        return message;
    }
}
