/*
 * A startup task that registers the shop configuration with SQShopApi. It reads the shop id from
 * the "miaojie_android" namespace under key SQ_SHOP_ID through MegaOrange. If that value is
 * missing or unusable, it uses a built-in default.
 */
package com.quanoto.android.megability_pay_kit;

import android.app.Application;
import android.text.TextUtils;

import com.quanoto.android.abilityidl.abilitynative.MegaOrange;
import com.quanoto.android.api.task.InheritTaggedTask;
import com.dradator.shopcore.open.SQShopConfigModel;
import com.dradator.shopcore.open.api.SQShopApi;

import java.util.HashMap;

public class PayInitTask extends InheritTaggedTask {
    @Override
    public String provideTagName() {
        return PayInitTask.class.getSimpleName();
    }

    @Override
    public void run(Application application, HashMap<String, Object> params) {
        initSQShop(application);
    }

    private void initSQShop(Application application){
        // The default is kept when the lookup throws, the data is null or empty, or the string is
        // not a valid int.
        int shopId = 504170128;
        try {
            // A non-String value fails the cast, and that exception is caught like any other.
            String shopIdStr = (String) MegaOrange.createInstance().get("miaojie_android","SQ_SHOP_ID").getData();
            if (!TextUtils.isEmpty(shopIdStr)){
                shopId = Integer.parseInt(shopIdStr);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Registration always runs, even after a failed lookup, so the shop is configured with
        // either the remote id or the default.
        SQShopApi.registerShopConfig(application, new SQShopConfigModel(shopId));
    }
}
