/*
 * Lists a mall's parking coupons for a car and lets the user toggle them through a
 * ParkingCouponSelPresenter, then returns the checked ones. initView builds the top bar, creates
 * the presenter and then the list, which asks the presenter for the first load. The first load,
 * and every check that follows a coupon click, ends in getParkingCouponsSuccess, which refills the
 * shared list, updates the summary text and sends tracking for the last clicked row. Confirming
 * joins the ids of the checked, available coupons, returns them as the activity result and posts
 * them as an H5MsgEvent. Scanning a receipt submits its QR code and reloads the coupons if that
 * submission succeeded.
 */
package com.taobao.quatavio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quatavio.dynamictheme.topbar.business.BaseTopBarBusiness;
import com.taobao.quatavio.R;
import com.taobao.quatavio.adapter.ParkingCouponInfosAdatper;
import com.taobao.quatavio.business.datamanager.ParkingCheckCouponsService;
import com.taobao.quatavio.business.datamanager.ParkingSubmitQRCodeService;
import com.taobao.quatavio.business.datamanager.bean.ResponseParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;
import com.taobao.quatavio.business.datamanager.remoteobject.core.RemoteContext;
import com.taobao.shoppingstreets.business.datatype.ParkingCouponInfo;
import com.taobao.quatavio.business.datatype.ScanResultInfo;
import com.taobao.quatavio.model.H5MsgEvent;
import com.taobao.quatavio.presenter.ParkingCouponSelPresenter;
import com.taobao.quatavio.presenter.ParkingCouponSelPresenterImpl;
import com.taobao.quatavio.presenter.ParkingCouponSelView;
import com.taobao.quatavio.utils.ParkingUtils;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import mtopsdk.mtop.domain.MtopResponse;
import com.taobao.shoppingstreets.activity.ScrollActivity;

/**
 * 停车优惠券选择,轻量级
 */
public class ParkingCouponSelForLightActivity extends ScrollActivity implements ParkingCouponSelView,ParkingCouponInfosAdatper.OnCouponClickListener{
    private static final String TAG = "ParkingCouponSelForLightActivity";
    //返回选中的优惠券id
    public static final String SEL_COUPON_ID = "SEL_COUPON_ID";

    public static final String CAR_NO = "CAR_NO";
    private ParkingCouponSelPresenter presenter;

    ListView couponsLv;

    private ParkingCouponInfosAdatper adatper;

    LinearLayout noCouponLl;
    LinearLayout haveCouponLl;


    TextView couponInfoTv;
    TextView couponDetailTv;

    LinearLayout confirmBtnLl;

    /**
     * Both fields are filled only by getCouponCheckedInfo and are sent with the confirm tracking
     * event.
     */
    private  String selCouponCount;//选择的优惠券数量
    private  String totalDiscountValue;//减免的总金额

    List<ParkingCouponInfo> allCoupons = new ArrayList<>();


    BaseTopBarBusiness tBarBusiness;

    String selectedCarNo;
    String checkedInstanceIds;
    /**
     * Set by onCouponClick and never reset, so every later list refresh tracks that same row
     * again.
     */
    private int  currentClickPos = -1;//当前正在选择的优惠券位置


    /**
     * The adapter holds this same list object, so it is refilled in place and never replaced.
     */
    private  List<ParkingCouponInfo> parkingCouponInfos = new ArrayList<>();
    //停车场优惠券使用信息，主要是用于计算优惠券
    long mallId;
    String vouchers;
    long totalFee;
    long storeId;
    /**
     * These usage fields are passed unchanged to getUserParkDeatil, both for the first load and
     * after a receipt succeeds.
     */
    byte  discountStrategy;

    //商家会员优惠信息
    boolean memberChecked;
    /**
     * Passed to checkParkingCoupons on each coupon click.
     */
    long memberDiscountFee;//会员减免金额，单位是分
    String memberDesc;//会员优惠描述

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }




    /**
     * Keeps initView to a single run; a second run would add another footer and create another
     * presenter.
     */
    boolean isInit = false;
    @Override
    public void onResume() {
        super.onResume();
        TBSUtil.updatePageProperties(this, getCommonProperties());
    }

    /**
     * The list is set up last because initCouponsLv calls the presenter straight away.
     */
    void initView() {
        if (isInit) {
            return;
        }
        initTopBar();
        // The instance is not stored here. The presenter field is set only through setPresenter,
        // and initCouponsLv uses it on the next line.
        new ParkingCouponSelPresenterImpl(this);
        initCouponsLv();
        isInit = true;
    }

    private void initCouponsLv() {
        adatper = new ParkingCouponInfosAdatper(this,parkingCouponInfos);
        adatper.setCouponClickListener(this);
        // The footer is added before setAdapter, since older Android ListView versions accept
        // footers only before an adapter is set.
        View footView = LayoutInflater.from(this).inflate(R.layout.parking_coupon_sel_foot_view, null, false);
        couponsLv.addFooterView(footView);
        couponsLv.setAdapter(adatper);
        presenter.getUserParkDeatil(selectedCarNo,mallId,memberChecked,vouchers,totalFee,storeId,discountStrategy);
    }

    private void initTopBar() {
        tBarBusiness.setTopBarItemVisible(true, false, false, false, false);
        tBarBusiness.rView.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ParkingCouponSelForLightActivity.this.finish();
            }
        });
        tBarBusiness.setTitle(getString(R.string.parking_coupon_sel_topBar_title));
    }


    @Override
    public void dismissProgress() {
        dismissProgressDialog();
    }

    //商家停车券回调
    @Override
    public void getParkingCouponsSuccess(List<ParkingCouponInfo> coupons) {
        // Clearing and refilling in place keeps the adapter's reference valid; a null coupons
        // argument leaves the list empty.
        if(this.parkingCouponInfos.size()>0){
            this.parkingCouponInfos.clear();
        }
        if(coupons!=null){
            this.parkingCouponInfos.addAll(coupons);
        }

        if(this.parkingCouponInfos.size() > 0) {
            haveCouponLl.setVisibility(View.VISIBLE);
            noCouponLl.setVisibility(View.GONE);
            //同步列表数据
            adatper.notifyDataSetChanged();
            adatper.refreshCheckedInstanceIds();
            //同步已选优惠券信息
            String[] couponCheckedInfo = getCouponCheckedInfo(parkingCouponInfos);
            // For example, two checked available coupons worth 500 and 300 cents show
            // "（已选2张，减8.00元）".
            couponDetailTv.setText("（已选" + couponCheckedInfo[0] + "张，减" + couponCheckedInfo[1] + "元）");
        }else {
            haveCouponLl.setVisibility(View.GONE);
            noCouponLl.setVisibility(View.VISIBLE);
            // With no coupons, the member discount description is shown instead.
            couponInfoTv.setText(memberDesc);
        }


         // Tracking is sent only after a click whose position still fits the refreshed list.
         if(currentClickPos==-1 || currentClickPos<0 || currentClickPos>=parkingCouponInfos.size())
             return ;

         ParkingCouponInfo parkingCouponInfo = parkingCouponInfos.get(currentClickPos);
         int isSelect = 0;
        // A coupon that is checked but not available is tracked as not selected.
        if(parkingCouponInfo.avaliable && parkingCouponInfo.checked)
            isSelect = 1;
         Properties commonProperties = getCommonProperties();
         commonProperties.put("instanceId",""+parkingCouponInfo.instanceID);
         commonProperties.put("selected",isSelect != 0 ?"1":"0");
         sendUserTrack("ParkCouponSelect",commonProperties);
    }

    @Override
    public void getParkingCouponsFailed(String s) {
        if(TextUtils.isEmpty(s)){
            toast(getString(R.string.parking_coupon_sel_get_parking_coupon_failed));
        }else{
            toast(s);
        }
    }


    /**
     * Counts the coupons that are both available and checked and sums their discountValue in
     * cents. It stores the count and the total, formatted to two decimals, in the fields used by
     * the confirm tracking.
     */
    private String[] getCouponCheckedInfo(List<ParkingCouponInfo> parkingCouponInfos){
        String data[] = new String[2];
        if(parkingCouponInfos == null){
            data[0] = "0";
            data[1] = "0.00";
        }
        long totalDiscountValue = 0;
        int selCount = 0;
        for (ParkingCouponInfo parkingCouponInfo : parkingCouponInfos) {
            //累加已选可用券的优惠值
            if(parkingCouponInfo.avaliable && parkingCouponInfo.checked){
                selCount++;
                totalDiscountValue+=parkingCouponInfo.discountValue;
            }

        }

        data[0] = selCount + "";
        // The total is divided by 100.00 and rounded half-even at scale 2; for example, 1050
        // becomes "10.50" and 5 becomes "0.05".
        data[1] = new BigDecimal(String.valueOf(totalDiscountValue/100.00)).setScale(2,BigDecimal.ROUND_HALF_EVEN).toString();
        this.selCouponCount = data[0];
        this.totalDiscountValue = data[1];
        return data;
    }


    @Override
    public void checkCouponsSuccess(ParkingCheckCouponsService.ParkingCheckParkingCouponsResponseData data) {
        List<ParkingCouponInfo> coupons = data.coupons;
        if(coupons!=null)
             getParkingCouponsSuccess(coupons);
        String message = data.message;
        if(!TextUtils.isEmpty(message)){
            ViewUtil.showToast(message);
        }
    }

    @Override
    public void checkCouponsFailed(String s) {
        if(TextUtils.isEmpty(s)){
            toast(getString(R.string.parking_coupon_sel_coupon_failed));
        }else{
            toast(s);
        }
    }


    @Override
    public void showProgress() {
        showProgressDialog("");
    }

    @Override
    public void setPresenter(ParkingCouponSelPresenter presenter) {
        this.presenter = presenter;
    }



    @Override
    public void onCouponClick(String instanceId,String voucherId,int pos) {
        // The position is recorded right after the check is sent; the response handler reads it to
        // find the toggled row.
        presenter.checkParkingCoupons(mallId,instanceId,voucherId,totalFee,memberDiscountFee);
        this.currentClickPos = pos;
    }




    void setOnClickListener(View view) {
        Properties commonProperties;
        // On confirm, the page result is set and finish is called before the tracking event is
        // sent.
        if (view.getId() == R.id.confirm_btn_layout) {
           onFinishPage();
            commonProperties = getCommonProperties();
            commonProperties.put("selectNum",""+selCouponCount);
            commonProperties.put("selectFee",""+totalDiscountValue);
            sendUserTrack("SelectConfirm", commonProperties);
        } else if (view.getId() == R.id.scan_receipt_layout) {
            sendUserTrack("ReceiptAdd", getCommonProperties());
            Bundle mBundle = new Bundle();
            //入口文案
            mBundle.putString("NAV_TITLE", getString(R.string.parking_nav_title));
            //扫一扫引导文案
            mBundle.putString("TIP", getString(R.string.parking_tip));
            //手动输入引导文案
            mBundle.putString("MANUAL_TIP", getString(R.string.parking_manual_tip));
            //输入发票号文案
            mBundle.putString("INPUT_TIP", getString(R.string.parking_input_tip));
            //输入框占位文案
            mBundle.putString("INPUT_PLACEHOLDER", getString(R.string.parking_input_placeholder));
            Intent intent = new Intent(this, ParkingScanReceiptActivity.class);
            intent.putExtras(mBundle);
            // Request code 3; the scanned receipt comes back through onResultScanReceipt.
            startActivityForResult(intent, 3);
        }
    }

    //小票二维码识别完成
    void onResultScanReceipt(int requestCode, Intent arg) {
        // No result intent, for example after the scan is cancelled, means nothing is submitted.
        if (arg == null) {
            return;
        }
        Bundle bundle = arg.getExtras();
        ScanResultInfo result = (ScanResultInfo) bundle.getSerializable("scan_result");
        if (result != null) {
            String codeStr = result.codeString;
            // Only a non-empty scanned code is submitted.
            if (!TextUtils.isEmpty(codeStr)) {
                submitQRCode(codeStr);
            }
        }
    }

    private void submitQRCode(String codeStr) {
        showProgressDialog("");
        // The progress dialog is dismissed in both overrides.
        ParkingSubmitQRCodeService.submitQRCode(codeStr, mallId, new CallBack(null) {

            @Override
            public void callBack(ResponseParameter responseParameter) {
                dismissProgressDialog();
                ParkingSubmitQRCodeService.ParkingSubmitQRCodeResponse response = (ParkingSubmitQRCodeService.ParkingSubmitQRCodeResponse) responseParameter.getMtopBaseReturn().getData();
                ParkingSubmitQRCodeService.ParkingSubmitQRCodeResponseData model = response.model;
                // A response without a model shows nothing and does not reload.
                if (model != null) {
                    submitQRCodeSuccess(model);
                }
            }

            @Override
            public void onRequestComplete(RemoteContext data, Map<String, Object> netReturn, MtopResponse response) {
                dismissProgressDialog();
                super.onRequestComplete(data, netReturn, response);
            }
        });
    }

    private void submitQRCodeSuccess(ParkingSubmitQRCodeService.ParkingSubmitQRCodeResponseData model) {
        ParkingUtils.showNotice(ParkingCouponSelForLightActivity.this, model);

        // The notice is shown in every case, but the coupons are reloaded only when the submission
        // reports a parking coupon success.
        if(model.getParkingCouponSuccess){
            //只有提交二维码成功之后，才重新调用优惠券查询接口
            presenter.getUserParkDeatil(selectedCarNo,mallId,memberChecked,vouchers,totalFee,storeId,discountStrategy);
        }
    }

    /**
     * Every tracking event sent from this page carries the mall id.
     */
    private Properties getCommonProperties() {
        Properties commonProperties = new Properties();
        commonProperties.put("mallId", "" + mallId);
        return commonProperties;
    }

    private void onFinishPage(){
        // This local shadows the checkedInstanceIds field, which stays untouched.
        String checkedInstanceIds = getCheckedInstanceIds(parkingCouponInfos);

        Intent intent = new Intent();
        intent.putExtra(SEL_COUPON_ID,checkedInstanceIds);
        // The extra holds the checked instance ids, comma-separated.
        setResult(RESULT_OK, intent);
        StringBuilder stringBuilder = new StringBuilder();
        // The JSON is built by hand: ids "11,12" give
        // {"action":"select_park_coupon","data":"11,12"}, and with nothing checked the data key is
        // left out.
        stringBuilder.append("{\"action\":\"select_park_coupon\"");
        if(!TextUtils.isEmpty(checkedInstanceIds)){
            stringBuilder.append(",\"data\":\""+ checkedInstanceIds +"\"");
        }
        stringBuilder.append("}");
        EventBus.getDefault().post(new H5MsgEvent(stringBuilder.toString()));

        finish();
    }

    /**
     * Returns null for a null list; otherwise it joins the ids of checked, available coupons with
     * commas, so two coupons 11 and 12 give "11,12" and none give "".
     */
    private String  getCheckedInstanceIds(List<ParkingCouponInfo> parkingCouponInfos){
        if(parkingCouponInfos == null){
            return null;
        }

        StringBuilder data = new StringBuilder();
        for (ParkingCouponInfo parkingCouponInfo : parkingCouponInfos) {
            //拼接已选可用券的实例id
            if(parkingCouponInfo.avaliable && parkingCouponInfo.checked){
                data.append(parkingCouponInfo.instanceID);
                data.append(',');
            }
        }

        // Removes the comma left after the last id.
        if((data.length()>0&&(data.charAt(data.length()-1) == ','))){
            data.deleteCharAt(data.length()-1);
        }

        return data.toString();
    }

    /**
     * All tracking goes through TBSUtil.ctrlClicked with this page as its context.
     */
    private void sendUserTrack(String controlName,Properties properties) {
        TBSUtil.ctrlClicked(this,controlName,properties);
    }

}
