/*
 * Shows the outcome of a placed order: the trade number and, when the caller already has it, the
 * full order detail arrive as intent extras. If the detail is present it is rendered at once;
 * otherwise a BoughtDetailBusiness query is sent with the activity's handler, and handleMessage
 * stores the returned model and renders it. Rendering fills the order number and phone, an
 * optional rebate line, the item list and the receiving address section, each reading the shared
 * detailInfo field. onCreate must read the extras and look up the views before refresh runs,
 * because rendering uses both.
 */
package com.taobao.quatavio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.adapter.ListViewAdapter;
import com.taobao.quatavio.business.BoughtDetailBusiness;
import com.taobao.quatavio.business.MtopTaobaoXlifeOnsiteBoughtDetailResponseData;
import com.taobao.quatavio.business.datatype.BoughtDetailInfo;
import com.taobao.shoppingstreets.business.datatype.LogisticsInfo;
import com.taobao.shoppingstreets.business.datatype.PayReturnRights;
import com.taobao.quatavio.business.datatype.ReceivingModesInfo;
import com.taobao.quatavio.business.datatype.RetailSoldItemInfo;
import com.taobao.quatavio.menu.PushMenuViewManager;
import com.taobao.quatavio.ui.view.InnerListView;
import com.taobao.quatavio.ui.view.TopBar;
import com.taobao.quatavio.utils.ut.TBSUtil;
import com.taobao.quatavio.view.OrderConfirmItemView;
import com.taobao.quatavio.view.OrderDetailItemView;

import java.util.Properties;
import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.shoppingstreets.activity.TemporaryOrderDetailActivity;

public class AnniOrderConfirmSuccessActivity extends BaseActivity {
    /**
     * Extra key read in initIntents for the trade number; the same number is later passed on under
     * the separate "trade_no" key when opening the order detail page.
     */
    public static final String KEY_TRADE_NO = "key_trade_no";
    public static final String KEY_DETAIL = "key_detail";

    private TopBar topBar;
    private View infoLayout;
    private String tradeNo;
    /**
     * Null until it comes from the intent extras or the network response; refreshDetail hides the
     * info section while it is still null.
     */
    private BoughtDetailInfo detailInfo;
    private Button orderDetailButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: initIntents sets tradeNo and detailInfo, initViews binds infoLayout, and
        // only then can refresh either render or start the query.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anni_confirm_success);
        initIntents();
        initViews();
        PushMenuViewManager.sendEvent();
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Concatenating with an empty string turns a null trade number into the text "null",
        // because Properties is a Hashtable and would throw on a null value.
        Properties properties = new Properties();
        properties.put("status","success");
        properties.put("orderId",""+tradeNo);
        TBSUtil.updatePageProperties(this,properties);
    }

    /**
     * A detail passed in by the caller is shown directly, so no network request is made in that
     * case.
     */
    private void refresh() {
        if (detailInfo != null) {
            refreshDetail();
        } else {
            getData();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        int requestWhat = msg.what;
        // The progress dialog is dismissed for every message, and only the 80200 message is
        // handled, with its obj cast to the bought-detail response type.
        dismissProgressDialog();

        switch (requestWhat) {
            case 80200:
                detailInfo = ((MtopTaobaoXlifeOnsiteBoughtDetailResponseData) msg.obj).getModel();
                refreshDetail();
                break;
        }
    }

    private void getData() {
        // With a null or empty trade number no query is sent, so the detail section is never
        // rendered.
        if (!TextUtils.isEmpty(tradeNo)) {
            BoughtDetailBusiness boughtDetailBusiness = new BoughtDetailBusiness(handler, this);
            // Spaces are stripped before querying, e.g. "1234 5678" is sent as "12345678".
            boughtDetailBusiness.query(tradeNo.replace(" ", ""));
        }
    }

    private void initIntents() {
        Bundle bundle = getIntent().getExtras();

        // Without extras both tradeNo and detailInfo stay null, which leads to getData sending
        // nothing.
        if (bundle != null) {
            tradeNo = bundle.getString(KEY_TRADE_NO);
            detailInfo = (BoughtDetailInfo) bundle.getSerializable(KEY_DETAIL);
        }
    }

    private void initViews() {
        topBar = (TopBar) findViewById(R.id.confirm_success_topbar);
        topBar.setTopBarItemVisible(true, false, false, false, false);
        topBar.setTitle("交易结果");
        topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        infoLayout = findViewById(R.id.lt_info);
        orderDetailButton = ((Button)findViewById(R.id.order_detail_button));
        // Records the click with the trade number for tracking, then opens the temporary order
        // detail screen for the same trade.
        orderDetailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Properties properties = new Properties();
                properties.put("orderId",""+tradeNo);
                sendUserTrack("OrderEnter",properties);
                Intent intent = new Intent();
                intent.setClass(AnniOrderConfirmSuccessActivity.this,TemporaryOrderDetailActivity.class);
                intent.putExtra("trade_no",tradeNo);
                startActivity(intent);
            }
        });
    }

    private void refreshDetail() {
        // The set* helpers below dereference detailInfo without checking, so they are only called
        // from this non-null branch.
        if (detailInfo != null) {
            infoLayout.setVisibility(View.VISIBLE);
            setInfo();
            setPoint();
            setItemList();
            setAdress();
        } else {
            infoLayout.setVisibility(View.GONE);
        }
    }

    private void setInfo() {
        TextView tvOrderNum = (TextView) findViewById(R.id.tv_order_num);
        TextView tvPhone = (TextView) findViewById(R.id.tv_phone_num);

        tvOrderNum.setText("订单编号：" + detailInfo.tradeNo);
        tvPhone.setText("手机号码：" + detailInfo.userPhone);
    }

    private void setPoint() {
        // Only the first entry of showGiftAfterPaidDOs is examined; the point row is made visible
        // when that entry has rebateType 5 and is left as the layout defines it otherwise.
        if (detailInfo.isItemOrder() && detailInfo.showGiftAfterPaidDOs != null && detailInfo.showGiftAfterPaidDOs.size() > 0) {
            PayReturnRights rights = detailInfo.showGiftAfterPaidDOs.get(0);
            if (rights != null && rights.rebateType == 5) {
                View lt_point = findViewById(R.id.lt_item_point);
                TextView tv_point = (TextView) lt_point.findViewById(R.id.tv_item_point);
                lt_point.setVisibility(View.VISIBLE);
                tv_point.setText(rights.rebateTitle);
            }
        }
    }

    private void setItemList() {
        final InnerListView itemListView = (InnerListView) findViewById(R.id.item_list);
        // Rows are built from either the whole order detail or its individual sold items, so the
        // adapter holds plain Objects and binds by runtime type.
        ListViewAdapter<Object> adapter = new ListViewAdapter<Object>() {

            @Override
            public View initListCell(int position, View convertView, ViewGroup parent) {
                View view ;

                if (convertView == null || !(convertView instanceof OrderConfirmItemView)) {
                    view = new OrderDetailItemView(AnniOrderConfirmSuccessActivity.this);
                } else {
                    view = convertView;
                }

                Object data = getItem(position);

                // Items of any other type leave the view unbound.
                if (data != null && data instanceof BoughtDetailInfo) {
                    ((OrderDetailItemView)view).bind((BoughtDetailInfo)data);
                } else if ( data != null && data instanceof RetailSoldItemInfo) {
                    ((OrderDetailItemView)view).bind((RetailSoldItemInfo)data);
                }

                return view;
            }
        };
        itemListView.setAdapter(adapter);

        // For sub-order types 2 and 4 the order detail itself is the single row; for other item
        // orders each sold item of the first logistics module becomes a row, and otherwise the
        // list stays empty.
        if (detailInfo.subOrderType == 2 || detailInfo.subOrderType == 4) {
            adapter.add(detailInfo);
        } else if (detailInfo.isItemOrder() && detailInfo.logisticsModules != null && detailInfo.logisticsModules.size() > 0) {
            LogisticsInfo logisticsInfo = detailInfo.logisticsModules.get(0);
            if (logisticsInfo != null && logisticsInfo.retailSoldItems != null) {
                for (RetailSoldItemInfo soldItemInfo : logisticsInfo.retailSoldItems) {
                    adapter.add(soldItemInfo);
                }
            }
        }

        // Items were added after setAdapter, so the list must be told to redraw.
        adapter.notifyDataSetChanged();
    }

    private void setAdress() {
        // isValid turns true whenever an item order has a non-empty receiving mode list, even if
        // its first entry is null; only then is the address section shown.
        boolean isValid = false;
        View lt_adress = findViewById(R.id.lt_adress);

        if (detailInfo.isItemOrder() && detailInfo.receivingModes != null && detailInfo.receivingModes.size() > 0) {
            //只显示第一条收货地址信息
            ReceivingModesInfo receivingModesInfo = detailInfo.receivingModes.get(0);

            TextView recieve_type = (TextView) lt_adress.findViewById(R.id.recieve_type);
            TextView goods_receiver = (TextView) lt_adress.findViewById(R.id.goods_receiver);
            TextView goods_receiver_address = (TextView) lt_adress.findViewById(R.id.goods_receiver_address);
            TextView receiver_tip = (TextView) lt_adress.findViewById(R.id.receiver_tip);

            if (receivingModesInfo != null) {
                // logisticType 2 shows the receiver's name, phone and address and hides the tip;
                // every other value shows the pickup store, its address and, if present, the
                // pickup time tip.
                if (receivingModesInfo.logisticType == 2) {

                    if (!TextUtils.isEmpty(receivingModesInfo.receiverName)) {
                        // The phone is appended only after a name, e.g. name "A" and phone "123"
                        // give "收货人: A 123"; a phone alone is not shown.
                        String receiverInfo = "收货人: " + receivingModesInfo.receiverName;

                        if (!TextUtils.isEmpty(receivingModesInfo.receiverPhone)) {
                            receiverInfo += " " + receivingModesInfo.receiverPhone;
                        }
                        goods_receiver.setText(receiverInfo);
                    }

                    if (!TextUtils.isEmpty(receivingModesInfo.address)) {
                        goods_receiver_address.setText("收货地点: " + receivingModesInfo.address);
                    }

                    receiver_tip.setVisibility(View.GONE);
                } else {

                    if (!TextUtils.isEmpty(receivingModesInfo.storeName)) {
                        goods_receiver.setText("提货门店: " + receivingModesInfo.storeName);
                    }

                    if (!TextUtils.isEmpty(receivingModesInfo.address)) {
                        goods_receiver_address.setText("提货地点: " + receivingModesInfo.address);
                    }

                    if (!TextUtils.isEmpty(receivingModesInfo.pickUpTimeTips)) {
                        receiver_tip.setVisibility(View.VISIBLE);
                        receiver_tip.setText(receivingModesInfo.pickUpTimeTips);
                    } else {
                        receiver_tip.setVisibility(View.GONE);
                    }
                }

                // The mode's tips text labels the section in both branches.
                recieve_type.setText(receivingModesInfo.tips);
            }
            isValid = true;
        }

        if (isValid) {
            lt_adress.setVisibility(View.VISIBLE);
        } else {
            lt_adress.setVisibility(View.GONE);
        }
    }
    /**
     * Reports a named control click with its properties through the tracking utility.
     */
    private void sendUserTrack(String buttonName, Properties prop) {
        TBSUtil.ctrlClicked(this, buttonName, prop);
    }
}
