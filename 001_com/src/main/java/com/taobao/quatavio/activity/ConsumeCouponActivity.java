/*
 * Shows the result screen after a coupon is consumed. onCreate reads the trade number, coupon code
 * and phone number from the intent extras. It then builds one info line from the code and phone,
 * and wires both back controls to finish the activity.
 */
package com.taobao.quatavio.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quatavio.dynamictheme.topbar.business.BaseTopBarBusiness;
import com.quatavio.dynamictheme.topbar.factory.MiaoBarFactory;
import com.quatavio.dynamictheme.topbar.style.BaseTopBarStyle;
import com.taobao.quatavio.R;
import com.taobao.quatavio.business.QueryOrderAfterPaidBusiness;
import com.taobao.shoppingstreets.activity.BaseActivity;

public class ConsumeCouponActivity extends BaseActivity {
    public Button btnBack;
    public BaseTopBarBusiness tBarBusiness;
    public static final String TRADE_NO = "trade_no";
    public static final String COUPON_CODE = "coupon_code";
    public static final String PHONE_NUMBER = "phone_number";
    public String tradeNo;
    public String couponCode;
    public String phoneNumber;
    public String couponPhone;
    public QueryOrderAfterPaidBusiness mQueryOrderAfterPaidBusiness;
    public TextView couponInfoTextView;
    private void handlerIntentData(){
        Bundle tmpBundle = getIntent().getExtras();
        if (tmpBundle == null) {
            return;
        }
        // A missing key leaves the field null, which the checks in initViews treat as empty.
        tradeNo = tmpBundle.getString(TRADE_NO);
        couponCode=tmpBundle.getString(COUPON_CODE);
        phoneNumber=tmpBundle.getString(PHONE_NUMBER);
    }

    private void initViews() {
        tBarBusiness = MiaoBarFactory.createTopBarBusiness(this, R.id.consume_success_topbar, BaseTopBarBusiness.class, BaseTopBarStyle.class);
        tBarBusiness.setTopBarItemVisible(true, false, false, false, false);
        tBarBusiness.rView.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            finish();
            }
        });
        tBarBusiness.setTitle("交易结果");
        couponInfoTextView=(TextView)findViewById(R.id.coupon_code);
        // Starts empty, so a missing code leaves only the phone part.
        couponPhone="";
        if (!TextUtils.isEmpty(couponCode)){
            couponPhone="券编码:"+couponCode;
        }
        // With code "X" and no phone, the text becomes "券编码:X   手机号: 未绑定". With no code, the line
        // begins with the three spaces.
        if (!TextUtils.isEmpty(phoneNumber)){
            couponPhone=couponPhone+"   手机号:"+phoneNumber;
        }else {
            couponPhone=couponPhone+"   手机号: 未绑定";
        }
        // Both phone branches append text, so by this point couponPhone is never empty.
        if (!TextUtils.isEmpty(couponPhone))couponInfoTextView.setText(couponPhone);
        btnBack=(Button)findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consum_success);
      // Extras must be read before initViews, which builds the info line from them.
      handlerIntentData();
      initViews();
    }
}
