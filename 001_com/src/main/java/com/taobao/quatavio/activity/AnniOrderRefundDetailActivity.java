/*
 * Shows the refund details for one trade, taking its trade number from the intent extras. onCreate
 * builds the views and inflater, then creates an OrderRefundDetailPresenter with this activity as
 * its view. It queries only when the presenter has been handed back through setPresenter and a
 * trade number exists. On success, queryRefundSuccess builds one card per refund record, with a
 * row for each sold item, inside orderRefundArea and shows the total refund fee. On failure the
 * error text is shown as a toast.
 */
package com.taobao.quatavio.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatavio.dynamictheme.topbar.business.BaseTopBarBusiness;
import com.quatavio.dynamictheme.topbar.factory.MiaoBarFactory;
import com.quatavio.dynamictheme.topbar.style.BaseTopBarStyle;
import com.taobao.quatavio.R;
import com.taobao.shoppingstreets.business.datatype.QueryRefundDataInfo;
import com.taobao.quatavio.business.datatype.RetailRefundDToInfo;
import com.taobao.quatavio.business.datatype.RetailSoldItemInfo;
import com.taobao.quatavio.business.presenter.OrderRefundDetailPresenter;
import com.taobao.quatavio.business.presenter.OrderRefundDetailPresenterContract;
import com.taobao.quatavio.utils.MJUrlImageView;
import com.taobao.quatavio.utils.UIUtils;

import java.util.ArrayList;
import com.taobao.shoppingstreets.activity.BaseActivity;

/**
 * 退款详情界面
 */

public class AnniOrderRefundDetailActivity extends BaseActivity implements OrderRefundDetailPresenterContract.View {
    /**
     * Extras key that holds the trade number read in handlerIntentData.
     */
    public static final String TRADE_NO = "trade_no";

    private LinearLayout orderRefundArea;
    private TextView refundFee;
    private BaseTopBarBusiness tBarBusiness;
    private LayoutInflater inflater;
    private String tradeNo;
    private Context mContext;

    private OrderRefundDetailPresenterContract.Presenter mPresenter;

    public static final String URL_NEWSALE_REACT = "miaojie://newsale/goodsDetail?";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_anni_orderrefund_detail);
        // Views and the inflater are set up before the presenter is created and queried, because
        // the success callback uses orderRefundArea, refundFee and inflater.
        initViews();
        inflater = LayoutInflater.from(this);
        handlerIntentData();
        // The new presenter is not kept here; mPresenter becomes non-null only if the constructor
        // calls setPresenter on this activity. All spaces are stripped from the trade number
        // before querying, so "12 34" is sent as "1234".
        new OrderRefundDetailPresenter(this);
        if (mPresenter != null && tradeNo != null) {
            mPresenter.queryRefund(tradeNo.replace(" ", ""));
        }
    }

    private void handlerIntentData(){
        Bundle bundle = getIntent().getExtras();
        // With no extras, tradeNo stays null and onCreate skips the query.
        if(bundle == null){
            return;
        }
        tradeNo = bundle.getString(TRADE_NO);
    }

    @Override
    public void queryRefundSuccess(QueryRefundDataInfo info){
        addGoodsArea(info.retailRefundDTOs);
        // A negative total leaves the fee text as the layout set it. Otherwise the value is
        // formatted by UIUtils.transferElement and prefixed with a yuan sign.
        if(info.totalRefundFee >= 0){
            refundFee.setText("¥" + UIUtils.transferElement(info.totalRefundFee));
        }
    }

    @Override
    public void queryRefundFailed(String error){
        toast(error);
    }

    @Override
    public void setPresenter(OrderRefundDetailPresenterContract.Presenter presenter) {
        mPresenter = presenter;
    }

    private void initViews(){
        tBarBusiness = MiaoBarFactory.createTopBarBusiness(this, R.id.refund_detail_topbar,BaseTopBarBusiness.class,
                BaseTopBarStyle.class);
        tBarBusiness.setTopBarItemVisible(true, false, false, false, false);
        tBarBusiness.setTitle("退款详情");
        tBarBusiness.rView.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });

        orderRefundArea = (LinearLayout) findViewById(R.id.order_refund_area);
        refundFee = (TextView)findViewById(R.id.refund_fee);
    }

    private void addGoodsArea(ArrayList<RetailRefundDToInfo> appointInfos) {
        // A null or empty list hides the whole refund area. Otherwise existing children are
        // removed first, so a repeated success callback does not pile up duplicate cards.
        if (appointInfos == null || appointInfos.size() <= 0) {
            orderRefundArea.setVisibility(View.GONE);
            return;
        } else {
            orderRefundArea.setVisibility(View.VISIBLE);
        }

        orderRefundArea.removeAllViews();
        for (int i = 0; i < appointInfos.size(); i++) {
            View view = getGoodsLogisticsView(appointInfos.get(i));
            // A record with no refundOrderDO yields null and is skipped, so the area can end up
            // visible with fewer cards than records.
            if (view != null) {
                orderRefundArea.addView(view);
            }
        }
    }

    /**
     * Returns null when info or its refundOrderDO is null. Otherwise the card shows the refund
     * number, time, amount and quantity, and below them a row for each sold item.
     */
    public View getGoodsLogisticsView(final RetailRefundDToInfo info) {
        View orderView = inflater.inflate(R.layout.refund_order, null);
        LinearLayout goodsLayout = (LinearLayout) orderView.findViewById(R.id.goods_layout);
        TextView refund_no = (TextView) orderView.findViewById(R.id.refund_no);
        TextView refund_time = (TextView) orderView.findViewById(R.id.refund_time);
        TextView refundValue = (TextView) orderView.findViewById(R.id.refund_value);
        TextView refundNum = (TextView) orderView.findViewById(R.id.refund_number);

        if (info == null || info.refundOrderDO == null)
            return null;
        refund_no.setText("退款编号: " + info.refundOrderDO.refundNo);
        refund_time.setText("退款时间: " + info.refundOrderDO.refundTime);
        refundValue.setText("已退款: ¥" + UIUtils.transferElement(info.refundOrderDO.refundAmount));
        refundNum.setText("数量: " + info.refundOrderDO.quantity);

        // The goods container is shown even when there are no sold items, in which case it stays
        // empty.
        goodsLayout.setVisibility(View.VISIBLE);
        if (info.retailSoldItemsDOs != null && info.retailSoldItemsDOs.size() > 0) {
            for (RetailSoldItemInfo retailSoldItemInfo : info.retailSoldItemsDOs) {
                View goodView = getGoodsView(retailSoldItemInfo);
                if (goodView != null) {
                    goodsLayout.addView(goodView);
                }
            }
        }

        return orderView;
    }

    public View getGoodsView(final RetailSoldItemInfo info) {
        View anniGoodsView = inflater.inflate(R.layout.anni_item_refund, null);
        MJUrlImageView iv = (MJUrlImageView) anniGoodsView.findViewById(R.id.goods_image);
        TextView tv = (TextView) anniGoodsView.findViewById(R.id.goods_des);
        TextView tvPrice = (TextView) anniGoodsView.findViewById(R.id.goods_price);


        // A null item returns null and the caller adds no row. The image and title are set only
        // when non-empty, so blank values keep the layout defaults.
        if(info == null) return null;
        if (!TextUtils.isEmpty(info.itemPicUrl)) {
            iv.setImageUrl(info.itemPicUrl);
        }
        if (!TextUtils.isEmpty(info.itemTitle)) {
            tv.setText(info.itemTitle);
        }

        if(info.price >= 0){
            tvPrice.setText("¥" + UIUtils.transferElement(info.totalFee));
        }

        anniGoodsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return anniGoodsView;
    }

}
