/*
 * Renders one product row shared by three order sources: bought-list entries, bought-order details
 * and retail sold items. Each bind overload first calls rebuild to clear the display strings,
 * derives those strings from its data type, and then calls refreshView. refreshView shows each
 * text view only when its string is non-empty and hides it otherwise. The picture comes from a URL
 * or a drawable id. navUrl is not cleared by rebuild, so a URL set through setNavUrl stays in
 * effect across later binds until it is replaced.
 */
package com.taobao.quatavio.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.business.datatype.BoughtDetailInfo;
import com.taobao.quatavio.business.datatype.BoughtListInfo;
import com.taobao.quatavio.business.datatype.RetailSoldItemInfo;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.utils.MJUrlImageView;
import com.taobao.quatavio.utils.UIUtils;

public class OrderDetailItemView extends SimpleView {

    private MJUrlImageView imageView;
    private TextView nameView;
    private TextView priceView;
    private TextView orginPriceView;
    private TextView countView;
    private TextView skuView;
    private TextView undiscountView;
    private View line;

    /**
     * -1 means no drawable; refreshView uses resId only when it is greater than zero and no logo
     * URL is set.
     */
    private int resId = -1;
    private String logo = null;
    private String name = null;
    private String sku = null;
    private String price = null;
    private String orgin = null;
    private String count = null;
    private String undiscount = null;
    private String navUrl = null;

    public OrderDetailItemView(Context context){
        super(context, R.layout.order_detail_item);
    }

    /**
     * Resets every display string and resId before a bind so values from a previously bound item
     * never show; navUrl is not reset here.
     */
    private void rebuild(){
        this.logo = null;
        this.name = null;
        this.sku = null;
        this.price = null;
        this.orgin = null;
        this.count = null;
        this.undiscount = null;
        this.resId = -1;
    }

    private void refreshView(){

        // When neither a logo URL nor a positive resId is set, the image view is left untouched
        // and keeps whatever it showed before.
        if(!TextUtils.isEmpty(this.logo)) {
            imageView.setImageUrl(this.logo);
        }
        else if(resId > 0) {
            imageView.setImageResource(resId);
        }

        if(!TextUtils.isEmpty(this.name)){
            nameView.setVisibility(View.VISIBLE);
            nameView.setText(this.name);
        }else{
            nameView.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(this.sku)){
            skuView.setVisibility(View.VISIBLE);
            skuView.setText(this.sku);
        }else{
            skuView.setVisibility(View.GONE);
        }

        // A single space counts as non-empty, so the " " price placeholder keeps priceView visible
        // but blank.
        if(!TextUtils.isEmpty(this.price)){
            priceView.setVisibility(View.VISIBLE);
            priceView.setText(this.price);
        }else{
            priceView.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(this.orgin)){
            orginPriceView.setVisibility(View.VISIBLE);
            orginPriceView.setText(this.orgin);
        }else{
            orginPriceView.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(this.count)){
            countView.setVisibility(View.VISIBLE);
            countView.setText(this.count);
        }else{
            countView.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(this.undiscount)) {
            undiscountView.setVisibility(View.VISIBLE);
            undiscountView.setText(this.undiscount);
        }else{
            undiscountView.setVisibility(View.GONE);
        }

        // The listener is installed on every refresh and reads navUrl only when the row is tapped,
        // so calling setNavUrl after bind still takes effect; with an empty navUrl a tap does
        // nothing.
        setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(!TextUtils.isEmpty(navUrl)){
                    NavUtil.startWithUrl(v.getContext(), navUrl);
                }
            }
        });
    }

    /**
     * Only subOrderType 1, 2 and 4 fill price, count and picture; any other type shows just the
     * subject.
     */
    public void bind(final BoughtListInfo info) {
        rebuild();
        this.name = info.subject;
        // Types 1 and 2 use the bundled shouyin_icon drawable and show the original price; a
        // negative price becomes " " so the price line keeps its place.
        if(info.subOrderType == 2 || info.subOrderType == 1){
            this.resId = R.drawable.shouyin_icon;
            if(info.originPrice >= 0){
                this.price = "¥ " + UIUtils.transferElement(info.originPrice);
            }else{
                this.price = " ";
            }
            if(!TextUtils.isEmpty(info.quantity)) {
                this.count = "x " + info.quantity;
            }
        }else if(info.subOrderType == 4){
            if(!TextUtils.isEmpty(info.logoURL)) {
                this.logo = info.logoURL;
            }
            // Points orders show, e.g., unitPoints 300 as "300积分" and skip the original price;
            // otherwise the promotion price is the main price and the original price goes to the
            // struck-through view.
            if(info.unitPoints > 0){
                this.price = info.unitPoints + "积分";
            }else {
                if(info.promotionPrice >= 0) {
                    this.price = "¥ " + UIUtils.transferElement(info.promotionPrice);
                }

                if(info.originPrice >= 0){
                    this.orgin = "¥" + UIUtils.transferElement(info.originPrice);
                }
            }
            if(!TextUtils.isEmpty(info.quantity)) {
                this.count = "x " + info.quantity;
            }
        }

        refreshView();
    }

    /**
     * The same row for an order's detail: a detail carries its original price as auctionPrice and
     * its picture as logoUrl.
     */
    public void bind(final BoughtDetailInfo info) {
        rebuild();
        this.name = info.subject;
        if(info.subOrderType == 2 || info.subOrderType == 1){
            this.resId = R.drawable.shouyin_icon;
            if(info.auctionPrice >= 0){
                this.price = "¥ " + UIUtils.transferElement(info.auctionPrice);
            }else{
                this.price = " ";
            }
            if(!TextUtils.isEmpty(info.quantity)) {
                this.count = "x " + info.quantity;
            }
        }else if(info.subOrderType == 4){
            if(!TextUtils.isEmpty(info.logoUrl)) {
                this.logo = info.logoUrl;
            }
            if(info.unitPoints > 0){
                this.price = info.unitPoints + "积分";
            }else {
                if(info.promotionPrice >= 0) {
                    this.price = "¥ " + UIUtils.transferElement(info.promotionPrice);
                }

                if(info.auctionPrice >= 0){
                    this.orgin = "¥" + UIUtils.transferElement(info.auctionPrice);
                }
            }
            if(!TextUtils.isEmpty(info.quantity)) {
                this.count = "x " + info.quantity;
            }
        }

        refreshView();
    }

    @Override
    public void initView(View view) {
        imageView = (MJUrlImageView)findViewById(R.id.product_pic);
        nameView = (TextView)findViewById(R.id.product_title);
        skuView = (TextView)findViewById(R.id.product_skuinfo);
        priceView = (TextView)findViewById(R.id.product_price);
        orginPriceView = (TextView)findViewById(R.id.product_orgin_price);
        undiscountView = (TextView)findViewById(R.id.undiscount_money);
        countView = (TextView)findViewById(R.id.produc_count);
        line = (View)findViewById(R.id.line);
        // Adds the strike-through flag to the existing paint flags, so the original price is
        // always drawn crossed out.
        orginPriceView.setPaintFlags(orginPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /**
     * The stored URL is opened through NavUtil when the row is tapped.
     */
    public void setNavUrl(String url){
        this.navUrl = url;
    }

    /**
     * Treats the item as the last one, so the divider line is hidden.
     */
    public void bind(RetailSoldItemInfo info){
        bind(info, true);
    }
    public void bind(RetailSoldItemInfo itemData, boolean lastItem) {
        rebuild();

        this.name = itemData.itemTitle;
        // Without a picture URL the row falls back to the ic_feeds_default drawable.
        if(!TextUtils.isEmpty(itemData.itemPicUrl)) {
            this.logo = itemData.itemPicUrl;
        }
        else{
            resId = R.drawable.ic_feeds_default;
        }

        if(itemData.price >= 0){
            price = "¥" + UIUtils.transferElement(itemData.price);
        }else{
            price = " ";
        }

        // The original price is shown only when it is positive and differs from the sale price;
        // price 1990 with originPrice 2990 shows both, while equal values show only the price.
        if(itemData.originPrice > 0 && itemData.originPrice != itemData.price) {
            orgin = "¥" + UIUtils.transferElement(itemData.originPrice);
        }

        if(!TextUtils.isEmpty(itemData.quantity)) {
            count = "x " + itemData.quantity;
        }

        // Joins only properties whose name and value are both non-empty, as "name: value"
        // separated by spaces; Colour/Red, Size/empty and Weight/1kg give "Colour: Red Weight:
        // 1kg". If every entry is skipped, sku is "" and the SKU view is hidden.
        if(itemData.propertyList != null && itemData.propertyList.size() > 0){
            String skuStr = new String();
            for(int i = 0;i< itemData.propertyList.size(); ++i){
                if(!TextUtils.isEmpty(itemData.propertyList.get(i).propertyText)
                        && !TextUtils.isEmpty(itemData.propertyList.get(i).valueText)){
                    if(TextUtils.isEmpty(skuStr)){
                        skuStr = itemData.propertyList.get(i).propertyText
                                + ": " + itemData.propertyList.get(i).valueText;
                    }else{
                        skuStr += " " + itemData.propertyList.get(i).propertyText
                                + ": " + itemData.propertyList.get(i).valueText;
                    }
                }
            }
            sku = skuStr;
        }

        // The divider under the row is hidden for the last item in a list and shown otherwise; the
        // other bind overloads never touch it, so there it keeps its earlier visibility.
        if(lastItem){
            line.setVisibility(View.GONE);
        }
        else{
            line.setVisibility(View.VISIBLE);
        }
        refreshView();
    }
}
