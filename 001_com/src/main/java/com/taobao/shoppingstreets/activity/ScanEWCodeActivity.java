/*
 * Reads a scanned code address from the launching intent, sends it with the current user id to a
 * queue business object, and shows the returned queue records in a pull-down list. The result
 * comes back as a message to the handler field. On success the handler swaps the shared
 * userQueueInfos list and tells the inner adapter to redraw. The adapter reads that same outer
 * field on every call, so replacing the reference is enough. Each row's look is chosen by its
 * numeric queue state, and the business object is created per query and released when replaced or
 * when the activity ends.
 */
package com.taobao.shoppingstreets.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.shoppingstreets.R;
import com.taobao.quatavio.business.MtopTaobaoTaojieQueueScanEWCodeResponseData;
import com.taobao.quatavio.business.ScanQueueBusiness;
import com.taobao.quatavio.business.datatype.ScanQueueParam;
import com.taobao.quatavio.business.datatype.UserQueueInfo;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.shoppingstreets.ui.common.SimpleListView;
import com.taobao.shoppingstreets.ui.common.SimpleView;
import com.taobao.quatavio.ui.interfaces.OnPullDownListener;
import com.taobao.quatavio.ui.view.TopBar;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.ArrayList;
import java.util.Properties;

/**
 *
 * 扫描二维码页面
 *
 */
public class ScanEWCodeActivity extends BaseActivity implements OnPullDownListener {

	private TopBar topBar;
	private ScanQueueBusiness mScanQueueBusiness;
	private SimpleView mSimpleView;
	private SimpleListView queueRecordListView;
	private QueueRecordAdapter queueRecordAdapter;
	/**
	 * Starts empty, so the list shows no rows until a successful response replaces this reference;
	 * the adapter also treats null as zero rows.
	 */
	private ArrayList<UserQueueInfo> userQueueInfos = new ArrayList<UserQueueInfo>();
    /**
     * Page size sent with every scan query.
     */
    private int pageSize = 20;

	/**
	 * Scanned code address taken from the intent extras; stays null when the extra is absent.
	 */
	private String url = null;

	/**
	 * 0:未领号，1:领号中（临时状态），2:已领号，3:已到号（后台只有等到了才会返回，状态同2），4:已叫过号，5:就餐中（已就餐），6:已过号
	 */
	private final int QUEUE_STATUS_QUEUE_NOT_SUCCESS = 0; // 未领号，即排队失败
	/**
	 * These final ints with constant initializers are compile-time constants, which is what lets
	 * the adapter's switch use them as case labels even though they are instance fields.
	 */
	private final int QUEUE_STATUS_QUEUE_ING = 1; // 领号中（临时状态）
	private final int QUEUE_STATUS_QUEUE_QUEUED = 2; // 已领号
	private final int QUEUE_STATUS_QUEUE_QUEUED1 = 3; // 已到号
	private final int QUEUE_STATUS_CALL = 4; // 已叫过号
	private final int QUEUE_STATUS_EAT = 5; // 就餐中（已就餐）
	private final int QUEUE_STATUS_PASS = 6; // 已过号
	private final int QUEUE_STATUS_CANCEL = 7; // 已取消
	/**
	 * Value 11 lies outside the 0–7 range documented above; rows in this state render the same as
	 * state 0.
	 */
	private final int QUEUE_STATUS_QUEUE_FAIL = 11; // 排队失败


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initActivity, which looks up the top bar and list inside
		// it.
		setContentView(R.layout.scan_queue_record);
        initActivity();

		Bundle bundle = getIntent().getExtras();
		if(null != bundle){
			url = bundle.getString("h5_url_address_meiwei");
			 // An empty or absent address sends no query, leaving the list empty.
			 if(!TextUtils.isEmpty(url)){
				 getQueueOrder(url);
			 }
		}
	}

    private void initActivity() {
        topBar = (TopBar)findViewById(R.id.queueRecordTopBar);
        topBar.setTopBarItemVisible(true, false, false, false, false);
        topBar.setTitle("排队记录");
        topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
		        TBSUtil.ctrlClicked(ScanEWCodeActivity.this, "GoBack", new Properties());
				finish();
			}
		});
        mSimpleView = (SimpleView)findViewById(R.id.queueRecordListView);
        mSimpleView.setOnPullDownListener(this);
        queueRecordListView = (SimpleListView)mSimpleView.getListView();
        queueRecordListView.setDividerHeight(0);
        queueRecordAdapter = new QueueRecordAdapter(this);
        queueRecordListView.setAdapter(queueRecordAdapter);
	}


    /**
     * Builds the query from the current user id, the scanned address and pageSize, then sends it;
     * the result is not returned but delivered to handler.
     */
    private void getQueueOrder(String url){
    	ScanQueueParam param = new ScanQueueParam();
    	param.userId = PersonalModel.getInstance().getCurrentUserId();
    	param.codeUrl = url;
    	param.pageSize = pageSize;
    	// Releases any earlier business object so the activity holds only one at a time.
    	if(null != mScanQueueBusiness ){
    		mScanQueueBusiness.destroy();
    		mScanQueueBusiness = null;
    	}
    	// The handler is passed in so the response arrives on it as a Message.
    	mScanQueueBusiness = new ScanQueueBusiness(handler, this);
    	mScanQueueBusiness.query(param);
    }

	 /**
	  * Description: 集中处理所有的msgCode的回调，逐层分发
	  */
	 Handler handler = new Handler() {
	        @Override
			public void handleMessage(Message msg){
	            super.handleMessage(msg);
	            if (msg == null) {
	            	return;
	            }

	            // Only these two message codes are handled; any other code is ignored.
	            switch(msg.what){
	            	case 11050: // 扫码成功
	            		MtopTaobaoTaojieQueueScanEWCodeResponseData responseData = (MtopTaobaoTaojieQueueScanEWCodeResponseData) msg.obj;
	            		if(responseData != null){
	            			// isScaned is compared as the text "false"; any other value means the
	            			// code was already taken, and only a toast is shown.
	            			if(responseData.isScaned.equals("false")){ //如果还没领过号，则返回排队成功或失败的结果
	            				if(responseData.errno==0){
	            					// Replaces rather than appends: the rows become exactly what
	            					// this response holds, and notifyDataSetChanged makes the
	            					// adapter re-read them through getCount and getView.
	            					userQueueInfos = responseData.userQueue;
									queueRecordAdapter.notifyDataSetChanged();
	            				}else{
	            					// A non-zero errno leaves the previous rows in place and shows
	            					// the server's message.
	            					ViewUtil.showToast(responseData.errmsg);
	            				}
	            			}else{
	            				ViewUtil.showToast("亲,该二维码已被其他用户扫描");
	            			}
	            		}

	            		break;
	            	case 11051: // 扫码失败
	            		ViewUtil.showToast("亲,该二维码无效");
	            		break;
	            }
	        }
	    };



	/**
	 * Caches a row's child views in the row's tag so recycled rows skip the findViewById lookups.
	 */
	static class HolderQueueRecord {
		TextView shopName;
		TextView waitNumber;
		TextView queueNumber;
		ImageView queueStatusImage;
		RelativeLayout queueNumberArea;
	}

	/**
	 * Non-static inner class, so it always reads the activity's current userQueueInfos; getItem
	 * and getItemId return fixed values because rows are bound straight from the list by position.
	 */
	public class QueueRecordAdapter extends BaseAdapter{

		private LayoutInflater mInflater;

		public QueueRecordAdapter(Context context)
		{
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// A null list counts as zero rows.
			int count = 0;
			if(null != userQueueInfos){
				count = userQueueInfos.size();
			}
			return count;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HolderQueueRecord holder = null;
			// A null convertView means there is no recycled row: inflate one and store its holder;
			// otherwise reuse the holder stored by an earlier call.
			if (convertView == null) {
				holder = new HolderQueueRecord();
				convertView = mInflater.inflate(R.layout.queue_record_scan,null);
				holder.shopName = (TextView)convertView.findViewById(R.id.queue_merchant_name);
				holder.waitNumber = (TextView)convertView.findViewById(R.id.wait_number);
				holder.queueNumber = (TextView)convertView.findViewById(R.id.queue_number);
				holder.queueStatusImage = (ImageView)convertView.findViewById(R.id.queue_status);
				holder.queueNumberArea = (RelativeLayout)convertView.findViewById(R.id.queue_number_area);
				convertView.setTag(holder);
			} else {
				holder = (HolderQueueRecord) convertView
						.getTag();
			}
			// Both branches set the text so a recycled row never keeps a previous shop name.
			if(userQueueInfos.get(position).merchantTitle.length()>0){
				holder.shopName.setText(userQueueInfos.get(position).merchantTitle);
			} else {
				holder.shopName.setText("");
			}
			// The state is converted with Integer.valueOf and unboxed for the switch; for example,
			// state 3 falls into the same branch as 2.
			switch (Integer.valueOf(userQueueInfos.get(position).state)) {
			case QUEUE_STATUS_QUEUE_NOT_SUCCESS: // 排队失败
				holder.waitNumber.setText("--");
				holder.queueNumber.setText("--");
				holder.queueNumberArea
						.setBackgroundResource(R.drawable.queue_disable);
				holder.queueStatusImage.setImageResource(R.drawable.queue_shibai);
				break;
			case QUEUE_STATUS_QUEUE_ING: // 领号中（临时状态）
				holder.waitNumber.setText("--");
				holder.queueNumber.setText("--");
				holder.queueNumberArea
						.setBackgroundResource(R.drawable.queue_enable);
				holder.queueStatusImage.setImageResource(R.drawable.queue_linghaoing);
				break;
			case QUEUE_STATUS_QUEUE_QUEUED: // 已领号
			case QUEUE_STATUS_QUEUE_QUEUED1: // 已到号（后台只有等到了才会返回，状态同2）
				// The wait count gets the 桌 suffix, so a wait of 5 shows 5桌, while an empty value
				// shows --.
				if (userQueueInfos.get(position).wait.length() > 0) {
					holder.waitNumber.setText(userQueueInfos.get(position).wait + "桌");
				} else {
					holder.waitNumber.setText("--");
				}
				if (!TextUtils.isEmpty(userQueueInfos.get(position).number)) {
					holder.queueNumber.setText(userQueueInfos.get(position).number);
				} else {
					holder.queueNumber.setText("--");
				}
				holder.queueNumberArea
						.setBackgroundResource(R.drawable.queue_enable);
				holder.queueStatusImage.setImageResource(R.drawable.queue_yilinghao);
				break;
			// States 4 and 5 render identically: grey number area, the number if present, and the
			// same image.
			case QUEUE_STATUS_CALL: // 已叫号
				if (!TextUtils.isEmpty(userQueueInfos.get(position).number)) {
					holder.queueNumber.setText(userQueueInfos.get(position).number);
				} else {
					holder.queueNumber.setText("--");
				}
				holder.queueNumberArea
						.setBackgroundResource(R.drawable.queue_disable);
				holder.waitNumber.setText("--");
				holder.queueStatusImage.setImageResource(R.drawable.queue_yijiucan);
				break;
			case QUEUE_STATUS_EAT: // 就餐中(已就餐)
				if (!TextUtils.isEmpty(userQueueInfos.get(position).number)) {
					holder.queueNumber.setText(userQueueInfos.get(position).number);
				} else {
					holder.queueNumber.setText("--");
				}
				holder.queueNumberArea
						.setBackgroundResource(R.drawable.queue_disable);
				holder.waitNumber.setText("--");
				// 就餐中(已就餐)
				holder.queueStatusImage
						.setImageResource(R.drawable.queue_yijiucan);
				break;
			// A passed entry still shows its number, but on the disabled background.
			case QUEUE_STATUS_PASS: // 已过号
				holder.waitNumber.setText("--");
				if (!TextUtils.isEmpty(userQueueInfos.get(position).number)) {
					holder.queueNumber.setText(userQueueInfos.get(position).number);
				} else {
					holder.queueNumber.setText("--");
				}
				holder.queueNumberArea
						.setBackgroundResource(R.drawable.queue_disable);
				holder.waitNumber.setText("--");
				holder.queueStatusImage
						.setImageResource(R.drawable.queue_guohao);
				break;
			case QUEUE_STATUS_CANCEL: //已取消
				if (!TextUtils.isEmpty(userQueueInfos.get(position).number)) {
					holder.queueNumber.setText(userQueueInfos.get(position).number);
				} else {
					holder.queueNumber.setText("--");
				}
				holder.queueNumberArea
						.setBackgroundResource(R.drawable.queue_disable);
				holder.waitNumber.setText("--");
				holder.queueStatusImage.setImageResource(R.drawable.queue_quxiao);
				break;
			// Displays the same as state 0.
			case QUEUE_STATUS_QUEUE_FAIL: // 领取失败
				holder.waitNumber.setText("--");
				holder.queueNumber.setText("--");
				holder.queueNumberArea
						.setBackgroundResource(R.drawable.queue_disable);
				holder.queueStatusImage.setImageResource(R.drawable.queue_shibai);
				break;
				// States not listed leave the row's views as they were set on its previous
				// binding.
				default:
					break;
			}
			return convertView;
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(null != mScanQueueBusiness ){
			mScanQueueBusiness.destroy();
			mScanQueueBusiness = null;
		}
	}


	@Override
	public void onRefresh() {
		mSimpleView.RefreshComplete();
	}


	@Override
	public void onMore() {
		mSimpleView.notifyDidMore();
	}

}
