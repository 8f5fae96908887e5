/*
 * Picks which parking-fee flow to open for a mall. onCreate reads the mall id and POI id from the
 * extras. When the mall id is positive, it shows a progress dialog and starts a flag query whose
 * results arrive on the handler. A true flag opens ParkingMainActivity with the same ids and
 * closes this screen. Otherwise a ParkFee is registered for the mall and later unregistered in
 * onDestroy.
 */
package com.taobao.shoppingstreets.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.taobao.shoppingstreets.R;
import com.taobao.quatavio.activity.ParkingMainActivity;
import com.taobao.quatavio.business.GetNewParkingFlagBusiness;
import com.taobao.quatavio.business.MtopTaobaoTaojieParkingGetNewParkingFlagResponseData;
import com.taobao.quatavio.nav.NavUrls;
import com.taobao.quatavio.utils.ParkFee;

public class ParkingFeeNewOrOldActivity extends BaseActivity {

	public GetNewParkingFlagBusiness mGetNewParkingFlagBusiness;
	public long mallId;

	public String mPoiId;
	public static final String MALL_ID = "mall_id";
	public ParkFee mParkFee;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NavUrls.handleParkingIntent(getIntent());
		this.setContentView(R.layout.activity_parknew);

		handleIntent();

		// A missing or zero mall id skips the query and leaves only the layout shown.
		if (mallId > 0) {
			getNewParkingFlag(mallId);
		}
	}

	private void handleIntent() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle == null) {
			return;
		}

		// getLong yields 0 when the key is absent.
		mallId = bundle.getLong(MALL_ID);
		mPoiId = bundle.getString("GD_MALL_ID_KEY");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mGetNewParkingFlagBusiness != null) {
			mGetNewParkingFlagBusiness.destroy();
			mGetNewParkingFlagBusiness = null;
		}

		if (mParkFee != null) {
			mParkFee.unregister();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void getNewParkingFlag(long mallId) {
		showProgressDialog(getString(R.string.is_loding));
		// Any earlier query is destroyed first, so only one business object posts to the handler.
		if (mGetNewParkingFlagBusiness != null) {
			mGetNewParkingFlagBusiness.destroy();
			mGetNewParkingFlagBusiness = null;
		}

		mGetNewParkingFlagBusiness = new GetNewParkingFlagBusiness(handler,
				this);
		mGetNewParkingFlagBusiness.query(mallId);
	}

	public Handler handler = new Handler() {

		@Override
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			// Every message, success or failure, closes the dialog opened in getNewParkingFlag.
			dismissProgressDialog();
			switch (msg.what) {
			// response carrying the new-parking flag
			case 90055:

				MtopTaobaoTaojieParkingGetNewParkingFlagResponseData response = (MtopTaobaoTaojieParkingGetNewParkingFlagResponseData) msg.obj;

				if (response.model) {
					Bundle bundle = new Bundle();
					bundle.putLong(MALL_ID, mallId);
					bundle.putString("GD_MALL_ID_KEY", "" + mPoiId);
					startActivity(ParkingMainActivity.class, bundle, true);
					// Finishing removes this screen after handing off to the new flow.
					finish();
				} else {
					mParkFee = new ParkFee();
					mParkFee.register(ParkingFeeNewOrOldActivity.this,
							mallId);
				}
				break;
			// failure with an optional error message
			case 90056:

				String errorMsg = (String) msg.obj;
				// Shows the server's message when there is one, and a fixed busy text otherwise.
				if (!TextUtils.isEmpty(errorMsg)) {
					toast(errorMsg);
				} else {
					toast("小二很忙,请稍候重试");
				}
				break;
			// Same fixed busy text, without any message.
			case 90057:
				toast("小二很忙,请稍候重试");
				break;
			default:
				break;
			}
		}
	};
}
