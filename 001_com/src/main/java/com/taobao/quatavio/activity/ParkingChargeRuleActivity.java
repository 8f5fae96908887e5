/*
 * Reads a mall id from the intent, asks GetParkChargeRuleInfoBusiness for that mall's charge rule
 * for the current user, and writes the answer into the text views through mHandler. onCreate must
 * parse the intent and look up the views before the query starts, because the handler writes
 * straight into those views. mQueryPending is true from the start of a query until any message
 * reaches the handler. onPause destroys the business object, and onResume starts a new query only
 * while a reply is still owed and no business object is held.
 */
package com.taobao.quatavio.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatavio.dynamictheme.topbar.business.BaseTopBarBusiness;
import com.quatavio.dynamictheme.topbar.factory.MiaoBarFactory;
import com.quatavio.dynamictheme.topbar.style.BaseTopBarStyle;
import com.taobao.quatavio.R;
import com.taobao.shoppingstreets.business.GetParkChargeRuleInfoBusiness;
import com.taobao.quatavio.business.MtopTaobaoTaojieParkingGetChargeRuleResponseData;
import com.taobao.shoppingstreets.business.datatype.ParkingChargeRuleInfo;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.nav.NavUrls;
import com.taobao.shoppingstreets.activity.ScrollActivity;

/**
 * Shows the parking name, slot counts, fee rules and optional car rules for the mall given by
 * MALL_ID. The data is loaded in onCreate, and loaded again on resume if a pause dropped the query.
 */
public class ParkingChargeRuleActivity extends ScrollActivity {
	/**
	 * Extra key read with Bundle.getLong; a missing key gives 0, and with no extras at all mallId
	 * keeps its default of 0, which is still sent in the query.
	 */
	public final static String MALL_ID = "mall_id";
	private BaseTopBarBusiness tBarBusiness;
	private TextView parkingSquareName;//停车场名称
	private TextView parkingTotalNumber;//停车场总车位
	private TextView emptySlotNumber;//停车场空闲车位
	private TextView feeRuleDetails;//停车场收费规则详情
	private LinearLayout carRuleContainer;
	private TextView carRule;//停车须知
	private GetParkChargeRuleInfoBusiness mGetParkChargeRuleInfoBusiness;
	private long mallId;
	/**
	 * Read by onResume to decide whether a query dropped in onPause must be started again.
	 */
	private boolean mQueryPending;

	@Override
	public void onCreate(Bundle bundle) {
		setNeedImmerse(false);
		super.onCreate(bundle);
		setContentView(R.layout.activity_parking_rule);
		NavUrls.handleParkingRuleIntent(getIntent());
	    handleIntent();
		initViews();
		// The query starts last because every handler branch assumes initViews has already filled
		// the view fields.
		getParkChargeRule();
	}

	@Override
	public void onPause() {
		super.onPause();
		// The pending request is dropped when the page pauses. onResume starts it again if it had
		// not answered yet.
		if (mGetParkChargeRuleInfoBusiness != null) {
			mGetParkChargeRuleInfoBusiness.destroy();
			mGetParkChargeRuleInfoBusiness = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Both conditions are needed: an answered query clears mQueryPending, and a held business
		// object means a request is already running.
		if (mQueryPending && mGetParkChargeRuleInfoBusiness == null) {
			getParkChargeRule();
		}
	}


	private void handleIntent(){
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			return;
		}
		mallId = bundle.getLong(MALL_ID);
	}

	private void initViews(){
		tBarBusiness = MiaoBarFactory.createTopBarBusiness(this, R.id.rule_topbar, BaseTopBarBusiness.class, BaseTopBarStyle.class);
		tBarBusiness.setTopBarItemVisible(true, false, false, false, false);
		tBarBusiness.rView.getLeftBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ParkingChargeRuleActivity.this.finish();
			}
		});
		tBarBusiness.setTitle("停车规则");
		parkingSquareName = (TextView) findViewById(R.id.parking_square_name);
		parkingTotalNumber = (TextView) findViewById(R.id.parkinglot_number);
		emptySlotNumber = (TextView) findViewById(R.id.empty_slot_number);
		feeRuleDetails = (TextView) findViewById(R.id.fee_rule_details);
		carRuleContainer = (LinearLayout) findViewById(R.id.car_rule_container);
		carRule = (TextView) findViewById(R.id.car_rule);

	}

	private void getParkChargeRule(){
		showProgressDialog(getString(R.string.is_loding));
		// Any earlier business object is destroyed and replaced, so at most one is held at a time.
		if (mGetParkChargeRuleInfoBusiness != null) {
			mGetParkChargeRuleInfoBusiness.destroy();
			mGetParkChargeRuleInfoBusiness = null;
		}
		// This is set before the request is sent, so a pause that comes before the reply still
		// leads onResume to retry.
		mQueryPending = true;
		mGetParkChargeRuleInfoBusiness = new GetParkChargeRuleInfoBusiness(mHandler, this);
		mGetParkChargeRuleInfoBusiness.query(PersonalModel.getInstance().getCurrentUserId(), mallId);
	}

	/**
	 * This Handler is built without a Looper argument, so it uses the looper of the thread that
	 * constructs the activity.
	 */
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
			dismissProgressDialog();
			// Every reply clears the flag, error replies included, so onResume does not retry
			// after a failure.
			mQueryPending = false;
			switch (what) {
				case 39313:
					toast(getString(R.string.no_net));
					break;
				case 90025:
					// The success branch carries the response data in msg.obj; each empty field is
					// set to "" so text from an earlier reply does not stay on screen.
					MtopTaobaoTaojieParkingGetChargeRuleResponseData data = (MtopTaobaoTaojieParkingGetChargeRuleResponseData) msg.obj;
					ParkingChargeRuleInfo model = data.model;
					if (!TextUtils.isEmpty(model.parkName)) {
						parkingSquareName.setText(model.parkName);
					}else{
						parkingSquareName.setText("");
					}
					if (!TextUtils.isEmpty(model.totalSlotStr)) {
						parkingTotalNumber.setText(model.totalSlotStr);
					}else{
						parkingTotalNumber.setText("");
					}
					if (!TextUtils.isEmpty(model.emptySlotStr)) {
						emptySlotNumber.setText(model.emptySlotStr);
					}else{
						emptySlotNumber.setText("");
					}
					if (!TextUtils.isEmpty(model.chargeDesc)) {
						feeRuleDetails.setText(model.chargeDesc);
					}else{
						feeRuleDetails.setText("");
					}
					// The car rule block is shown only when the rule text is non-empty; otherwise
					// the whole container is hidden.
					if (!TextUtils.isEmpty(model.carRule)) {
						carRuleContainer.setVisibility(View.VISIBLE);
						carRule.setText(model.carRule);
					}else{
						carRuleContainer.setVisibility(View.GONE);
					}
					break;
				case 90026:
					// The error branch carries a String in msg.obj; an empty message gives no
					// toast.
					String errorMsg = (String) msg.obj;
					if (!TextUtils.isEmpty(errorMsg)) {
						toast(errorMsg);
					}
					break;
			}
		}
	};

}
