/*
 * Rewrites goods links in IM messages so they carry a shareKey and a bizTrc tag. convertMessage
 * hands a message to the first registered adapter whose needConvert accepts it. The adapters call
 * back into isGoodsUrl and appendBizTrcAndShareKey2GoodsUrl.
 */
package com.quanoto.android.miaojie_im_bundle.utils.biztrc;

import android.text.TextUtils;

import com.quanoto.android.abilityidl.abilitynative.MegaSharePannel;
import com.quanoto.android.miaojie_im_bundle.utils.UrlParser;
import com.quanoto.android.runtime.utils.UrlUtil;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BizTrcUtils {
    private static final String  IM_BIZ_VALUE_USER="im-u";
    private static final String  IM_BIZ_VALUE_GROUP="im-g-";
    private static final String  IM_BIZ_KEY="bizTrc";
    /**
     * Order matters here: the text adapter is tried before the custom one, and at most one adapter
     * converts a given message.
     */
    private static final List<IBizTrcAdapter> mAdapter = new ArrayList<>();
    static {
        mAdapter.add(new TextBizTrcAdapter());
        mAdapter.add(new CustomBizTrcAdapter());
    }


    public static V2TIMMessage convertMessage(V2TIMMessage message) {
        for(IBizTrcAdapter adapter:mAdapter)
        {
            if (adapter.needConvert(message)) {
                message = adapter.convertUrl(message);
                break;
            }
        }
        return message;
    }

    public static String appendBizTrcAndShareKey2GoodsUrl(String url,String groupId) {
        if (TextUtils.isEmpty(url))
            return "";
        // The bizTrc value is "im-u" when the group id is empty and "im-g-" otherwise; the share
        // key comes from MegaSharePannel.
        url = new UrlUtil.Builder(url).aor("shareKey", MegaSharePannel.createInstance().getShareKey().getData()).aor("bizTrc", TextUtils.isEmpty(groupId)?IM_BIZ_VALUE_USER:IM_BIZ_VALUE_GROUP).build();
        return url;
    }

    public static boolean isGoodsUrl(String url) {
        try {

            Map<String, String> map = UrlParser.parseUrl(url);
            String itemId  =map.get("itemId");
            // Both the goodsDetail path and a non-empty itemId query parameter are required. A
            // null url or malformed percent-encoding lands in the catch and gives false.
            if (url.contains("bara-goods/goodsDetail")&&(!TextUtils.isEmpty(itemId))) {
                return true;
            }
        }catch (Exception e){
            return false;
        }

        return false;
    }
}
