/*
 * Handles a tap on a shop entry in the search-tips screen. It saves the current input as a history
 * keyword, opens the shop's POI page using the ShopInfo kept as the view's tag, and logs a
 * ShopEnter click with mall, shop and keyword.
 */
package com.taobao.shoppingstreets.listeners;

import android.content.Context;
import android.view.View;

import com.taobao.quatavio.business.datatype.ShopInfo;
import com.taobao.quatavio.nav.NavUrls;
import com.taobao.quatavio.presenter.SearchTipsActivityPresenterContract;
import com.taobao.quatavio.utils.Util;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.Properties;

public class ShopClickListener implements View.OnClickListener {

    private Context context;
    private SearchTipsActivityPresenterContract.View activity;
    private long mallId;

    public ShopClickListener(Context context, long mallId) {
        this.context = context;
        this.mallId = mallId;
        // The context must implement SearchTipsActivityPresenterContract.View, otherwise this cast
        // throws when the listener is built.
        activity = (SearchTipsActivityPresenterContract.View)context;
    }

    @Override
    public void onClick(View v) {
        String keyWord = activity.getInputText();
        Util.saveHistoryKeyword(keyWord);
        ShopInfo shop = (ShopInfo) v.getTag();
        // The keyword is saved before this check, so a view without a tag still records history
        // but neither navigates nor logs.
        if (null == shop) {
            return;
        }
        NavUrls.jump2Poi(context, String.valueOf(shop.id));
        Properties properties = new Properties();
        properties.put("mallId",""+mallId);
        properties.put("shopId",shop.id);
        properties.put("shopName",shop.name);
        properties.put("keyWord",keyWord);
        TBSUtil.ctrlClicked(context, "ShopEnter", properties);
    }
}
