/*
 * Shows a tools menu whose three rows start QueueShopRecordActivity, ParkLocusActivity, or one of
 * two fee-record screens. On create it starts a GetNewHistoryFlagBusiness query for the current
 * user; the result arrives through handler, which sets newHistoryFlag, and the fee-record row
 * reads that flag to pick its target. onDestroy tears down the query and clears pending messages
 * so late results do not reach a finished activity.
 */
package com.taobao.shoppingstreets.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.taobao.shoppingstreets.R;
import com.taobao.quatavio.business.GetNewHistoryFlagBusiness;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.ui.view.TopBar;
import com.taobao.quatavio.utils.StatusBarUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.Properties;

public class ToolsActivity extends ScrollActivity {
	private TopBar topBar;
	private LinearLayout queueRecordLayout;
	private LinearLayout stoprecordLayout;
	private LinearLayout moneyRecordLayout;
    private boolean newHistoryFlag;
    private GetNewHistoryFlagBusiness mGetNewHistoryFlagBusiness;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Called before super.onCreate, so the setting is already in place when the base class's
		// onCreate runs.
		setNeedImmerse(false);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tools);
		initViews();
        getNewHistoryFlag();
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.white));
	}

	private void initViews(){
		topBar = (TopBar) findViewById(R.id.tool_topbar);
		topBar.setTopBarItemVisible(true, false, false, false, false);
		topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				TBSUtil.ctrlClicked(ToolsActivity.this, "GoBack",
						new Properties());
				finish();
			}
		});
		topBar.setTitle("工具");

		queueRecordLayout = (LinearLayout)findViewById(R.id.queuerecord_layout);
		queueRecordLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(ToolsActivity.this,
						QueueShopRecordActivity.class);
				startActivity(intent);
                sendUserTrack("MyQueueRecords");

			}
		});

		stoprecordLayout = (LinearLayout)findViewById(R.id.stoprecord_layout);
		stoprecordLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(ToolsActivity.this,
                        ParkLocusActivity.class);
				startActivity(intent);
                sendUserTrack("MyParkRecords");
			}
		});

		moneyRecordLayout = (LinearLayout)findViewById(R.id.moneyrecord_layout);
		moneyRecordLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

                // newHistoryFlag starts false, so a tap before the query replies opens
                // ParkRecordActivity; only this branch sends a tracking event.
                if(!newHistoryFlag){
                    Intent intent = new Intent(ToolsActivity.this,
                            ParkRecordActivity.class);
                    startActivity(intent);
                    sendUserTrack("MyParkFeeRecords");
                }else{
                    Intent intent = new Intent(ToolsActivity.this,
                            ParkingPayRecordActivity.class);
                    startActivity(intent);
                }
			}
		});

	}
    private void getNewHistoryFlag() {
        // Destroying any earlier query first leaves only one request able to post results to
        // handler.
        if (mGetNewHistoryFlagBusiness != null) {
            mGetNewHistoryFlagBusiness.destroy();
            mGetNewHistoryFlagBusiness = null;
        }
        mGetNewHistoryFlagBusiness = new GetNewHistoryFlagBusiness(handler,ToolsActivity.this);
        mGetNewHistoryFlagBusiness.query(PersonalModel.getInstance().getCurrentUserId());
    }

    @Override
    protected void onDestroy() {
        if (mGetNewHistoryFlagBusiness != null) {
            mGetNewHistoryFlagBusiness.destroy();
            mGetNewHistoryFlagBusiness = null;
        }
        // Clearing every pending message stops queued results from changing the flag after the
        // activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
	// Create run-time Handler instance to handle network operation returned result
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 90040 sets the flag true and 90041 sets it false; any other code leaves it
                // unchanged.
                case 90040:{
                    newHistoryFlag = true;
                    break;
                }
                case 90041:{
                    newHistoryFlag = false;
                    break;
                }
                default:
                    break;
            }
        }
    };
    /**
     * Logs a control click under the given name with empty properties.
     */
    private void sendUserTrack(String type){
        TBSUtil.ctrlClicked(ToolsActivity.this, type,
                new Properties());
    }
}
