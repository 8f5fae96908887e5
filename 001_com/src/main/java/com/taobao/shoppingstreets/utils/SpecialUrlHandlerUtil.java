package com.taobao.shoppingstreets.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.quatavio.etc.ApiEnvEnum;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.OrangeConfigUtil;

public class SpecialUrlHandlerUtil {

    public static final String NAV_URL_RETAILCARD_GETCARD = "miaojie://newsalevip/receivecard?";
    public static final String URL_NEWSALE_REACT = "miaojie://newsale/goodsDetail?";

    /**
     * @return true: 表示已进行特殊处理； false: 表示不需处理
     */
    public static boolean handleUrl(BaseActivity activity, String url) {

        // 导购卡领券链接特殊处理
        if (url.startsWith(CommonUtil.getEnvValue(ApiEnvEnum.RETAILCARD_DOWNLOAD_URL,null))) {
            Uri uri = Uri.parse(url);
            String storeId = uri.getQueryParameter("storeId");
            String employeeId = uri.getQueryParameter("employeeId");
            String nativeUrl = uri.getQueryParameter("nativeurl");

            // An explicit nativeurl parameter wins over storeId and employeeId.
            if (!TextUtils.isEmpty(nativeUrl)) {
                NavUtil.startWithUrl(activity, nativeUrl);
                return true;
            }

            String retailcardUrl = "";
            if (!TextUtils.isEmpty(storeId)) {
                retailcardUrl = NAV_URL_RETAILCARD_GETCARD + "storeId=" + storeId;
            } else if (!TextUtils.isEmpty(employeeId)) {
                retailcardUrl = NAV_URL_RETAILCARD_GETCARD + "employeeId=" + employeeId;
            }

            if (!TextUtils.isEmpty(retailcardUrl)) {
                NavUtil.startWithUrl(activity, retailcardUrl);
            }
            // Returns true even when neither id is present, so such a link is consumed without
            // navigating anywhere.
            return true;
        }

        // react商详页跳转
        String config = OrangeConfigUtil.getConfig(
                "Open-ItemDetail-React-native-new",
                "0");
        // react商详支持的系统
        if (config.equalsIgnoreCase("1") && CommonUtil.isRNNotSupportCurrentSystem() == false &&
                url.startsWith(CommonUtil.getEnvValue(ApiEnvEnum.ITEM_RN_URL,null))) {
            Uri uri = Uri.parse(url);
            String itemCode = uri.getQueryParameter("itemCode");
            String itemId = uri.getQueryParameter("itemId");
            String storeId = uri.getQueryParameter("storeId");
            String skuId = uri.getQueryParameter("skuId");

            String reactUrl = new String();
            if (!TextUtils.isEmpty(itemCode)) {
                reactUrl = URL_NEWSALE_REACT + "itemCode=" + itemCode;
            } else if (!TextUtils.isEmpty(itemId) && !TextUtils.isEmpty(storeId)) {
                reactUrl = URL_NEWSALE_REACT + "itemId=" + itemId + "&storeId=" + storeId
                        + (TextUtils.isEmpty(skuId) ? "" : "&skuId=" + skuId);
            }

            if (!TextUtils.isEmpty(reactUrl)) {
                NavUtil.startWithUrl(activity, reactUrl);
            }
            return true;
        }
        // Other URLs, and item links when the flag is off, fall through to the caller.
        return false;
    }
}
