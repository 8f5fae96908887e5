/*
 * Shows the result screen after a payment, fetching the order's post-payment details once from the
 * trade number in the launching intent. onCreate binds all views and their click handlers, reads
 * "trade_no", then starts a QueryOrderAfterPaidBusiness that reports back through mHanlder. The
 * handler fills in the order number rows, the list of used quans, and the gift area. Gifts of
 * rebateType 3, 4 and 5 each fill their own row in the rebate area, and all other types go to a
 * list. mallId, set from the response, gates the parking and points links, which do nothing until
 * it is non-zero.
 */
package com.taobao.quatavio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quatavio.dynamictheme.topbar.business.BaseTopBarBusiness;
import com.quatavio.dynamictheme.topbar.factory.MiaoBarFactory;
import com.quatavio.dynamictheme.topbar.style.BaseTopBarStyle;
import com.taobao.quatavio.R;
import com.taobao.quatavio.adapter.GiftsAfterPaidAdapter;
import com.taobao.quatavio.adapter.PaySuccessQuanListAdapter;
import com.taobao.quatavio.business.MtopTaobaoXlifeQueryOrderAfterPaidResponseData;
import com.taobao.quatavio.business.QueryOrderAfterPaidBusiness;
import com.taobao.shoppingstreets.business.datatype.PayReturnRights;
import com.taobao.shoppingstreets.business.datatype.QueryOrderAfterPaidInfo;
import com.taobao.quatavio.business.datatype.UseQuanInfo;
import com.taobao.quatavio.etc.ApiEnvEnum;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.ui.view.InnerListView;
import com.taobao.quatavio.ui.view.xlistview.OnSingleClickListener;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.ArrayList;
import java.util.Properties;
import com.taobao.shoppingstreets.activity.TemporaryOrderDetailActivity;
import com.taobao.shoppingstreets.activity.ScrollActivity;

/**
 * Extends ScrollActivity, whose showProgressDialog and dismissProgressDialog bracket the single
 * network query.
 */
public class PaySuccessActivity extends ScrollActivity {

    private BaseTopBarBusiness tBarBusiness;
    private TextView orderTextView;
    private TextView outOrderTextView;
    private TextView phoneTextView;
    private TextView totalPromotionFee;
    private PaySuccessQuanListAdapter quanListAdapter;
    private InnerListView quansListView;
    private InnerListView rightsListView;
    private String tradeNo;
    private LinearLayout useQuanArea;
    private LinearLayout giftReturnArea;
    /**
     * Backing list shared with quanListAdapter; it is refilled in place so the adapter keeps the
     * same reference and only needs notifyDataSetChanged.
     */
    private ArrayList<UseQuanInfo> quanInfos = new ArrayList<UseQuanInfo>();
    /**
     * Backing list shared with giftsAfterPaidAdapter; holds only gifts whose rebateType is not 3,
     * 4 or 5.
     */
    private ArrayList<PayReturnRights> giftInfos = new ArrayList<PayReturnRights>();
    private TextView rebateYuanBaoNote;
    private Button orderButton;
    private QueryOrderAfterPaidBusiness mQueryOrderAfterPaidBusiness;
    private GiftsAfterPaidAdapter giftsAfterPaidAdapter;

    private Button mRebateParkCarBtn;
    private TextView mRebateParkCarNote;
    private RelativeLayout mRebateYuanBaoArea;
    private RelativeLayout mRebateParkCarArea;
    private RelativeLayout mRebateScoreArea;
    private TextView mRebateScoreNote;
    private View mRebateParentView;

    /**
     * Stays 0 until a successful response supplies the order's mall; every mall-dependent click
     * handler checks for 0 and ignores the click until then.
     */
    private long mallId = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);
        initViews();
        hanldeIntentData();
        // The order matters: views must exist before the response can arrive, and tradeNo must be
        // read from the intent before it is used as the query key.
        queryOrderAfterPaid(tradeNo, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        Properties properties = new Properties();
        // Concatenating with "" turns a missing tradeNo into the text "null" rather than putting a
        // null value into Properties, which would throw.
        properties.put("orderId", "" + tradeNo);
        properties.put("status", "success");
        TBSUtil.updatePageProperties(this, properties);
    }

    @Override
    public void onDestroy() {
        if (mQueryOrderAfterPaidBusiness != null) {
            mQueryOrderAfterPaidBusiness.destroy();
            mQueryOrderAfterPaidBusiness = null;
        }
        // Drops any pending response messages so the handler cannot touch views after the activity
        // is gone.
        mHanlder.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void hanldeIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        // Stays null when the extra is missing, which makes queryOrderAfterPaid return early.
        tradeNo = bundle.getString("trade_no");
    }

    private void initViews() {
        tBarBusiness = MiaoBarFactory.createTopBarBusiness(this, R.id.pay_success_topbar,
                BaseTopBarBusiness.class,BaseTopBarStyle.class);
        tBarBusiness.setTopBarItemVisible(true, false, false, false, false);
        tBarBusiness.setTitle("交易结果");
        tBarBusiness.rView.getLeftBtn().setOnClickListener(new View.OnClickListener(){

            @Override public void onClick(View view) {
                PaySuccessActivity.this.finish();
            }
        });

        orderTextView = (TextView) findViewById(R.id.order_number);
        outOrderTextView = (TextView) findViewById(R.id.out_order_number);
        phoneTextView = (TextView) findViewById(R.id.order_phonenumber);
        totalPromotionFee = (TextView) findViewById(R.id.total_promotion_fee);
        useQuanArea = (LinearLayout) findViewById(R.id.use_quan_area);
        quansListView = (InnerListView) findViewById(R.id.rights_listview);
        quanListAdapter = new PaySuccessQuanListAdapter(PaySuccessActivity.this, quanInfos);
        quansListView.setAdapter(quanListAdapter);

        giftReturnArea = (LinearLayout) findViewById(R.id.gift_get_area);
        rightsListView = (InnerListView) findViewById(R.id.pay_rights_listview);
        giftsAfterPaidAdapter = new GiftsAfterPaidAdapter(PaySuccessActivity.this, giftInfos);
        rightsListView.setAdapter(giftsAfterPaidAdapter);

        orderButton = (Button) findViewById(R.id.order_detail);
        orderButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                /*
                 * send userTrack
                 */
                Properties properties = new Properties();
                properties.put("orderId", "" + tradeNo);
                properties.put("status", "success");
                sendUserTrack("OrderInfo", properties);

                Intent intent = new Intent();
                intent.setClass(PaySuccessActivity.this, TemporaryOrderDetailActivity.class);
                intent.putExtra("trade_no", tradeNo);
                PaySuccessActivity.this.startActivity(intent);
            }
        });

        mRebateYuanBaoArea = (RelativeLayout)findViewById(R.id.rebate_item_ingots);
        mRebateYuanBaoArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the href stored by initIngots; with no tag the click does nothing.
                String url = (String) v.getTag();
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent();
                    intent.setClass(PaySuccessActivity.this, H5CommonActivity.class);
                    intent.putExtra("load_url_key", url);
                    intent.putExtra("title_key", "我的元宝");
                    PaySuccessActivity.this.startActivity(intent);
                }
            }
        });
        rebateYuanBaoNote = (TextView)findViewById(R.id.rebate_yuanbao_note);
        mRebateParkCarArea = (RelativeLayout)findViewById(R.id.rebate_item_park_car);
        mRebateParkCarNote = (TextView)mRebateParkCarArea.findViewById(R.id.item_text);
        mRebateParkCarBtn = (Button)mRebateParkCarArea.findViewById(R.id.rightBtn);
        // Hidden until a response with a rebateType 4 gift and a memberStatus other than -1
        // reveals it in initParkCar.
        mRebateParkCarArea.setVisibility(View.GONE);

        mRebateParkCarArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole row opens the parking page, while the row's right button below opens
                // the member binding page.
                if(mallId != 0){
                    NavUtil.startWithUrl(PaySuccessActivity.this,"miaojie://parkship?mallId=" + mallId);
                }
            }
        });

        mRebateParkCarBtn.setOnClickListener(new OnSingleClickListener() {
            @Override public void onSingleClick(View v) {
                if(mallId != 0){
                    Bundle b = new Bundle();
                    b.putLong("MALLID",mallId);
                    // Appends mallId directly to the environment's member-binding base URL.
                    NavUtil.startWithUrl(PaySuccessActivity.this,
                            CommonUtil.getEnvValue(ApiEnvEnum.BIND_MEMBER_URL, null) + mallId);
                }
            }
        });

        mRebateScoreArea = (RelativeLayout)findViewById(R.id.rebate_item_score);
        mRebateScoreNote = (TextView)mRebateScoreArea.findViewById(R.id.item_text);
        // Hidden until a response with a rebateType 5 gift and memberStatus 1 reveals it in
        // initPointsView.
        mRebateScoreArea.setVisibility(View.GONE);
        mRebateScoreArea.setOnClickListener(new OnSingleClickListener() {
            @Override public void onSingleClick(View v) {
                if(mallId != 0){
                    NavUtil.startWithUrl(PaySuccessActivity.this,"miaojie://membership/pointsDetail?mallId=" + mallId);
                }
            }
        });

        mRebateParentView = (View)findViewById(R.id.order_rebate_area);

    }

    /**
     * Colours only the number red by fixed offsets: the 4-character prefix and the 11-character
     * suffix are fixed, so for "20" the note is 17 characters long, grey covers 0–4, red covers
     * 4–6 and grey covers 6–17.
     */
    private void setYuanbaoNoteColor(String yuanbao) {
        String note = "恭喜获得" + yuanbao + "个元宝奖励,去兑换商品";
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(note);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.red));
        ForegroundColorSpan grayNormalSpan = new ForegroundColorSpan(getResources().getColor(R.color.tf_D_black));
        spanBuilder.setSpan(grayNormalSpan,0,4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanBuilder.setSpan(redSpan,4, note.length() - 11, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spanBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.tf_D_black)),note.length() - 11 , note.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        rebateYuanBaoNote.setText(spanBuilder);
    }

    private void queryOrderAfterPaid(String tradeNo, int orderRebateOption) {
        // With no trade number, no progress dialog is shown and no request is sent, so the screen
        // keeps its layout defaults.
        if (TextUtils.isEmpty(tradeNo)) {
            return;
        }
        showProgressDialog(getString(R.string.is_loding));
        // Destroys any earlier request first so that only one business object posts to the handler
        // at a time.
        if (mQueryOrderAfterPaidBusiness != null) {
            mQueryOrderAfterPaidBusiness.destroy();
            mQueryOrderAfterPaidBusiness = null;
        }
        mQueryOrderAfterPaidBusiness = new QueryOrderAfterPaidBusiness(mHanlder, PaySuccessActivity.this);
        mQueryOrderAfterPaidBusiness.query(tradeNo, orderRebateOption);
    }


    /**
     * Receives every outcome of the query; the dialog is dismissed first, whichever code arrives.
     */
    Handler mHanlder = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissProgressDialog();
            switch (msg.what) {
                case 39313:
                    ViewUtil.showToast(getString(R.string.no_net));
                    break;
                case 80113:
                    // For this code, msg.obj is cast to the response data type; the model inside
                    // may be null, in which case nothing is updated.
                    MtopTaobaoXlifeQueryOrderAfterPaidResponseData data = (MtopTaobaoXlifeQueryOrderAfterPaidResponseData) msg.obj;
                    QueryOrderAfterPaidInfo queryOrderAfterPaidInfo = data.getModel();
                    if (queryOrderAfterPaidInfo != null) {
                        mallId = queryOrderAfterPaidInfo.mallId;
                        initOrderInfoViews(queryOrderAfterPaidInfo);

                        initUsedQuansWithThisDeal(queryOrderAfterPaidInfo);

                        // An empty or missing gift list leaves giftInfos, the list area and the
                        // rebate rows exactly as they were.
                        if(queryOrderAfterPaidInfo.showGiftsAfterPaid != null
                           && queryOrderAfterPaidInfo.showGiftsAfterPaid.size() > 0) {
                            // Cleared before the loop, so a repeated response replaces the gift
                            // list instead of appending to it.
                            giftInfos.clear();
                            for (int i = 0; i < queryOrderAfterPaidInfo.showGiftsAfterPaid.size(); i++) {
                                // ingots, parking and points have their own views; other gifts go to the list
                                switch(queryOrderAfterPaidInfo.showGiftsAfterPaid.get(i).rebateType) {
                                    case 3:
                                        initIngots(queryOrderAfterPaidInfo, i);
                                        break;
                                    case 4:
                                        initParkCar(queryOrderAfterPaidInfo, i);
                                        break;
                                    case 5:
                                        initPointsView(queryOrderAfterPaidInfo, i);
                                        break;
                                    default:
                                        giftInfos.add(queryOrderAfterPaidInfo.showGiftsAfterPaid.get(i));
                                        break;
                                }
                            }

                            // The list area is only ever made visible here, never hidden, so it
                            // depends on the layout's initial visibility when there are no list
                            // gifts.
                            if (giftInfos.size() > 0) {
                                giftReturnArea.setVisibility(View.VISIBLE);
                            }
                            giftsAfterPaidAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case 80112:
                    toast("查询订单交易结果失败");
                    break;
                case 80111:
                    // For this code the error text from msg.obj is shown only when it is
                    // non-empty; otherwise the failure is silent.
                    String errmsg = (String) msg.obj;
                    if (!TextUtils.isEmpty(errmsg)) {
                        toast(errmsg);
                    }
                    break;
            }
        }
    };

    private void initOrderInfoViews(QueryOrderAfterPaidInfo queryOrderAfterPaidInfo) {

        // A negative saveAmount leaves the promotion text at its layout default instead of showing
        // a negative sum.
        if (queryOrderAfterPaidInfo.saveAmount >= 0) {
            totalPromotionFee.setText(UIUtils.transferElement(queryOrderAfterPaidInfo.saveAmount) + "元");
        }

        // The order number rows are hidden when the value is empty, but the phone row always
        // shows, using the unbound text as a fallback.
        if (!TextUtils.isEmpty(queryOrderAfterPaidInfo.showTradeNo)) {
            orderTextView.setVisibility(View.VISIBLE);
            orderTextView.setText("订单号: " + queryOrderAfterPaidInfo.showTradeNo);
        } else {
            orderTextView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(queryOrderAfterPaidInfo.showOutTradeNo)) {
            outOrderTextView.setVisibility(View.VISIBLE);
            outOrderTextView.setText("商户订单号: " + queryOrderAfterPaidInfo.showOutTradeNo);
        } else {
            outOrderTextView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(queryOrderAfterPaidInfo.phone)) {
            phoneTextView.setText("手机号: " + queryOrderAfterPaidInfo.phone);
        } else {
            phoneTextView.setText("手机号: 未绑定");
        }
    }

    private void initUsedQuansWithThisDeal(QueryOrderAfterPaidInfo queryOrderAfterPaidInfo) {
        // Null and empty lists both hide the area and leave quanInfos and the adapter untouched.
        if (queryOrderAfterPaidInfo.useQuans == null || queryOrderAfterPaidInfo.useQuans.size() <= 0) {
            useQuanArea.setVisibility(View.GONE);
            return;
        }
        quanInfos.clear();
        quanInfos.addAll(queryOrderAfterPaidInfo.useQuans);
        if (quanInfos.size() > 0) {
            useQuanArea.setVisibility(View.VISIBLE);
            quanListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the row only when the quantity is positive and an href exists, since the click handler
     * needs that href as the row's tag.
     */
    private void initIngots(QueryOrderAfterPaidInfo queryOrderAfterPaidInfo, int index){
        if (queryOrderAfterPaidInfo.showGiftsAfterPaid.get(index).quantity > 0 &&
            queryOrderAfterPaidInfo.showGiftsAfterPaid.get(index).href != null){
            mRebateParentView.setVisibility(View.VISIBLE);
            mRebateYuanBaoArea.setVisibility(View.VISIBLE);
            mRebateYuanBaoArea.setTag(queryOrderAfterPaidInfo.showGiftsAfterPaid.get(index).href);
            setYuanbaoNoteColor(String.valueOf(queryOrderAfterPaidInfo.showGiftsAfterPaid.get(index).quantity));
        }
    }

    private void initParkCar(QueryOrderAfterPaidInfo queryOrderAfterPaidInfo, int index){
        if (queryOrderAfterPaidInfo.memberStatus != -1){
            mRebateParentView.setVisibility(View.VISIBLE);
            mRebateParkCarArea.setVisibility(View.VISIBLE);
            String parArr = queryOrderAfterPaidInfo.showGiftsAfterPaid.get(index).rebateTitle;
            // The index is taken before replacing, and since the text before the first placeholder
            // is unchanged, i still marks where the amount starts: "A${amount}B" with amount "12"
            // becomes "A12B", with red at 1–3.
            int i = parArr.indexOf("${amount}");
            if( i != -1 && queryOrderAfterPaidInfo.showGiftsAfterPaid.get(index).amount != null){
                parArr = parArr.replace("${amount}", queryOrderAfterPaidInfo.showGiftsAfterPaid.get(index).amount);

                SpannableStringBuilder spanBuilder = new SpannableStringBuilder(parArr);
                ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.red));
                spanBuilder.setSpan(redSpan,i ,i + queryOrderAfterPaidInfo.showGiftsAfterPaid.get(index).amount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                mRebateParkCarNote.setText(spanBuilder);
            }
            else{
                // Falls back to the raw title when there is no placeholder or no amount, so the
                // literal "${amount}" can appear if only the amount is missing.
                mRebateParkCarNote.setText(parArr);
            }
            if (queryOrderAfterPaidInfo.memberStatus == 1) {
                mRebateParkCarBtn.setVisibility(View.GONE);
            } else {
                mRebateParkCarBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initPointsView(QueryOrderAfterPaidInfo queryOrderAfterPaidInfo, int index) {
        //积分
        if (queryOrderAfterPaidInfo.memberStatus == 1) {
            mRebateParentView.setVisibility(View.VISIBLE);
            mRebateScoreArea.setVisibility(View.VISIBLE);
            String parArr = queryOrderAfterPaidInfo.showGiftsAfterPaid.get(index).rebateTitle;
            // Works like initParkCar but with the integer quantity: "A${quantity}" with quantity
            // 150 becomes "A150", with red at 1–4; there is no null check because quantity is
            // turned into text with String.valueOf.
            int i = parArr.indexOf("${quantity}");
            if (i != -1) {
                parArr = parArr.replace("${quantity}", String.valueOf(queryOrderAfterPaidInfo.showGiftsAfterPaid.get(index).quantity));
                SpannableStringBuilder spanBuilder = new SpannableStringBuilder(parArr);
                ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.red));
                spanBuilder.setSpan(redSpan, i, i + String.valueOf(queryOrderAfterPaidInfo.showGiftsAfterPaid.get(index).quantity).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mRebateScoreNote.setText(spanBuilder);
            } else {
                mRebateScoreNote.setText(parArr);
            }
        }
    }

    /**
     * Sends a control-click event for this page with the given name and properties.
     */
    private void sendUserTrack(String controlName, Properties exparams){
        TBSUtil.ctrlClicked(this,controlName,exparams);
    }
}
