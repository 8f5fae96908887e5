/*
 * Shows the result screen after a parking payment. It reads a mall id and an order id from the
 * launching intent, and only when both are non-zero asks ParkingPaymentCompleteBusiness for
 * completion details. The replies arrive through the Handler, which fills in the departure time,
 * activity icon, description and detail link. The held business object is destroyed before a new
 * query is made and again in onDestroy. The top bar's right "完成" item closes the screen, and
 * tapping the description opens the stored detail URL in H5CommonActivity.
 */
package com.taobao.quatavio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quatavio.dynamictheme.topbar.business.BaseTopBarBusiness;
import com.quatavio.dynamictheme.topbar.factory.MiaoBarFactory;
import com.quatavio.dynamictheme.topbar.style.BaseTopBarStyle;
import com.taobao.quatavio.R;
import com.taobao.quatavio.business.MtopTaobaoTaojieParkingGetPaymentCompleteInfoResponseData;
import com.taobao.quatavio.business.ParkingPaymentCompleteBusiness;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.utils.MJUrlImageView;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.Properties;
import com.taobao.shoppingstreets.activity.BaseActivity;

public class ParkingPaySuccessActivity extends BaseActivity {

    /**
     * Intent extra keys. Both values are read with getLong, so callers must put longs under
     * exactly these strings.
     */
    public static final String MALL_ID = "mall_id";
    public static final String ORDER_ID = "oder_id";

    private BaseTopBarBusiness tBarBusiness;
    private Button mButton;
    private TextView activityDes;

    private RelativeLayout departureLayout;
    private RelativeLayout noZeroPayLayout;
    private TextView departureTime;
    /**
     * Set only from a non-empty activityDetailUrl in a reply. While it is null or empty, tapping
     * the description does nothing.
     */
    private String activityDetailUrl;

    private MJUrlImageView activityIcon;

    private ParkingPaymentCompleteBusiness mParkingPaymentCompleteBusiness;

    /**
     * Zero here means the extra was absent or the intent carried no extras. A zero id stops the
     * detail query.
     */
    private long mallId = 0;
    private long orderId = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_parkingpay_success);

        // handleIntent must run before initViews, because initViews decides layout visibility from
        // mallId and orderId.
        handleIntent();

        initViews();

        // Both ids are required. For example, mallId 12 with orderId 0 still shows the layouts,
        // since initViews hides them only when both are zero, but no query is sent.
        if (mallId != 0 && orderId != 0) {
            getPaymentDetail(mallId,orderId);
        }
    }

    /**
     * Without extras both ids keep their default of 0. Bundle.getLong also returns 0 for a missing
     * key.
     */
    private void handleIntent(){
        Bundle extras = getIntent().getExtras();
        if(extras == null){
            return;
        }

        mallId = extras.getLong(MALL_ID);
        orderId = extras.getLong(ORDER_ID);
    }

    @Override
    public void onResume() {
        super.onResume();
        Properties properties = new Properties();
        // The mall id is sent as a string, so it is "0" when no id was passed.
        properties.put("mallId", "" + mallId);
        TBSUtil.updatePageProperties(this, properties);
    }

    private void backToHome(){
        sendUserTrack("GoBackMall", new Properties());
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP makes an existing MainActivity in the task come forward and
        // clears the activities above it, instead of stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void initViews(){
        tBarBusiness = MiaoBarFactory.createTopBarBusiness(this, R.id.activity_paysuccess_topbar, BaseTopBarBusiness.class, BaseTopBarStyle.class);
        tBarBusiness.setTopBarItemVisible(false, false, true, false, false);
        tBarBusiness.rView.getTvRight().setText("完成");
        tBarBusiness.rView.getTvRight().setTextColor(getResources().getColor(R.color.no_choose_paytab));
        tBarBusiness.rView.getTvRightParent().setEnabled(true);
        tBarBusiness.rView.getTvRightParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tBarBusiness.setTitle("缴费成功");

        departureLayout = (RelativeLayout)findViewById(R.id.departure_layout);
        noZeroPayLayout = (RelativeLayout)findViewById(R.id.no_zero_pay);
        departureTime = (TextView)findViewById(R.id.departure_time);

        activityIcon = (MJUrlImageView) findViewById(R.id.paysuccess_redbag_icon);
        activityDes = (TextView)findViewById(R.id.activityDes);
        activityDes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(activityDetailUrl)) {
                    Intent intent = new Intent();
                    intent.setClass(ParkingPaySuccessActivity.this,H5CommonActivity.class);
                    intent.putExtra("load_url_key", activityDetailUrl);
                    startActivity(intent);
                }
            }
        });

        // The layouts are hidden only when both ids are zero. If just one is zero they stay
        // visible even though no data request is made.
        if (mallId == 0 && orderId == 0) {
            departureLayout.setVisibility(View.GONE);
            noZeroPayLayout.setVisibility(View.GONE);
        } else {
            departureLayout.setVisibility(View.VISIBLE);
            noZeroPayLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Handles messages for the handler given to ParkingPaymentCompleteBusiness. Since it is built
     * in a field initializer during creation, it runs on the main thread's looper. The progress
     * dialog is dismissed for every message, whatever its code.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);

            int what = message.what;

            dismissProgressDialog();

            switch (what) {

                // The response object travels in obj. Each field is applied only when non-empty,
                // so a missing field leaves the layout's existing content in place.
                case 90034 : {
                    MtopTaobaoTaojieParkingGetPaymentCompleteInfoResponseData data = (MtopTaobaoTaojieParkingGetPaymentCompleteInfoResponseData) message.obj;

                    if (data.model != null) {
                        if (!TextUtils.isEmpty(data.model.checkoutRemainingTime)) {
                            departureTime.setText(data.model.checkoutRemainingTime + "分钟");
                        }
                        if (!TextUtils.isEmpty(data.model.activityIconUrl)) {
                            activityIcon.setImageUrl(data.model.activityIconUrl);
                        }

                        if (!TextUtils.isEmpty(data.model.activityDesc)) {
                            activityDes.setText(data.model.activityDesc);
                        }

                        if (!TextUtils.isEmpty(data.model.activityDetailUrl)) {
                            activityDetailUrl = data.model.activityDetailUrl;
                        }
                    }

                    break;
                }
                // obj holds a message string, and an empty one shows no toast.
                case 90035 : {
                    String message1 = (String)message.obj;
                    if (!TextUtils.isEmpty(message1)) {
                        toast(message1);
                    }

                    break;
                }
                // This case shows the localized no-network text. Being the last case, it needs no
                // break.
                case 39313: {
                    toast(getString(R.string.no_net));
                }
            }
        }
    };

    private void getPaymentDetail(long mallId, long orderId) {
        showProgressDialog(getString(R.string.is_loding));

        // Any earlier request object is destroyed before a new one is created, so at most one is
        // held at a time.
        if (mParkingPaymentCompleteBusiness != null) {
            mParkingPaymentCompleteBusiness.destroy();
            mParkingPaymentCompleteBusiness = null;
        }
        mParkingPaymentCompleteBusiness = new ParkingPaymentCompleteBusiness(handler, ParkingPaySuccessActivity.this);
        // The query also carries the current user id from the PersonalModel singleton, together
        // with the mall and order ids.
        mParkingPaymentCompleteBusiness.query(mallId, PersonalModel.getInstance().getCurrentUserId(), orderId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the request object when the screen is torn down, and nulls the field so a later
        // check sees nothing held.
        if (mParkingPaymentCompleteBusiness != null) {
            mParkingPaymentCompleteBusiness.destroy();
            mParkingPaymentCompleteBusiness = null;
        }
    }

    private void sendUserTrack(String eventName, Properties properties) {
        TBSUtil.ctrlClicked(this, eventName, properties);
    }

}
