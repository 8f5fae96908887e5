/*
 * Click handler for a shop row in search suggestions: it saves the current search text as history,
 * opens the shop detail screen for the ShopInfo held as the clicked view's tag, and logs a
 * "ShopEnter" click event. The constructor casts the context to the search view contract, so it
 * must be given an activity that implements it.
 */
package com.taobao.quatavio.listeners;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.taobao.shoppingstreets.activity.ShopDetailActivity;
import com.taobao.quatavio.business.datatype.ShopInfo;
import com.taobao.quatavio.presenter.SearchTipsActivityPresenterContract;
import com.taobao.quatavio.utils.Util;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.Properties;

public class ShopClickListener implements View.OnClickListener {
    private long mallId;
    private Context context;
    private SearchTipsActivityPresenterContract.View activity;

    public ShopClickListener(Context context, long mallId) {
        this.context = context;
        this.mallId = mallId;
        // Throws ClassCastException if the context does not implement the search view contract.
        this.activity = (SearchTipsActivityPresenterContract.View) context;
    }

    @Override
    public void onClick(View v) {
        // The keyword is saved before the tag is checked, so a click on a view without ShopInfo
        // still records it.
        String operatorContent = activity.getInputText();
        Util.saveHistoryKeyword(operatorContent);
        ShopInfo shopInfo = (ShopInfo) v.getTag();
        if (shopInfo != null) {
            Bundle b = new Bundle();
            b.putInt("shop_type", 3);
            b.putLong("mall_id_key", mallId);
            b.putLong("shop_id_key", Long.valueOf(shopInfo.id));
            Intent intent = new Intent();
            intent.putExtras(b);
            intent.setClass(context, ShopDetailActivity.class);
            context.startActivity(intent);
        }
        // Without ShopInfo nothing is opened and no event is logged.
        if (shopInfo == null) {
            return;
        }
        Properties properties = new Properties();
        // Concatenation turns the long id into the string value logged.
        properties.put("mallId", "" + mallId);
        properties.put("shopId", shopInfo.id);
        properties.put("shopName", shopInfo.name);
        properties.put("keyWord", operatorContent);
        TBSUtil.ctrlClicked(context, "ShopEnter", properties);
    }
}
