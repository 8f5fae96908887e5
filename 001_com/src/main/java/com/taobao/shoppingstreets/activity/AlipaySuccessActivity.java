/*
 * Shows a payment result page in a web view for the order id passed as the scanpay_orderid extra,
 * building the URL from the TRADE_PAYRESULT_URL environment value. The top bar's back arrow and
 * the hardware back key both step back through the web view's history before finishing the
 * activity. A button opens the order detail page in H5CommonActivity. All view setup sits inside
 * the extras check, so without extras webView stays null and the lifecycle methods skip it.
 */
package com.taobao.shoppingstreets.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.taobao.shoppingstreets.R;
import com.taobao.quatavio.etc.ApiEnvEnum;
import com.taobao.quatavio.ui.view.TopBar;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;
import com.taobao.quatavio.view.MJWebView;

import java.util.Properties;
import com.taobao.quatavio.activity.H5CommonActivity;

public class AlipaySuccessActivity extends ScrollActivity {

    private TopBar topBar;
    private MJWebView webView;
    private String orderId;
    private Button mButton;
    private String orderDetailUrl;
    private String url = null;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paysuccess);
        initView();
    }

    public void initView() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            orderId = bundle.getString("scanpay_orderid");
            url = CommonUtil.getEnvValue(ApiEnvEnum.TRADE_PAYRESULT_URL, null);
            if (!TextUtils.isEmpty(orderId)) {
                // Appends fixed query parameters after the order id; for orderId 123 the tail is
                // orderId=123&paytype=money&ordertype=scanpay&status=success&widthPhone=false&showtop=false.
                // With an empty id the base URL is loaded unchanged.
                url = url + "orderId=" + orderId + "&paytype=money&ordertype=scanpay&status=success&widthPhone=false&showtop=false";
            }
            topBar = (TopBar) findViewById(R.id.topBar);
            topBar.setTopBarItemVisible(true, false, false, false, false);
            topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    TBSUtil.ctrlClicked(AlipaySuccessActivity.this,"GoBack",new Properties());
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }

                }
            });
            topBar.setTitle("下单结果");
            mButton = (Button) findViewById(R.id.orderButton);
            mButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Rebuilt on every tap from the ORDER_STATUS_URL value plus ?orderId=, using
                    // the id read when the view was set up.
                    orderDetailUrl = CommonUtil.getEnvValue(ApiEnvEnum.ORDER_STATUS_URL, null);
                    orderDetailUrl += "?orderId=" + orderId;
                    Intent intent = new Intent();
                    intent.setClass(AlipaySuccessActivity.this, H5CommonActivity.class);
                    intent.putExtra("load_url_key", orderDetailUrl);
                    intent.putExtra("title_key", "订单详情");
                    startActivity(intent);
                }
            });

            webView = (MJWebView) this.findViewById(R.id.common_webview);
            // The URL goes through the web view's checkUrl before loading, and the result replaces
            // the field.
            url = webView.checkUrl(url);
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides, empties and destroys the web view, then clears the field so that onResume,
        // onPause and onKeyDown skip it afterwards.
        if (webView != null) {
            webView.setVisibility(View.GONE);
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        // Only a back-key press is consumed and returns true; every other key returns false.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            // 返回上一个页面， 而不是退出mjstreet程序
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {

                finish();
            }

            flag = true;
        }
        return flag;

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards resume and pause to the web view so its page follows the activity's lifecycle.
        if (webView != null) {
            webView.onResume();
        }
    }



    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }
}
