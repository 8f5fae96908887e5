/*
 * Shows the first store of a rights record: its name, its address with a distance hint, and
 * buttons for store detail, navigation, phone and more stores. bind fills the views and decides
 * which buttons are visible. initView routes the four clickable groups to onClick, which
 * dispatches by view id to helpers. Those helpers start activities or open URLs and log a click
 * event through TBSUtil. Calling the store is left to a CallPhoneListener.
 */
package com.taobao.shoppingstreets.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.services.core.LatLonPoint;
import com.taobao.shoppingstreets.R;
import com.taobao.quatavio.activity.MapActivity;
import com.taobao.shoppingstreets.activity.RightsSuitShopListActivity;
import com.taobao.shoppingstreets.activity.ShopDetailActivity;
import com.taobao.quatavio.business.datatype.RightsDetailInfo;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.utils.gaode.LocationUtils;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.List;
import java.util.Properties;

/**
 * 描述：
 *
 *  店铺位置展示控件
 */

public class ShopAddressView extends SimpleView implements View.OnClickListener{
    private TextView name, address;
    private ViewGroup info, nav, phone, more;
    private RightsDetailInfo model;
    private RightsDetailInfo.StoreInfo storeInfo;
    private long snapShopId;
    private CallPhoneListener callPhoneListener;
    public ShopAddressView(Context context) {
        // The layout resource is passed to SimpleView, which inflates it.
        super(context, R.layout.rights_address_layout);
    }

    public void setCallPhoneListener(CallPhoneListener callPhoneListener){
        this.callPhoneListener = callPhoneListener;
    }

    @Override
    public void initView(View view) {
        info = (ViewGroup)view.findViewById(R.id.lt_info);
        name = (TextView)view.findViewById(R.id.priv_mall_mall_name);
        address = (TextView)view.findViewById(R.id.priv_mall_mall_addr);
        nav = (ViewGroup)view.findViewById(R.id.lt_nav);
        phone = (ViewGroup)view.findViewById(R.id.lt_phone);
        more = (ViewGroup)view.findViewById(R.id.lt_more);
        info.setOnClickListener(this);
        more.setOnClickListener(this);
        nav.setOnClickListener(this);
        phone.setOnClickListener(this);
    }

    /**
     * model must be non-null and carry a non-null discountType, because both are dereferenced when
     * a store is present.
     */
    public void bind(RightsDetailInfo model){
        this.model = model;
        List<RightsDetailInfo.StoreInfo> storeInfos = model.stores;
        // Only the first store is shown. With no stores nothing is updated and storeInfo keeps its
        // previous value, null before any such bind. Info, nav and phone clicks are ignored while it is unset.
        if (storeInfos != null && storeInfos.size() > 0){
            this.storeInfo = storeInfos.get(0);
            this.snapShopId = model.snapshotId;
            name.setText(storeInfo.storeName);
            StringBuilder addressStr = new StringBuilder(storeInfo.address);
            // Distance is treated as kilometres and shown only between 0 and 100. For example, 0.3
            // gives 300 ≤ 500 and appends the "nearby" text, while 2.345 appends "2.35" and the
            // kilometre unit.
            if (storeInfo.distance > 0.0 && storeInfo.distance < 100.0){
                if (storeInfo.distance*1000 <= 500.0){
                    addressStr.append("附近");
                }else{
                    addressStr.append(String.format("%.2f", storeInfo.distance));
                    addressStr.append("公里");
                }
            }
            address.setText(addressStr);
            boolean showPhone = !TextUtils.isEmpty(storeInfo.phoneNum);
            // Mirrors the two branches of nav(): an outdoor map with a table id, or an indoor map
            // with both mall and store ids.
            boolean showNav = ((storeInfo.naviOut && !TextUtils.isEmpty(storeInfo.gdTableId)) ||
                    (!TextUtils.isEmpty(storeInfo.gdMallId) && !TextUtils.isEmpty(storeInfo.gdStoreId)));
            // For the two coupon types, "more" shows only for the generic coupon with a scope URL.
            // Any other type shows it when the record covers more than one store.
            boolean showMore = model.discountType.equals("INTIME_POINT_COUPON") || model.discountType.equals("INTIME_GENERIC_COUPON") ?
                    (model.discountType.equals("INTIME_GENERIC_COUPON") && !TextUtils.isEmpty(model.extendsMap.scopeUrl)) : (model.storeCount > 1 && storeInfos.size() > 0);
            if (showPhone){
                phone.setVisibility(View.VISIBLE);
            }else{
                phone.setVisibility(View.GONE);
            }
            if (showNav){
                nav.setVisibility(View.VISIBLE);
            }else{
                nav.setVisibility(View.GONE);
            }
            if (showMore){
                more.setVisibility(View.VISIBLE);
            }else{
                more.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // "More" works from the model alone, so it is the only click allowed before a store is
        // bound.
        if (storeInfo == null && v.getId() != R.id.lt_more) return;
        if (v.getId() == R.id.lt_nav){
            nav();
        }else if (v.getId() == R.id.lt_info){
            detail();
        }else if (v.getId() == R.id.lt_more){
            more();
        }else if (v.getId() == R.id.lt_phone){
            phone();
        }
    }

    private void detail() {
        // The detail page opens only when siteId and storeId differ. The click event is logged
        // either way, as RightShop with the snapshot id or as ShopEnter.
        if (storeInfo.siteId != storeInfo.storeId) {
            Intent intent = new Intent(getContext(), ShopDetailActivity.class);
            intent.putExtra("mall_id_key", storeInfo.siteId);
            intent.putExtra("shop_id_key", storeInfo.storeId);
            intent.putExtra("shop_type", 3);
            getContext().startActivity(intent);
        }
        Properties properties = new Properties();
        properties.put("shopId", storeInfo.storeId);
        if(snapShopId != 0){
            properties.put("snapshotId", snapShopId+"");
            TBSUtil.ctrlClicked(getContext(), "RightShop", properties);
        }else{
            TBSUtil.ctrlClicked(getContext(), "ShopEnter", properties);
        }
    }

    private void nav() {
        if (storeInfo.naviOut && !TextUtils.isEmpty(storeInfo.gdTableId)) {
            String mallName = storeInfo.mallName;
            Bundle bundle = new Bundle();
            // Missing coordinates become 0.0 and are written back into storeInfo.
            if (storeInfo.posY == null) {
                storeInfo.posY = 0.0;
            }
            if (storeInfo.posX == null) {
                storeInfo.posX = 0.0;
            }
            // posY is used as latitude and posX as longitude.
            Poi poi = new Poi(mallName, new LatLng(storeInfo.posY, storeInfo.posX));
            bundle.putParcelable("POI_POINT", poi);
            bundle.putParcelable("LOCATION_CENTER", new LatLonPoint(poi.getCoordinate().latitude, poi.getCoordinate().longitude));
            bundle.putLong("MALL_ID", storeInfo.siteId);
            bundle.putString("SHOP_ID", String.valueOf(storeInfo.storeId));
            bundle.putString("MAP_ID", storeInfo.gdTableId);
            Intent intent = new Intent();
            intent.putExtras(bundle);
            intent.setClassName(getContext(), MapActivity.class.getName());
            getContext().startActivity(intent);
        }
        else {
            // Otherwise the indoor map is opened by an action that is limited to the app's own
            // package.
            if (!TextUtils.isEmpty(storeInfo.gdMallId) && !TextUtils.isEmpty(storeInfo.gdStoreId)) {
                Intent intent = new Intent();
                intent.setPackage("com.taobao.shoppingstreets");
                intent.setAction("android.intent.action.INDOORMAP");
                intent.putExtra("INDOOR_GAODE_MALL_ID", storeInfo.gdMallId);
                intent.putExtra("GAODE_STORE_ID_KEY", storeInfo.gdStoreId);
                intent.putExtra("INDOOR_ALI_MALL_ID", storeInfo.siteId);
                getContext().startActivity(intent);
            }
        }
        // The ShopNav event is logged even when neither map could be opened.
        Properties properties = new Properties();
        properties.put("shopId", storeInfo.storeId);
        TBSUtil.ctrlClicked(getContext(), "ShopNav", properties);
    }

    private void more() {
        if (model.discountType.equals("INTIME_POINT_COUPON") || model.discountType.equals("INTIME_GENERIC_COUPON")) {
            Properties p = new Properties();
            p.put("mallId", String.valueOf(model.mallId));
            p.put("snapshotId", String.valueOf(model.snapshotId));
            TBSUtil.ctrlClicked(getContext(), "RightScope", p);
            // The location is added to the scope URL as lat and lng parameters joined with "&".
            String url = String.format("%s&lat=%s&lng=%s", model.extendsMap.scopeUrl, LocationUtils.getLat(), LocationUtils.getLng());
            NavUtil.startWithUrl(getContext(), url);
        }else{
            Intent intent = new Intent(getContext(), RightsSuitShopListActivity.class);
            intent.putExtra("snapshotId", model.snapshotId);
            getContext().startActivity(intent);
            Properties properties = new Properties();
            properties.put("snapshotId", model.snapshotId + "");
            TBSUtil.ctrlClicked(getContext(), "ValidShops", properties);
        }
    }

    private void phone() {
        // With no listener set, the phone click does nothing.
        if (callPhoneListener != null){
            callPhoneListener.makePhone(storeInfo);
        }
    }
    public interface CallPhoneListener{
        void makePhone(RightsDetailInfo.StoreInfo storeInfo);
    }
}
