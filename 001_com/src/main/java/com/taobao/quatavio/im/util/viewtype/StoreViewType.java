package com.taobao.quatavio.im.util.viewtype;

import android.net.Uri;
import android.text.TextUtils;

import com.taobao.quatavio.utils.IOUtil;
import com.taobao.quatavio.utils.LogUtil;

import java.util.Map;

public class StoreViewType extends BaseViewType {

    private static final String TAG = "ViewType";
    private String storeId;
    private String name;
    private String logo;
    private String address;

    private String md5;
    private String url;

    /**
     * A parameter missing from the link is stored as null, which makes isQueryParamsValid fail.
     */
    protected StoreViewType(String url) {
        this.url = url;
        Uri uri = Uri.parse(url);
        storeId = uri.getQueryParameter("storeId");
        name = uri.getQueryParameter("name");
        logo = uri.getQueryParameter("logo");
        address = uri.getQueryParameter("address");
        md5 = uri.getQueryParameter("key");
    }

    @Override
    protected boolean isBaseUrlValid() {
        return url != null && url.startsWith("miaojie://poi/store");
    }

    @Override
    protected boolean isQueryParamsValid() {
        boolean ret = false;
        try {
            ret = !TextUtils.isEmpty(storeId) && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(logo)
                    && !TextUtils.isEmpty(address) && !TextUtils.isEmpty(md5);
        } catch (NullPointerException e) {

        }
        return ret;
    }

    @Override
    public boolean isMd5Valid() {
        // The digest covers the decoded text of the rebuilt link without its key, so parameter
        // order and encoding must match getValidUrl exactly, or no link will pass.
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("miaojie").authority("poi")
                .path("store")
                .appendQueryParameter("storeId", storeId)
                .appendQueryParameter("name", name)
                .appendQueryParameter("logo", logo)
                .appendQueryParameter("address", address);
        String localMd5 = IOUtil.getMd5(Uri.decode(builder.build().toString()));
        LogUtil.logD(TAG, "md51: " + localMd5 + ", md5: " + md5);
        return TextUtils.equals(localMd5, md5);
    }

    /**
     * Throws IllegalArgumentException unless the map has all four keys; the parameters are always
     * appended in the same order that isMd5Valid uses.
     */
    public static String getValidUrl(Map<String, String> map) {
        if (!(map.containsKey("storeId") && map.containsKey("name") && map.containsKey("logo")
                && map.containsKey("address"))) {
            throw new IllegalArgumentException();
        }
        Uri.Builder builder = new Uri.Builder().scheme("miaojie").authority("poi")
                .path("store");
        builder.appendQueryParameter("storeId", map.get("storeId"))
                .appendQueryParameter("name", map.get("name"))
                .appendQueryParameter("logo", map.get("logo"))
                .appendQueryParameter("address", map.get("address"));
        // The key is the MD5 of the link as it stands before the key is appended, which is the
        // same text isMd5Valid rebuilds.
        builder.appendQueryParameter("key", IOUtil.getMd5(Uri.decode(builder.build().toString())));
        return builder.build().toString();
    }

    public static String getValidUniversalLink(Map<String, String> map) {
        // Puts the percent-encoded store link in the nativeurl parameter of a web link;
        // ViewTypeDecider.getRealUrl undoes this.
        return "https://www.miaostreet.com/clmj/hybrid/universallink?nativeurl=" + Uri.encode(getValidUrl(map));
    }
}
