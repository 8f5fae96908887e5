package com.taobao.quatavio.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.quatavio.etc.ApiEnvEnum;
import com.taobao.quatavio.nav.NavUtil;

public class SpecialUrlHandlerUtil {
    public static final String NAV_URL_RETAILCARD_GETCARD ="miaojie://newsalevip/receivecard?";
    public static boolean handleUrl(BaseActivity activity, String page){
        // page must not be null. A prefix match claims the page even when no navigation follows.
        if(page.startsWith(CommonUtil.getEnvValue(ApiEnvEnum.RETAILCARD_DOWNLOAD_URL,null))) {
            Uri uri = Uri.parse(page);
            String storeId = uri.getQueryParameter("storeId");
            String employeeId = uri.getQueryParameter("employeeId");
            String url ="";
            String nativeurl = uri.getQueryParameter("nativeurl");
            // A nativeurl parameter wins outright and is opened as given, ignoring storeId and
            // employeeId.
            if(!TextUtils.isEmpty(nativeurl)){
                NavUtil.startWithUrl(activity, nativeurl);
            }else {
                if (TextUtils.isEmpty(storeId)) {
                    if (TextUtils.isEmpty(employeeId)) {
                        url = "";
                    } else {
                        url = NAV_URL_RETAILCARD_GETCARD + "employeeId=" + employeeId;
                    }
                } else {
                    url = NAV_URL_RETAILCARD_GETCARD + "storeId=" + storeId;
                }
                if (!TextUtils.isEmpty(url)) {
                    NavUtil.startWithUrl(activity, url);
                }
            }
            return true;
        }else if(OrangeConfigUtil.getConfig("Open-ItemDetail-React-native-new","0").equalsIgnoreCase("1") && !CommonUtil.isRNNotSupportCurrentSystem() && page.startsWith(CommonUtil.getEnvValue(ApiEnvEnum.ITEM_RN_URL,null))){
            Uri uri = Uri.parse(page);
            String itemCode = uri.getQueryParameter("itemCode");
            String itemId = uri.getQueryParameter("itemId");
            String storeId = uri.getQueryParameter("storeId");
            String skuId = uri.getQueryParameter("skuId");
            String url = new String();
            // itemCode alone is enough. Otherwise both itemId and storeId are needed, with skuId
            // appended only when present, giving for example itemId=1&storeId=2&skuId=3.
            if(!TextUtils.isEmpty(itemCode)){
                url = URL_NEWSALE_REACT+"itemCode="+itemCode;
            }else if(!TextUtils.isEmpty(itemId) && !TextUtils.isEmpty(storeId)){
                url = URL_NEWSALE_REACT+"itemId="+itemId+"&storeId="+storeId+(TextUtils.isEmpty(skuId)?"":"&skuId="+skuId);
            }
            if(!TextUtils.isEmpty(url)){
                NavUtil.startWithUrl(activity,url);
            }
            return true;
        }
        return false;
    }
    public static final String URL_NEWSALE_REACT = "miaojie://newsale/goodsDetail?";
}
