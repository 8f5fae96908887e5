/*
 * Handles a tap on a shop's navigation button in the search-tips screen. After saving the typed
 * keyword, it reads the ShopInfo tag. It opens the indoor map when Util reports an indoor tool for
 * the shop, otherwise the outdoor map when an outdoor tool is reported, and then logs a ShopNav
 * click. The context must implement SearchTipsActivityPresenterContract.View, because the
 * constructor casts it.
 */
package com.taobao.shoppingstreets.listeners;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.services.core.LatLonPoint;
import com.taobao.quatavio.activity.IndoorMapActivity;
import com.taobao.quatavio.activity.MapActivity;
import com.taobao.quatavio.business.datatype.ShopInfo;
import com.taobao.quatavio.presenter.SearchTipsActivityPresenterContract;
import com.taobao.quatavio.utils.Util;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.Properties;

public class ShopNaviListener implements View.OnClickListener {

    private Context context;
    /**
     * Passed unchanged to the indoor map as INDOOR_GAODE_MALL_ID.
     */
    private String gdMallId;
    private long mallId;
    private SearchTipsActivityPresenterContract.View activity;

    public ShopNaviListener(Context context, String gdMallId, long mallId) {
        this.context = context;
        this.gdMallId = gdMallId;
        this.mallId = mallId;
        activity = (SearchTipsActivityPresenterContract.View)context;
    }

    @Override
    public void onClick(View v) {
        String keyWord = activity.getInputText();
        Util.saveHistoryKeyword(keyWord);
        ShopInfo shopInfo = (ShopInfo) v.getTag();

        // Indoor takes priority, so a shop that has both tools always opens the indoor map.
        if (Util.hasShopIndoorNaviTool(shopInfo)) {
            String gdFId = shopInfo.attributes.gdFId;
            //Indoor
            Intent intent = new Intent(context, IndoorMapActivity.class);
            intent.putExtra("INDOOR_ALI_MALL_ID", mallId);
            intent.putExtra("INDOOR_GAODE_MALL_ID", gdMallId);
            intent.putExtra("GAODE_STORE_ID_KEY", gdFId);
            context.startActivity(intent);
        } else if (Util.hasShopOutdoorNaviTool(shopInfo)) {
            String name = shopInfo.name;
            // posY is used as latitude and posX as longitude, matching LatLng(latitude,
            // longitude). A missing or non-numeric value opens no map.
            Double posYDouble;
            Double posXDouble;
            try {
                posYDouble = Double.parseDouble(shopInfo.posY);
                posXDouble = Double.parseDouble(shopInfo.posX);
            } catch (NumberFormatException | NullPointerException e) {
                // Returning here also skips the ShopNav log below.
                return;
            }
            // The same point is sent twice, as POI_POINT and as LOCATION_CENTER built from its
            // coordinates. For example, posY "30.2" and posX "120.1" give latitude 30.2 and
            // longitude 120.1.
            Poi poipoint = new Poi(name, new LatLng(posYDouble, posXDouble), "");
            Bundle bundle = new Bundle();
            bundle.putParcelable("POI_POINT", poipoint);
            bundle.putLong("MALL_ID", mallId);
            bundle.putString("SHOP_ID", shopInfo.id);
            bundle.putString("MAP_ID",shopInfo.attributes.outdoor_table_id);

            bundle.putParcelable("LOCATION_CENTER", new LatLonPoint(poipoint.getCoordinate().latitude, poipoint.getCoordinate().longitude));

            Intent toMapIntent = new Intent();
            toMapIntent.putExtras(bundle);
            toMapIntent.setClass(context, MapActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP reuses a MapActivity already in the task and closes the
            // activities above it, instead of stacking another one.
            toMapIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(toMapIntent);
        }
        // Logging runs whether a map opened or neither tool applied; only the parse failure above
        // returns first.
        Properties properties = new Properties();
        properties.put("mallId",""+mallId);
        properties.put("shopId",shopInfo.id);
        properties.put("shopName",shopInfo.name);
        properties.put("keyWord",keyWord);
        TBSUtil.ctrlClicked(context,"ShopNav",properties);
    }
}
