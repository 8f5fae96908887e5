/*
 * Shows the failed-purchase result screen. onCreate sets the layout, wires the top bar's back
 * arrow and the back button to finish the activity, then reads the trade number and snapshot id
 * from the launching intent.
 */
package com.taobao.quatavio.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.quatavio.dynamictheme.topbar.business.BaseTopBarBusiness;
import com.quatavio.dynamictheme.topbar.factory.MiaoBarFactory;
import com.quatavio.dynamictheme.topbar.style.BaseTopBarStyle;
import com.taobao.quatavio.R;
import com.taobao.shoppingstreets.activity.ScrollActivity;

public class BuyCouponFailedActivity extends ScrollActivity { // fail
    public BaseTopBarBusiness tBarBusiness;
    public Button mButton;
    public String tradeNo;
    public long snapshotId;

    private void hanldeIntentData() {
        Bundle tmpBundle = getIntent().getExtras();
        // With no extras, both fields keep their defaults: null and 0.
        if (tmpBundle == null) {
            return;
        }
        tradeNo = tmpBundle.getString("trade_no");
        // getLong returns 0 when the key is absent.
        snapshotId = tmpBundle.getLong("snapshotId");

    }

    private void initViews() {
        // The top bar is built inside the view with id buy_coupon_failed. Only the first of the
        // five visibility flags is true, and the left button is then given a finish handler.
        tBarBusiness = MiaoBarFactory.createTopBarBusiness(this, R.id.buy_coupon_failed, BaseTopBarBusiness.class, BaseTopBarStyle.class);
        tBarBusiness.setTopBarItemVisible(true, false, false, false, false);
        tBarBusiness.rView.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tBarBusiness.setTitle("交易结果");
        mButton = (Button) findViewById(R.id.buttonBack);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_couponfailed);
        // initViews must follow setContentView because findViewById searches that layout. Reading
        // intent data afterwards works because initViews uses neither field.
        initViews();
        hanldeIntentData();
    }

}
