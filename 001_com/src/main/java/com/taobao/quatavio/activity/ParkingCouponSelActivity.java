/*
 * Shows the parking coupons a user can apply to one parking fee and returns the chosen ones to the
 * caller. The list is loaded through the presenter once the views exist. Each tap sends the coupon
 * to the presenter for checking, and the checked result replaces the whole list. The list object
 * is shared with the adapter, so it is cleared and refilled in place rather than replaced.
 * Confirming joins the checked, available instance IDs into the activity result and also posts
 * them as a JSON message on the EventBus. Scanning a receipt opens another screen with request
 * code 3, and a successful submit reloads the list.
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
import com.taobao.quatavio.tlog.ParkingLog;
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
 * 功能描述：选券页面
 */

public class ParkingCouponSelActivity extends ScrollActivity implements ParkingCouponInfosAdatper.OnCouponClickListener, ParkingCouponSelView {
    /**
     * Keys for the Intent extras this screen reads or returns. CAR_NO has the same value as the
     * subclass's CAR_NO_EXTRA.
     */
    private static final String TAG = "ParkingCouponSelActivity";
    public static final String SEL_COUPON_ID = "SEL_COUPON_ID";
    public static final String CAR_NO = "CAR_NO";
    LinearLayout confirmBtnLl;
    TextView couponDetailTv;
    BaseTopBarBusiness tBarBusiness;
    TextView couponInfoTv;
    LinearLayout haveCouponLl;
    LinearLayout noCouponLl;
    /**
     * -1 means no click is waiting to be tracked. onCouponClick sets it, and the next list refresh
     * reads it to send the selection tracking event.
     */
    private int currentClickPos = -1;
    ListView couponsLv;
    private List<ParkingCouponInfo> parkingCouponInfos = new ArrayList<>();
    private ParkingCouponInfosAdatper adatper;
    /**
     * Set only as a side effect of getCouponCheckedInfo and read by the confirm tracking. Before
     * any list has loaded, both are null, and the tracking sends the text "null".
     */
    private String totalDiscountValue;
    private String selCouponCount;
    private ParkingCouponSelPresenter presenter;
    long mallId;
    long totalFee;
    String carNo;
    String checkedInstanceIds;
    String memberDesc;
    long memberDiscountFee;
    boolean memberChecked;
    String memberId;
    byte discountStrategy;
    /**
     * Comma-joined voucher IDs passed to the first load. A reload after a receipt scan passes null
     * instead.
     */
    String allVoucherIds = null;//全部券id
    List<ParkingCouponInfo> allCoupons;
    //是否代付
    boolean isArragePay;
    /**
     * Stops initView from running more than once, since it can be reached again on a later view
     * change. Without it a second footer would be added and a second presenter created.
     */
    boolean isInit = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        TBSUtil.updatePageProperties(this, getCommonProperties());
    }

    /**
     * Must run only after the view fields are assigned, because initTopBar and initCouponsLv
     * dereference them. The presenter is created before initCouponsLv so that the load call inside
     * it sees a non-null presenter.
     */
    void initView() {
        if (isInit) {
            return;
        }
        initTopBar();
        // the presenter registers itself through setPresenter
        new ParkingCouponSelPresenterImpl(this);
        initCouponsLv();
        isInit = true;
    }

    /**
     * Click handler shared by the confirm and scan-receipt views. The tracked count and fee are
     * the values left by the last list refresh.
     */
    void setOnClickListener(View view) {
        switch (view.getId()) {
            case R.id.confirm_btn_layout:
                onFinishPage();
                Properties properties = getCommonProperties();
                properties.put("selectNum", selCouponCount + "");
                properties.put("selectFee", totalDiscountValue + "");
                sendUserTrack("SelectConfirm", properties);
                break;
            case R.id.scan_receipt_layout:
                sendUserTrack("ReceiptAdd", getCommonProperties());
                Bundle bundle = new Bundle();
                bundle.putString("NAV_TITLE", getString(R.string.parking_nav_title));
                bundle.putString("TIP", getString(R.string.parking_tip));
                bundle.putString("MANUAL_TIP", getString(R.string.parking_manual_tip));
                bundle.putString("INPUT_TIP", getString(R.string.parking_input_tip));
                bundle.putString("INPUT_PLACEHOLDER", getString(R.string.parking_input_placeholder));
                Intent intent = new Intent(this, ParkingScanReceiptActivity.class);
                intent.putExtras(bundle);
                // Request code 3 must match the case in onActivityResult that hands the result to
                // onResultScanReceipt.
                this.startActivityForResult(intent, 3);
                break;
        }
    }

    private void initTopBar() {
        tBarBusiness.setTopBarItemVisible(true, false, false, false, false);
        tBarBusiness.rView.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tBarBusiness.setTitle(getString(R.string.parking_coupon_sel_topBar_title));
    }

    /**
     * The result ID string is never null here, because the list field is never null. With no
     * coupon checked it is "", and the JSON then carries only the action.
     */
    private void onFinishPage() {

        String ticketId = getCheckedInstanceIds(parkingCouponInfos);
        Intent i = new Intent();

        i.putExtra(SEL_COUPON_ID, ticketId);
        setResult(RESULT_OK, i);

        StringBuilder sb = new StringBuilder();
        // The message is built by hand, so an ID containing a quote would break it. With checked
        // IDs "a" and "b" the message is {"action":"select_park_coupon","data":"a,b"}.
        sb.append("{\"action\":\"select_park_coupon\"");
        if (!TextUtils.isEmpty(ticketId)) {
            sb.append(",\"data\":\"" + ticketId + "\"");
        }
        sb.append("}");
        EventBus.getDefault().post(new H5MsgEvent(sb.toString()));

        finish();
    }

    private void initCouponsLv() {
        // The adapter keeps a reference to parkingCouponInfos, so later changes to that list show
        // up after notifyDataSetChanged.
        adatper = new ParkingCouponInfosAdatper(this, parkingCouponInfos);
        adatper.setCouponClickListener(this);
        View footView = LayoutInflater.from(this).inflate(R.layout.parking_coupon_sel_foot_view, null, false);
        couponsLv.addFooterView(footView);
        couponsLv.setAdapter(adatper);
        if (presenter != null) {
            presenter.getParkingChargeDetail(mallId, carNo, discountStrategy, memberChecked, memberId, allVoucherIds, totalFee, isArragePay);
        }
    }

    /**
     * Called for the first load and, through checkCouponsSuccess, after every coupon check. An
     * empty list hides the coupon section and shows memberDesc instead.
     */
    @Override
    public void getParkingCouponsSuccess(List<ParkingCouponInfo> data) {
        // Refill the existing list in place, because the adapter holds this same instance.
        if (parkingCouponInfos.size() > 0) {
            parkingCouponInfos.clear();
        }
        parkingCouponInfos.addAll(data);
        if (parkingCouponInfos.size() > 0) {
            haveCouponLl.setVisibility(View.VISIBLE);
            noCouponLl.setVisibility(View.GONE);
            adatper.notifyDataSetChanged();
            adatper.refreshCheckedInstanceIds();
            String[] cInfo = getCouponCheckedInfo(parkingCouponInfos);
            couponDetailTv.setText("（已选" + cInfo[0] + "张，减" + cInfo[1] + "元）");
        } else {
            haveCouponLl.setVisibility(View.GONE);
            noCouponLl.setVisibility(View.VISIBLE);
            couponInfoTv.setText(memberDesc);
        }

        // Sends a selection event only when a tap is pending and its position is still inside the
        // new list. The coupon at that position is reported as selected only if it is both
        // available and checked.
        if (currentClickPos != -1 && currentClickPos >= 0 && currentClickPos < parkingCouponInfos.size()) {
            ParkingCouponInfo couponInfo = parkingCouponInfos.get(currentClickPos);
            boolean isSelected = couponInfo.avaliable && couponInfo.checked;
            Properties properties = getCommonProperties();
            properties.put("instanceId", "" + couponInfo.instanceID);
            properties.put("selected", isSelected ? "1" : "0");
            sendUserTrack("ParkCouponSelect", properties);
        }
        // The reset to -1 happens on every successful refresh, so a pending tap is reported at
        // most once.
        currentClickPos = -1;
    }

    /**
     * Returns {count, amount in yuan} for coupons that are both available and checked, and stores
     * them for the confirm tracking. discountValue is summed in cents. For example, 150 and 250
     * give 400, then 4.0, and BigDecimal with scale 2 turns that into "4.00".
     */
    private String[] getCouponCheckedInfo(List<ParkingCouponInfo> parkingCouponInfos) {
        String[] couponInfo = new String[2];
        if (parkingCouponInfos == null) {
            couponInfo[0] = "0";
            couponInfo[1] = "0.00";
        }
        long totalValue = 0l;
        int counts = 0;
        for (ParkingCouponInfo info : parkingCouponInfos) {
            if (info.avaliable && info.checked) {
                counts++;
                totalValue += info.discountValue;
            }
        }
        couponInfo[0] = String.valueOf(counts);
        double tmp = totalValue / 100.0d;
        String total = String.valueOf(tmp);
        BigDecimal bigDecimal = new BigDecimal(total).setScale(2, BigDecimal.ROUND_HALF_EVEN);
        couponInfo[1] = bigDecimal.toString();
        selCouponCount = couponInfo[0];
        totalDiscountValue = couponInfo[1];
        return couponInfo;
    }

    /**
     * Joins the instance IDs of the available, checked coupons with commas. The trailing comma is
     * removed, so "a,b," becomes "a,b"; with none checked the result is "".
     */
    private String getCheckedInstanceIds(List<ParkingCouponInfo> parkingCouponInfos) {
        if (parkingCouponInfos == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (ParkingCouponInfo info : parkingCouponInfos) {
            if (info.avaliable && info.checked) {
                sb.append(info.instanceID);
                sb.append(',');
            }
        }
        if (sb.length() > 0 && sb.charAt(sb.length() - 1) == ',') {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    @Override
    public void getParkingCouponsFailed(String msg) {
        if (TextUtils.isEmpty(msg)) {
            toast(getString(R.string.parking_coupon_sel_get_parking_coupon_failed));
        } else {
            toast(msg);
        }
        ParkingLog.log("ParkingNewMain，获取停车券列表失败，失败信息为：" + msg);
    }

    /**
     * A null coupon list leaves the shown list unchanged. The server message is shown as a toast
     * whether or not coupons came back.
     */
    @Override
    public void checkCouponsSuccess(ParkingCheckCouponsService.ParkingCheckParkingCouponsResponseData data) {
        if (data.coupons != null) {
            getParkingCouponsSuccess(data.coupons);
        }
        if(!TextUtils.isEmpty(data.message)){
            ViewUtil.showToast(data.message);
        }
    }

    @Override
    public void checkCouponsFailed(String msg) {
        if (TextUtils.isEmpty(msg)) {
            toast(getString(R.string.parking_coupon_sel_coupon_failed));
        } else {
            toast(msg);
        }
        ParkingLog.log("ParkingNewMain，校验停车券失败，失败信息为：" + msg);
    }

    /**
     * The result code is not checked: only a non-empty scanned code triggers a submit. A cancelled
     * scan with no Intent returns early.
     */
    void onResultScanReceipt(int resultCode, Intent intent) {
        if (intent == null) {
            return;
        }
        Bundle b = intent.getExtras();
        ScanResultInfo resultInfo = (ScanResultInfo) b.getSerializable("scan_result");
        if (resultInfo != null && !TextUtils.isEmpty(resultInfo.codeString)) {
            submitQRCode(resultInfo.codeString);
        }
    }

    private void submitQRCode(String qrCode) {
        showProgressDialog("");
        // The progress dialog is dismissed in both callbacks, so it closes whichever path the
        // response takes.
        ParkingSubmitQRCodeService.submitQRCode(qrCode, mallId, new CallBack(null) {
            @Override
            public void callBack(ResponseParameter responseParameter) {
                dismissProgressDialog();
                ParkingSubmitQRCodeService.ParkingSubmitQRCodeResponse brokenNetworkResponse = (ParkingSubmitQRCodeService.ParkingSubmitQRCodeResponse) responseParameter.getMtopBaseReturn().getData();
                if (brokenNetworkResponse.model != null) {
                    submitQRCodeSuccess(brokenNetworkResponse.model);
                }
            }

            @Override
            public void onRequestComplete(RemoteContext remoteContext, Map<String, Object> extra, MtopResponse oriData) {
                dismissProgressDialog();
                super.onRequestComplete(remoteContext, extra, oriData);
            }

        });
    }

    /**
     * The notice is shown for any response. The list is reloaded only when the server reports the
     * coupon was granted, and the reload passes null as the voucher IDs.
     */
    private void submitQRCodeSuccess(ParkingSubmitQRCodeService.ParkingSubmitQRCodeResponseData responseData) {
        ParkingUtils.showNotice(this, responseData);
        if (responseData.getParkingCouponSuccess) {
            presenter.getParkingChargeDetail(mallId, carNo, discountStrategy, memberChecked, memberId, null, totalFee, isArragePay);
        }
    }

    @Override
    public void showProgress() {
        showProgressDialog("");
    }

    @Override
    public void dismissProgress() {
        dismissProgressDialog();
    }

    /**
     * Called back from the presenter's constructor in initView. Until then presenter is null, and
     * onCouponClick or submitQRCodeSuccess would throw.
     */
    @Override
    public void setPresenter(ParkingCouponSelPresenter presenter) {
        this.presenter = presenter;
    }

    public ParkingCouponSelPresenter getPresenter() {
        return presenter;
    }

    /**
     * The position is stored after the check request so that the refresh triggered by its success
     * can report the tap.
     */
    @Override
    public void onCouponClick(String instanceId, String voucherId, int clickPos) {
        presenter.checkParkingCoupons(mallId, instanceId, voucherId, totalFee, memberDiscountFee);
        currentClickPos = clickPos;
    }

    /**
     * Every tracking event carries mallId. It is sent as text, so an unset ID appears as "0".
     */
    private Properties getCommonProperties() {
        Properties properties = new Properties();
        properties.put("mallId", "" + mallId);
        return properties;
    }

    private void sendUserTrack(String eventName, Properties properties) {
        TBSUtil.ctrlClicked(this, eventName, properties);
    }
}
