/*
 * Lets a parking user collect shopping-receipt codes that count toward a parking discount, and
 * sends the final comma-joined list back to the caller. Scanned codes arrive through
 * onActivityResult and are checked on their own with a "check" query. Accepted codes are appended
 * to GlobalVar.datas, which also backs the list adapter, and then the whole list is re-queried
 * with "charge" to show the total discount. Every server reply comes back through mHandler, where
 * the checkShopCode and deleteCode flags tell it which kind of request the reply belongs to. The
 * discount rule text for the mall is loaded once at start.
 */
package com.taobao.shoppingstreets.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.taobao.shoppingstreets.R;
import com.taobao.quatavio.adapter.ShopCodeAdapter;
import com.taobao.quatavio.business.DiscountByCodeBusiness;
import com.taobao.quatavio.business.GetDiscountRuleByTypeBusiness;
import com.taobao.quatavio.business.MtopTaobaoTaojieParkingAddDiscountInfoByCodeResponseData;
import com.taobao.quatavio.business.MtopTaobaoTaojieParkingGetDiscountRuleByTypeResponseData;
import com.taobao.shoppingstreets.business.datatype.ParkChargeParam;
import com.taobao.quatavio.business.datatype.ScanResultInfo;
import com.taobao.quatavio.etc.GlobalVar;
import com.taobao.quatavio.model.H5MsgEvent;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.nav.NavUrls;
import com.taobao.quatavio.ui.view.TopBar;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshBase;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshListView;
import com.taobao.quatavio.utils.LogUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Properties;
import com.taobao.quatavio.activity.ParkingScanReceiptActivity;

/**
 * Receipt codes live in GlobalVar.datas rather than in this activity, so codes added earlier are
 * already listed when the screen opens, and initData picks them up.
 */
public class ParkingAddShopCodeActivity extends ScrollActivity {

    /**
     * Has the same value as the request code passed to startActivityForResult and matched in
     * onActivityResult, which both use the literal 10.
     */
    private static final int requestHuoYanCode = 10;
    /**
     * Replaced in getIntentData, so this initial instance only exists until onCreate reads the
     * intent.
     */
    private ParkChargeParam globalChargeParam = new ParkChargeParam();
    private PullToRefreshListView mPullToRefreshListView;
    private View footerView;
    private ListView shopCodeListView;
    private LinearLayout discountRuleLayout;
    private RelativeLayout discountRuleTitle;
    private TextView shopcodeDiscount, feeRuleDetails;
    private RelativeLayout scanAddShopCodeLayout;
    /**
     * True while a single newly scanned code is being checked; mHandler uses it to tell a check
     * reply from a charge reply, since both arrive as the same message type.
     */
    private boolean checkShopCode = false;
    private ShopCodeAdapter shopCodeAdapter;
    private String shopCode;
    private TopBar topBar;
    private DiscountByCodeBusiness mDiscountByCodeBusiness;
    /**
     * Query type for checking one scanned code before it is added.
     */
    private static final String CHECK = "check";
    /**
     * Query type for pricing the whole comma-joined list of accepted codes.
     */
    private static final String CHARGE = "charge";

    /**
     * Set after a deletion triggers a charge re-query, so the next usable reply refreshes the list
     * again.
     */
    private boolean deleteCode = false;
    private boolean isSupportMultiShoppingCode;
    private GetDiscountRuleByTypeBusiness mDiscountRuleByTypeBusiness;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the launch intent is already parsed when getIntentData
        // reads it later in this method.
        NavUrls.parseParkingAddShopCodeIntent(getIntent());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parking_addshopcode);
        // Views must exist before initData and the rule request, because both touch the top bar,
        // adapter and footer views.
        initViews();
        getIntentData();
        initData();
        getDiscountRule("shoppingcode");
    }

    private void initViews() {
        topBar = (TopBar) findViewById(R.id.add_shopcode_topbar);
        // The right-side completion button starts greyed and disabled; it becomes enabled once at
        // least one code is in GlobalVar.datas.
        topBar.setTopBarItemVisible(true, false, true, false, false);
        // Back always returns result code 12 with the current list, even an empty one, and posts
        // the list to the H5 side. Leaving is therefore never a cancel for the caller.
        topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Properties properties = new Properties();
                properties.put("receiptNum",(GlobalVar.datas.size()) + "");
                sendUserTrack("GoBack",properties);
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("action","add_ticket_success");
                // listToString joins the codes with commas, e.g. ["A1","B2"] gives "A1,B2" and an
                // empty list gives "".
                jsonObj.put("data",listToString(GlobalVar.datas));
                H5MsgEvent h5Event = new H5MsgEvent(jsonObj.toString());
                EventBus.getDefault().post(h5Event);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                globalChargeParam.shoppingCode = listToString(GlobalVar.datas);
                bundle.putSerializable("park_charge_param", globalChargeParam);
                intent.putExtras(bundle);
                setResult(12, intent);
                finish();
            }
        });
        topBar.setTitle("添加购物小票");
        topBar.setTvRightText("完成");
        topBar.getTvRight().setTextColor(getResources().getColor(R.color.no_choose_paytab));
        topBar.getTvRightParent().setEnabled(false);
        // Completion does the same as back, but only when at least one code has been added; with
        // an empty list the click does nothing.
        topBar.getTvRightParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Properties properties = new Properties();
                properties.put("receiptNum",(GlobalVar.datas.size()) + "");
                sendUserTrack("ReceiptAddFinish",properties);
                if(GlobalVar.datas.size() > 0){
                    JSONObject jsonObj = new JSONObject();
                    jsonObj.put("action","add_ticket_success");
                    jsonObj.put("data",listToString(GlobalVar.datas));
                    H5MsgEvent h5Event = new H5MsgEvent(jsonObj.toString());
                    EventBus.getDefault().post(h5Event);
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    globalChargeParam.shoppingCode = listToString(GlobalVar.datas);
                    bundle.putSerializable("park_charge_param", globalChargeParam);
                    intent.putExtras(bundle);
                    setResult(12, intent);
                    finish();
                }

            }
        });

        // The scan entry, discount text and rule text sit in a list footer, so they scroll below
        // the receipt rows.
        footerView = View.inflate(this, R.layout.footer_parking_add_shopcode,null);
        shopcodeDiscount = (TextView) footerView.findViewById(R.id.shopcode_discount);
        shopcodeDiscount.setVisibility(View.GONE);
        discountRuleLayout = (LinearLayout) footerView.findViewById(R.id.discout_rule_layout);
        discountRuleTitle = (RelativeLayout)footerView.findViewById(R.id.discout_rule_title);
        feeRuleDetails = (TextView) footerView.findViewById(R.id.fee_rule_details);
        scanAddShopCodeLayout = (RelativeLayout) footerView.findViewById(R.id.scan_add_shoppingcode);
        scanAddShopCodeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendUserTrack("ReceiptAdd",new Properties());
                Bundle bundle = new Bundle();
                bundle.putString("NAV_TITLE", getString(R.string.parking_nav_title));
                bundle.putString("TIP", getString(R.string.parking_tip));
                bundle.putString("MANUAL_TIP", getString(R.string.parking_manual_tip));
                bundle.putString("INPUT_TIP", getString(R.string.parking_input_tip));
                bundle.putString("INPUT_PLACEHOLDER", getString(R.string.parking_input_placeholder));
                Intent intent = new Intent(ParkingAddShopCodeActivity.this, ParkingScanReceiptActivity.class);
                intent.putExtras(bundle);
                // Opens the receipt scanner; its result is handled in onActivityResult under
                // request code 10.
                startActivityForResult(intent, 10);
            }
        });
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // initData only sends a request when codes exist. With an empty list no reply will
                // ever reach mHandler, so the refresh spinner is stopped here instead.
                initData();
                if(GlobalVar.datas.size() == 0){
                    mPullToRefreshListView.onRefreshComplete();
                }
            }

            @Override
            public void onLoadMore(PullToRefreshBase<ListView> refreshView) {
                // No paging exists, so load-more just ends at once.
                mPullToRefreshListView.onRefreshComplete();
            }
        });
        shopCodeListView = mPullToRefreshListView.getRefreshableView();
        // The adapter is given GlobalVar.datas itself, so every add, remove or clear on that list
        // shows up after notifyDataSetChanged.
        shopCodeAdapter = new ShopCodeAdapter(this,GlobalVar.datas);
        shopCodeListView.addFooterView(footerView);
        shopCodeListView.setAdapter(shopCodeAdapter);
        shopCodeAdapter.setOnInformClickListener(new ShopCodeAdapter.OnInformClickListener() {
            @Override
            public void onClick(View view, int position) {
                Properties properties = new Properties();
                properties.put("receiptId",GlobalVar.datas.get(position) + "");
                sendUserTrack("ReceiptDelete",properties);
                // With one code left the list is cleared without any query, regardless of
                // position. The discount text is hidden and the completion button is disabled,
                // because there is nothing left to price.
                if(GlobalVar.datas.size() == 1 ){
                    GlobalVar.datas.clear();
                    topBar.getTvRight().setTextColor(getResources().getColor(R.color.no_choose_paytab));
                    topBar.getTvRightParent().setEnabled(false);
                    shopCodeAdapter.notifyDataSetChanged();
                    shopcodeDiscount.setVisibility(View.GONE);
                }else if (position < GlobalVar.datas.size()){
                    GlobalVar.datas.remove(position);
                    shopCodeAdapter.notifyDataSetChanged();
                    getShopCodeDiscount(CHARGE, listToString(GlobalVar.datas), globalChargeParam.carNo);
                    deleteCode = true;
                }

            }
        });
    }

    /**
     * Drops any rule request still running before starting a new one, so at most one of these
     * requests is outstanding. Its reply arrives as 90047 or 90048.
     */
    private void getDiscountRule(String type) {
        showProgressDialog(getString(R.string.is_loding));
        if (mDiscountRuleByTypeBusiness != null) {
            mDiscountRuleByTypeBusiness.destroy();
            mDiscountRuleByTypeBusiness = null;
        }
        mDiscountRuleByTypeBusiness = new GetDiscountRuleByTypeBusiness(mHandler,this);
        mDiscountRuleByTypeBusiness.query(globalChargeParam.mallId,type);
    }

    /**
     * When codes already exist, this enables completion and prices them; when the list is empty it
     * does nothing and issues no request.
     */
    private void initData(){
        if(GlobalVar.datas.size() > 0){
            topBar.getTvRight().setTextColor(getResources().getColor(R.color.choose_paytab));
            topBar.getTvRightParent().setEnabled(true);
            shopCodeAdapter.notifyDataSetChanged();
            getShopCodeDiscount(CHARGE, listToString(GlobalVar.datas), globalChargeParam.carNo);
        }
    }

    /**
     * Receives every reply from both business objects. Each message first closes the progress
     * dialog and the pull-refresh spinner, whatever its type.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int index = msg.what;
            dismissProgressDialog();
            mPullToRefreshListView.onRefreshComplete();
            switch (index) {
                // discount by code succeeded
                case 90016:
                    MtopTaobaoTaojieParkingAddDiscountInfoByCodeResponseData data = (MtopTaobaoTaojieParkingAddDiscountInfoByCodeResponseData) msg.obj;
                    // A check reply: only the first model entry decides. If it can be used, the
                    // scanned code is appended and the full list is re-priced with a charge query.
                    // The flag is cleared and the method returns, so the charge-display logic
                    // below is skipped for this reply.
                    if(checkShopCode){
                        if(data.model.size() > 0){
                            if(data.model.get(0).canUse){
                                topBar.getTvRight().setTextColor(getResources().getColor(R.color.choose_paytab));
                                topBar.getTvRightParent().setEnabled(true);
                                GlobalVar.datas.add(shopCode);
                                shopCodeAdapter.notifyDataSetChanged();
                                toast("添加成功");
                                getShopCodeDiscount(CHARGE, listToString(GlobalVar.datas), globalChargeParam.carNo);
                            }else {
                                toast(data.model.get(0).reason);
                            }
                        }
                        checkShopCode = false;
                        return;
                    }
                    // A charge reply with no entries changes nothing on screen.
                    if(data.model.size() == 0){
                        break;
                    }
                    if(data.model.get(0).canUse){
                        if(deleteCode){
                            deleteCode = false;
                            shopCodeAdapter.notifyDataSetChanged();
                        }
                        // The discount line is shown only when both parts are present, e.g. desc
                        // "Receipt" and value "5" display as "Receipt:-5元". Otherwise the previous
                        // text stays.
                        if(!TextUtils.isEmpty(data.model.get(0).discountDesc) && !TextUtils.isEmpty(data.model.get(0).discountValueStr)){
                            shopcodeDiscount.setVisibility(View.VISIBLE);
                            shopcodeDiscount.setText(data.model.get(0).discountDesc+":-" + data.model.get(0).discountValueStr+"元");
                        }
                    }else{
                        toast(data.model.get(0).reason);
                    }

                    break;
                // discount by code failed
                case 90017:
                    // Any failure ends a pending check, so a later charge reply is not mistaken
                    // for a check reply.
                    checkShopCode = false;
                    String errortip = (String) msg.obj;
                    if(!TextUtils.isEmpty(errortip)){
                        toast(errortip);
                    }
                    break;
                // no network
                case 39313:
                    checkShopCode = false;
                    toast(getString(R.string.no_net));
                    break;
                // discount rule loaded
                case 90047:
                    // Rule text fills the footer section that the 90048 failure case hides.
                    discountRuleLayout.setVisibility(View.VISIBLE);
                    discountRuleTitle.setVisibility(View.VISIBLE);
                    MtopTaobaoTaojieParkingGetDiscountRuleByTypeResponseData mtopTaobaoTaojieParkingGetDiscountRuleByTypeResponseData = (MtopTaobaoTaojieParkingGetDiscountRuleByTypeResponseData) msg.obj;
                    feeRuleDetails.setText(mtopTaobaoTaojieParkingGetDiscountRuleByTypeResponseData.result);
                    break;
                // discount rule failed
                case 90048:
                    discountRuleTitle.setVisibility(View.GONE);
                    discountRuleLayout.setVisibility(View.GONE);
                    String errortip2 = (String) msg.obj;
                    if(!TextUtils.isEmpty(errortip2)){
                        toast(errortip2);
                    }
                    break;
            }
        }

    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10:
                // A null result intent, e.g. when the scanner is left without a result, adds
                // nothing.
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    ScanResultInfo resultInfo = (ScanResultInfo) bundle.getSerializable("scan_result");
                    shopCode = resultInfo.codeString;
                    // Duplicates are rejected locally before any query, so GlobalVar.datas never
                    // holds the same code twice through this path.
                    if(GlobalVar.datas.contains(shopCode)){
                        toast("该小票已添加过, 换一张试试");
                    }else{
                        if (!TextUtils.isEmpty(shopCode)) {
                            getShopCodeDiscount(CHECK, shopCode, globalChargeParam.carNo);
                            // Setting the flag after the query call is enough here. Replies are
                            // handled as messages on mHandler, so they cannot be processed before
                            // this method returns.
                            checkShopCode = true;
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shared by check and charge queries, which use the same business object. Starting a new query
     * destroys the one in flight. The mall id comes from globalChargeParam, and the current user
     * id is always sent along.
     */
    private void getShopCodeDiscount(String type, String shoppingcode, String carNo){
        showProgressDialog(getString(R.string.is_loding));
        if (mDiscountByCodeBusiness != null) {
            mDiscountByCodeBusiness.destroy();
            mDiscountByCodeBusiness = null;
        }
        mDiscountByCodeBusiness = new DiscountByCodeBusiness(mHandler,this);
        mDiscountByCodeBusiness.query(globalChargeParam.mallId,
                PersonalModel.getInstance().getCurrentUserId(),
                shoppingcode,type, carNo);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the discount-by-code request is cancelled on pause; the rule request is left
        // running.
        if (mDiscountByCodeBusiness != null) {
            mDiscountByCodeBusiness.destroy();
            mDiscountByCodeBusiness = null;
        }
    }

    private void getIntentData(){
        Intent intent = getIntent();
        // The serialized extra replaces the field. If it is missing, a parameter is rebuilt from
        // the plain mallId and carNo extras, but only when the intent carries an extras bundle.
        globalChargeParam = (ParkChargeParam) intent.getSerializableExtra("park_charge_param");
        isSupportMultiShoppingCode = intent.getBooleanExtra("IS_SUPPORTMULTISHOPPINGCODE", false);
        if (globalChargeParam == null) {
            Bundle bundle = intent.getExtras();
            if(bundle != null){
                // Bundle.getLong gives 0 when "mallId" is absent.
                long mallId = bundle.getLong("mallId");
                String carNo = bundle.getString("carNo");
                LogUtil.logD("ParkingBusiness", "voucher: " + bundle.getString("vouchers"));
                globalChargeParam = new ParkChargeParam();
                globalChargeParam.mallId = mallId;
                globalChargeParam.carNo = carNo;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Properties properties = new Properties();
        // Tags the page analytics with the mall id; this reads globalChargeParam, so it needs
        // getIntentData to have produced one.
        properties.put("mallId",globalChargeParam.mallId+"");
        TBSUtil.updatePageProperties(this, properties);
    }

    /**
     * list转string
     */
    public static String listToString(List<String> list){
        // A null list gives null rather than "", while an empty list gives "".
        if (list== null) {
            return null;
        }
        StringBuilder result = new StringBuilder();
        boolean first = true;
        for(String s:list){
            if(first){
                first = false;
            }else{
                result.append(",");
            }
            result.append(s);
        }
        return result.toString();
    }

    /**
     * Sends each tracked click, by control name and properties, to TBSUtil.ctrlClicked.
     */
    private void sendUserTrack(String sele, Properties properties) {
        TBSUtil.ctrlClicked(this, sele, properties);
    }
}
