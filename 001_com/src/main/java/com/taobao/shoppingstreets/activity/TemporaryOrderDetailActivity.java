/*
 * Acts as a pass-through screen: it reads the trade number from the launching intent, opens the
 * configured order-detail URL with it as the tradeNo query parameter, and finishes at once;
 * without extras tradeNo stays null and string concatenation writes "null" into the query.
 */
package com.taobao.shoppingstreets.activity;

import android.os.Bundle;

import com.taobao.quatavio.etc.ApiEnvEnum;
import com.taobao.quatavio.nav.NavUrls;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.utils.CommonUtil;

public class TemporaryOrderDetailActivity extends ScrollActivity {

	private String tradeNo;
	public static final String TRADE_NO = "trade_no";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NavUrls.handleNavOrderDetailIntent(getIntent());
		handlerIntentData();
		NavUtil.startWithUrl(TemporaryOrderDetailActivity.this,
				CommonUtil.getEnvValue(ApiEnvEnum.ORDER_DETAIL_URL, null)
						+ "?tradeNo=" + tradeNo);
		finish();
	}
	private void handlerIntentData(){
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			tradeNo = bundle.getString(TRADE_NO);
		}
	}

}
