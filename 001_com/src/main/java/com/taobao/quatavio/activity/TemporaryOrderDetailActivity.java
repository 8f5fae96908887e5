/*
 * Forwards straight to the order detail page. It reads the trade number from the extras, opens the
 * environment's order-detail URL with that number as the tradeNo parameter, and finishes without
 * showing a screen of its own.
 */
package com.taobao.quatavio.activity;

import android.os.Bundle;

import com.taobao.quatavio.etc.ApiEnvEnum;
import com.taobao.quatavio.nav.NavUrls;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.utils.CommonUtil;

public class TemporaryOrderDetailActivity extends ScrollActivity {
    public static final String TRADE_NO = "trade_no";
    private String tradeNo;

    private void handlerIntentData(){
        Bundle bundle = getIntent().getExtras();
        if(bundle == null){
            return;
        }
        tradeNo = bundle.getString(TRADE_NO);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NavUrls.handleNavOrderDetailIntent(getIntent());
        handlerIntentData();
        // With no extras, tradeNo stays null and the query string becomes "?tradeNo=null".
        NavUtil.startWithUrl(this,CommonUtil.getEnvValue(ApiEnvEnum.ORDER_DETAIL_URL,null)+"?tradeNo="+tradeNo);
        finish();
    }
}
