/*
 * Shows one card's balance, last profit and a paged list of its records, with entry points to
 * recharge, the profit screen, record detail and a refund flow behind the top-bar menu. The card
 * number comes from the launching intent and drives every request. The two business objects post
 * their results as messages to mHandler, which switches on msg.what to update the list or the
 * balance views. pageNo and onLoadMore are shared between the pull listeners and the handler to
 * decide whether a response replaces or extends the list. checkTradStatus sets unHandleTrad, which
 * the refund menu reads, and sets flag, after which the handler also dismisses the progress
 * dialog.
 */
package com.taobao.shoppingstreets.miaocard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.quatavio.activity.AnniOrderDetailActivity;
import com.taobao.shoppingstreets.activity.ScrollActivity;
import com.taobao.quatavio.business.datamanager.bean.ResponseParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;
import com.taobao.quatavio.business.datamanager.remoteobject.core.RemoteContext;
import com.taobao.quatavio.business.datamanager.remoteobject.mtop.MtopBaseReturn;
import com.taobao.shoppingstreets.leaguer.R;
import com.taobao.quatavio.leaguer.activity.LeaguerReChargeActivity_;
import com.taobao.quatavio.leaguer.activity.LeaguerReturnActivity_;
import com.taobao.quatavio.leaguer.business.datamanager.CheckTradStatusService;
import com.taobao.shoppingstreets.leaguer.view.LeaguerReturnBottomMenu;
import com.taobao.shoppingstreets.miaocard.adapter.MiaoCardOrderListAdapter;
import com.taobao.shoppingstreets.miaocard.business.MiaoCardGetBalanceBusiness;
import com.taobao.shoppingstreets.miaocard.business.MiaoCardGetBalanceDetailBusiness;
import com.taobao.shoppingstreets.miaocard.net.info.MiaoCardGetBalanceDetailInfo;
import com.taobao.shoppingstreets.miaocard.net.info.MiaoCardGetBalanceInfo;
import com.taobao.shoppingstreets.miaocard.net.info.MiaoCardOrderListInfo;
import com.taobao.quatavio.ui.view.NoticeDialog;
import com.taobao.quatavio.ui.view.TopBar;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshBase;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshListView;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.ArrayList;
import java.util.Map;
import java.util.Properties;

import mtopsdk.mtop.domain.MtopResponse;

public class MiaoCardOrderActivity extends ScrollActivity {


    /**
     * The adapter is built over this same list instance, so changing it and then calling
     * notifyDataSetChanged is how rows reach the screen; it is cleared on refresh and extended on
     * load-more.
     */
    private ArrayList<MiaoCardOrderListInfo> miaoCardOrderListInfos = new ArrayList<>();


    private TopBar topBar;

    private MiaoCardOrderListAdapter miaoCardOrderListAdapter;

    private PullToRefreshListView mPullToRefreshListView;

    /**
     * Extras key read by handlerIntentData; it holds the card number used by every request and
     * tracking call.
     */
    public static final String MIAOCARD_NO = "miaocard_no";
    private String miaocardNo;
    private MiaoCardGetBalanceDetailBusiness miaoCardGetBalanceDetailBusiness;
    private MiaoCardGetBalanceBusiness miaoCardGetBalanceBusiness;
    private TextView miaocardRemainder;
    private Button miaocardRechargeButton;
    private TextView miaocardProfit;
    private ListView mSimpleListView;
    private View mEmptyView;
    private TextView mTextView;
    /**
     * Page size sent with each detail query, so each page holds up to 10 records.
     */
    private static final int pageSize = 10;
    /**
     * One-based page index: reset to 1 on refresh, incremented on load-more, and stepped back by
     * cancelLoadMore when a load-more fails.
     */
    private int pageNo=1;
    /**
     * True from a load-more gesture until its response is handled; it tells the handler to append
     * rather than clear.
     */
    private boolean onLoadMore = false;

    private LeaguerReturnBottomMenu returnMenu;
    /**
     * Response code that onResponseFailed compares against to mark an unfinished trade.
     */
    public static final String TRAD_UNHANDLE = "10058";
    /**
     * Stays false until the first trade-status request completes; until then mHandler leaves the
     * progress dialog open.
     */
    private boolean flag;
    /**
     * Result of the most recent trade-status check; read by the refund menu to choose between the
     * notice dialog and the refund screen.
     */
    private boolean unHandleTrad;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activity_miaocard_order);
        // Views and the handler's targets must exist before any request is sent, and the card
        // number must be read before the detail query, hence this order.
        initViews();
        handlerIntentData();
        // Sends nothing when the card number is empty, so the list then stays as built by
        // initViews.
        miaocardGetBalanceDetailRequest();
        checkTradStatus(miaocardNo);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // returnMenu is created during onCreate through initMenu, so it is set by the time this
        // runs.
        returnMenu.dismiss();
        // Both business objects are destroyed and nulled here, the same way the request methods do
        // before making new ones.
        if (miaoCardGetBalanceDetailBusiness != null) {
            miaoCardGetBalanceDetailBusiness.destroy();
            miaoCardGetBalanceDetailBusiness = null;
        }
        if (miaoCardGetBalanceBusiness != null) {
            miaoCardGetBalanceBusiness.destroy();
            miaoCardGetBalanceBusiness = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Properties pro = new Properties();
        // String concatenation turns a missing card number into the text "null" rather than
        // passing null to Properties, which rejects null values.
        pro.put("cardNo", "" + miaocardNo);
        TBSUtil.updatePageProperties(this, pro);
        // The balance is fetched on every resume, so it is refreshed when returning from recharge
        // or any other screen.
        miaocardGetBalanceRequest();
        checkTradStatus(miaocardNo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 11 is the one used to open the refund screen in initMenu; a result of 10
        // from it is passed on to this activity's caller and this screen closes.
        if (requestCode == 11 && resultCode == 10) {
            setResult(10);
            finish();
        }
    }

    private void handlerIntentData() {
        // With no extras, miaocardNo stays null and both data requests are skipped.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            miaocardNo =  bundle.getString(MIAOCARD_NO);
        }
    }

    /**
     * Asks for page pageNo with pageSize records; the result arrives at mHandler as one of the
     * list message codes.
     */
    private void miaocardGetBalanceDetailRequest() {
        if (!TextUtils.isEmpty(miaocardNo)) {
            showProgressDialog(getString(R.string.loading));
            // Any earlier detail business is destroyed before a new one is made, so the field only
            // ever holds the latest query.
            if(miaoCardGetBalanceDetailBusiness != null) {
                miaoCardGetBalanceDetailBusiness.destroy();
                miaoCardGetBalanceDetailBusiness = null;
            }
            showProgressDialog(getString(R.string.loading));
            miaoCardGetBalanceDetailBusiness = new MiaoCardGetBalanceDetailBusiness(mHandler, this);
            miaoCardGetBalanceDetailBusiness.query(miaocardNo,pageNo,pageSize);
        }
    }

    /**
     * Fetches balance and last profit; a successful result reaches mHandler as message 80253 and
     * is shown by initProfit.
     */
    private void miaocardGetBalanceRequest() {
        if (!TextUtils.isEmpty(miaocardNo)) {
            showProgressDialog(getString(R.string.loading));
            if(miaoCardGetBalanceBusiness != null) {
                miaoCardGetBalanceBusiness.destroy();
                miaoCardGetBalanceBusiness = null;
            }
            showProgressDialog(getString(R.string.loading));
            miaoCardGetBalanceBusiness = new MiaoCardGetBalanceBusiness(mHandler, this);
            miaoCardGetBalanceBusiness.query(miaocardNo);
        }
    }


    private void initMenu() {
        // The refund listener first records the click, then branches on the last trade-status
        // result.
        returnMenu = new LeaguerReturnBottomMenu(this, new LeaguerReturnBottomMenu.ReturnListener() {
            @Override
            public void doReturn() {
                Properties pro = new Properties();
                pro.put("cardNo", "" + miaocardNo);
                TBSUtil.ctrlClicked(MiaoCardOrderActivity.this, "Refund", pro);

                // Before any trade-status check has failed with the unfinished-trade code this is
                // false, so the refund screen opens.
                if (unHandleTrad) {
                    showTradNotice();
                } else {
                    // Started for result with code 11 so onActivityResult can react when the
                    // refund finishes.
                    LeaguerReturnActivity_.intent(MiaoCardOrderActivity.this).cardNo(miaocardNo).startForResult(11);
                }
            }
        });
    }

    private void initViews() {
        topBar = (TopBar) findViewById(R.id.miaocard_consume_topbar);
        topBar.setTopBarItemVisible(true, false, false, false, true);
        topBar.setTitle("消费明细");
        topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topBar.getIvRight().setText(R.string.topbar_more);
        topBar.getIvRightParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // returnMenu is assigned by initMenu a few lines below, which runs before any
                // click can be delivered.
                returnMenu.showBottomMenu();
            }
        });
        initMenu();

        miaocardRemainder = (TextView) findViewById(R.id.miaocard_remainder);

        miaocardRechargeButton = (Button) findViewById(R.id.miaocard_topup_button);

        miaocardRechargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Properties pro = new Properties();
                pro.put("cardNo", "" + miaocardNo);
                sendUserTrack("Recharge", pro);
                LeaguerReChargeActivity_.intent(MiaoCardOrderActivity.this).cardNo(miaocardNo).start();
            }
        });

        miaocardProfit = (TextView) findViewById(R.id.miaocard_profit);
        findViewById(R.id.miaocard_profit_parent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Properties pro = new Properties();
                pro.put("cardNo", "" + miaocardNo);
                sendUserTrack("ReturnsEnter", pro);

                Intent intent = new Intent();
                intent.setClass(MiaoCardOrderActivity.this, MiaoCardProfitActivity.class);
                intent.putExtra("card_no", miaocardNo);
                startActivity(intent);
            }
        });
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Back to the first page; since onLoadMore is false, the handler clears the list
                // before adding the response.
                pageNo = 1;
                miaocardGetBalanceDetailRequest();
                checkTradStatus(miaocardNo);
                // The pull spinner is stopped after a fixed 1000 ms, whether or not the response
                // has arrived yet.
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        mPullToRefreshListView.onRefreshComplete();
                    }
                }.sendEmptyMessageDelayed(0, 1000);
            }

            @Override
            public void onLoadMore(PullToRefreshBase<ListView> refreshView) {
                // Set before the request so the handler appends the next page; for example after
                // page 1, this asks for page 2 and adds its rows after the first 10.
                onLoadMore = true;
                pageNo++;
                miaocardGetBalanceDetailRequest();
                checkTradStatus(miaocardNo);
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        mPullToRefreshListView.onRefreshComplete();
                    }
                }.sendEmptyMessageDelayed(0, 1000);
            }
        });

        mSimpleListView = mPullToRefreshListView.getRefreshableView();

        // Both adapter and activity share miaoCardOrderListInfos, so positions from the adapter
        // index straight into it.
        miaoCardOrderListAdapter = new MiaoCardOrderListAdapter(this,miaoCardOrderListInfos);

        miaoCardOrderListAdapter.setOnInformClickListener(new MiaoCardOrderListAdapter.OnInformClickListener() {
            @Override
            public void onClick(View view, int position) {

                Properties pro = new Properties();
                pro.put("cardNo", "" + miaocardNo);
                // Uses the click position as a direct index into the list, which relies on no
                // header being left in front of the rows.
                pro.put("orderId", miaoCardOrderListInfos.get(position).tradeNo);
                sendUserTrack("OrderEnter", pro);

                Intent intent = new Intent(MiaoCardOrderActivity.this, AnniOrderDetailActivity.class);
                intent.putExtra("trade_no", miaoCardOrderListInfos.get(position).tradeNo);
                startActivity(intent);

            }
        });

        // A header is added before setAdapter and removed right after
        View placeholderView = new View(this);
        mSimpleListView.addHeaderView(placeholderView);

        mSimpleListView.setAdapter(miaoCardOrderListAdapter);
        mSimpleListView.removeHeaderView(placeholderView);
        // The note text is changed by the handler to explain why the list is empty, and mEmptyView
        // is attached as the list's empty view only in those cases.
        mTextView = (TextView) findViewById(R.id.abnormal_note);
        mEmptyView = (View) findViewById(R.id.list_empty);
    }


    /**
     * Created with the no-argument constructor during activity construction, so messages are
     * handled on the main thread and may touch views directly.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only after the first trade-status check completes does each message close the dialog
            // opened by the request methods.
            if(flag)
                dismissProgressDialog();

            if(msg != null) {
                switch (msg.what) {
                    // order list loaded
                    case 80256:
                        // Load-more keeps the current rows and only clears the flag; any other
                        // response empties the list first.
                        if (onLoadMore) {
                            onLoadMore = false;
                        } else {
                            miaoCardOrderListInfos.clear();
                            miaoCardOrderListAdapter.notifyDataSetChanged();
                        }
                        MiaoCardGetBalanceDetailInfo miaoCardGetBalanceDetailInfo = (MiaoCardGetBalanceDetailInfo)msg.obj;
                        if (miaoCardGetBalanceDetailInfo != null){
                            if (miaoCardGetBalanceDetailInfo.records != null) {
                                ArrayList<MiaoCardOrderListInfo> infos = miaoCardGetBalanceDetailInfo.records;

                                if(infos != null && infos.size() > 0){
                                    // On the first page the response replaces whatever rows are
                                    // present instead of being added to them.
                                    if(miaoCardOrderListInfos.size() > 0 && pageNo == 1){
                                        miaoCardOrderListInfos.clear();
                                    }
                                    for(int index = 0; index < infos.size();index++){
                                        miaoCardOrderListInfos.add(infos.get(index));
                                    }
                                }

                                // When the merged list is still empty, the no-records text and
                                // empty view are shown; a response with null records changes
                                // nothing more.
                                if(miaoCardOrderListInfos.size() > 0)
                                {
                                    miaoCardOrderListAdapter.notifyDataSetChanged();
                                }else{
                                    miaoCardOrderListInfos.clear();
                                    miaoCardOrderListAdapter.notifyDataSetChanged();
                                    mTextView.setText(getString(R.string.no_find_miaocard_orderlist));
                                    mSimpleListView.setEmptyView(mEmptyView);
                                }
                            }
                        }
                        break;
                    // order list request failed
                    case 80257:
                        // A failed load-more steps pageNo back and tells the user there is no
                        // more; otherwise the list is emptied and the no-records message shown.
                        if(onLoadMore) {
                            cancelLoadMore();
                            ViewUtil.showToast("没有更多了");
                        } else {
                            miaoCardOrderListInfos.clear();
                            miaoCardOrderListAdapter.notifyDataSetChanged();
                            mTextView.setText(getString(R.string.no_find_miaocard_orderlist));
                            mSimpleListView.setEmptyView(mEmptyView);
                        }
                        break;
                    // order list returned an error message
                    case 80258:
                        // Rolls back a pending load-more first; the list is only emptied when a
                        // non-empty message text came with it.
                        cancelLoadMore();
                        String abnormal = (String)msg.obj;
                        if(!TextUtils.isEmpty(abnormal)){
                            miaoCardOrderListInfos.clear();
                            miaoCardOrderListAdapter.notifyDataSetChanged();
                            mTextView.setText(abnormal);
                            mSimpleListView.setEmptyView(mEmptyView);
                        }
                        break;

                    // service error message
                    case 80255:
                        String errorMsg = (String)msg.obj;
                        if(!TextUtils.isEmpty(errorMsg)){
                            toast(errorMsg);
                        }
                        break;
                    // network not available
                    case 39313:
                        // Rolls back a pending load-more so the same page is requested again next
                        // time; for example pageNo 3 goes back to 2.
                        cancelLoadMore();
                        toast(getString(R.string.network_unvailable));
                        break;

                    // balance loaded
                    case 80253:
                        MiaoCardGetBalanceInfo info = (MiaoCardGetBalanceInfo) msg.obj;
                        if (info != null) {
                            initProfit(info);
                        }
                        break;

                }
            }
        }
    };




    /**
     * Shows a progress dialog, asks the service about the card, clears the mark on success, sets
     * it from the failure code otherwise, and closes the dialog when the request completes either
     * way.
     */
    public void checkTradStatus(String cardNo) {
        showProgressDialog("");
        CheckTradStatusService.CheckTradStatus(cardNo, new CallBack(null) {
            @Override
            public void callBack(ResponseParameter responseParameter) {
                unHandleTrad = false;
            }
            @Override
            public void onResponseFailed(ResponseParameter responseParameter, MtopBaseReturn mtop) {
                super.onResponseFailed(responseParameter, mtop);
                // Only the TRAD_UNHANDLE response code marks an unfinished trade, and any other
                // failure code clears the mark. A successful response also clears it.
                if (responseParameter.getCode().equals(TRAD_UNHANDLE)) {
                    unHandleTrad = true;
                } else {
                    unHandleTrad = false;
                }
            }

            @Override
            public void onRequestComplete(RemoteContext mRemoteContext, Map<String, Object> params, MtopResponse response) {
                super.onRequestComplete(mRemoteContext, params, response);
                // From here on mHandler dismisses the progress dialog on every message it handles.
                flag = true;
                dismissProgressDialog();
            }
        });
    }
    private void initProfit(MiaoCardGetBalanceInfo info) {
        // An empty balance leaves the previous text in place, while an empty profit clears its
        // view.
        if (!TextUtils.isEmpty(info.balance)) {
            // Appends a currency unit to the value as received, without any parsing or formatting.
            miaocardRemainder.setText(info.balance + "元");
        }
        if (!TextUtils.isEmpty(info.lastProfit)) {
            miaocardProfit.setText(info.lastProfit + "元");
        } else {
            miaocardProfit.setText("");
        }
    }

    /**
     * Undoes the pageNo increment only when a load-more is pending; for other errors pageNo is
     * left alone.
     */
    private void cancelLoadMore() {
        if (onLoadMore) {
            onLoadMore = false;
            pageNo--;
        }
    }

    private void sendUserTrack(String name, Properties pro) {
        TBSUtil.ctrlClicked(this, name, pro);
    }


    @Override
    public String getUTPageName() {
        // Page name reported for usage tracking of this screen.
        return "Page_MbrCardBalance";
    }


     /**
      * Holds the single refund-notice dialog so a repeat call can cancel the one already shown.
      */
     NoticeDialog tradDialog;

    public void showTradNotice() {
        // Cancels an earlier notice before building a new one so only one is on screen.
        if (tradDialog != null) {
            tradDialog.cancel();
        }
        tradDialog = new NoticeDialog(this, new NoticeDialog.NoticeDialogListener() {
            @Override
            public void onClick(View v, int position) {
                // Position 0 is the only button, the one added just below, and it closes the
                // dialog.
                if (position == 0) {
                    tradDialog.dismiss();
                }
            }
        });
        tradDialog.addNoticeButton("知道了");
        tradDialog.setNoticeText("抱歉,暂时无法退款\n您需要先处理未完成的交易");
        tradDialog.setNoticeTitle(null);
        tradDialog.show();
    }
}
