/*
 * Shows one rights instance, loaded by the id passed in the launching intent, and runs the flow
 * for using it. query sends the detail request. Most request objects report back through the
 * shared handler, and handleMessage switches on msg.what to update the views, open follow-up
 * screens, or retry. The consume request is the exception: it uses its own Handler. A tap on the
 * use button picks a path from discountType and payType: parking navigation, an availability check
 * before on-site or quick pay, a confirmed consume call, or a confirmed paid consumption. That
 * last path starts an external payment screen and then polls the order status, counting rounds in
 * queryCount across messages. The flags isChecking and isConsuming stop duplicate requests, and a
 * separate group of methods splits a view snapshot into two zigzag-edged halves for a tear-apart
 * animation.
 */
package com.taobao.quatavio.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.business.ConfirmPayConsumptionBusiness;
import com.taobao.quatavio.business.ConsumeTicketBusiness;
import com.taobao.shoppingstreets.business.GetRightsInstanceBusiness;
import com.taobao.quatavio.business.InstanceCanUseBusiness;
import com.taobao.quatavio.business.MtopTaobaoXlifeConfirmPayForConsumptionResponseData;
import com.taobao.quatavio.business.MtopTaobaoXlifeQueryOrderAfterPaidResponseData;
import com.taobao.quatavio.business.QueryOrderAfterPaidBusiness;
import com.taobao.quatavio.business.datatype.InstanceCanUseInfo;
import com.taobao.shoppingstreets.business.datatype.PayforConsumptionInfo;
import com.taobao.shoppingstreets.business.datatype.QueryOrderAfterPaidInfo;
import com.taobao.quatavio.business.datatype.RightsDetailInfo;
import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.etc.ApiEnvEnum;
import com.taobao.quatavio.eventbus.MiaoCardRightsUsedEvent;
import com.taobao.quatavio.model.CancelAfterVerificationEvent;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.ui.view.NoticeDialog;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.LogUtil;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import com.taobao.shoppingstreets.activity.RightsBaseActivity;

public class RightsInstanceActivity extends RightsBaseActivity {
    /**
     * Set as the target package of the payment intent in toCallAliPay, so that intent only
     * resolves to a component inside this package.
     */
    public static final String PACKAGE_NAME  = "com.taobao.quatavio";
    private GetRightsInstanceBusiness business;
    private QueryOrderAfterPaidBusiness mQueryOrderAfterPaidBusiness;
    /**
     * Read from the intent in handleIntent, where a missing extra gives 0. It is then used for
     * analytics, the detail request, consume, payment confirmation and the used event.
     */
    private long instanceId;

    private ImageView leftGO;
    private ImageView rightGO;
    private View content;
    private View dialogRoot;
    private View actionView;
    private NoticeDialog consumeNoticeDialog;
    private NoticeDialog noticeDialog;
    private ConfirmPayConsumptionBusiness consumptionBusiness;
    /**
     * True while an availability check is pending. It is cleared by the 39313, 90103, 90104 and
     * 90105 messages.
     */
    private boolean isChecking = false;

    /**
     * handleMessage only starts payment when the confirm response has status WAIT_BUYER_PAY, and
     * polling stops as done on TRADE_SUCCESS or TRADE_FINISHED. All comparisons ignore case.
     */
    public static final String TRADE_SUCCESS = "TRADE_SUCCESS"; //支付成功
    public static final String TRADE_FINISHED = "TRADE_FINISHED";
    public static final String TRADE_CLOSED = "TRADE_CLOSED";
    public static final String WAIT_FOR_CONFIRM = "WAIT_FOR_CONFIRM"; //待确认
    public static final String WAIT_BUYER_PAY = "WAIT_BUYER_PAY";

    private Context mContext = null;
    /**
     * Holds the last payment-consumption info from the 80235 message. Its tradeNo is what the
     * receiver and every retry branch poll with.
     */
    private PayforConsumptionInfo model;
    private String userPhoneNumber;
    /**
     * Counts polling rounds. It is only ever incremented here. recreate builds a new activity
     * instance, whose count starts again at 0.
     */
    private int queryCount = 0;
    private String quanCode;
    private RightsDetailInfo result;
    private InstanceCanUseBusiness mInstanceCanUseBusiness;
    /**
     * The RightsDetailInfo given to the latest checkIfCanUse call. The 90103 branch reads it to
     * choose between the on-site and quick-pay screens.
     */
    private RightsDetailInfo detailModel;

    // 接收支付宝支付结果：失败时提示，成功时查询订单状态
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        // toCallAliPay registers this receiver for exactly the failed and success actions. It
        // unregisters itself after the first broadcast, so one payment is handled at most once.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (intent.getAction().equals("com.alipay.android.app.pay.ACTION_PAY_FAILED")) {
                String resultStatus = intent.getStringExtra("resultStatus");
                // Result statuses 8000 and 6001 end silently. Any other status, including a
                // missing one, shows the auto-closing fail dialog.
                if (!TextUtils.equals(resultStatus, "8000") && !TextUtils.equals(resultStatus, "6001")) {
                    showFailDialog(RightsInstanceActivity.this);
                }
            } else {
                // Only the success action can reach this branch. It starts polling with the
                // tradeNo saved from the 80235 response and the current queryCount, 0 on the first
                // payment.
                queryOrderAfterPaid(model.tradeNo, queryCount);
            }
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
        }
    };

    @Override
    public void handleIntent() {
        super.handleIntent();
        mContext = this;
        Intent intent = getIntent();
        instanceId = intent.getLongExtra("instanceId",0);
    }

    @Override
    public void onResume() {
        super.onResume();
        Properties paramsAlreadyUse = new Properties();
        paramsAlreadyUse.put("instanceId", "" + instanceId);
        TBSUtil.updatePageProperties(thisActivity, paramsAlreadyUse);
    }

    @Override
    public void onDestroy() {
        // Unregistering is a no-op when the receiver was never registered, so this covers the case
        // where no payment result arrived before the screen closed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }


    /**
     * Logs the click, shows progress, then sends the confirm-pay request. Its reply is read in
     * handleMessage, where the 80235 case casts msg.obj to the confirm-pay response type.
     */
    private void payConsumption(long instanceId){
        Properties params = new Properties();
        params.put("instanceId", "" + instanceId);
        params.put("payConsumption", "payConsumption");
        params.put("userid", "" + PersonalModel.getInstance().getTbUserId());
        params.put("isShowed",""+SharePreferenceHelper.getInstance().getSharedPreferences().getBoolean("rights.is_confirm_showed", false));
        TBSUtil.ctrlClicked(this, "RightUse_ForBug", params);
        showProgressDialog("");
        // The previous request object is destroyed before a new one is made, so the field always
        // refers to the latest request. The same pattern is used for the other request fields.
        if (consumptionBusiness != null) {
            consumptionBusiness.destroy();
            consumptionBusiness = null;
        }
        consumptionBusiness = new ConfirmPayConsumptionBusiness(handler,this);
        consumptionBusiness.query(instanceId);
    }

    private void queryOrderAfterPaid(String tradNO,int count){
        // An empty or null trade number sends nothing and shows no progress dialog.
        if(!TextUtils.isEmpty(tradNO)){
            showProgressDialog(getString(R.string.is_loding));
            if (mQueryOrderAfterPaidBusiness != null) {
                mQueryOrderAfterPaidBusiness.destroy();
                mQueryOrderAfterPaidBusiness = null;
            }
            mQueryOrderAfterPaidBusiness = new QueryOrderAfterPaidBusiness(handler,this);
            mQueryOrderAfterPaidBusiness.query(tradNO,count);
        }
    }

    @Override
    public void query() {
        showProgressDialog("");
        if (business != null) {
            business.destroy();
            business = null;
        }
        business = new GetRightsInstanceBusiness(handler,this);
        business.getRightsInstance(instanceId);
    }

    @Override
    public void onClick(View v) {
        // Only the use button is handled. Its tag must already hold the RightsDetailInfo it acts
        // on.
        if (v.getId() == R.id.use_btn) {

            Button btn = (Button) v;
            final RightsDetailInfo model =  (RightsDetailInfo) btn.getTag();
            Properties params = new Properties();
            params.put("instanceId", "" + model.instanceId);
            params.put("snapshotId", "" + model.snapshotId);
            params.put("userid", "" + PersonalModel.getInstance().getTbUserId());
            params.put("instanceStatus",""+model.instanceStatus);
            params.put("discountType",""+model.discountType);
            params.put("payType", ""+model.payType);
            params.put("isShowed",""+SharePreferenceHelper.getInstance().getSharedPreferences().getBoolean("rights.is_confirm_showed", false));
            TBSUtil.ctrlClicked(this, "RightUse_ForBug", params);

            // Only instanceStatus 0 goes on to a use flow. For other statuses the click is only
            // logged.
            if (model.instanceStatus == 0) {

                final Properties params1 = new Properties();
                params1.put("instanceId", "" + model.instanceId);
                params1.put("snapshotId", "" + model.snapshotId);
                TBSUtil.ctrlClicked(this, "RightUse", params1);

                {
                    // The parking discount type is tested first, so it wins over any payType.
                    // After that, payType is compared in a fixed order.
                    if("NORMAL_PARKING".equals(model.discountType)){
                        {
                            // Defaults to the instance's mallId with no extra map id. When stores
                            // is non-empty, the first store's siteId and gdMallId are used
                            // instead.
                            long mallId = model.mallId;
                            String GdMallId = null;
                            if (model.stores != null && model.stores.size() > 0) {
                                mallId = model.stores.get(0).siteId;
                                GdMallId = model.stores.get(0).gdMallId;
                            }
                            final Intent intent = new Intent(this, ParkingMainActivity.class);
                            intent.putExtra("mall_id", mallId);
                            intent.putExtra("GD_MALL_ID_KEY", GdMallId);
                            startActivity(intent);

                        }
                    }else if ("POS".equals(model.payType)) {
                        // POS goes straight to the availability check. FASTPAY also needs at least
                        // one store, because the 90103 branch reads stores.get(0).
                        checkIfCanUse(instanceId,model);

                    } else if ("FASTPAY".equals(model.payType)) {
                        {
                            if (model != null && model.stores != null && model.stores.size() > 0) {
                                checkIfCanUse(instanceId,model);
                            }

                        }
                    } else if ("CONSUME".equals(model.payType)) {
                        /**
                         * 销毁券二次确认业务
                         */
                        if(model.extendsMap.consumeType.longValue() == 2L){
                            // Only consumeType 2 opens the confirmation. Any other value ends the
                            // tap without a request.
                            confirmDestoryAction();
                        }
                    }else if ("SECOND_CONFIRM".equalsIgnoreCase(model.payType)) { //二次确认券业务
                        // The confirm dialog shows until the user picks the first button once.
                        // After that the flag is stored, and later taps call payConsumption
                        // directly.
                        if (!SharePreferenceHelper.getInstance().getSharedPreferences().getBoolean("rights.is_confirm_showed", false)) {
                            confirmUseAction(model.instanceId);
                        } else {
                            payConsumption(model.instanceId);
                        }
                    }
                }
            }
        }

    }

    private void confirmDestoryAction(){
        // which 0 only closes the dialog. which 1 closes it and then runs consume, which has its
        // own guard against double calls.
        consumeNoticeDialog = new NoticeDialog(this, new NoticeDialog.NoticeDialogListener() {
            @Override
            public void onClick(View v, int which) {
                switch (which){
                    case 0://不销毁
                        consumeNoticeDialog.cancel();
                        break;
                    case 1://销毁
                        consumeNoticeDialog.cancel();
                        consume();

                        break;
                }
            }
        });
        consumeNoticeDialog.setNoticeText("亲，请到店后，出示该优惠并在收银员确认下点击操作，误点无效哦～");
        consumeNoticeDialog.addNoticeButton("不使用");
        consumeNoticeDialog.addNoticeButton("使用");
        consumeNoticeDialog.show();
    }

    private void confirmUseAction(final long  instanceId){
        noticeDialog = new NoticeDialog(this, new NoticeDialog.NoticeDialogListener() {
            @Override
            public void onClick(View v, int which) {
                switch (which) {
                    case 0://以后不再提醒
                        noticeDialog.cancel();
                        // Choosing this option saves the flag but does not pay. apply writes it
                        // asynchronously, and the next tap skips the dialog.
                        SharePreferenceHelper.getInstance().getSharedPreferences().edit().putBoolean("rights.is_confirm_showed", true).apply();
                        break;
                    case 1://确认
                        noticeDialog.cancel();
                        payConsumption(instanceId);
                        break;
                }
            }
        });
        noticeDialog.setNoticeText("亲，请到店后，出示该优惠并在收银员确认下点击操作，误点无效哦～");
        noticeDialog.addNoticeButton("不再提醒");
        noticeDialog.addNoticeButton("确认");
        noticeDialog.show();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Every message, whatever its code, first hides the progress dialog and ends the loading
        // state.
        dismissProgressDialog();
        onLoadCompelete();
        switch (msg.what){
            case 39313:
                // The availability check is released here too, so a network failure does not block
                // later checks.
                isChecking = false;
                ViewUtil.showToast(getString(R.string.no_net));
                break;

            case 90104:
            case 90105:
                // These codes only release isChecking so that the user can try again.
                isChecking = false;
                break;

            case 90077:
            case 90078:
                ViewUtil.showToast("暂无数据");
                break;
            case 90076:
                LogUtil.logD("INSTANCE_DETAIL_GET_DATA_SUCCESS");
                // quanCode is taken from the result only when it is non-null, but updateViews is
                // called even with null.
                result = (RightsDetailInfo) msg.obj;
                if(result!=null) {
                    quanCode = result.code;
                }
                updateViews(result);
                break;

            case 90103:
                isChecking = false;
                // A null info only releases the flag. With canUse false, the server's errorMsg and
                // notice text are shown instead of opening a screen.
                InstanceCanUseInfo checkCanUseInfo = (InstanceCanUseInfo)msg.obj;
                if(checkCanUseInfo != null){
                    if(checkCanUseInfo.canUse){
                        if ("POS".equals(detailModel.payType)) {
                            Intent intent = new Intent(RightsInstanceActivity.this, PayOnsiteNewActivity.class);
                            // POS opens the on-site pay screen with from_where 3.
                            intent.putExtra("from_where", 3);
                            startActivity(intent);
                        } else if ("FASTPAY".equals(detailModel.payType)) {
                            if (detailModel != null && detailModel.stores != null && detailModel.stores.size() > 0) {
                                Intent intent = new Intent(RightsInstanceActivity.this, H5CommonActivity.class);
                                Map<String, String> param = new HashMap<>();
                                // storeId is a long converted to text, so 12 becomes "12". The
                                // store name also serves as the page title through __renderTitle.
                                param.put("storeId", Long.valueOf(detailModel.stores.get(0).storeId).toString());
                                param.put("storeName", detailModel.stores.get(0).storeName);
                                param.put("__renderHtml", "1");
                                param.put("__renderTitle", detailModel.stores.get(0).storeName);
                                // The quick-pay base URL comes from the environment table, and
                                // NavUtil appends the four parameters to it.
                                intent.putExtra("load_url_key", NavUtil.getUrlWithExtra(CommonUtil.getEnvValue(ApiEnvEnum.QUICK_PAY_URL, null), param));
                                RightsInstanceActivity.this.startActivity(intent);
                            }
                        }
                    }else{
                        showNotice(RightsInstanceActivity.this,false,checkCanUseInfo.errorMsg,checkCanUseInfo.notice);
                    }
                }
                break;

            case 80235:
                MtopTaobaoXlifeConfirmPayForConsumptionResponseData confirmResponse = (MtopTaobaoXlifeConfirmPayForConsumptionResponseData)msg.obj;
                if(confirmResponse != null && confirmResponse.getModel()!=null){
                    PayforConsumptionInfo payforConsumptionInfo = confirmResponse.getModel();
                    // The info is saved before checking status, so later polls use this tradeNo
                    // even when no payment screen is opened.
                    model = payforConsumptionInfo;
                    // Payment starts only with a non-empty sign and a WAIT_BUYER_PAY status. The
                    // sign is passed on as the order info.
                    if(!TextUtils.isEmpty(payforConsumptionInfo.sign) && payforConsumptionInfo.tradeStatus.equalsIgnoreCase(WAIT_BUYER_PAY)){
                        toCallAliPay(payforConsumptionInfo.sign);
                    }
                }
                break;

            case 80237:
                String payFailMessage = (String)msg.obj;
                if(!TextUtils.isEmpty(payFailMessage)){
                    toast(payFailMessage);
                }
                break;

            case 80113:
                QueryOrderAfterPaidInfo queryOrderAfterPaidInfo = ((MtopTaobaoXlifeQueryOrderAfterPaidResponseData) msg.obj).getModel();
                if(queryOrderAfterPaidInfo.tradeStatus.equalsIgnoreCase(TRADE_SUCCESS) || queryOrderAfterPaidInfo.tradeStatus.equalsIgnoreCase(TRADE_FINISHED)){
                    // On success the screen is recreated and shown the success notice. The used
                    // event is posted with the instance id, and the detail request is sent again.
                    recreate();
                    showNotice(RightsInstanceActivity.this, true, "核销成功", null);
                    EventBus.getDefault().post(new MiaoCardRightsUsedEvent(instanceId));
                    if (business != null) {
                        business.destroy();
                        business = null;
                    }
                    business = new GetRightsInstanceBusiness(handler,this);
                    business.getRightsInstance(instanceId);

                }else {
                    // Trace: the receiver sends count 0. Each unfinished reply then resends with
                    // the current count and increments it. After resends with counts 0 to 19,
                    // queryCount is 20, so the 22nd reply shows the fail dialog, after 21 requests
                    // in all.
                    if( queryCount < 20){
                        queryOrderAfterPaid(model.tradeNo,queryCount);
                        queryCount++;
                    }else {
                        showFailDialog(this);
                    }
                }
                break;

            case 80111:
                String queryFailMessage = (String) msg.obj;
                if(!TextUtils.isEmpty(queryFailMessage)){
                    toast(queryFailMessage);
                }

                // A failed query toasts any message and then retries under the same budget of 20
                // shared with the branch above.
                if(queryCount < 20){
                    queryOrderAfterPaid(model.tradeNo,queryCount);
                    queryCount ++;
                }else{
                    showFailDialog(this);
                }

                break;

            case 80112:
                // This branch allows only 5 rounds, but it shares queryCount. If earlier replies
                // already raised the count to 5 or more, the first 80112 shows the fail dialog at
                // once.
                if( queryCount < 5){
                    queryOrderAfterPaid(model.tradeNo,queryCount);
                    queryCount++;
                }else {
                    showFailDialog(this);
                }
                break;
        }

    }

    private void toCallAliPay(String orderInfo){

        //注册广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.alipay.android.app.pay.ACTION_PAY_FAILED");
        intentFilter.addAction("com.alipay.android.app.pay.ACTION_PAY_SUCCESS");
        // The receiver is unregistered before it is registered, so repeated payments never leave
        // it registered twice.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiver);
        LocalBroadcastManager.getInstance(mContext).registerReceiver(receiver,intentFilter);

        Intent mIntent = new Intent();
        // The implicit pay action is restricted to PACKAGE_NAME, and order_info carries the sign
        // from the confirm response.
        mIntent.setPackage(PACKAGE_NAME);
        mIntent.setAction("com.alipay.mobilepay.android");
        mIntent.putExtra("order_info", orderInfo);
        startActivity(mIntent);

    }

    @Override
    public boolean isAlreadyBuy() {
        return true;
    }


    /**
     * Set while a consume request is pending. Later consume calls and the destroy dialog's cancel
     * button are ignored until a reply arrives.
     */
    private boolean isConsuming = false;
    private void consume(){
        if(isConsuming){
            return;
        }
        isConsuming = true;
        // A separate Handler keeps consume replies out of handleMessage. 90088 recreates and posts
        // the used event, and 90089 or 90090 shows the fail dialog. Any reply clears isConsuming.
        ConsumeTicketBusiness business = new ConsumeTicketBusiness(new Handler(){
            @Override
            public void handleMessage(Message msg) {
                dismissProgressDialog();

                switch (msg.what) {
                    case 90088:
                        recreate();
                        RightsBaseActivity.showNotice(mContext, true, "核销成功", null);
                        EventBus.getDefault().post(new MiaoCardRightsUsedEvent(instanceId));
                        break;
                    case 90089:
                    case 90090:
                        showFailDialog(RightsInstanceActivity.this);
                        break;
                }

                isConsuming = false;

            }
        },this);
        showProgressDialog("");
        business.consume(instanceId);
    }

    /**
     * Static, so it takes any Context. On Honeycomb and later the custom dialog style is applied.
     */
    private static void showFailDialog(Context context){

        AlertDialog.Builder builder;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            builder = new AlertDialog.Builder(context, R.style.default_notice_dialog);
        }else{
            builder = new AlertDialog.Builder(context);
        }

        final View root= LayoutInflater.from(context).inflate(R.layout.dialog_notice_comsume_fail,null);
        builder.setView(root);
        final Dialog dialog = builder.create();
        final Runnable task = new Runnable() {
            @Override
            public void run() {
                if(dialog != null) {
                    dialog.dismiss();
                }
            }
        };
        // Tapping the layout, tapping outside, or any other dismissal removes the pending
        // auto-close task, so dismiss is not called again later.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                root.removeCallbacks(task);
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                root.removeCallbacks(task);
            }
        });
        dialog.show();
        resizeDialog(dialog);
        // Posted after show, this closes the dialog automatically after 2000 ms unless it was
        // dismissed first.
        root.postDelayed(task, 2000);

    }

    /**
     * The overlay is inflated and added over the content only once, and later calls reuse it. Each
     * call resets both halves and rebinds the buttons.
     */
    private void showDestroyDialog(String name,String originPrice){

        if(dialogRoot == null){
            dialogRoot = getLayoutInflater().inflate(R.layout.dialog_destroy_coupon, null);
            // addContentView stacks the overlay over the existing layout and fills the window.
            addContentView(dialogRoot, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        dialogRoot.setVisibility(View.VISIBLE);

        content = dialogRoot.findViewById(R.id.content);
        actionView = dialogRoot.findViewById(R.id.action_panel);
        leftGO = (ImageView)dialogRoot.findViewById(R.id.left);
        rightGO = (ImageView)dialogRoot.findViewById(R.id.right);

        content.setVisibility(View.VISIBLE);
        actionView.setVisibility(View.VISIBLE);
        // Earlier animations and split bitmaps are cleared so that halves from a previous run do
        // not stay on screen.
        leftGO.clearAnimation();
        leftGO.setImageBitmap(null);
        rightGO.clearAnimation();
        rightGO.setImageBitmap(null);

        setUpDailogViews(name,originPrice);

        actionView.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                consume();
            }
        });
        actionView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isConsuming){
                    return;
                }
                // Cancel is ignored while a consume is pending. Otherwise it hides the action
                // panel and the whole overlay.
                actionView.setVisibility(View.INVISIBLE);
                dialogRoot.setVisibility(View.GONE);
            }
        });


    }

    private void setUpDailogViews(String name,String originPrice){

        // Needs content, so showDestroyDialog must assign it first. The top padding is 20 dp
        // converted to pixels.
        content.setPadding(0, UIUtils.dip2px(this,20),0,0);
        TextView nameTv = (TextView) content.findViewById(R.id.name);
        nameTv.setText(name);
        TextView originPriceTv = (TextView) content.findViewById(R.id.subtitle);
        originPriceTv.setText(originPrice);
    }

    /**
     * Snapshots v through its drawing cache and splits it into left and right halves. v is hidden,
     * and both halves animate. dialogRoot must already exist, because the end listener hides it
     * and recreates the screen 200 ms later.
     */
    private void startAnimation(View v, ImageView leftGO, ImageView rightGO){

        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();
        Bitmap bm = v.getDrawingCache();

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Path path = new Path();
        // The same Path and Paint are reused for both halves, and createBitmap resets the path
        // each time.
        Bitmap bmpLeft = createBitmap(bm,path,paint,true);
        leftGO.setImageBitmap(bmpLeft);

        Bitmap bmpRight = createBitmap(bm,path,paint,false);
        rightGO.setImageBitmap(bmpRight);

        v.setVisibility(View.INVISIBLE);

        Animation anim = AnimationUtils.loadAnimation(this, R.anim.destroy_coupon_left);
        Animation anim1 = AnimationUtils.loadAnimation(this, R.anim.destroy_coupon_right);
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void onAnimationEnd(Animation animation) {
                dialogRoot.setVisibility(View.GONE);

                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        recreate();

                    }
                }, 200);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        leftGO.startAnimation(anim);
        rightGO.startAnimation(anim1);

    }

    /**
     * Returns a bitmap of the same size and config as bm, holding only one side of the zigzag cut.
     * The other side stays empty.
     */
    private Bitmap createBitmap(Bitmap bm, Path path,Paint paint,boolean isLeft){
        int width  = bm.getWidth();
        int height = bm.getHeight();

        Bitmap newbmp = Bitmap.createBitmap(width, height,bm.getConfig());

        Canvas cv = new Canvas(newbmp);

        cv.save();

        path.reset();
        // The clip from this empty path is replaced later by Region.Op.REPLACE, so only the
        // polygon built below limits drawing.
        cv.clipPath(path);
        if(isLeft){
            // The left half starts at the top-left corner and the right half at the top-right.
            // Both follow the zigzag and close at their own bottom corner.
            path.moveTo(0, 0);
        }else{
            path.moveTo(bm.getWidth(),0);
        }
        addPathPoint(bm.getWidth()/2, bm.getWidth(), bm.getHeight(),path);
        if(isLeft){
            path.lineTo(0,bm.getHeight());
        }else{
            path.lineTo(bm.getWidth(),bm.getHeight());
        }

        path.close();
        cv.clipPath(path, Region.Op.REPLACE);

        cv.drawBitmap(bm, 0, 0, paint);
        cv.restore();

        return newbmp;


    }
    /**
     * Adds 36 points down the middle. Even points sit at x and odd points at x - w/70, which makes
     * the zigzag. For w=700 and h=350 the points run (350,0), (340,10), (350,20) and so on, ending
     * at (340,350).
     */
    private void addPathPoint(int x, int w, int h,Path path){

        int[] resultPoint = null;

        for(int i = 0 ; i< 36; i ++){
            resultPoint = new int[2];

            if(i % 2 == 0){
                resultPoint[0] = x;
            }else{
                resultPoint[0] = x- w/70;
            }

            // The last point is forced to exactly h. Integer division means i*h/35 is rounded down
            // for the other points.
            if(i == 35){
                resultPoint[1] = h;
            }else{
                resultPoint[1] = i * h / 35;
            }

            path.lineTo(resultPoint[0],resultPoint[1]);

        }

    }


    /**
     * Called by greenrobot EventBus for CancelAfterVerificationEvent while this object is
     * registered. A successful event recreates the screen unless it is already finishing.
     */
    public void onEvent(CancelAfterVerificationEvent event){
        if(event.isSuccess && !isFinishing()){
            recreate();
        }
    }


    //当券是其他的类型时，提交请求检查该券是否可用
    private void checkIfCanUse(long instanceId,RightsDetailInfo detailModel){
        // Only one check runs at a time. detailModel is stored for the 90103 branch before the
        // request is sent with the passed instanceId.
        if(isChecking){
            return;
        }
        if(mInstanceCanUseBusiness != null){
            mInstanceCanUseBusiness.destroy();
        }
        isChecking = true;
        this.detailModel = detailModel;
        showProgressDialog("");
        mInstanceCanUseBusiness = new InstanceCanUseBusiness(handler,this);
        mInstanceCanUseBusiness.checkInstanceCanUse(instanceId);
    }
}
