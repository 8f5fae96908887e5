/*
 * Renders a buyer's order list. Each row shows the time, store name, room number, status, a price
 * built from money, points and ingots, an optional shipping fee, action buttons taken from the
 * order's operations, an item count, mall branding and a presale tag. getView reuses rows through
 * a HolderOrder tag and rewrites each of these views, so a recycled row carries nothing over. It
 * then fills a nested item list through initListAdapter and rebinds click handlers in
 * bindItemEvent. Orders with subOrderType 5, 6, 11 or 12 get per-item sub-lists and a shipping-fee
 * line. Clicks reach three optional listeners with the row position.
 */
package com.taobao.quatavio.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.business.datatype.BoughtListInfo;
import com.taobao.quatavio.business.datatype.RetailSoldItemInfo;
import com.taobao.quatavio.utils.MJUrlImageView;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.view.OrderConfirmItemView;
import com.taobao.quatavio.view.OrderDetailItemView;

import java.util.ArrayList;

public class AnniOrderListAdapter extends BaseAdapter{

	private LayoutInflater mInflater;
	private ArrayList<BoughtListInfo> mListData;

    /**
     * Public, and also settable through setOnInformClickListener. While it is null, row clicks are
     * ignored.
     */
    public OnInformClickListener mInformListener = null;
    public OnCancelButtonClickListener mCancelButtonClickListener = null;
    private Context mContext = null;
    private OnPayButtonClickListener mPayButtonListener = null;

    public void setOnInformClickListener(OnInformClickListener listener) {
        mInformListener = listener;
    }

    public void setOnCancelButtonClickListener(OnCancelButtonClickListener listener) {
        mCancelButtonClickListener = listener;
    }


    /**
     * The list is held by reference. getCount treats null as an empty list.
     */
    public AnniOrderListAdapter(Context context, ArrayList<BoughtListInfo> listData) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        mListData = listData;
    }

    public void setOnPayButtonClickListener(OnPayButtonClickListener l) {
        mPayButtonListener = l;
    }

    @Override
    public int getCount()
    {
    	if(mListData != null) {
            return mListData.size();
        }
    	return 0;
    }

    @Override
    public Object getItem(int position)
    {
        return mListData.get(position);
    }

    /**
     * Operation codes, matched case-insensitively in getView to decide which of the two buttons an
     * operation uses.
     */
    public static final String PAY = "pay";
    public static final String CLODE = "close";
    public static final String LOGISTICS = "logistics";
    public static final String CONFIRM = "confirm";
    public static final String REFUND = "refund";

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
    	BoughtListInfo boughtListInfo = mListData.get(position);
    	HolderOrder holder = null;
		// Inflating with a null parent means the list does not supply the row root's layout
		// params. The HolderOrder tag lets recycled rows skip the findViewById lookups.
		if (convertView == null)
        {
			holder = new HolderOrder();

			convertView = mInflater.inflate(R.layout.anni_order_list,null);

			holder.tradeTime = (TextView) convertView.findViewById(R.id.trade_time);
			holder.tradeStatus = (TextView) convertView.findViewById(R.id.trade_status);
			holder.tradeName = (TextView) convertView.findViewById(R.id.trade_name);
			holder.movieLocation = (TextView) convertView.findViewById(R.id.movie_location);
			holder.tradeActFee = (TextView) convertView.findViewById(R.id.trade_actfee);
			holder.operationArea = (RelativeLayout) convertView.findViewById(R.id.operation_area);
			holder.payTradeButton = (Button) convertView.findViewById(R.id.pay_trade_button);
			holder.cancelTradeButton = (Button) convertView.findViewById(R.id.cancel_trade_button);
			holder.goodsQuality = (TextView) convertView.findViewById(R.id.goods_quality);
			holder.logisticsFee = (TextView) convertView.findViewById(R.id.logistics_fee);
			holder.source = (TextView) convertView.findViewById(R.id.tv_source);
			holder.itemList = (ListView) convertView.findViewById(R.id.item_list);
			holder.intimeView = convertView.findViewById(R.id.lt_intime);
			holder.mallLogo = (MJUrlImageView) convertView.findViewById(R.id.mall_logo);
			holder.yugouTag = (ImageView) convertView.findViewById(R.id.iv_tag_yugou);

			convertView.setTag(holder);
        }
		else
        {
			holder = (HolderOrder) convertView.getTag();
        }

		// Each text field falls back to an empty string, so a recycled row never keeps the
		// previous order's text.
		if(!TextUtils.isEmpty(boughtListInfo.gmtCreate))
		{
			holder.tradeTime.setText(boughtListInfo.gmtCreate);
        }
		else
        {
			holder.tradeTime.setText("");
        }
		if(!TextUtils.isEmpty(boughtListInfo.storeName))
		{
			holder.tradeName.setText(boughtListInfo.storeName);
        }
		else
        {
			holder.tradeName.setText("");
        }
        if (!TextUtils.isEmpty(boughtListInfo.roomNum)){
            holder.movieLocation.setText(boughtListInfo.roomNum);
        }else{
            holder.movieLocation.setText("");
        }

        // A coupon paid with points that is still WAIT_BUYER_PAY shows a fixed in-progress label
        // in dark grey instead of its statusText. Otherwise statusText is shown with refundTip
        // appended in parentheses; for example, statusText "A" and refundTip "B" give "A(B)". That
        // text is red while awaiting payment and grey otherwise.
        if (isCouponGotByPoint(boughtListInfo) && "WAIT_BUYER_PAY".equalsIgnoreCase(boughtListInfo.statusCode)){
            holder.tradeStatus.setText("交易中");
            holder.tradeStatus.setTextColor(CommonApplication.application.getResources().getColor(R.color.anniversary_333333));
        }else if(!TextUtils.isEmpty(boughtListInfo.statusText)) {
            String statusText = boughtListInfo.statusText;
            if (!TextUtils.isEmpty(boughtListInfo.refundTip)){
                statusText += "(" + boughtListInfo.refundTip + ")";
            }
            holder.tradeStatus.setText(statusText);
            if (boughtListInfo.statusCode.equalsIgnoreCase("WAIT_BUYER_PAY"))
            {
                holder.tradeStatus.setTextColor(CommonApplication.application.getResources().getColor(R.color.red));
            }else
            {
                holder.tradeStatus.setTextColor(CommonApplication.application.getResources().getColor(R.color.anniversary_A6A6A6));
            }
        }else
        {
			holder.tradeStatus.setText("");
        }
        // The price combines three amounts. Money comes first when buyerTotalFundFee is above 0,
        // formatted by UIUtils.transferElement, then points and ingots are joined with 加. For
        // example, a fee, 200 points and ingots "3" give "¥ " plus the formatted fee plus
        // "加200积分加3个元宝". With no money, points lead: 200 points alone give "200积分". Ingots alone
        // give "3个元宝", and nothing at all gives "¥0".
        String priceText = "";
        if (boughtListInfo.buyerTotalFundFee > 0) {
            priceText = "¥ " + UIUtils.transferElement(boughtListInfo.buyerTotalFundFee);
            if (boughtListInfo.pointsAmount > 0) {
                priceText += "加" + boughtListInfo.pointsAmount + "积分";
            }
            if (!TextUtils.isEmpty(boughtListInfo.ingotsAmount)) {
                priceText += "加" + boughtListInfo.ingotsAmount + "个元宝";
            }
        } else {
            if (boughtListInfo.pointsAmount > 0) {
                priceText = boughtListInfo.pointsAmount + "积分";
                if (!TextUtils.isEmpty(boughtListInfo.ingotsAmount)) {
                    priceText += "加" + boughtListInfo.ingotsAmount + "个元宝";
                }
            } else if (!TextUtils.isEmpty(boughtListInfo.ingotsAmount)) {
                priceText += boughtListInfo.ingotsAmount + "个元宝";
            } else {
                priceText = "¥0";
            }
        }

        if(!TextUtils.isEmpty(priceText)) {
            holder.tradeActFee.setText(priceText);
        }else {
            holder.tradeActFee.setText("");
        }

        // The fee line is shown only for subOrderType 5, 6, 11 or 12, and only when logisticsFee
        // is above 0. Every other case hides it, so a recycled row loses an earlier fee.
        if (boughtListInfo.subOrderType == 6 || boughtListInfo.subOrderType == 5 || boughtListInfo.subOrderType == 11 || boughtListInfo.subOrderType == 12) {
            holder.logisticsFee.setVisibility(View.GONE);
            if (boughtListInfo.logisticsFee > 0){
                holder.logisticsFee.setVisibility(View.VISIBLE);
                holder.logisticsFee.setText("(包含运费" + UIUtils.transferElement(boughtListInfo.logisticsFee) + "元)");

            }
        } else {
            holder.logisticsFee.setVisibility(View.GONE);
        }

		// Every operation view is hidden first. Rows without operations, and the points-coupon
		// case, therefore end with none shown.
		holder.operationArea.setVisibility(View.GONE);
        holder.payTradeButton.setVisibility(View.GONE);
        holder.cancelTradeButton.setVisibility(View.GONE);

        //积分领取的待付款卡券显示交易中，不显示操作区
        if (!isCouponGotByPoint(boughtListInfo) || !"WAIT_BUYER_PAY".equalsIgnoreCase(boughtListInfo.statusCode)){
            if(boughtListInfo.operations != null && boughtListInfo.operations.size() > 0)
            {
                holder.operationArea.setVisibility(View.VISIBLE);
                holder.payTradeButton.setVisibility(View.GONE);
                holder.cancelTradeButton.setVisibility(View.GONE);

                // Each code drives one of two buttons: close and logistics use the cancel button,
                // while pay, refund and confirm use the pay button. Codes are read in list order,
                // so when two codes share a button the later one's text wins. Unknown codes are
                // ignored.
                for(int i = 0; i< boughtListInfo.operations.size(); i++) {
                    if(boughtListInfo.operations.get(i).code.equalsIgnoreCase(CLODE)){
                        holder.cancelTradeButton.setVisibility(View.VISIBLE);
                        holder.cancelTradeButton.setText(boughtListInfo.operations.get(i).text);
                    }else if(boughtListInfo.operations.get(i).code.equalsIgnoreCase(PAY)){
                        holder.payTradeButton.setVisibility(View.VISIBLE);
                        holder.payTradeButton.setText(boughtListInfo.operations.get(i).text);
                    }else if(boughtListInfo.operations.get(i).code.equalsIgnoreCase(REFUND)){
                        holder.payTradeButton.setVisibility(View.VISIBLE);
                        holder.payTradeButton.setText(boughtListInfo.operations.get(i).text);
                    }else if(boughtListInfo.operations.get(i).code.equalsIgnoreCase(LOGISTICS)){
                        holder.cancelTradeButton.setVisibility(View.VISIBLE);
                        holder.cancelTradeButton.setText(boughtListInfo.operations.get(i).text);
                    }else if(boughtListInfo.operations.get(i).code.equalsIgnoreCase(CONFIRM)){
                        holder.payTradeButton.setVisibility(View.VISIBLE);
                        holder.payTradeButton.setText(boughtListInfo.operations.get(i).text);
                    }
                }
            }

        }

		// An empty quantityStr hides the count. Otherwise "3" shows as "共3件商品".
		if(!TextUtils.isEmpty(boughtListInfo.quantityStr) )
		{
	        holder.goodsQuality.setVisibility(View.VISIBLE);
	        holder.goodsQuality.setText("共" + boughtListInfo.quantityStr + "件商品");
        }
		else
        {
	        holder.goodsQuality.setVisibility(View.GONE);
        }

        // Mall logo and source appear only for subOrderType 12. An empty logo URL leaves the logo
        // invisible, so a recycled row never shows another order's image.
        if (boughtListInfo.subOrderType == 12){
            holder.mallLogo.setVisibility(View.VISIBLE);
            holder.source.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(boughtListInfo.mallGroupLogoUrl)){
                holder.mallLogo.setImageUrl(boughtListInfo.mallGroupLogoUrl);
            } else {
                holder.mallLogo.setVisibility(View.INVISIBLE);
            }
            holder.source.setText(boughtListInfo.source);
        }else {
            holder.mallLogo.setVisibility(View.GONE);
            holder.source.setVisibility(View.GONE);
        }

        // A new nested adapter is built on every bind. bindItemEvent then replaces the click
        // listeners so they report this row's current position rather than the one the recycled
        // view was first built for.
        initListAdapter(holder.itemList, boughtListInfo);
        bindItemEvent(holder,convertView,position);
        
        // Shown only when the order is marked as presale. Otherwise it is gone.
        if (boughtListInfo.preSale){
        	holder.yugouTag.setVisibility(View.VISIBLE);
        }else {
        	holder.yugouTag.setVisibility(View.GONE);
        }

        return convertView;
    }

    //bind事件
    private void bindItemEvent(HolderOrder holder, View convertView, final int position) {
        // Each listener field is read at click time, so it may be set after the list is shown. A
        // null field makes that click do nothing.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mInformListener != null) {
                    mInformListener.onClick(v, position);
                }
            }
        });

        holder.payTradeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mPayButtonListener != null) {
                    mPayButtonListener.onClick(v, position);
                }
            }
        });

        holder.cancelTradeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mCancelButtonClickListener != null) {
                    mCancelButtonClickListener.onClick(v, position);
                }
            }
        });
    }

    /**
     * View控件持有类
     */
    static class HolderOrder
    {
    	TextView tradeTime;
    	TextView tradeStatus;
    	TextView tradeName;

        TextView movieLocation; // 影院座位号
        TextView tradeActFee; // 总费用

    	RelativeLayout operationArea; // 操作区域
    	Button payTradeButton; // 付款按钮
    	Button cancelTradeButton; // 取消订单按钮
    	
    	ListView itemList; // 购买的商品列表展示
        TextView goodsQuality; // 商品数量
        TextView logisticsFee;
    	ViewGroup nameLayout;
        TextView source;
		View intimeView;
        MJUrlImageView mallLogo;
        ImageView yugouTag;
    }

    /**
     * True only for subOrderType 4 with pointsAmount above 0, and false for a null order. For
     * example, type 4 with 100 points gives true, and type 4 with 0 points gives false.
     */
    private boolean isCouponGotByPoint(BoughtListInfo boughtInfo) {
        if (boughtInfo == null)
            return false;
        if ((boughtInfo.subOrderType == 4) && (boughtInfo.pointsAmount > 0))
            return true;

        return false;
    }

    //单一商品列表适配器
	private void initListAdapter(final ListView listViewParent, final BoughtListInfo boughtListInfo) {
        // Each cell is an OrderDetailItemView. A null item returns the cell without binding it or
        // setting its URL. A BoughtListInfo binds as a whole order. A RetailSoldItemInfo binds
        // with a flag that is true only at the last position; with 3 items, only position 2 gets
        // it.
        ListViewAdapter<Object> adapter = new ListViewAdapter<Object>() {
            @Override
            public View initListCell(final int position, View convertView, ViewGroup parent) {
                if (convertView == null || !(convertView instanceof OrderConfirmItemView)) {
                    convertView = new OrderDetailItemView(mContext);
                }
                if (getItem(position) == null) {
                   return convertView;
                }

                if (getItem(position) instanceof BoughtListInfo) {
                    ((OrderDetailItemView) convertView).bind((BoughtListInfo) getItem(position));
                } else if (getItem(position) instanceof RetailSoldItemInfo) {
                    ((OrderDetailItemView) convertView).bind((RetailSoldItemInfo) getItem(position), size() - 1 == position);
                }

                // Built from the outer order's tradeNo, so every cell of a multi-item order
                // navigates to the same order.
                String url = "miaojie://order?tradeNo=" + boughtListInfo.tradeNo;
                ((OrderDetailItemView) convertView).setNavUrl(url);

                return convertView;
            }
        };
        // Types 5, 6, 11 and 12 list each of the order's items and stay empty when items is null
        // or empty. Every other type lists the order itself as its one cell.
        if (boughtListInfo.subOrderType == 6 || boughtListInfo.subOrderType == 5 || boughtListInfo.subOrderType == 11 || boughtListInfo.subOrderType == 12) {
            if(boughtListInfo.items != null && boughtListInfo.items.size() > 0) {
                for(RetailSoldItemInfo subListData : boughtListInfo.items) {
                    adapter.add(subListData);
                }
            }
        }else {
            adapter.add(boughtListInfo);
        }

        // Replaces whatever adapter the nested list held from its previous order.
        listViewParent.setAdapter(adapter);
    }

    /**
     * 付款按钮点击事件监听接口
     */
    public interface OnPayButtonClickListener {
        void onClick(View view, int position);
    }
    
    /**
     * 订单项点击事件监听接口
     */
    public interface OnInformClickListener {
        void onClick(View view, int position);
    }
    
    /**
     * 取消订单按钮点击事件监听接口
     */
    public interface OnCancelButtonClickListener {
        void onClick(View view, int position);
    }
}
