/*
 * Builds the header row of a shop page: logo, name, address, average price and tag, plus pay,
 * navigate, message and call buttons. handleParams extracts the MallDetailResult and its poiInfo
 * from the item. refreshUI fills the widgets from them and enables each button only when the data
 * supports it. onClick routes each button to a handler that opens a dialog, starts a chat lookup
 * or jumps to another page, and records a click event for the logo and pay buttons. The header can
 * also be refreshed directly from a MallDetailResult without a list item.
 */
package com.taobao.quatavio.view.shoppoi.template;

import android.content.Context;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.business.datatype.MallDetailInfo;
import com.taobao.quatavio.business.datatype.MallDetailResult;
import com.taobao.quatavio.business.datatype.MallListInfo;
import com.taobao.quatavio.etc.JumpHelper;
import com.taobao.quatavio.fragment.CallPhoneDialogFragment;
import com.taobao.quatavio.model.ServiceTool;
import com.taobao.quatavio.model.shoppoi.ShopPOIClickType;
import com.taobao.quatavio.model.shoppoi.ShopPOITemplateType;
import com.taobao.quatavio.presenter.shoppoi.IShopPoiItem;
import com.taobao.quatavio.ui.view.widget.CircleImageView;
import com.quanoto.android.runtime.utils.CListUtil;
import com.taobao.quatavio.utils.SUtil;
import com.taobao.quatavio.utils.ViewHelper;
import com.taobao.quatavio.utils.ut.TBSUtil;
import com.taobao.shoppingstreets.view.shoppoi.ShopPOIHeaderHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * 图 名称 地址
 * 均价 标签
 * 右: 电话 导航 留言 结算
 */
public class ShopPOIHeaderView extends DefShopPOISubView {

    // 控件
    public CircleImageView logoIv;
    public TextView nameTv;
    public TextView addressTv;
    public TextView averagePriceTv;
    public TextView shopTagTv;

    public TextView payTv;
    public TextView goTv; // go map
    public TextView sendMsgTv; // 发消息
    public TextView phoneTv;

    // 弹出窗
    public CallPhoneDialogFragment callPhoneDialog = null;

    // 数据
    public long mallId;
    public long shopId;
    public MallDetailResult malldetailInfo;
    /**
     * Set together with mallId and shopId only when handleParams succeeds; a failed parse keeps
     * the previous values but clears malldetailInfo.
     */
    public MallListInfo.MallItemInfo poiInfo; // 门店信息

    // 其它
    public int defLogoRes = R.drawable.icon_default_brand_logo;
    public ShopPOIHeaderHelper headerHelper = null;

    public ShopPOIHeaderView(Context mContext) {
        super(mContext);
    }

    @Override
    public void handleParams() {
        boolean success = false;
        // Success needs the item info to be a MallDetailResult whose data and poiInfo are both
        // non-null.
        if (poiItem != null && poiItem.getItemInfo() instanceof MallDetailResult) {
            malldetailInfo = (MallDetailResult) poiItem.getItemInfo();
            MallDetailInfo data = malldetailInfo.data;
            if (data != null
                    && data.poiInfo != null) {
                success = true;
                // 门店信息
                poiInfo = data.poiInfo;
                mallId = poiInfo.belong;
                shopId = poiInfo.id;
            }
        }

        // Clearing malldetailInfo on failure guards the rest of the class: refreshUI and onClick
        // act only when it is non-null, and it is non-null only when poiInfo came from the same
        // result.
        if (!success) {
            malldetailInfo = null;
        }
    }

    @Override
    public void initUI() {
        if (rootView == null) {
            rootView = (View) ViewHelper.loadView(context, R.layout.layout_shoppoi_header);

            logoIv = (CircleImageView) ViewHelper.getView(R.id.shoppoi_header_logo, rootView);
            nameTv = (TextView) ViewHelper.getView(R.id.shoppoi_header_name, rootView);
            addressTv = (TextView) ViewHelper.getView(R.id.shoppoi_header_address, rootView);
            averagePriceTv = (TextView) ViewHelper.getView(R.id.shoppoi_header_averageprice, rootView);
            shopTagTv = (TextView) ViewHelper.getView(R.id.shoppoi_header_shoptag, rootView);

            payTv = (TextView) ViewHelper.getView(R.id.shoppoi_header_pay, rootView);
            goTv = (TextView) ViewHelper.getView(R.id.shoppoi_header_go, rootView);
            sendMsgTv = (TextView) ViewHelper.getView(R.id.shoppoi_header_sendmsg, rootView);
            phoneTv = (TextView) ViewHelper.getView(R.id.shoppoi_header_phone, rootView);
            logoIv.setErrorResId(defLogoRes);

            // set tag
            logoIv.setTag(ShopPOIClickType.CLICK_SHOPLOGO);
            payTv.setTag(ShopPOIClickType.CLICK_PAY);
            goTv.setTag(ShopPOIClickType.CLICK_GOMAP);
            sendMsgTv.setTag(ShopPOIClickType.CLICK_SENDMSG);
            phoneTv.setTag(ShopPOIClickType.CLICK_PHONE);

            // set click listener
            logoIv.setOnClickListener(this);
            payTv.setOnClickListener(this);
            goTv.setOnClickListener(this);
            sendMsgTv.setOnClickListener(this);
            phoneTv.setOnClickListener(this);

            // refreshUI uses whatever data is present; before any refresh malldetailInfo is null,
            // so every field takes its empty default.
            refreshUI();
        }
    }

    @Override
    public void onClick(View v) {
        // No button does anything until a valid shop detail is loaded.
        if (malldetailInfo == null) return;
        if (v == logoIv) {
            respClickLogo();
        } else if (v == goTv) {
            respClickGoMap();
        } else if (v == sendMsgTv) {
            respSendMsg();
        } else if (v == phoneTv) {
            respClickPhone();
        } else if (v == payTv) {
            respPay();
        }
    }

    private void respClickLogo() {
        doUT("ShopIntro");
        // 进入店铺介绍页面
        JumpHelper.toShopInfo(poiInfo, mallId, context);
    }

    private void respClickPhone() {
        // A phone string with commas is split into several numbers, e.g. "a,b" gives two entries;
        // String.split drops trailing empty pieces, so "a,b," also gives two, while "a,,b" keeps
        // an empty middle entry.
        if (poiInfo != null && !TextUtils.isEmpty(poiInfo.phone)) {
            ArrayList<String> phoneList = new ArrayList<>();
            if (poiInfo.phone.contains(",")) {
                String[] originPhoneList = poiInfo.phone.split(",");
                for (String phone : originPhoneList) {
                    phoneList.add(phone);
                }
            } else {
                phoneList.add(poiInfo.phone);
            }
            showCallPhone(phoneList);
        }
    }

    /**
     * 打开手机拨号面板
     */
    private void showCallPhone(final ArrayList<String> phoneList) {
        if (CListUtil.isEmpty(phoneList)) {
            return;
        }

        // The dialog needs a FragmentActivity's fragment manager; with any other context the click
        // does nothing. The dialog instance is created once and reused, with its numbers replaced
        // on each click.
        if (context instanceof FragmentActivity) {
            if (callPhoneDialog == null) {
                callPhoneDialog = new CallPhoneDialogFragment();
            }
            callPhoneDialog.setPhoneNumbers(phoneList);
            callPhoneDialog.show(((FragmentActivity)context).getSupportFragmentManager());
        }
    }

    private void respSendMsg() {
        if (malldetailInfo != null && malldetailInfo.data != null) {
            // The helper is created lazily on the first message click and released in onRecycle.
            if (headerHelper == null) {
                headerHelper = new ShopPOIHeaderHelper(context);
            }
            headerHelper.requestTbNick(malldetailInfo.data.getTbUserName());
        }
    }

    private void respClickGoMap() {
        if (poiInfo.attributes == null) {
            return;
        }
        List<String> serviceToolList = malldetailInfo.data.serviceTools;
        // 去导航
        if (ServiceTool.isContainService(serviceToolList, "navin")) {
            toIndoorMap();
        } else if (ServiceTool.isContainService(serviceToolList, "navout")) {
            toOutdoorMap();
        }
    }

    private void respPay() {
        if (malldetailInfo == null || malldetailInfo.data == null) {
            return;
        }
        ServiceTool tool = ServiceTool.getPayTool(malldetailInfo.data.serviceTools);
        if (tool == null) return;
        // The key is matched ignoring case: "pay" opens the barcode payment page for the mall and
        // shop, "paybill" opens self-checkout, and any other key does nothing.
        if ("pay".equalsIgnoreCase(tool.getKey())) {
            doUT("PayBarCode");
            JumpHelper.toPay(context, mallId, shopId,1);
        } else if ("paybill".equalsIgnoreCase(tool.getKey())) {
            if (poiInfo == null) return;
            doUT("PaySelf");
            // The new fast-buy flag defaults to false when the shop has no attributes.
            boolean newFastBuy = false;
            if (poiInfo.attributes != null) {
                newFastBuy = poiInfo.attributes.openNewVerFastBuy;
            }
            JumpHelper.toPayBill(context, shopId, poiInfo.name, newFastBuy);
        }
    }

    /**
     * 跳转门店导航
     */
    private void toOutdoorMap() {
        if (poiInfo.attributes == null) return;
        String name = poiInfo.name;
        String terminalId = poiInfo.attributes.outdoor_table_id;
        // Navigation needs the shop name, the outdoor table id and parseable coordinates; posY is
        // the latitude and posX the longitude.
        if (SUtil.isEmpty(name)
                || SUtil.isEmpty(terminalId)) return;
        Double lat;
        Double lng;
        try {
            lat = Double.parseDouble(poiInfo.posY);
            lng = Double.parseDouble(poiInfo.posX);
        } catch (NumberFormatException | NullPointerException e) {
            return;
        }
        JumpHelper.toOutdoorMap(mallId,
                String.valueOf(poiInfo.id),
                terminalId, name, lat, lng, context);
    }

    private void toIndoorMap() {
        if (poiInfo.attributes == null) return;
        String mwMallId = poiInfo.attributes.gdMallId;
        String mwFId = poiInfo.attributes.gdFId;
        if (SUtil.isEmpty(mwFId)) mwFId = poiInfo.gdStoreFId;
        // 目前无该使用
    }

    @Override
    public void onRecycle() {
        super.onRecycle();

        if (headerHelper != null) {
            // Releases the message helper, if one was created, when the row is recycled.
            headerHelper.onDestory();
        }
    }

    private void doUT(String controlName) {
        TBSUtil.ctrlClicked(context, controlName, getCommonPropertie());
    }

    /**
     * mallId and shopId are stored as strings, e.g. shop 42 becomes "42", since Properties lookups
     * expect string values.
     */
    private Properties getCommonPropertie() {
        Properties pro = new Properties();
        pro.put("mallId", "" + mallId);
        pro.put("shopId", "" + shopId);
        return pro;
    }

    /**
     * 可外部调用直接传入门店详情
     */
    public void refresh(final MallDetailResult mallDetailResult) {
        // Wraps the result in a HEADER item with position 0 and no adapter, so it takes the same
        // handleParams and refreshUI path as list items; the root must already exist, because
        // refreshUI writes to its widgets.
        refresh(new IShopPoiItem() {
            @Override
            public Object getItemInfo() {
                return mallDetailResult;
            }

            @Override
            public ShopPOITemplateType getTemplateTye() {
                return ShopPOITemplateType.HEADER;
            }

            @Override
            public Object getTag() {
                return null;
            }
        }, 0, null);
    }

    @Override
    public void refreshUI() {
        String logo = null;
        String name = null;
        String address = null;
        String tag = null;
        // -1 marks the price as not applicable and hides the average price; only food shops set
        // it, and to 0 when attributes are missing, which shows a dash.
        float price = -1;
        boolean isShowNaveBtn = false;
        boolean isShowSendMsg = false;
        boolean isShowTel = false;
        boolean isShowPay = false;

        if (malldetailInfo != null) {
            logo = poiInfo.logoUrl;
            name = poiInfo.name;
            if (poiInfo.isFoodShop) {
                price = poiInfo.attributes == null? 0 : poiInfo.attributes.averagePrice;
            }
            if (poiInfo.attributes != null) {
                tag = poiInfo.attributes.tag;
            }
            address = poiInfo.address;
            // The navigate button is enabled if either navin or navout is offered, matching the
            // two branches of respClickGoMap.
            isShowNaveBtn = ServiceTool.isContainService(
                    malldetailInfo.data.serviceTools,
                    "navin",
                    "navout");
            isShowSendMsg = SUtil.isNotEmpty(malldetailInfo.data.getTbUserName());
            isShowTel = SUtil.isNotEmpty(poiInfo.phone);
            isShowPay = ServiceTool.getPayTool(malldetailInfo.data.serviceTools) != null;
        }

        ViewHelper.setTextAndGoneIfEmpty(nameTv, name);
        ViewHelper.setTextAndGoneIfEmpty(addressTv, address);

        setLogo(logo);
        setAveragePrice(price);
        setShopTag(tag);

        ViewHelper.setViewShow(payTv, isShowPay);
        ViewHelper.enableView(goTv, isShowNaveBtn);
        ViewHelper.enableView(sendMsgTv, isShowSendMsg);
        ViewHelper.enableView(phoneTv, isShowTel);
    }

    /**
     * 均价
     */
    private void setAveragePrice(float price) {
        // Examples: price -1 hides the view; 0 shows "均价 -"; a positive value is formatted through
        // the shop_price string resource.
        if (price >= 0) {
            String str = "-";
            if (price > 0) {
                str = context.getString(R.string.shop_price, price);
            }
            averagePriceTv.setText("均价 " + str);
            averagePriceTv.setVisibility(View.VISIBLE);
        } else {
            averagePriceTv.setVisibility(View.GONE);
        }
    }

    /**
     * logo
     */
    private void setLogo(String logoUrl) {
        // An empty or null URL falls back to the default brand logo, so a reused view does not
        // keep the previous shop's image.
        if (!TextUtils.isEmpty(logoUrl)) {
            logoIv.setImageUrl(logoUrl);
        } else {
            logoIv.setImageResource(defLogoRes);
        }
    }

    /**
     * 店铺标签
     */
    private void setShopTag(String name) {
        String shopTag = name;
        // An empty tag hides the view rather than showing a blank label.
        if (!TextUtils.isEmpty(shopTag)) {
            shopTagTv.setText(shopTag);
            shopTagTv.setVisibility(View.VISIBLE);
        } else {
            shopTagTv.setVisibility(View.GONE);
        }
    }
}
