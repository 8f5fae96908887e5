/*
 * Shows the refunds made on one trade. onCreate reads the trade number from the intent, then
 * creates the presenter, which registers itself through setPresenter. If both the trade number and
 * the presenter are set, it asks for the refunds with spaces removed from the number. The
 * presenter answers through queryRefundSuccess or queryRefundFailed. On success, orderRefundArea
 * is rebuilt with one inflated block per refund record, each listing its sold items, and the total
 * is shown when it is not negative.
 */
package com.taobao.shoppingstreets.activity;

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
import com.taobao.shoppingstreets.R;
import com.taobao.shoppingstreets.business.datatype.QueryRefundDataInfo;
import com.taobao.quatavio.business.datatype.RetailRefundDToInfo;
import com.taobao.quatavio.business.datatype.RetailSoldItemInfo;
import com.taobao.quatavio.business.presenter.OrderRefundDetailPresenter;
import com.taobao.quatavio.business.presenter.OrderRefundDetailPresenterContract;
import com.taobao.quatavio.utils.MJUrlImageView;
import com.taobao.quatavio.utils.UIUtils;

import java.util.ArrayList;

public class OrderRefundDetailActivity extends ScrollActivity implements OrderRefundDetailPresenterContract.View {
    public static final String TRADE_NO = "trade_no";
    private OrderRefundDetailPresenterContract.Presenter mPresenter;
    private BaseTopBarBusiness tBarBusiness;
    private String tradeNo;
    public static final String URL_NEWSALE_REACT = "miaojie://newsale/goodsDetail?";
    private LinearLayout orderRefundArea;
    private TextView refundFee;
    private LayoutInflater inflater;
    private Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_orderrefund_detail);
        initViews();
        // Must be set before the query starts, because the success callback inflates rows with it.
        inflater = LayoutInflater.from(this);
        handlerIntentData();
        // the presenter registers itself through setPresenter
        new OrderRefundDetailPresenter(this);
        // Read after the constructor call above, which sets the field through setPresenter; it
        // stays null if the presenter never registered.
        OrderRefundDetailPresenterContract.Presenter mPresenter = this.mPresenter;
        if (mPresenter != null && tradeNo != null) {
            // Spaces are removed before the query, e.g. "1234 5678" becomes "12345678".
            mPresenter.queryRefund(tradeNo.replace(" ", ""));
        }
    }

    private void handlerIntentData() {
        Bundle extras = getIntent().getExtras();
        // Without extras tradeNo stays null, and onCreate sends no query.
        if (extras == null) return;
        tradeNo = extras.getString(TRADE_NO);
    }

    @Override
    public void queryRefundSuccess(QueryRefundDataInfo queryRefundDataInfo) {
        addGoodsArea(queryRefundDataInfo.retailRefundDTOs);
        // A negative total leaves the fee label as it is in the layout.
        if (queryRefundDataInfo.totalRefundFee >= 0) {
            refundFee.setText("¥" + UIUtils.transferElement(queryRefundDataInfo.totalRefundFee));
        }
    }

    @Override
    public void queryRefundFailed(String message) {
        // The presenter's failure message is shown as a toast; the refund area is left unchanged.
        toast(message);
    }

    @Override
    public void setPresenter(OrderRefundDetailPresenterContract.Presenter presenter) {
        this.mPresenter = presenter;
    }


    private void initViews() {
        this.tBarBusiness = MiaoBarFactory.createTopBarBusiness(this,
                R.id.refund_detail_topbar, BaseTopBarBusiness.class, BaseTopBarStyle.class);
        this.tBarBusiness.setTopBarItemVisible(true, false, false, false, false);
        this.tBarBusiness.setTitle("退款详情");
        this.tBarBusiness.rView.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        orderRefundArea = (LinearLayout) findViewById(R.id.order_refund_area);
        refundFee = (TextView) findViewById(R.id.refund_fee);
    }

    private void addGoodsArea(ArrayList<RetailRefundDToInfo> retailRefundDToInfos) {
        if (retailRefundDToInfos != null && retailRefundDToInfos.size() > 0) {
            orderRefundArea.setVisibility(View.VISIBLE);
            // Old rows are removed first, so a second success replaces the list instead of adding
            // to it.
            orderRefundArea.removeAllViews();
            for (int i = 0; i < retailRefundDToInfos.size(); i++) {
                // A refund record with no view, because it or its order details are null, is left
                // out.
                if (getGoodsLogisticsView(retailRefundDToInfos.get(i)) != null) {
                    orderRefundArea.addView(getGoodsLogisticsView(retailRefundDToInfos.get(i)));
                }
            }
        } else {
            // A null or empty refund list hides the whole area.
            orderRefundArea.setVisibility(View.GONE);
        }
    }

    public View getGoodsLogisticsView(RetailRefundDToInfo retailRefundDToInfo) {
        // Inflated with no parent; the caller attaches the block to orderRefundArea.
        View layout = inflater.inflate(R.layout.refund_order, null);
        LinearLayout goodsLayout = (LinearLayout) layout.findViewById(R.id.goods_layout);
        TextView refundNo = (TextView) layout.findViewById(R.id.refund_no);
        TextView refundTime = (TextView) layout.findViewById(R.id.refund_time);
        TextView refundValue = (TextView) layout.findViewById(R.id.refund_value);
        TextView refundNumber = (TextView) layout.findViewById(R.id.refund_number);
        // Returns null when the record or its order details are missing, and the caller skips it.
        if (retailRefundDToInfo == null || retailRefundDToInfo.refundOrderDO == null) {
            return null;
        }
        refundNo.setText("退款编号: " + retailRefundDToInfo.refundOrderDO.refundNo);
        refundTime.setText("退款时间: " + retailRefundDToInfo.refundOrderDO.refundTime);
        refundValue.setText("已退款: " + "¥" + UIUtils.transferElement(retailRefundDToInfo.refundOrderDO.refundAmount));
        refundNumber.setText("数量: " + retailRefundDToInfo.refundOrderDO.quantity);

        goodsLayout.setVisibility(View.VISIBLE);
        // One row per sold item is appended under the refund details; null items give no view and
        // are skipped.
        if (retailRefundDToInfo.retailSoldItemsDOs != null && retailRefundDToInfo.retailSoldItemsDOs.size() > 0) {
            for (RetailSoldItemInfo retailSoldItemInfo : retailRefundDToInfo.retailSoldItemsDOs) {
                if (getGoodsView(retailSoldItemInfo) != null) {
                    goodsLayout.addView(getGoodsView(retailSoldItemInfo));
                }
            }
        }
        return layout;
    }

    public View getGoodsView(RetailSoldItemInfo retailSoldItemDO) {
        View goodsView = inflater.inflate(R.layout.item_refund, null);
        MJUrlImageView goodsIcon = (MJUrlImageView) goodsView.findViewById(R.id.goods_image);
        TextView goodsDes = (TextView) goodsView.findViewById(R.id.goods_des);
        TextView goodsPrice = (TextView) goodsView.findViewById(R.id.goods_price);
        // Returns null for a missing item, and the caller leaves it out.
        if (retailSoldItemDO == null) {
            return null;
        }

        // An empty image URL or title leaves the layout's default image or text in place.
        if (!TextUtils.isEmpty(retailSoldItemDO.itemPicUrl)) {
            goodsIcon.setImageUrl(retailSoldItemDO.itemPicUrl);
        }
        if (!TextUtils.isEmpty(retailSoldItemDO.itemTitle)) {
            goodsDes.setText(retailSoldItemDO.itemTitle);
        }
        if (retailSoldItemDO.price >= 0) {
            goodsPrice.setText("¥" + UIUtils.transferElement(retailSoldItemDO.totalFee));
        }
        goodsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        return goodsView;
    }
}
