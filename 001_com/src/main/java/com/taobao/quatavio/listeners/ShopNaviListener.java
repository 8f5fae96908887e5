/*
 * Click handler that starts navigation to a shop chosen from search suggestions. It saves the
 * search text to history, looks up the shop's mall in the cached mall list to refresh mallId and
 * gdMallId, then opens the indoor map when the shop has an indoor tool, otherwise the outdoor map
 * at the shop's coordinates, and logs a "ShopNav" click event. The lookup overwrites the mall
 * fields set by the constructor whenever a cached mall matches, and the new values stay for later
 * clicks.
 */
package com.taobao.quatavio.listeners;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.services.core.LatLonPoint;
import com.taobao.quatavio.activity.IndoorMapActivity;
import com.taobao.quatavio.activity.MapActivity;
import com.taobao.quatavio.activity.SearchTipsActivity1;
import com.taobao.quatavio.business.datatype.MallListInfo;
import com.taobao.quatavio.business.datatype.ShopInfo;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.presenter.SearchTipsActivityPresenterContract;
import com.taobao.quatavio.utils.Util;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.Properties;

public class ShopNaviListener implements View.OnClickListener {
    private long mallId;
    private String gdMallId;
    private SearchTipsActivity1.SearchOrigin searchOrigin;
    private Context context;
    private SearchTipsActivityPresenterContract.View activity;
    /**
     * Set by the mall lookup: 1 when the matched mall lists "zdnav" among its service tools,
     * otherwise 2.
     */
    private int supportNewMap = 2;

    public ShopNaviListener(Context context, String gdMallId, long mallId,
                            SearchTipsActivity1.SearchOrigin origin) {
        this.context = context;
        this.gdMallId = gdMallId;
        this.mallId = mallId;
        searchOrigin = origin;
        // Throws ClassCastException if the context does not implement the search view contract.
        this.activity = (SearchTipsActivityPresenterContract.View) context;
    }

    @Override
    public void onClick(View v) {
        String operatorContent = activity.getInputText();
        Util.saveHistoryKeyword(operatorContent);
        ShopInfo shopInfo = (ShopInfo) v.getTag();
        // Runs before choosing a map so the intents carry the matched mall's ids rather than the
        // constructor's.
        getGdMallIdByMallListInfo(shopInfo);
        // Indoor navigation takes precedence when a shop qualifies for both.
        if (Util.hasShopIndoorNaviTool(shopInfo)) {
            String shopId = shopInfo.attributes.gdFId;//find shop id
            Intent intent = new Intent(context, IndoorMapActivity.class);
            intent.putExtra("INDOOR_ALI_MALL_ID", mallId);
            intent.putExtra("INDOOR_GAODE_MALL_ID", gdMallId);
            intent.putExtra("GAODE_STORE_ID_KEY", shopId);
            context.startActivity(intent);
        } else if (Util.hasShopOutdoorNaviTool(shopInfo)) {
            String shopName = shopInfo.name;
            // posY is the latitude and posX the longitude. A missing or malformed value opens no
            // map.
            Double shopLat;
            Double shopLng;
            try {
                shopLat = Double.parseDouble(shopInfo.posY);
                shopLng = Double.parseDouble(shopInfo.posX);
            } catch (NumberFormatException | NullPointerException e) {
                return;
            }
            Poi poi = new Poi(shopName, new LatLng(shopLat, shopLng));
            Bundle b = new Bundle();
            b.putParcelable("POI_POINT", poi);
            b.putLong("MALL_ID", mallId);
            b.putString("SHOP_ID", shopInfo.id);
            b.putString("MAP_ID", shopInfo.attributes.outdoor_table_id);
            // LOCATION_CENTER repeats the POI's coordinates as a LatLonPoint.
            b.putParcelable("LOCATION_CENTER", new LatLonPoint(poi.getCoordinate().latitude, poi.getCoordinate().longitude));
            Intent intent = new Intent();
            intent.putExtras(b);
            intent.setClass(context, MapActivity.class);
            // If MapActivity is already in the task, the activities above it are closed and it is
            // reused instead of stacking another map.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }

        // A shop whose coordinates failed to parse returned earlier, so it is not logged either.
        if (shopInfo == null) {
            return;
        }
        Properties properties = new Properties();
        properties.put("mallId", "" + mallId);
        properties.put("shopId", shopInfo.id);
        properties.put("shopName", shopInfo.name);
        properties.put("keyWord", operatorContent);
        TBSUtil.ctrlClicked(context, "ShopNav", properties);
    }

    /**
     * Scans the cached malls in order and takes the first whose id equals the shop's belong value;
     * with no match or a null shop the fields stay as they were.
     */
    private void getGdMallIdByMallListInfo(ShopInfo shopInfo) {
        if (shopInfo != null) {
            for (MallListInfo.MallItemInfo info : PersonalModel.getInstance().getAllCachedMalls()) {
                if (info.id == shopInfo.belong) {
                    mallId = info.id;
                    gdMallId = info.attributes.gdPoiId;
                    if (info.attributes.serviceTools.contains("zdnav")) {
                        supportNewMap = 1;
                    } else {
                        supportNewMap = 2;
                    }
                    break;
                }
            }
        }
    }
}
