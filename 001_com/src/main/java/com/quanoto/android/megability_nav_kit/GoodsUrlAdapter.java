/*
 * Rewrites goods detail and goods package links into a single goods detail page URL on the host
 * returned by MegaApp's pageHost(), adding a package flag that records which kind of link it was.
 */
package com.quanoto.android.megability_nav_kit;

import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.android.abilityidl.abilitynative.MegaApp;

public class GoodsUrlAdapter implements IUrlAdapter {
    @Override
    public String convertUrl(String originalUrl) {
        // buildUpon keeps the source scheme, query and fragment; only the path and authority are
        // replaced, and assembleUrlParams then appends package and weex_mode after the existing
        // query. A link containing both "goods-detail" and "goods-package" gets package=0, because
        // the detail test runs first.
        Uri.Builder urlBuild = Uri.parse(originalUrl).buildUpon();
        String host = MegaApp.createInstance().pageHost().getData();//确定那个域名
        String modularPageUrl = urlBuild.path("/app/kapi/bara-goods/goodsDetail").authority(host).build().toString();
        JSONObject jsonObject = new JSONObject();
        if (originalUrl.contains("goods-detail")){
            jsonObject.put("package", "0");
        } else if (originalUrl.contains("goods-package")) {
            jsonObject.put("package", "1");
        }
        jsonObject.put("weex_mode", "dom");
        return NavigatorAbility.assembleUrlParams(modularPageUrl,jsonObject);
    }

    @Override
    public boolean consumption(String sourceUrl) {
        return sourceUrl.contains("goods-detail") || sourceUrl.contains("goods-package");
    }
}
