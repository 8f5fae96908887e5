/*
 * Shows the first store of a rights detail, with its name, address and distance, plus nav, phone
 * and more rows that bind shows or hides from the store and discount data. A single click handler
 * routes the taps. Info opens the store page when the store and site ids differ; nav starts either
 * an outdoor map screen or an indoor map intent. More opens a scope page or a valid-shop list, and
 * phone hands the store to a listener. Every path except phone also sends a click event, and info,
 * nav and phone taps do nothing until bind has set a store.
 */
package com.taobao.quatavio.view;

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
import com.taobao.quatavio.R;
import com.taobao.quatavio.activity.MapActivity;
import com.taobao.shoppingstreets.activity.RightsSuitShopListActivity;
import com.taobao.quatavio.business.datatype.RightsDetailInfo;
import com.taobao.quatavio.nav.NavUrls;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.utils.gaode.LocationUtils;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.List;
import java.util.Properties;

public class ShopAddressView extends SimpleView implements View.OnClickListener {
    private ViewGroup info;
    private ViewGroup nav;
    private ViewGroup phone;
    private ViewGroup more;

    private TextView name;
    private TextView address;

    private RightsDetailInfo model;
    private RightsDetailInfo.StoreInfo storeInfo;
    /**
     * Zero when the rights detail carries no snapshot id; detail then sends the shop-enter event
     * instead of the rights-shop one.
     */
    private long snapShopId;

    /**
     * Lets the host place the call; without a listener, phone taps do nothing.
     */
    public interface CallPhoneListener {
        void makePhone(RightsDetailInfo.StoreInfo storeInfo);
    }

    private CallPhoneListener callPhoneListener;

    public ShopAddressView(Context context) {
        super(context, R.layout.rights_address_layout);
    }

    public void setCallPhoneListener(CallPhoneListener listener) {
        this.callPhoneListener = listener;
    }

    @Override
    public void initView(View view) {
        info = (ViewGroup) view.findViewById(R.id.lt_info);
        name = (TextView) view.findViewById(R.id.priv_mall_mall_name);
        address = (TextView) view.findViewById(R.id.priv_mall_mall_addr);
        nav = (ViewGroup) view.findViewById(R.id.lt_nav);
        phone = (ViewGroup) view.findViewById(R.id.lt_phone);
        more = (ViewGroup) view.findViewById(R.id.lt_more);
        info.setOnClickListener(this);
        more.setOnClickListener(this);
        nav.setOnClickListener(this);
        phone.setOnClickListener(this);
    }

    public void bind(RightsDetailInfo data) {
        model = data;
        List<RightsDetailInfo.StoreInfo> list = data.stores;
        // With no stores, bind returns after storing model and leaves storeInfo and the views as
        // they were. Info, nav and phone clicks are ignored while storeInfo is unset.
        if (list == null || list.size() <= 0) return;
        this.storeInfo = list.get(0);
        snapShopId = data.snapshotId;
        name.setText(storeInfo.storeName);
        StringBuilder sb = new StringBuilder(storeInfo.address);
        // Only distances strictly between 0 and 100 get a suffix. 0.3 gives 300, which is at most
        // 500, so it appends the nearby label. 1.5 appends "1.50" and the kilometre label, and 0
        // or 120 append nothing.
        if (storeInfo.distance > 0 && storeInfo.distance < 100) {
            if (storeInfo.distance * 1000 <= 500) {
                sb.append("附近");
            } else {
                sb.append(String.format("%.2f",storeInfo.distance));
                sb.append("公里");
            }
        }
        address.setText(sb);

        boolean hasPhone = !TextUtils.isEmpty(storeInfo.phoneNum);
        // Mirrors the two branches in nav, so the row shows only when one of them can start a
        // screen.
        boolean hasNav = storeInfo.naviOut && !TextUtils.isEmpty(storeInfo.gdTableId)
                        || !TextUtils.isEmpty(storeInfo.gdMallId) && !TextUtils.isEmpty(storeInfo.gdStoreId);
        // For the two coupon types, a point coupon always hides the row, and a generic coupon
        // shows it only when it has a scope URL. Any other type needs more than one store.
        boolean hasMore  = model.discountType.equals("INTIME_POINT_COUPON")
                || model.discountType.equals("INTIME_GENERIC_COUPON") ?
                model.discountType.equals("INTIME_GENERIC_COUPON") ? !TextUtils
                        .isEmpty(data.extendsMap.scopeUrl) : false
                : model.storeCount > 1 && list.size() > 0;

        if (hasPhone) phone.setVisibility(View.VISIBLE);
        else phone.setVisibility(View.GONE);
        if (hasNav) nav.setVisibility(View.VISIBLE);
        else nav.setVisibility(View.GONE);
        if (hasMore) more.setVisibility(View.VISIBLE);
        else more.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // Only the more row is handled before a store is bound, since more does not use storeInfo.
        if (storeInfo == null && view.getId() != R.id.lt_more) return;
        if (view.getId() == R.id.lt_nav) {
            nav();
        } else if (view.getId() == R.id.lt_info) {
            detail();
        } else if (view.getId() == R.id.lt_more) {
            more();
        } else if (view.getId() == R.id.lt_phone) {
            phone();
        }
    }

    private void detail() {
        // The store page opens only when the store id differs from the site id, but the click
        // event is sent either way.
        if(storeInfo.siteId != storeInfo.storeId){
            NavUrls.jump2Poi(getContext(), String.valueOf(storeInfo.storeId));
        }
        Properties properties = new Properties();
        properties.put("shopId", storeInfo.storeId);
        if(snapShopId != 0){
            properties.put("snapshotId", ""+snapShopId);
            TBSUtil.ctrlClicked(getContext(), "RightShop", properties);
        } else {
            TBSUtil.ctrlClicked(getContext(), "ShopEnter", properties);
        }
    }

    private void nav() {
        if(storeInfo.naviOut && !TextUtils.isEmpty(storeInfo.gdTableId)){
            String gaodeMapId = storeInfo.gdTableId;
            String title = storeInfo.mallName;
            Bundle bundle = new Bundle();
            // Missing coordinates are replaced with 0.0 on the stored StoreInfo itself, so later
            // taps see 0.0 as well.
            if (storeInfo.posY == null) {
                storeInfo.posY = 0.0;
            }
            if (storeInfo.posX == null) {
                storeInfo.posX = 0.0;
            }

            // posY is used as latitude and posX as longitude, and the same point is passed as both
            // the target and the map center.
            Poi poi = new Poi(title, new LatLng(storeInfo.posY, storeInfo.posX), "");
            bundle.putParcelable("POI_POINT", poi);
            bundle.putParcelable("LOCATION_CENTER", new LatLonPoint(poi.getCoordinate().latitude, poi.getCoordinate().longitude));
            bundle.putLong("MALL_ID", storeInfo.siteId);
            bundle.putString("SHOP_ID", String.valueOf(storeInfo.storeId));
            bundle.putString("MAP_ID", gaodeMapId);
            Intent intent = new Intent();
            intent.putExtras(bundle);
            intent.setClassName(getContext(), MapActivity.class.getName());
            getContext().startActivity(intent);
        } else if(!TextUtils.isEmpty(storeInfo.gdMallId) && !TextUtils.isEmpty(storeInfo.gdStoreId)) {
            Intent intent = new Intent();
            // An implicit intent limited to this app's package, carrying the indoor mall and store
            // ids plus the site id.
            intent.setPackage("com.taobao.quatavio");
            intent.setAction("android.intent.action.INDOORMAP");
            intent.putExtra("INDOOR_GAODE_MALL_ID", storeInfo.gdMallId);
            intent.putExtra("GAODE_STORE_ID_KEY", storeInfo.gdStoreId);
            intent.putExtra("INDOOR_ALI_MALL_ID", storeInfo.siteId);
            getContext().startActivity(intent);
        }

        // Sent whichever branch ran, including when neither matched.
        Properties properties = new Properties();
        properties.put("shopId", storeInfo.storeId);
        TBSUtil.ctrlClicked(getContext(), "ShopNav", properties);
    }

    private void more() {
        if(model.discountType.equals("INTIME_POINT_COUPON") ||
                model.discountType.equals("INTIME_GENERIC_COUPON")){
            Properties prop = new Properties();
            prop.put("mallId", String.valueOf(model.mallId));
            prop.put("snapshotId", String.valueOf(model.snapshotId));
            TBSUtil.ctrlClicked(getContext(), "RightScope", prop);

            // The location is joined with "&", so scopeUrl must already carry a query: "x?a=1"
            // becomes "x?a=1&lat=" plus the latitude, then "&lng=" plus the longitude from
            // LocationUtils.
            String scopeUrl = String.format("%s&lat=%s&lng=%s",model.extendsMap.scopeUrl, LocationUtils.getLat(), LocationUtils.getLng());
            NavUtil.startWithUrl(getContext(), scopeUrl);
        } else {
            // Any discount type other than the two coupons opens the valid-shop list screen for
            // this snapshot.
            Intent intent = new Intent(getContext() ,RightsSuitShopListActivity.class);
            intent.putExtra("snapshotId", model.snapshotId);
            getContext().startActivity(intent);

            Properties properties = new Properties();
            properties.put("snapshotId", ""+model.snapshotId);
            TBSUtil.ctrlClicked(getContext(), "ValidShops", properties);
        }
    }

    private void phone() {
        if(callPhoneListener != null) {
            callPhoneListener.makePhone(storeInfo);
        }
    }
}
