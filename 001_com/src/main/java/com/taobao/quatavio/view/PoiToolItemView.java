/*
 * Shows one mall service tool as a tile and opens that tool when tapped. initView finds the icon,
 * GIF, name and description views. bind then stores the mall info and id, fills the icon and title
 * by tool code, tags the view with the ServiceToolInfo and installs a CategoryOnClick. bind needs
 * the fields that initView sets. On a tap, the listener reads that tag and sends a tracking event.
 * It then opens the tool's androidUrl or starts a screen chosen by code, with extras taken from
 * mallInfo and mallId, and ends with a generic ServiceTool event. For the srchcarfee tool, bind
 * also fetches the free parking count in the background and shows it as a badge in the description
 * view.
 */
package com.taobao.quatavio.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.services.core.LatLonPoint;
import com.taobao.quatavio.R;
import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.quatavio.activity.IndoorMapActivity;
import com.taobao.quatavio.activity.MapActivity;
import com.taobao.quatavio.activity.ParkActivity;
import com.taobao.quatavio.activity.ParkingNewMainActivity_;
import com.taobao.quatavio.activity.PayOnsiteNewActivity;
import com.taobao.quatavio.activity.SearchTipsActivity;
import com.taobao.shoppingstreets.activity.ShoppingListActivity;
import com.taobao.shoppingstreets.activity.TaoBaoMovieActivity;
import com.taobao.shoppingstreets.business.GetParkEmptyCountService;
import com.taobao.shoppingstreets.business.datatype.MallCategoryInfo;
import com.taobao.quatavio.business.datatype.MallDetailResult2;
import com.taobao.quatavio.etc.ApiEnvEnum;
import com.taobao.quatavio.fragment.MallParentFragment;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.MJUrlImageView;
import com.taobao.quatavio.utils.ParkFee;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

public class PoiToolItemView extends SimpleView {
    public MJUrlImageView giftImageView;
    public MJUrlImageView imageView;
    public BaseActivity mAct;
    public MallParentFragment mFragment;
    public long mallId;
    public MallDetailResult2.MallInfo mallInfo;
    /**
     * Fallback title strings that toolsCodeToImage picks by position, so reordering this array
     * changes which title each code shows. For example, freewifi uses index 0, navin index 2,
     * srchcarfee index 12 and member index 14.
     */
    public final int[] serviceToolName = {R.string.mall_service_tools_wifi_code_txt, R.string.mall_service_tools_ar_code_txt, R.string.mall_service_tools_indoor_map_code_txt, R.string.mall_service_tools_find_car_code_txt, R.string.mall_service_tools_free_car_code_txt, R.string.mall_service_tools_queue_up_numbers_txt, R.string.mall_service_tools_kuaidi_code_txt, R.string.mall_service_tools_out_map_code_txt, R.string.mall_service_tools_queue_ktv_code_txt, R.string.mall_service_tools_movie_code_txt, R.string.mall_service_tools_find_shop_txt, R.string.mall_service_tools_pay, R.string.mall_service_tools_free_car_code_txt_dian, R.string.mall_service_tools_map_and_find_shop_txt, R.string.mall_service_tools_leaguer};
    public TextView toolDes;
    public TextView toolName;

    /**
     * Sends a tapped tile to its target by the tool code in the view's tag, compared without
     * regard to case.
     */
    private class CategoryOnClick implements View.OnClickListener {
        private CategoryOnClick() {
        }

        public void onClick(View view) {
            Properties properties = PoiToolItemView.this.getCommonPropertie();
            // The tag is the ServiceToolInfo that bind stored on this view.
            MallDetailResult2.ServiceToolInfo serviceToolInfo = (MallDetailResult2.ServiceToolInfo) view.getTag();
            String code = serviceToolInfo.code;
            MallDetailResult2.Attributes attributes = PoiToolItemView.this.mallInfo.poiInfo.attributes;
            // Holds gdPoiId, or stays null when the mall has no attributes; the indoor map,
            // parking and shop search branches pass it on.
            String mallMapNamespace = null;
            if (attributes != null) {
                mallMapNamespace = PoiToolItemView.this.mallInfo.poiInfo.attributes.gdPoiId;
            }
            // The WIFI tool only sends its tracking event and opens nothing.
            if ("freewifi".equalsIgnoreCase(code)) {
                TBSUtil.ctrlClicked(PoiToolItemView.this.mFragment, "WIFI", properties);
            } else if ("navin".equalsIgnoreCase(code)) {
                TBSUtil.ctrlClicked(PoiToolItemView.this.mFragment, "IndoorNav", properties);
                // Indoor navigation needs a map id. Without one, it shows a toast and returns
                // early, so the trailing ServiceTool event is not sent either.
                if (TextUtils.isEmpty(mallMapNamespace)) {
                    PoiToolItemView.this.mAct.toast(PoiToolItemView.this.getString(R.string.mall_not_indoor_map_txt));
                    return;
                } else if (!TextUtils.isEmpty(serviceToolInfo.androidUrl)) {
                    NavUtil.startWithUrl(PoiToolItemView.this.mAct, serviceToolInfo.androidUrl);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("INDOOR_GAODE_MALL_ID", mallMapNamespace);
                    bundle.putLong("INDOOR_ALI_MALL_ID", PoiToolItemView.this.mallId);
                    // This tool passes 2 here, while the zdnav tool below passes 1 and also sets
                    // FROM_MAIN_ENTRY.
                    bundle.putInt("SUPPORT_NEW_MAP", 2);
                    PoiToolItemView.this.startActivity(IndoorMapActivity.class, bundle, false);
                }
            } else if ("navout".equalsIgnoreCase(code)) {
                TBSUtil.ctrlClicked(PoiToolItemView.this.mFragment, "OutdoorNav", properties);
                if (!TextUtils.isEmpty(serviceToolInfo.androidUrl)) {
                    NavUtil.startWithUrl(PoiToolItemView.this.mAct, serviceToolInfo.androidUrl);
                } else {
                    String name = PoiToolItemView.this.mallInfo.poiInfo.name;
                    // posY is read as latitude and posX as longitude, and both must be numeric
                    // strings for parseDouble to succeed.
                    Double latitude = Double.valueOf(Double.parseDouble(PoiToolItemView.this.mallInfo.poiInfo.posY));
                    Double longitude = Double.valueOf(Double.parseDouble(PoiToolItemView.this.mallInfo.poiInfo.posX));
                    Poi poi = new Poi(name, new LatLng(latitude.doubleValue(), longitude.doubleValue()), "");
                    Bundle bundle2 = new Bundle();
                    bundle2.putParcelable("POI_POINT", poi);
                    bundle2.putLong("MALL_ID", PoiToolItemView.this.mallId);
                    if (attributes != null) {
                        bundle2.putString("MAP_ID", String.valueOf(attributes.outdoor_table_id));
                    }
                    // The map centre is the same coordinate as the mall's POI.
                    bundle2.putParcelable("LOCATION_CENTER", new LatLonPoint(poi.getCoordinate().latitude, poi.getCoordinate().longitude));
                    Intent intent = new Intent();
                    intent.putExtras(bundle2);
                    intent.setClass(PoiToolItemView.this.mFragment.getActivity(), MapActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Started through the fragment with CLEAR_TOP, not through the private
                    // startActivity helper used by the other branches.
                    PoiToolItemView.this.mFragment.startActivity(intent);
                }
            } else if ("parksrchcar".equalsIgnoreCase(code)) {
                TBSUtil.ctrlClicked(PoiToolItemView.this.mFragment, "Park", properties);
                if (!TextUtils.isEmpty(serviceToolInfo.androidUrl)) {
                    NavUtil.startWithUrl(PoiToolItemView.this.mAct, serviceToolInfo.androidUrl);
                } else {
                    Bundle bundle3 = new Bundle();
                    // Like the other branches, this uses mallMapNamespace, which is null when
                    // attributes is missing.
                    bundle3.putString("INDOOR_GAODE_MALL_ID", mallMapNamespace);
                    bundle3.putLong("INDOOR_ALI_MALL_ID", PoiToolItemView.this.mallId);
                    PoiToolItemView.this.startActivity(ParkActivity.class, bundle3, false);
                }
            } else if ("parkfee".equalsIgnoreCase(code)) {
                TBSUtil.ctrlClicked(PoiToolItemView.this.mFragment, "ParkFeeV3", properties);
                if (!TextUtils.isEmpty(serviceToolInfo.androidUrl)) {
                    NavUtil.startWithUrl(PoiToolItemView.this.mAct, serviceToolInfo.androidUrl);
                } else {
                    // Shows a loading dialog before handing the activity and mallId to
                    // ParkFee.register.
                    PoiToolItemView.this.mAct.showProgressDialog(PoiToolItemView.this.getString(R.string.is_loding));
                    new ParkFee().register(PoiToolItemView.this.mAct, PoiToolItemView.this.mallId);
                }
            } else if ("srchcarfee".equalsIgnoreCase(code)) {
                TBSUtil.ctrlClicked(PoiToolItemView.this.mFragment, "ParkFeeV3", properties);
                if (!TextUtils.isEmpty(serviceToolInfo.androidUrl)) {
                    NavUtil.startWithUrl(PoiToolItemView.this.mAct, serviceToolInfo.androidUrl);
                } else if (PoiToolItemView.this.mallInfo.parkInfoVO != null && PoiToolItemView.this.mallInfo.parkInfoVO.newParkingByIsv) {
                    ParkingNewMainActivity_.intent(PoiToolItemView.this.mAct).mallId(PoiToolItemView.this.mallId).gdMallId(mallMapNamespace).start();
                }
            } else if ("qatno".equalsIgnoreCase(code)) {
                TBSUtil.ctrlClicked(PoiToolItemView.this.mFragment, "Queue", properties);
                if (!TextUtils.isEmpty(serviceToolInfo.androidUrl)) {
                    NavUtil.startWithUrl(PoiToolItemView.this.mAct, serviceToolInfo.androidUrl);
                } else {
                    // The food category id is optional; when it is missing, the shop list opens
                    // without a category id or name.
                    String foodCatId = attributes != null ? attributes.foodCatId : null;
                    Bundle bundle4 = new Bundle();
                    if (!TextUtils.isEmpty(foodCatId)) {
                        // foodCatId must be a numeric string for Long.parseLong.
                        bundle4.putLong("category_id_key", Long.parseLong(foodCatId));
                    }
                    bundle4.putLong("mall_id_key", PoiToolItemView.this.mallId);
                    // mallInfo.categories must really be an ArrayList for this cast; the same list
                    // is then passed as a Serializable extra.
                    ArrayList categories = (ArrayList) PoiToolItemView.this.mallInfo.categories;
                    // Only look up the category name when a food category id is known
                    if (!TextUtils.isEmpty(foodCatId)) {
                        // The loop has no break, so the last matching category wins. For example,
                        // foodCatId "12" picks the categoryName of the entry whose categoryId is
                        // 12.
                        for (int i = 0; i < categories.size(); i++) {
                            if (Integer.parseInt(foodCatId) == ((MallCategoryInfo) categories.get(i)).categoryId) {
                                bundle4.putString("category_name_key", ((MallCategoryInfo) categories.get(i)).categoryName);
                            }
                        }
                    }
                    bundle4.putBoolean("queue_shop_top", true);
                    bundle4.putSerializable("category_list_key", categories);
                    PoiToolItemView.this.startActivity(ShoppingListActivity.class, bundle4, false);
                }
            } else if ("mvseat".equalsIgnoreCase(code)) {
                TBSUtil.ctrlClicked(PoiToolItemView.this.mFragment, "MovieSeat", properties);
                if (!TextUtils.isEmpty(serviceToolInfo.androidUrl)) {
                    NavUtil.startWithUrl(PoiToolItemView.this.mAct, serviceToolInfo.androidUrl);
                } else if (attributes != null && !TextUtils.isEmpty(attributes.cinemaId) && !TextUtils.isEmpty(attributes.cinemaName)) {
                    // The parameters are appended to the environment's base URL. For example,
                    // cinemaId "100" and cinemaName "X" give base +
                    // "cinemaid=100&cinemaname=X&from=mj&groupon=false".
                    String movieUrl = CommonUtil.getEnvValue(ApiEnvEnum.TAOBAO_MOVIE_URL, null) + "cinemaid=" + attributes.cinemaId + "&cinemaname=" + attributes.cinemaName + "&from=mj&groupon=false";
                    Bundle bundle5 = new Bundle();
                    bundle5.putString("load_url_key", movieUrl);
                    PoiToolItemView.this.startActivity(TaoBaoMovieActivity.class, bundle5, true);
                }
            } else if ("zd".equalsIgnoreCase(code)) {
                TBSUtil.ctrlClicked(PoiToolItemView.this.mFragment, "ShopSearch", properties);
                if (!TextUtils.isEmpty(serviceToolInfo.androidUrl)) {
                    NavUtil.startWithUrl(PoiToolItemView.this.mAct, serviceToolInfo.androidUrl);
                } else {
                    Bundle bundle6 = new Bundle();
                    bundle6.putLong("mall_id_key", PoiToolItemView.this.mallId);
                    bundle6.putString("GD_MALL_ID_KEY", mallMapNamespace);
                    // MAP_ID is added only when attributes exist. mallMapNamespace, in contrast,
                    // is always put and may be null.
                    if (attributes != null) {
                        bundle6.putString("MAP_ID", String.valueOf(attributes.outdoor_table_id));
                    }
                    PoiToolItemView.this.startActivity(SearchTipsActivity.class, bundle6, false);
                }
            } else if ("pay".equalsIgnoreCase(code)) {
                TBSUtil.ctrlClicked(PoiToolItemView.this.mFragment, "PayBarCode", properties);
                if (!TextUtils.isEmpty(serviceToolInfo.androidUrl)) {
                    NavUtil.startWithUrl(PoiToolItemView.this.mAct, serviceToolInfo.androidUrl);
                } else {
                    Bundle bundle7 = new Bundle();
                    bundle7.putInt("from_where", 2);
                    bundle7.putLong("mall_id", PoiToolItemView.this.mallId);
                    if (attributes != null) {
                        // Without attributes, display_fastpay is left out of the bundle entirely.
                        bundle7.putBoolean("display_fastpay", attributes.enablePayBill);
                    }
                    PoiToolItemView.this.startActivity(PayOnsiteNewActivity.class, bundle7, false);
                }
            } else if ("zdnav".equalsIgnoreCase(code)) {
                TBSUtil.ctrlClicked(PoiToolItemView.this.mFragment, "IndoorNav", properties);
                if (TextUtils.isEmpty(mallMapNamespace)) {
                    PoiToolItemView.this.mAct.toast(PoiToolItemView.this.getString(R.string.mall_not_indoor_map_txt));
                    return;
                } else if (!TextUtils.isEmpty(serviceToolInfo.androidUrl)) {
                    NavUtil.startWithUrl(PoiToolItemView.this.mAct, serviceToolInfo.androidUrl);
                } else {
                    Bundle bundle8 = new Bundle();
                    bundle8.putString("INDOOR_GAODE_MALL_ID", mallMapNamespace);
                    bundle8.putLong("INDOOR_ALI_MALL_ID", PoiToolItemView.this.mallId);
                    bundle8.putInt("SUPPORT_NEW_MAP", 1);
                    bundle8.putBoolean("FROM_MAIN_ENTRY", true);
                    if (attributes != null) {
                        bundle8.putString("MAP_ID", String.valueOf(attributes.outdoor_table_id));
                    }
                    PoiToolItemView.this.startActivity(IndoorMapActivity.class, bundle8, false);
                }
            } else if ("member".equalsIgnoreCase(code)) {
                // Unlike the other tools, the member tool sends no tool-specific tracking event.
                if (!TextUtils.isEmpty(serviceToolInfo.androidUrl)) {
                    NavUtil.startWithUrl(PoiToolItemView.this.mAct, serviceToolInfo.androidUrl);
                } else {
                    NavUtil.startWithUrl(PoiToolItemView.this.mAct, "miaojie://membership/membershipCard?mallId=" + PoiToolItemView.this.mallId);
                }
            } else {
                // Any other code opens only its androidUrl, if it has one; only helpdesk also
                // sends its own event first.
                if ("helpdesk".equalsIgnoreCase(code)) {
                    TBSUtil.ctrlClicked(PoiToolItemView.this.mFragment, "CustomerServiceEnter", properties);
                }
                if (!TextUtils.isEmpty(serviceToolInfo.androidUrl)) {
                    NavUtil.startWithUrl(PoiToolItemView.this.mAct, serviceToolInfo.androidUrl);
                }
            }
            // The "" prefix turns a null title or code into the text "null", because Properties,
            // as a Hashtable, rejects null values.
            properties.put("name", "" + serviceToolInfo.title);
            properties.put("code", "" + serviceToolInfo.code);
            TBSUtil.ctrlClicked(PoiToolItemView.this.mFragment, "ServiceTool", properties);
        }
    }

    /**
     * Installs a click listener right away; each bind call later replaces it with a new one.
     */
    public PoiToolItemView(Context context, MallParentFragment mallParentFragment) {
        super(context, R.layout.l_service_tools_item);
        this.mFragment = mallParentFragment;
        // The fragment must be attached to a BaseActivity, or this cast fails.
        this.mAct = (BaseActivity) this.mFragment.getActivity();
        setOnClickListener(new CategoryOnClick());
    }

    private String getString(int resId) {
        return getContext().getString(resId);
    }

    /**
     * Asks for the mall's free and total parking counts in the background and draws the badge when
     * they arrive. Only onSuccess is handled, so after a failure the badge stays as it was.
     */
    private void requestParkEmpty(final TextView textView) {
        GetParkEmptyCountService.getParkEmpty(this.mallId, new GetParkEmptyCountService.RquestCallBack() {
            public void onSuccess(int emptyCount, int totalCount) {
                PoiToolItemView.this.setParkToolView(textView, emptyCount, totalCount);
            }
        });
    }

    /**
     * Prefers the remote icon URL over the local drawable, and the server title over the fallback
     * string.
     */
    private void setIconAndTittle(MJUrlImageView mJUrlImageView, String iconUrl, int iconResId, TextView textView, String title, String fallbackTitle) {
        if (!TextUtils.isEmpty(iconUrl)) {
            mJUrlImageView.setImageUrl(iconUrl);
        } else {
            mJUrlImageView.setImageResource(iconResId);
        }
        if (!TextUtils.isEmpty(title)) {
            textView.setText(title);
        } else {
            textView.setText(fallbackTitle);
        }
    }

    /**
     * emptyCount is the free-slot count. A negative emptyCount or totalCount hides the badge. For
     * example, 0 shows the full-slot label, 42 shows "空42", and 99 or 150 shows "空99+".
     */
    private void setParkToolView(TextView textView, int emptyCount, int totalCount) {
        if (emptyCount < 0 || totalCount < 0) {
            textView.setVisibility(View.GONE);
            return;
        }
        textView.setVisibility(View.VISIBLE);
        if (emptyCount == 0) {
            textView.setText("满");
            textView.setTextSize(9.0f);
            textView.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.bg_button_fullslot));
        } else if (emptyCount > 0 && emptyCount < 99) {
            textView.setText(String.valueOf("空" + emptyCount));
            textView.setTextSize(9.0f);
            textView.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.bg_button_emptyslot));
        } else if (emptyCount > 98) {
            textView.setText("空99+");
            textView.setTextSize(9.0f);
            textView.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.bg_button_emptyslot));
        }
    }

    /**
     * Starts cls from the fragment's host activity; a null bundle just means no extras.
     */
    private void startActivity(Class cls, Bundle bundle, boolean z) {
        Intent intent = new Intent();
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.setClass(this.mFragment.getActivity(), cls);
        this.mFragment.getActivity().startActivity(intent);
    }

    /**
     * Picks the icon, fallback title and badge for one tool by its code. Unknown codes set only a
     * non-empty pic or title, so they keep whatever the views already show when those are empty.
     */
    private void toolsCodeToImage(MallDetailResult2.ServiceToolInfo serviceToolInfo, MJUrlImageView mJUrlImageView, TextView textView, TextView textView2) {
        if ("freewifi".equalsIgnoreCase(serviceToolInfo.code)) {
            setIconAndTittle(mJUrlImageView, serviceToolInfo.pic, R.drawable.ic_mall_tool_wifi_off, textView, serviceToolInfo.title, getString(this.serviceToolName[0]));
        } else if ("navin".equalsIgnoreCase(serviceToolInfo.code)) {
            setIconAndTittle(mJUrlImageView, serviceToolInfo.pic, R.drawable.ic_mall_tool_indoor, textView, serviceToolInfo.title, getString(this.serviceToolName[2]));
        } else if ("parkfee".equalsIgnoreCase(serviceToolInfo.code)) {
            setIconAndTittle(mJUrlImageView, serviceToolInfo.pic, R.drawable.ic_mall_tool_carpark, textView, serviceToolInfo.title, getString(this.serviceToolName[4]));
        } else if ("srchcarfee".equalsIgnoreCase(serviceToolInfo.code)) {
            setIconAndTittle(mJUrlImageView, serviceToolInfo.pic, R.drawable.ic_mall_tool_carpark, textView, serviceToolInfo.title, getString(this.serviceToolName[12]));
            // Only srchcarfee uses the description view, as the parking badge.
            requestParkEmpty(textView2);
        } else if ("parksrchcar".equalsIgnoreCase(serviceToolInfo.code)) {
            setIconAndTittle(mJUrlImageView, serviceToolInfo.pic, R.drawable.ic_mall_tool_findcar, textView, serviceToolInfo.title, getString(this.serviceToolName[3]));
        } else if ("qatno".equalsIgnoreCase(serviceToolInfo.code)) {
            setIconAndTittle(mJUrlImageView, serviceToolInfo.pic, R.drawable.ic_mall_tool_queue, textView, serviceToolInfo.title, getString(this.serviceToolName[5]));
        } else if ("navout".equalsIgnoreCase(serviceToolInfo.code)) {
            setIconAndTittle(mJUrlImageView, serviceToolInfo.pic, R.drawable.ic_mall_tool_outdoor, textView, serviceToolInfo.title, getString(this.serviceToolName[7]));
        } else if ("mvseat".equalsIgnoreCase(serviceToolInfo.code)) {
            setIconAndTittle(mJUrlImageView, serviceToolInfo.pic, R.drawable.ic_mall_tool_movie, textView, serviceToolInfo.title, getString(this.serviceToolName[9]));
        } else if ("zd".equalsIgnoreCase(serviceToolInfo.code)) {
            setIconAndTittle(mJUrlImageView, serviceToolInfo.pic, R.drawable.ic_mall_tool_findshop, textView, serviceToolInfo.title, getString(this.serviceToolName[10]));
        } else if ("pay".equalsIgnoreCase(serviceToolInfo.code)) {
            setIconAndTittle(mJUrlImageView, serviceToolInfo.pic, R.drawable.ic_mall_tool_pay, textView, serviceToolInfo.title, getString(this.serviceToolName[11]));
        } else if ("zdnav".equalsIgnoreCase(serviceToolInfo.code)) {
            setIconAndTittle(mJUrlImageView, serviceToolInfo.pic, R.drawable.ic_mall_tool_map_and_findshop, textView, serviceToolInfo.title, getString(this.serviceToolName[13]));
        } else if ("member".equalsIgnoreCase(serviceToolInfo.code)) {
            setIconAndTittle(mJUrlImageView, serviceToolInfo.pic, R.drawable.ic_mall_tool_leaguer, textView, serviceToolInfo.title, getString(this.serviceToolName[14]));
        } else {
            if (!TextUtils.isEmpty(serviceToolInfo.pic)) {
                mJUrlImageView.setImageUrl(serviceToolInfo.pic);
            }
            if (!TextUtils.isEmpty(serviceToolInfo.title)) {
                textView.setText(serviceToolInfo.title);
            }
        }
        // serviceToolsExtra can override the title per code and is applied after the code mapping.
        // For example, a map entry from "pay" to "Scan to pay" makes the pay tile show that text.
        MallDetailResult2.Attributes attributes = this.mallInfo.poiInfo.attributes;
        if (attributes != null) {
            HashMap<String, String> map = attributes.serviceToolsExtra;
            if (map != null && !TextUtils.isEmpty(map.get(serviceToolInfo.code))) {
                textView.setText(map.get(serviceToolInfo.code));
            }
        }
        // The GIF appears only for the member tool when mQualificationsImg is set. Every other
        // path hides it, so a reused tile does not keep an old GIF.
        if ("member".equalsIgnoreCase(serviceToolInfo.code) && !TextUtils.isEmpty(this.mallInfo.mQualificationsImg)) {
            this.giftImageView.setVisibility(View.VISIBLE);
            this.giftImageView.loadGif(this.mallInfo.mQualificationsImg, 1000);
            return;
        }
        this.giftImageView.setVisibility(View.GONE);
    }

    /**
     * mallInfo and mallId must be stored before toolsCodeToImage runs, because that method reads
     * mallInfo.poiInfo, and the parking request uses mallId.
     */
    public void bind(MallDetailResult2.ServiceToolInfo serviceToolInfo, MallDetailResult2.MallInfo mallInfo, long mallId) {
        this.mallInfo = mallInfo;
        this.mallId = mallId;
        toolsCodeToImage(serviceToolInfo, this.imageView, this.toolName, this.toolDes);
        // CategoryOnClick reads this tag to find out which tool was tapped.
        setTag(serviceToolInfo);
        this.imageView.setTag(serviceToolInfo);
        setOnClickListener(new CategoryOnClick());
    }

    /**
     * Builds a new property set on each tap, holding mallId as a string; the click handler adds
     * the name and code to it later.
     */
    private Properties getCommonPropertie() {
        Properties properties = new Properties();
        properties.put("mallId", "" + this.mallId);
        return properties;
    }

    /**
     * Finds the four child views by id. bind and toolsCodeToImage use them, so this must run
     * before bind.
     */
    public void initView(View view) {
        this.imageView = (MJUrlImageView) view.findViewById(R.id.ic_service_tools_img);
        this.giftImageView = (MJUrlImageView) view.findViewById(R.id.ic_service_tools_gif);
        this.toolName = (TextView) view.findViewById(R.id.t_service_tools_btn);
        this.toolDes = (TextView) view.findViewById(R.id.t_service_tools_btndes);
    }
}
