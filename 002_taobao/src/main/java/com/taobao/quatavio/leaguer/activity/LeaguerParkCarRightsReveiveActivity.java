/*
 * Lets a user get parking tickets for a mall by submitting a shopping-receipt code, either scanned
 * on a page started for a result or typed into an InputDialog. On create it loads tip texts and a
 * banner for the mall and stores the loaded model on the help view, which is where the help dialog
 * later reads it from. submitCode sends the code with the mall id, and onSubmitResult shows a
 * notice dialog. Depending on the reply, dismissing that dialog either finishes the activity or
 * posts a SubmitShoppingCodeSuccessEvent, whose handler reloads the page. The static showNotice
 * and resizeDialog helpers build and size those notice dialogs.
 */
package com.taobao.quatavio.leaguer.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.taobao.shoppingstreets.activity.ScrollActivity;
import com.taobao.quatavio.business.datamanager.bean.ResponseParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;
import com.taobao.quatavio.business.datamanager.remoteobject.core.RemoteContext;
import com.taobao.quatavio.business.datatype.ScanResultInfo;
import com.taobao.quatavio.leaguer.R;
import com.taobao.quatavio.leaguer.business.datamanager.GetParkingTicketAndScoreService;
import com.taobao.quatavio.leaguer.business.datamanager.SubmitQRcodeService;
import com.taobao.quatavio.leaguer.eventbus.SubmitShoppingCodeSuccessEvent;
import com.taobao.quatavio.leaguer.nav.LeaguerNavUrls;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.ui.view.InputDialog;
import com.taobao.quatavio.ui.view.TopBar;
import com.taobao.quatavio.utils.MJUrlImageView;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ut.TBSUtil;

import de.greenrobot.event.EventBus;

import java.util.Map;
import java.util.Properties;

import mtopsdk.mtop.domain.MtopResponse;

public class LeaguerParkCarRightsReveiveActivity extends ScrollActivity{
    /**
     * Read from the "mall_id_key" extra and 0 when that extra is missing. It is sent with every
     * request and added to every logged click.
     */
    private long mallId;
    private TopBar mTopBar;
    private MJUrlImageView picture;

    private TextView textPart1;

    private TextView textPart2;

    private Button scanBarCode;

    private Button inputCode;

    private TextView helper;

    /**
     * At most one input dialog is held at a time; inputCode dismisses the previous one before it
     * creates a new one.
     */
    private InputDialog inputDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before handleIntent, so the mall id is read only after this helper has handled the
        // incoming intent.
        LeaguerNavUrls.handleLeaguerParkCarReceiveIntent(getIntent());
        setContentView(R.layout.leaguer_park_car_rights_receive_activity);
        handleIntent();
        initTopBar();
        initViews();
        loadData();
    }

    private void initTopBar() {
        mTopBar = (TopBar) findViewById(R.id.top_bar);
        mTopBar.setTopBarItemVisible(true, false, false, false, false);
        mTopBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TBSUtil.ctrlClicked(thisActivity, "GoBack", new Properties());
                finish();
            }
        });
        mTopBar.setTitle("获取停车券");
    }

    private void handleIntent() {
        Intent intent = getIntent();
        mallId = intent.getLongExtra("mall_id_key", 0);
    }

    private void initViews() {
        textPart1 = (TextView) findViewById(R.id.text_part1);
        textPart2 = (TextView) findViewById(R.id.text_part2);
        picture = (MJUrlImageView) findViewById(R.id.picture);
        helper = (TextView) findViewById(R.id.helper);
        scanBarCode = (Button) findViewById(R.id.scan_bar_code);
        inputCode = (Button) findViewById(R.id.input_code);
        helper.setOnClickListener(this);
        scanBarCode.setOnClickListener(this);
        inputCode.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.helper) {//帮助
            Properties properties = new Properties();
            properties.put("mallId", mallId + "");
            TBSUtil.ctrlClicked(thisActivity, "ReceiptAddIntro", properties);
            // The tag is set only in updateViews, so before loadData returns the click is logged
            // but no help dialog opens.
            GetParkingTicketAndScoreService.GetParkingTicketAndScoreModel data = (GetParkingTicketAndScoreService.GetParkingTicketAndScoreModel) v.getTag();
            if(data != null){
                showNotice(this, "扫描小票底部条形码", data.bannerScanTicketTip, null);
            }
        } else if (id == R.id.scan_bar_code) {//扫描条形码
            Properties properties = new Properties();
            properties.put("mallId", mallId + "");
            TBSUtil.ctrlClicked(thisActivity, "ReceiptScan", properties);
            // The result comes back in onActivityResult under requestHuoYanCode, which is 10.
            NavUtil.startWithUrlForResult(this, "miaojie://parking/scan", requestHuoYanCode);
        } else if (id == R.id.input_code) {//输入小票码
            Properties properties = new Properties();
            properties.put("mallId", mallId + "");
            TBSUtil.ctrlClicked(thisActivity, "ReceiptInput", properties);
            inputCode();
        }
    }

    /**
     * Builds the dialog through the URL overload with a null URL, then puts the local drawable
     * into the same image view.
     */
    public static void showNotice(Context context, String title, int img,
                                  final DialogInterface.OnClickListener onClickListener) {
        MJUrlImageView image = (MJUrlImageView)showNotice(context, title, null, onClickListener).findViewById(R.id.image);
        image.setImageResource(img);
    }

    public static Dialog showNotice(Context context, String title, String img,
                                      final DialogInterface.OnClickListener onClickListener) {
        android.app.AlertDialog.Builder builder = null;
        // The constructor that takes a theme exists only from API level 11, so older devices get
        // the default dialog look.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
            builder = new android.app.AlertDialog.Builder(context, R.style.default_notice_dialog);
        }
        else {
            builder = new android.app.AlertDialog.Builder(context);
        }
        android.view.LayoutInflater inflater = LayoutInflater.from(context);
        android.view.View dialogLayout = inflater.inflate(R.layout.dialog_notice_tips, null);

        TextView textView = (TextView)dialogLayout.findViewById(R.id.notice_title);
        textView.setText(title);

        MJUrlImageView image = (MJUrlImageView)dialogLayout.findViewById(R.id.image);
        image.setImageUrl(img);

        builder.setView(dialogLayout);
        final Dialog dialog = builder.create();
        // A tap anywhere on the dialog's content closes it, and so does a touch outside it.
        dialogLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        // Every kind of dismissal, whether by tap, by touching outside or by back, calls the
        // caller's listener with which set to 0. Result handlers therefore react to the dialog
        // closing, not to a particular button.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (null != onClickListener) {
                    onClickListener.onClick(dialogInterface, 0);
                }
            }
        });

        dialog.show();
        // Resizing is done once the dialog has been shown, so the 4/5-width layout applies to the
        // visible window.
        resizeDialog(dialog);

        return dialog;
    }

    //输入小票码
    private void inputCode() {
        if (inputDialog != null) {
            inputDialog.dismiss();
        }
        inputDialog = new InputDialog(this);
        TextView title = (TextView) inputDialog.findViewById(R.id.title);
        title.setText("输入小票码");
        final EditText editText = (EditText) inputDialog.getEditText();
        editText.setHint("");
        TextView confirm = (TextView) inputDialog.findViewById(R.id.notice_button_2);
        confirm.setText("确定");
        inputDialog.setOnPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String codeText = editText.getText().toString();
                // Empty input is ignored and leaves the dialog open. A non-empty code is submitted
                // first, then the dialog closes and the click is logged.
                if (!TextUtils.isEmpty(codeText)) {
                    submitCode(codeText);
                    inputDialog.dismiss();
                    Properties properties = new Properties();
                    properties.put("mallId", mallId + "");
                    TBSUtil.ctrlClicked(thisActivity, "ReceiptInputDone", properties);
                }
            }
        });
        inputDialog.setOnNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputDialog.dismiss();
            }
        });
        inputDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case requestHuoYanCode:
                if(data != null ){
                    // Only a non-empty codeString from the "scan_result" extra is submitted. A
                    // cancelled scan that returns no data does nothing.
                    ScanResultInfo result = (ScanResultInfo) data.getExtras().getSerializable("scan_result");
                    if(result != null && !TextUtils.isEmpty(result.codeString)){
                        submitCode(result.codeString);
                        Properties properties = new Properties();
                        properties.put("mallId", mallId + "");
                        TBSUtil.ctrlClicked(thisActivity, "ReceiptScanDone", properties);
                    }
                }
                break;
        }
    }

    private void submitCode(String code){
        SubmitQRcodeService.SubmitQRcodeRequest param = new SubmitQRcodeService.SubmitQRcodeRequest();
        param.qrcode = code;
        param.mallId = mallId;
        showProgressDialog("");
        SubmitQRcodeService.doQuery(param, SubmitQRcodeService.SubmitQRcodeResponse.class, new CallBack(null) {
            public void callBack(ResponseParameter response) {
                // Both callbacks close the progress dialog, so it is closed however the request
                // completes. A reply without a model closes it and changes nothing else.
                dismissProgressDialog();
                SubmitQRcodeService.SubmitQRcodeResponse data = (SubmitQRcodeService.SubmitQRcodeResponse) response.getMtopBaseReturn().getData();
                if(data.model != null){
                    onSubmitResult(data.model);
                }
            }

            @Override
            public void onRequestComplete(RemoteContext responseContext, Map<String, Object> responseHeads, MtopResponse response) {
                dismissProgressDialog();
                super.onRequestComplete(responseContext, responseHeads, response);
            }
        });
    }

    private void loadData(){
        GetParkingTicketAndScoreService.GetParkingTicketAndScoreRequest param = new GetParkingTicketAndScoreService.GetParkingTicketAndScoreRequest();
        param.mallId = mallId;
        showProgressDialog("");
        GetParkingTicketAndScoreService.doQuery(param, GetParkingTicketAndScoreService.GetParkingTicketAndScoreResponse.class, new CallBack(null) {
            public void callBack(ResponseParameter response) {
                dismissProgressDialog();
                GetParkingTicketAndScoreService.GetParkingTicketAndScoreResponse data = (GetParkingTicketAndScoreService.GetParkingTicketAndScoreResponse) response.getMtopBaseReturn().getData();
                // The views are filled only when the reply carries a model; otherwise the layout's
                // defaults stay in place and the help view keeps no tag.
                if(data.model != null){
                    updateViews(data.model);
                }
            }

            @Override
            public void onRequestComplete(RemoteContext responseContext, Map<String, Object> responseHeads, MtopResponse response) {
                super.onRequestComplete(responseContext, responseHeads, response);
                dismissProgressDialog();
            }
        });
    }

    private void updateViews(GetParkingTicketAndScoreService.GetParkingTicketAndScoreModel data){
        textPart1.setText(data.parkingTipPart1);
        textPart2.setText(data.parkingTipPart2);
        if (!TextUtils.isEmpty(data.bannerScanTicketBackground)) {
            picture.setErrorId(R.drawable.default_park_car);
            picture.setImageUrl(data.bannerScanTicketBackground);
        }
        // The model is kept on the help view for the help dialog's tip image in onClick.
        helper.setTag(data);
    }


    private void onSubmitResult(SubmitQRcodeService.SubmitQRcodeModel model){
        Properties properties = new Properties();
        properties.put("mallId", mallId + "");
        // The logged result is "success" only when getParkingCouponSuccess is true, even if
        // addTicketSuccess is set.
        properties.put("result", model.getParkingCouponSuccess ? "success" : "fail");
        TBSUtil.ctrlClicked(thisActivity, "ParkingRightsResult", properties);
        // A ticket granted leads to finish on dismissal. If only the receipt was added, code
        // "-2004" posts the refresh event on dismissal and "-2003" finishes. Any other code with
        // addTicketSuccess shows no dialog at all. Everything else shows the failure image and
        // finishes.
        if(model.getParkingCouponSuccess) { //获取成功
            showNotice(thisActivity, model.msg, R.drawable.smile_cat, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
        }else if(model.addTicketSuccess) {
            if("-2004".equals(model.code)) {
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
        }else{ //提交失败
             showNotice(thisActivity, model.msg, R.drawable.cry_cat, new DialogInterface.OnClickListener() {
                 @Override
                 public void onClick(DialogInterface dialog, int which) {
                     finish();
                 }
             });
        }
    }

    public static void resizeDialog(Dialog dialog) {
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawableResource(R.drawable.transparent);

        // The dialog is four fifths of the screen width, so a 1080px-wide screen gives 864px,
        // while its height wraps the content.
        int w = (int)(UIUtils.getScreenWidth(dialog.getContext())*4.0f/5);

        dialogWindow.setLayout(w, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    private static final int requestHuoYanCode = 10;

    /**
     * Posted from onSubmitResult when a "-2004" notice is dismissed. The reload is skipped if the
     * activity is already finishing.
     */
    public void onEvent(SubmitShoppingCodeSuccessEvent event){//提交小票成功后重新获取数据 刷新页面
        if(!this.isFinishing()) {
            loadData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Properties properties = new Properties();
        properties.put("mallId", mallId + "");
        // The mall id is set again on every resume, so the page's tracking properties always carry
        // it.
        TBSUtil.updatePageProperties(thisActivity, properties);
    }
}
