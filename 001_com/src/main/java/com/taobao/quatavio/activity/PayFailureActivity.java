/*
 * Shows a failed-payment result, including the trade number when one was passed. The button's
 * action depends on the from_where extra. from_fastbuy (1) just closes the screen, and from_pos
 * (2) opens PayOnsiteNewActivity with from_where set to 3 and then closes. Any other value,
 * including 0 when the extra is absent, makes the button do nothing.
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
import com.taobao.shoppingstreets.activity.ScrollActivity;

public class PayFailureActivity extends ScrollActivity {

    /**
     * Extra keys read in handleIntentData. from_where is also reused as the key when launching the
     * next screen.
     */
    public static final String from_where = "from_where";//页面来源
    public static final String TRADE_NO = "trade_no";//订单号
    public static final String ERROR_MSG = "error_msg";
    private int from;
    private String tradeNo;
    private BaseTopBarBusiness tBarBusiness;
    private Button orderButton;
    private TextView tradeNoText;

    /**
     * The values compared against from in the button's click handler.
     */
    public static final int from_fastbuy = 1;
    public static final int from_pos = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_failure);
        // Runs before initViews, because initViews reads tradeNo to decide whether to show the
        // trade number.
        handleIntentData();
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initViews(){
        tBarBusiness = MiaoBarFactory.createTopBarBusiness(this, R.id.pay_failure_topbar, BaseTopBarBusiness.class, BaseTopBarStyle.class);
        tBarBusiness.setTopBarItemVisible(true, false, false, false, false);
        tBarBusiness.setTitle("交易结果");

        tBarBusiness.rView.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        orderButton = (Button)findViewById(R.id.order_detail_button);
        tradeNoText = (TextView)findViewById(R.id.trade_no);
        orderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // No branch matches when from is neither constant, so the tap does nothing and the
                // screen stays open.
                if (from == from_fastbuy) {
                    finish();
                } else if (from == from_pos) {
                    //返回到收银台
                    Bundle bundle = new Bundle();
                    // The same from_where key carries the value 3 to the next screen.
                    bundle.putInt(from_where, 3);
                    startActivity(PayOnsiteNewActivity.class,bundle,false);
                    finish();
                }

            }
        });

        // A null or empty trade number hides the text view. Otherwise it shows with the "订单号："
        // prefix.
        if(!TextUtils.isEmpty(tradeNo)){
            tradeNoText.setVisibility(View.VISIBLE);
            tradeNoText.setText("订单号："+tradeNo);
        }else{
            tradeNoText.setVisibility(View.GONE);
        }

    }

    private void handleIntentData(){
        Bundle bundle = getIntent().getExtras();
        if(bundle == null)
            return;
        // getInt returns 0 for a missing key, which matches neither source constant.
        from = bundle.getInt(from_where);
        tradeNo = bundle.getString(TRADE_NO);
    }
}
