/*
 * Screen where a member claims a mall parking coupon by submitting a receipt code. On creation it
 * reads the mall id from the intent and builds the top bar and buttons. It then loads tip texts
 * and a banner image for that mall, and stores the loaded model as the helper view's tag for the
 * help popup. A code reaches submitCode either from the scan screen through onActivityResult or
 * from the typed-input dialog, and onSubmitResult picks a popup and follow-up from the server
 * result. The static showNotice and resizeDialog build those popups, and a popup's callback, when
 * given, runs on any dismissal.
 */
package com.taobao.shoppingstreets.leaguer.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quatavio.dynamictheme.topbar.business.BaseTopBarBusiness;
import com.quatavio.dynamictheme.topbar.factory.MiaoBarFactory;
import com.quatavio.dynamictheme.topbar.style.BaseTopBarStyle;
import com.taobao.shoppingstreets.R;
import com.taobao.shoppingstreets.activity.ScrollActivity;
import com.taobao.quatavio.business.datamanager.bean.ResponseParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;
import com.taobao.quatavio.business.datamanager.remoteobject.core.RemoteContext;
import com.taobao.quatavio.business.datatype.ScanResultInfo;
import com.taobao.quatavio.leaguer.business.datamanager.GetParkingTicketAndScoreService;
import com.taobao.quatavio.leaguer.business.datamanager.SubmitQRcodeService;
import com.taobao.quatavio.leaguer.eventbus.SubmitShoppingCodeSuccessEvent;
import com.taobao.quatavio.leaguer.nav.LeaguerNavUrls;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.ui.view.InputDialog;
import com.taobao.quatavio.utils.MJUrlImageView;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ut.TBSUtil;

import de.greenrobot.event.EventBus;

import java.util.Map;
import java.util.Properties;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * 领取停车券界面
 */
public class LeaguerParkCarRightsReveiveActivity extends ScrollActivity {

    private BaseTopBarBusiness tBarBusiness;
    private TextView textPart1,textPart2,helper;
    private MJUrlImageView picture;
    private Button scanBarCode,inputCode;
    /**
     * Read from the intent's mall_id_key extra and 0 when that extra is absent; it is sent with
     * both service requests and with each tracking event.
     */
    private long mallId;
    /**
     * Holds the current receipt-code dialog, so that opening a new one first dismisses the old
     * one.
     */
    private InputDialog inputDialog;

    /**
     * Passed when launching the scan screen; onActivityResult only handles results carrying this
     * value.
     */
    private static final int requestHuoYanCode = 10;


    private void handleIntent(){
        mallId = getIntent().getLongExtra("mall_id_key",0);
    }

    private void initTopBar(){

        tBarBusiness = MiaoBarFactory.createTopBarBusiness(this, R.id.top_bar, BaseTopBarBusiness.class, BaseTopBarStyle.class);
        // Of the five visibility flags only the first is true; the left button below logs GoBack
        // and closes the screen.
        tBarBusiness.setTopBarItemVisible(true,false,false,false,false);
        tBarBusiness.rView.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TBSUtil.ctrlClicked(thisActivity,"GoBack",new Properties());

                finish();
            }
        });
        tBarBusiness.setTitle("获取停车券");

    }

    private void initViews(){
        textPart1 = (TextView) findViewById(R.id.text_part1);
        textPart2 = (TextView) findViewById(R.id.text_part2);

        picture = (MJUrlImageView) findViewById(R.id.picture);
        helper = (TextView) findViewById(R.id.helper);
        scanBarCode = (Button) findViewById(R.id.scan_bar_code);
        inputCode = (Button) findViewById(R.id.input_code);

        // All three views send taps to this activity's onClick, which dispatches on the view id.
        helper.setOnClickListener(this);
        scanBarCode.setOnClickListener(this);
        inputCode.setOnClickListener(this);
    }


    private void inputCode(){
        // Closing any earlier dialog first means at most one input dialog is held and shown from
        // here.
        if(inputDialog != null){
            inputDialog.dismiss();
        }
        inputDialog = new InputDialog(this);
        TextView title = (TextView) inputDialog.findViewById(R.id.title);
        title.setText("输入小票码");
        final EditText editText = inputDialog.getEditText();
        editText.setHint("");
        Button button = (Button) inputDialog.findViewById(R.id.notice_button_2);
        button.setText("确定");
        inputDialog.setOnPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = editText.getText().toString();
                // An empty entry does nothing and leaves the dialog open. A non-empty code is
                // submitted, then the dialog closes and the input is logged.
                if(!TextUtils.isEmpty(code)){
                    submitCode(code);
                    inputDialog.dismiss();

                    Properties properties=new Properties();
                    properties.put("mallId",""+mallId);
                    TBSUtil.ctrlClicked(thisActivity,"ReceiptInputDone",properties);

                }
            }
        });
        inputDialog.setOnNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputDialog.dismiss();
            }
        });
        inputDialog.show();
    }

    /**
     * Fetches the tips and banner for mallId and shows them through updateViews. It runs at
     * creation and again from onEvent, and a null model leaves the views unchanged.
     */
    private void loadData(){
        GetParkingTicketAndScoreService.GetParkingTicketAndScoreRequest request = new GetParkingTicketAndScoreService.GetParkingTicketAndScoreRequest();
        request.mallId = mallId;
        showProgressDialog("");
        GetParkingTicketAndScoreService.doQuery(request, GetParkingTicketAndScoreService.GetParkingTicketAndScoreResponse.class, new CallBack(null) {
            @Override
            public void callBack(ResponseParameter responseParameter) {
                dismissProgressDialog();
                GetParkingTicketAndScoreService.GetParkingTicketAndScoreResponse response  =(GetParkingTicketAndScoreService.GetParkingTicketAndScoreResponse) responseParameter.getMtopBaseReturn().getData();
                if (response.model != null) {
                    updateViews(response.model);
                }

            }
            // Also closes the progress dialog from this completion hook, in addition to the
            // dismissal inside callBack.
            @Override
            public void onRequestComplete(RemoteContext ctx, Map<String, Object> parameter , MtopResponse response) {
                super.onRequestComplete(ctx, parameter, response);
                dismissProgressDialog();
            }
        });
    }

    /**
     * Chooses a popup from the submit result. A granted coupon shows a smile popup that closes the
     * screen on dismiss. Otherwise, when the ticket was added, code -2004 shows a smile popup that
     * posts SubmitShoppingCodeSuccessEvent and code -2003 shows a cry popup that closes the
     * screen; any other code shows nothing. When the ticket was not added, a cry popup closes the
     * screen. Example: getParkingCouponSuccess false, addTicketSuccess true, code "-2004" leads to
     * the event post, which onEvent answers by reloading.
     */
    private void onSubmitResult(SubmitQRcodeService.SubmitQRcodeModel model){

        Properties properties = new Properties();
        properties.put("mallId","" + mallId);
        // The result is logged before any popup, so tracking records every outcome, including the
        // one with no popup.
        properties.put("result",model.getParkingCouponSuccess ? "success" : "fail");
        TBSUtil.ctrlClicked(thisActivity,"ParkingRightsResult",properties);

        if(model.getParkingCouponSuccess){
            showNotice(thisActivity, model.msg, R.drawable.smile_cat, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
        }else{
            if(model.addTicketSuccess){
                if("-2004".equals(model.code)){
                    showNotice(thisActivity, model.msg, R.drawable.smile_cat, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            EventBus.getDefault().post(new SubmitShoppingCodeSuccessEvent());
                        }
                    });
                }else if("-2003".equals(model.code)){
                    showNotice(thisActivity, model.msg, R.drawable.cry_cat, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                }
            }else{
                showNotice(thisActivity, model.msg, R.drawable.cry_cat, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });

            }


        }
    }

    /**
     * Sends the scanned or typed code together with mallId; a response whose model is null shows
     * no popup.
     */
    private void submitCode(String qrcode){
        SubmitQRcodeService.SubmitQRcodeRequest request = new SubmitQRcodeService.SubmitQRcodeRequest();
        request.qrcode = qrcode;
        request.mallId = mallId;

        showProgressDialog("");

        SubmitQRcodeService.doQuery(request, SubmitQRcodeService.SubmitQRcodeResponse.class, new CallBack(null) {
            @Override
            public void callBack(ResponseParameter responseParameter) {
                dismissProgressDialog();
                SubmitQRcodeService.SubmitQRcodeResponse response  =(SubmitQRcodeService.SubmitQRcodeResponse) responseParameter.getMtopBaseReturn().getData();
                SubmitQRcodeService.SubmitQRcodeModel model =response.model;
                if(model != null){
                    onSubmitResult(model);
                }

            }
            @Override
            public void onRequestComplete(RemoteContext ctx, Map<String, Object> parameter , MtopResponse response) {
                dismissProgressDialog();
                super.onRequestComplete(ctx, parameter, response);
            }
        });
    }

    /**
     * Tip texts are always replaced. The banner URL and its error fallback are set only when a URL
     * is present, so an empty URL keeps whatever the picture showed before.
     */
    private void updateViews(GetParkingTicketAndScoreService.GetParkingTicketAndScoreModel model){
        textPart1.setText(model.parkingTipPart1);
        textPart2.setText(model.parkingTipPart2);
        if(!TextUtils.isEmpty(model.bannerScanTicketBackground)){
            picture.setErrorId(R.drawable.default_park_car);
            picture.setImageUrl(model.bannerScanTicketBackground);
        }

        // The helper tap reads this tag. Until the first load succeeds the tag is null, so the
        // helper shows nothing.
        helper.setTag(model);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the scan request is handled and resultCode is not checked, so any returned intent
        // with a non-empty scan_result code gets submitted.
        if (requestCode == requestHuoYanCode) {
            if (data == null){
                return;
            }
            Bundle bundle = data.getExtras();
            ScanResultInfo scanResultInfo = (ScanResultInfo) bundle.getSerializable("scan_result");
            if (scanResultInfo != null && !TextUtils.isEmpty(scanResultInfo.codeString)) {

                submitCode(scanResultInfo.codeString);

                Properties properties=new Properties();
                properties.put("mallId",""+mallId);
                TBSUtil.ctrlClicked(thisActivity,"ReceiptScanDone",properties);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.helper:
                Properties properties=new Properties();
                properties.put("mallId",""+mallId);
                TBSUtil.ctrlClicked(thisActivity,"ReceiptAddIntro",properties);

                // The model comes from the tag set in updateViews; the popup shows a fixed caption
                // with the model's tip image URL.
                GetParkingTicketAndScoreService.GetParkingTicketAndScoreModel model = (GetParkingTicketAndScoreService.GetParkingTicketAndScoreModel) v.getTag();
                if (model != null) {
                    showNotice(this, "扫描小票底部条形码", model.bannerScanTicketTip, null);
                }
                break;
            case R.id.scan_bar_code:
                Properties propertiesScan=new Properties();
                propertiesScan.put("mallId",""+mallId);
                TBSUtil.ctrlClicked(thisActivity,"ReceiptScan",propertiesScan);

                // Opens the scan screen through the nav URL with requestHuoYanCode, so its result
                // returns to onActivityResult.
                NavUtil.startWithUrlForResult(LeaguerParkCarRightsReveiveActivity.this, "miaojie://parking/scan", requestHuoYanCode);
                break;
            case R.id.input_code:
                Properties propertiesInput=new Properties();
                propertiesInput.put("mallId",""+mallId);
                TBSUtil.ctrlClicked(thisActivity,"ReceiptInput",propertiesInput);

                inputCode();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the flag is already in place when the base activity's
        // creation runs.
        setNeedImmerse(false);
        super.onCreate(savedInstanceState);

        // Runs on the intent before handleIntent reads mall_id from it.
        LeaguerNavUrls.handleLeaguerParkCarReceiveIntent(getIntent());
        setContentView(R.layout.leaguer_park_car_rights_receive_activity);

        // mallId has to be read before loadData, which puts it into the request.
        handleIntent();

        initTopBar();
        initViews();

        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();

        Properties properties = new Properties();
        properties.put("mallId", "" + mallId);
        // Page tracking properties are refreshed with mallId each time the screen resumes.
        TBSUtil.updatePageProperties(thisActivity, properties);
    }

    /**
     * EventBus-style handler for SubmitShoppingCodeSuccessEvent, including the one posted by
     * onSubmitResult. It reloads only while the activity is not finishing, so no request starts
     * for a closing screen.
     */
    public void onEvent(SubmitShoppingCodeSuccessEvent event){

        if(!isFinishing()){
            loadData();
        }
    }


    /**
     * Builds the dialog through the String overload with a null image URL, then swaps in the
     * drawable; the dialog is already showing when the image is replaced.
     */
    public static void showNotice(final Context context, String content, int imgRes, final DialogInterface.OnClickListener onClickListener){
        Dialog dialog = showNotice(context, content, null, onClickListener);
        MJUrlImageView imageView = (MJUrlImageView)dialog.findViewById(R.id.image);
        imageView.setImageResource(imgRes);
    }
    /**
     * 静态方法，显示提示弹出框
     * @param context
     * @param content
     * @return
     */
    public static Dialog showNotice(final Context context, String content, String imgUrl, final DialogInterface.OnClickListener onClickListener){
        final AlertDialog.Builder builder;
        // AlertDialog.Builder(Context, int) with a theme exists from API 11, so older systems use
        // the default theme.
        if (Build.VERSION.SDK_INT >= 11) {
            builder = new AlertDialog.Builder(context,R.style.default_notice_dialog);
        } else {
            builder = new AlertDialog.Builder(context);
        }


        LayoutInflater mInflater = LayoutInflater.from(context);
        View dialogView = mInflater.inflate(R.layout.dialog_notice_tips, null);
        TextView noticeTitle = (TextView)dialogView.findViewById(R.id.notice_title);
        noticeTitle.setText(content);

        MJUrlImageView imageView = (MJUrlImageView)dialogView.findViewById(R.id.image);
        imageView.setImageUrl(imgUrl);
        builder.setView(dialogView);
        final Dialog dialog = builder.create();
        // Tapping anywhere on the content view dismisses the dialog.
        dialogView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(true);

        // The callback fires on each dismissal, whether by tapping the content, touching outside
        // or pressing back, and always gets which = 0; this is how the success popups close the
        // screen.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(onClickListener != null){
                    onClickListener.onClick(dialog,0);
                }
            }
        });

        dialog.show();
        resizeDialog(dialog);
        return dialog;
    }


    /**
     * Makes the window background transparent and sets the width to four fifths of the screen with
     * wrapped height; for example, a 1080 px wide screen gives (int)(1080 * 4 / 5) = 864 px.
     */
    public static void resizeDialog(Dialog dialog) {
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(R.drawable.transparent);
        Context context = dialog.getContext();
        window.setLayout((int) (UIUtils.getScreenWidth(context) * 4.0f / 5.0f), ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
