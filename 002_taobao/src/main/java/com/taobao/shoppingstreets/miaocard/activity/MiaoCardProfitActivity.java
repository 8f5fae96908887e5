/*
 * Shows the previous-day profit and the total profit for one card. onCreate builds the views,
 * reads the card number from the CARD_NO extra and starts a MiaoCardGetBalanceBusiness query,
 * whose reply arrives on mHandler. A balance payload goes to initProfit, while an error string or
 * the network code becomes a toast. A help row opens a fixed web page through NavUtil.
 */
package com.taobao.shoppingstreets.miaocard.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.shoppingstreets.activity.ScrollActivity;
import com.taobao.shoppingstreets.leaguer.R;
import com.taobao.shoppingstreets.miaocard.business.MiaoCardGetBalanceBusiness;
import com.taobao.shoppingstreets.miaocard.net.info.MiaoCardGetBalanceInfo;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.ui.view.TopBar;

/**
 * <p>miaocard profit details</p>
 */
public class MiaoCardProfitActivity extends ScrollActivity {
    private TopBar topBar;
    private TextView lastDayProfit;
    private TextView totalProfit;
    private RelativeLayout yuebaoLayout;
    private MiaoCardGetBalanceBusiness miaoCardGetBalanceBusiness;
    private String cardNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_miaocard_profit);
        initViews();
        // The card number must be read before the query starts; it is passed on as it is, and is
        // null when the extra is missing.
        handlerIntentData();
        miaocardGetBalanceRequest();
    }

    /**
     * 处理上页面传来的参数
     */
    private void handlerIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            cardNo = bundle.getString(CARD_NO);
        }
    }

    private void initViews(){
        topBar = (TopBar)findViewById(R.id.miaocard_profit_topbar);
        topBar.setTopBarItemVisible(true,false,false,false,false);
        topBar.setTitle("收益明细");
        topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MiaoCardProfitActivity.this.finish();
            }
        });
        lastDayProfit = (TextView)findViewById(R.id.lastday_profit);
        totalProfit = (TextView)findViewById(R.id.total_profit);
        yuebaoLayout = (RelativeLayout)findViewById(R.id.yuebao_help);
        yuebaoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavUtil.startWithUrl(MiaoCardProfitActivity.this,"https://csmobile.alipay.com/router.htm?scene=app_mjyeb");
            }
        });
    }

    private void miaocardGetBalanceRequest(){
        // Any earlier query object is destroyed first, so only one is kept.
        if(miaoCardGetBalanceBusiness != null){
            miaoCardGetBalanceBusiness.destroy();
            miaoCardGetBalanceBusiness = null;
        }
        showProgressDialog(getString(R.string.loading));
        miaoCardGetBalanceBusiness = new MiaoCardGetBalanceBusiness(mHandler,this);
        miaoCardGetBalanceBusiness.query(cardNo);
    }

    @Override
    protected void onDestroy() {
        // Clean-up runs before super.onDestroy: the query is destroyed and all queued messages are
        // dropped, so those replies never reach handleMessage.
        if(miaoCardGetBalanceBusiness != null){
            miaoCardGetBalanceBusiness.destroy();
            miaoCardGetBalanceBusiness = null;
        }
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    Handler mHandler = new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg != null){
                int type = msg.what;
                // Every message, including errors, dismisses the loading dialog before it is
                // handled. Codes that are not listed are otherwise ignored.
                MiaoCardProfitActivity.this.dismissProgressDialog();
                switch (type){
                    case 80253:
                        MiaoCardGetBalanceInfo miaoCardGetBalanceInfo = (MiaoCardGetBalanceInfo)msg.obj;
                        if(miaoCardGetBalanceInfo != null){
                            initProfit(miaoCardGetBalanceInfo);
                        }
                        break;
                    case 80255:
                        String balanceerror = (String)msg.obj;
                        if(!TextUtils.isEmpty(balanceerror)){
                            toast(balanceerror);
                        }
                        break;
                    case 39313:
                        toast(getString(R.string.network_unvailable));
                        break;
                }
            }
        };
    };

    private void initProfit(MiaoCardGetBalanceInfo miaoCardGetBalanceInfo) {
        // Empty values clear the text instead of keeping any earlier text. The total gets a 累计收益:
        // prefix and a 元 suffix, so a totalProfit of 12.50 reads 累计收益:12.50元.
        if(!TextUtils.isEmpty(miaoCardGetBalanceInfo.lastProfit)){
            lastDayProfit.setText(miaoCardGetBalanceInfo.lastProfit);
        }else{
            lastDayProfit.setText("");
        }
        if(!TextUtils.isEmpty(miaoCardGetBalanceInfo.totalProfit)){
            totalProfit.setText("累计收益:" + miaoCardGetBalanceInfo.totalProfit+"元");
        }else{
            totalProfit.setText("");
        }
    }

    /**
     * Extra key for the card number. Callers must put the number under this key.
     */
    final public static String CARD_NO= "card_no";
}
