/*
 * Fills one goods row of an order-confirmation list from an OrderDetailInfo.ItemInfo and greys the
 * row out when the item cannot be delivered the chosen way. initView, an override of SimpleView,
 * looks up the child views once. bind then writes the picture, title, SKU text, quantity and
 * price, and decides availability from the shop type last. Because a row may be bound again, bind
 * sets the SKU text, both text colours and both overlay visibilities on every call.
 */
package com.taobao.quatavio.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.shoppingstreets.business.datatype.OrderDetailInfo;
import com.taobao.quatavio.utils.MJUrlImageView;
import com.taobao.quatavio.utils.UIUtils;

import java.util.List;

public class OrderConfirmItemView extends SimpleView {


    private MJUrlImageView imageView;
    private TextView nameView;
    private TextView priceView;
    private TextView skuView;
    private TextView productView;
    private TextView productTipView;
    private View layerView;

    public OrderConfirmItemView(Context context){
        super(context, R.layout.order_confirm_goods_item);
    }
    public void bind(int shopType, OrderDetailInfo.ItemInfo oderDetailData) {

        // shopType: 1 自提, 2 快递
        List<String> pics = oderDetailData.pics;
        // Only the first picture is used; a null list, an empty list or an empty first URL falls
        // back to needHolder on the image view.
        if (pics != null && !pics.isEmpty() && !TextUtils.isEmpty(pics.get(0))) {
            imageView.setImageUrl(oderDetailData.pics.get(0));
        } else {
            imageView.needHolder();
        }
        nameView.setText(oderDetailData.title);

        if (oderDetailData.skuPropertyList != null && oderDetailData.skuPropertyList.size() > 0) {

            // Joins each property as "name : value" with one space between pairs, e.g. Colour/Red
            // and Size/M give "Colour : Red Size : M"; the separator is skipped after the last
            // entry, so there is no trailing space.
            StringBuilder skutextStringBuilder = new StringBuilder();
            for (int i = 0; i < oderDetailData.skuPropertyList.size(); i++) {
                OrderDetailInfo.ItemInfo.PropertyInfo property = oderDetailData.skuPropertyList.get(i);
                skutextStringBuilder.append(property.propertyText)
                        .append(" : ")
                        .append(property.valueText);

                if (i != oderDetailData.skuPropertyList.size() - 1) {
                    skutextStringBuilder.append(" ");
                }
            }

            skuView.setText(skutextStringBuilder.toString());
        } else {
            // Cleared explicitly so a reused row does not keep the previous item's SKU text.
            skuView.setText("");
        }
        productView.setText("x " + String.valueOf(oderDetailData.quantity));
        priceView.setText("¥" + UIUtils.transferElement(oderDetailData.promotionPrice));
       // Stays false for any shopType other than 1 or 2, which sends the row into the greyed-out
       // branch below with the tip shown, keeping its previous text.
       boolean couldUse = false;


        // Delivery mode checks supportPickPost and self pickup checks supportSelfPost; the tip
        // text is set to the matching unsupported message only when that check fails.
        if(shopType == 2){ //快递
            couldUse = oderDetailData.supportPickPost();
            if(!couldUse) {

                productTipView.setText("该商品不支持快递到家");
            }
        }else if(shopType == 1){
            couldUse = oderDetailData.supportSelfPost();
            if(!couldUse){
                productTipView.setText("该商品不支持到店自提");
            }
        }

        // Available items get black text and hide both the tip and the overlay layer on the
        // picture, while unavailable ones get grey text and show both.
        if(couldUse){
            nameView.setTextColor(getContext().getResources().getColor(R.color.tf_D_black));
            priceView.setTextColor(getContext().getResources().getColor(R.color.tf_D_black));
            productTipView.setVisibility(View.GONE);
            layerView.setVisibility(View.GONE);

        }else{
            nameView.setTextColor(getContext().getResources().getColor(R.color.anniversary_A6A6A6));
            priceView.setTextColor(getContext().getResources().getColor(R.color.anniversary_A6A6A6));
            productTipView.setVisibility(View.VISIBLE);
            layerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initView(View view) {
        // These ids must exist in order_confirm_goods_item, because bind uses the fields without
        // null checks.
        imageView = (MJUrlImageView)findViewById(R.id.product_pic);
        nameView = (TextView)findViewById(R.id.product_title);
        skuView = (TextView)findViewById(R.id.product_skuinfo);
        priceView = (TextView)findViewById(R.id.produc_price);
        productView = (TextView)findViewById(R.id.produc_count);
        productTipView = (TextView)findViewById(R.id.product_tip);
        layerView = findViewById(R.id.product_pic_layer);
    }
}
