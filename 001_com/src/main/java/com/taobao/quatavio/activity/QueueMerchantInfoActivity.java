/*
 * Shows one merchant's queue status and lets the user take a queue ticket for a party of 1 to 30.
 * onCreate reads the merchant and user from intent extras, builds the views and three animations,
 * then requests the merchant's queue info. Each network result comes back as a Message to the
 * shared handler, which switches between the enabled and disabled areas. Pressing the ticket strip
 * slides it down, and the ticket request is sent only when that slide ends; a failed request
 * slides it back up. The queueNumberAlready flag blocks a second submission between the press and
 * the result, and the queueses list backs the table-type adapter.
 */
package com.taobao.quatavio.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.shoppingstreets.business.GetQueueNumberBusiness;
import com.taobao.quatavio.business.GetUserPhoneBusiness;
import com.taobao.quatavio.business.MerchantOneInfoBusiness;
import com.taobao.quatavio.business.MtopTaobaoTaojieQueueGetQueueNumberResponseData;
import com.taobao.quatavio.business.MtopTaobaoTaojieQueueQryOneMerchantQueueInfoResponseData;
import com.taobao.quatavio.business.datatype.QueueInfo;
import com.taobao.quatavio.business.datatype.Queues;
import com.taobao.quatavio.business.datatype.RequestQueueMessageInfo;
import com.taobao.quatavio.nav.NavUrls;
import com.taobao.quatavio.ui.view.AddAndSubView;
import com.taobao.quatavio.ui.view.QueueDialog;
import com.taobao.quatavio.ui.view.TopBar;
import com.taobao.quatavio.ui.view.widget.CircleImageView;
import com.taobao.quatavio.utils.UIHelper;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.ArrayList;
import java.util.Properties;
import com.taobao.shoppingstreets.activity.QueueShopRecordActivity;
import com.taobao.shoppingstreets.activity.ScrollActivity;

/**
 * Implements the dialog-cancel callback so that cancelling the loading dialog tears down any
 * running request.
 */
public class QueueMerchantInfoActivity extends ScrollActivity implements
		UIHelper.onDialogCancelListener {
	// 请求排队信息Business
	private GetQueueNumberBusiness mGetQueueNumberBusiness;

	// 请求商家信息Business
	private MerchantOneInfoBusiness mMerchantOneInfoBusiness;

	private GetUserPhoneBusiness mGetUserPhoneBusiness;

	/**
	 * Reads queueses from this activity on each call, so the list field can be replaced and then
	 * announced with notifyDataSetChanged.
	 */
	private WaitTableAdapter mwaitTableAdapter;

	// 信息列表
	private ArrayList<Queues> queueses = new ArrayList<Queues>();

	private ListView mWaitTypeListView;

	// 不可排队时显示的提示信息
	private TextView mTextView;

	// 商铺信息
	private TextView mTextName;
	private CircleImageView mCircleImageView;

	private AddAndSubView addAndSubView;

	/**
	 * Spinner icon that rotates while the ticket request is pending, then either shows the success
	 * image or just stops.
	 */
	private ImageView roundImageView;

	private TextView mTextStatus;

	private RotateAnimation rotateAnimation;

	private TranslateAnimation mTranslateAnimationMoveUp;

	/**
	 * Both slide animations move mQueueNumberLayout by 132 pixels, and their listeners also move
	 * the real layout so the view's touch area follows the drawn position.
	 */
	private TranslateAnimation mTranslateAnimationMoveDown;
	// 商家信息的Id
	private String MerchantId = "";

	// 商家Name
	private String MerchantName = "";

	/**
	 * Read with Bundle.getLong, so it is 0 when the extra is missing; it is passed on in the
	 * tracking event and to the record screen after a successful ticket.
	 */
	private long mallId;
	// 商家头像url
	private String MerchantLogoUrl = "";

	// 表示是否已经提交过排队
	private boolean queueNumberAlready = false;

	// 表示待排排队人数
	private int queueNumber = 3;

	private RelativeLayout queueEnableArea;

	private RelativeLayout mQueueNumberLayout;

	private RelativeLayout queue_topbar;

	private RelativeLayout queueDisableArea;

	private TopBar topBar;

	/**
	 * Scratch values overwritten by both animation builders; only initAnimationMoveDown passes
	 * them to its TranslateAnimation.
	 */
	private float fromXDelta, toXDelta;

	private float fromYDelta, toYDelta;

	// 用户手机号
	private String userPhone = null;
	
	/**
	 * Extra keys read in onCreate; MALL_ID must hold a long and the others strings.
	 */
	public static final String USER_PHONE="user_phone";
	public static final String MERCHANT_ID="merchant_id";
	public static final String MERCHANT_LOGOURL="merchant_logourl";
	public static final String MALL_ID="mall_id";
	public static final String MERCHANT_NAME="merchant_name";

	/**
	 * Created during construction on the main thread, so business results posted here run in order
	 * with UI events and can touch views directly.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg == null) {
				return;
			}
			switch (msg.what) {
			case 11010: {// 获取一个店铺信息成功
				dismissProgressDialog();
				// Cast without a check, relying on this message code always carrying this response
				// type.
				MtopTaobaoTaojieQueueQryOneMerchantQueueInfoResponseData oneMerchantResult = (MtopTaobaoTaojieQueueQryOneMerchantQueueInfoResponseData) msg.obj;
				QueueInfo queueInfo = oneMerchantResult.getData();
				// A null data object leaves the screen as it was, apart from the progress dialog
				// being closed above.
				if (queueInfo != null) {
					// Cleared first so that any non-zero state leaves an empty list behind the
					// hidden table.
					queueses.clear();
					switch (queueInfo.state) {
					case 0://正常可以排队
						queueEnableArea.setVisibility(View.VISIBLE);
						queueDisableArea.setVisibility(View.GONE);
						// The list from the response replaces the field; getCount treats a null
						// list as zero rows.
						queueses = queueInfo.queues;
						mwaitTableAdapter.notifyDataSetChanged();
						break;
					case 1://不营业
						queueEnableArea.setVisibility(View.GONE);
						queueDisableArea.setVisibility(View.VISIBLE);
						mTextView
								.setText(getString(R.string.shop_no_open));
						break;
					case 2:
						queueEnableArea.setVisibility(View.GONE);
						queueDisableArea.setVisibility(View.VISIBLE);
						mTextView
								.setText(getString(R.string.shop_no_queue));
						break;
					case 3://此商户没有排队服务
						queueEnableArea.setVisibility(View.GONE);
						queueDisableArea.setVisibility(View.VISIBLE);
						mTextView
						.setText(getString(R.string.shop_no_service));
						break;
					case 9://商户暂停排队
						queueEnableArea.setVisibility(View.GONE);
						queueDisableArea.setVisibility(View.VISIBLE);
						mTextView
						.setText(getString(R.string.shop_stop_queue));
						break;
					// Any state not listed above, such as 4 or -1, lands here.
					default://系统异常
						queueEnableArea.setVisibility(View.GONE);
						queueDisableArea.setVisibility(View.VISIBLE);
						mTextView.setText(getString(R.string.shop_system_out));
						break;
					}
				}
			} 
			break;
			case 11011: {// 商家信息获取失败
				dismissProgressDialog();
				queueEnableArea.setVisibility(View.GONE);
				queueDisableArea.setVisibility(View.VISIBLE);
				// The name comes from the intent extras and may be empty, leaving just the
				// fallback sentence.
				mTextView.setText(MerchantName + "获取服务失败,请稍后再试");
			}
			break;
			case 39313: {// 无网络
				dismissProgressDialog();
				queueEnableArea.setVisibility(View.GONE);
				queueDisableArea.setVisibility(View.VISIBLE);
				mTextView.setText(getString(R.string.no_net));
			}
			break;
			// 请求排队信息失败
			case 11013:
				// Stops the spinner and slides the strip back up; clearing the flag lets the user
				// press again.
				roundImageView.clearAnimation();
				mQueueNumberLayout
						.startAnimation(mTranslateAnimationMoveUp);
				queueNumberAlready = false;
				ViewUtil.showToast("请求排队失败");
				break;
			// 请求排队信息成功
			case 11012: {
				roundImageView.clearAnimation();
				MtopTaobaoTaojieQueueGetQueueNumberResponseData getResult = (MtopTaobaoTaojieQueueGetQueueNumberResponseData) msg.obj;
				RequestQueueMessageInfo queueInfo = getResult.getData();
				// Both 0 and 23 enter here, but 23 returns early, so only 0 reaches the success
				// image and dialog.
				if (queueInfo.errno==0||queueInfo.errno==23) {
					// 23 表示已经取过号
					if (queueInfo.errno==23 ) {
						ViewUtil.showToast("您已经取号");
						 // Opens the record screen without the mall_id extra that showQueueDialog
						 // adds, and finishes this screen so no second request can start from it.
						 Intent intent = new Intent();
                         intent.setClass(QueueMerchantInfoActivity.this, QueueShopRecordActivity.class);
                         QueueMerchantInfoActivity.this.startActivity(intent);
                         finish();
						return;
					}
					roundImageView
							.setImageResource(R.drawable.success_queue);
					mTextStatus.setText("领取成功");
					mTextStatus.setTextColor(getResources().getColor(
							R.color.queue_success_color));
                    showQueueDialog();
				}else {
					 // 取号失败，按错误码提示
                    mQueueNumberLayout.startAnimation(mTranslateAnimationMoveUp);
                    // The strip slides back and the flag is cleared before the toasts, so every
                    // error code, including ones with no message such as 25, leaves the screen
                    // ready for another press.
                    queueNumberAlready = false;
                    // Codes 11 through 18 share one generic message.
                    if (queueInfo.errno>=11&&queueInfo.errno<=18) {
                    	ViewUtil.showToast("取号失败");
					}
                    if (queueInfo.errno==19) {
                    	ViewUtil.showToast("人数错误");
					}
                    if (queueInfo.errno==20) {
                    	ViewUtil.showToast("该商家暂未开启排队服务");
					}
                    if (queueInfo.errno==21) {
                    	ViewUtil.showToast("该商家暂不支持手机排队");
					}
                    if (queueInfo.errno==22) {
                    	ViewUtil.showToast("该商家当前无需排队取号，谢谢");
					}
                    if (queueInfo.errno==24) {
                    	ViewUtil.showToast("该商家离线无法手机取号");
					}
				}
			}
			break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_queue_number);
		NavUrls.handleNavQueueIntent(getIntent());

		// Each getString returns null for a missing key; the TextUtils.isEmpty checks below accept
		// null.
		Bundle queueBundle = getIntent().getExtras();
		if (queueBundle != null) {
			MerchantId = queueBundle
					.getString(QueueMerchantInfoActivity.MERCHANT_ID);
			MerchantName = queueBundle
					.getString(QueueMerchantInfoActivity.MERCHANT_NAME);
			MerchantLogoUrl = queueBundle
					.getString(QueueMerchantInfoActivity.MERCHANT_LOGOURL);
			userPhone = queueBundle.getString(QueueMerchantInfoActivity.USER_PHONE);
			mallId = queueBundle.getLong(QueueMerchantInfoActivity.MALL_ID);
		}
		// Runs before requestMerchantOneInfo because the handler writes into the views looked up
		// here.
		initActivity();
		initAnimationMoveDown();
		initAnimationMoveUp();
		initHoldAnimation();
		// Without a merchant id no request is made and the cancel listener is not set, so the
		// screen keeps its initial layout.
		if (!TextUtils.isEmpty(MerchantId)) {
			requestMerchantOneInfo(MerchantId);
			queueNumberAlready = false;
			setDialogCancelListener(this); // 设置取消接口
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * 初始化Activity
	 */
	public void initActivity() {
		queueEnableArea = (RelativeLayout) findViewById(R.id.queue_enable_area);
		mCircleImageView = (CircleImageView) findViewById(R.id.merchant_image);
		mCircleImageView.setImageUrl(MerchantLogoUrl);
		mCircleImageView.setDefaultId(R.drawable.ic_app_launcher);
		mTextName = (TextView) findViewById(R.id.merchant_name);
		mTextName.setText(MerchantName);
		mWaitTypeListView = (ListView) findViewById(R.id.queueTypeList);
		mWaitTypeListView.setDividerHeight(0);
		mwaitTableAdapter = new WaitTableAdapter(this);
		mWaitTypeListView.setAdapter(mwaitTableAdapter);
		mQueueNumberLayout = (RelativeLayout) findViewById(R.id.saw_tooth);
		mQueueNumberLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Valid means a non-empty phone and merchant id and a party size from 1 to 30.
				// Tracking is sent before the flag check, so a click that follows the touch-down
				// handling below still records QueueGet.
				if (TextUtils.isEmpty(userPhone) == false
						&& TextUtils.isEmpty(MerchantId) == false
						&& queueNumber > 0 && queueNumber < 31) {
					Properties properties = new Properties();
					properties.put("shopId", ""+MerchantId);
					properties.put("mallId", ""+mallId);
					sendUserTrack("QueueGet", properties);
					if (queueNumberAlready) // 已经提交过申请，则不再提交
					{
						return;
					}
					// Starting the slide is the whole submission here; the request itself is sent
					// from the slide's end listener.
					mQueueNumberLayout.startAnimation(mTranslateAnimationMoveDown);
					queueNumberAlready = true;
				} else {

					// Party size is checked first, so with size 0 the phone and merchant messages
					// are not shown; with a valid size the phone message takes precedence over the
					// merchant one.
					if (queueNumber > 0 && queueNumber <= 30) {

						if (TextUtils.isEmpty(userPhone) == true) {

							toast("请输入有效的电话号码");
						} else if (TextUtils.isEmpty(MerchantId) == true) {
							toast("请输入有效的店名");
						}

					} else {
						toast("亲，只能接待 1-30 个人");
					}
				}
			}
		});

		// On ACTION_DOWN this runs the same checks as the click handler and starts the slide at
		// once. Returning false leaves the event unconsumed so the click listener still fires; by
		// then the flag is set, so the click only sends the tracking event.
		mQueueNumberLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if (TextUtils.isEmpty(userPhone) == false
							&& TextUtils.isEmpty(MerchantId) == false
							&& queueNumber > 0 && queueNumber < 31) {
						if (queueNumberAlready) // 已经提交过申请，则不再提交
						{
							return false;
						}
						mQueueNumberLayout
								.startAnimation(mTranslateAnimationMoveDown);
						queueNumberAlready = true;
					} else {

						if (queueNumber > 0 && queueNumber <= 30) {

							if (TextUtils.isEmpty(userPhone) == true) {

								toast("请输入有效的电话号码");
							} else if (TextUtils.isEmpty(MerchantId) == true) {
								toast("请输入有效的店名");
							}

						} else {
							toast("亲，只能接待 1-30 个人");
						}
					}
				}
				return false;
			}
		});
		roundImageView = (ImageView) findViewById(R.id.refreshing_icon);
		mTextStatus = (TextView) findViewById(R.id.queue_text);
		
		queue_topbar = (RelativeLayout) findViewById(R.id.queue_topbar);
		// The enabled area's own top bar closes the screen on any tap, without a tracking event.
		queue_topbar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		queueDisableArea = (RelativeLayout)findViewById(R.id.queue_disable_area);
		topBar = (TopBar)findViewById(R.id.queue_disable_topbar);
		topBar.setTopBarItemVisible(true, false, false, false, false);
		// The left item of the disabled-area top bar sends a GoBack tracking event before closing.
		topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Properties properties = new Properties();
				TBSUtil.ctrlClicked(QueueMerchantInfoActivity.this, "GoBack", properties);
				finish();
			}
		});
		if (!TextUtils.isEmpty(MerchantName)) {
			topBar.setTitle(MerchantName+"领号排队");
		}else{
			topBar.setTitle("领号排队");
		}
		
		mTextView = (TextView)findViewById(R.id.shop_notice);

		
		addAndSubView = (AddAndSubView) findViewById(R.id.add_sub_area);
		addAndSubView
				.setOnNumChangeListener(new AddAndSubView.OnNumChangeListener() {// 更新增加减少数量的回调

					@Override
					public void onNumChange(View view, int num) {
						// Out-of-range values 0 and 31 are still stored, so after num 31 arrives
						// the next press shows the 1-30 warning instead of sending a request.
						if (num == 0 || num == 31) {
							ViewUtil.showToast("亲，只能接待 1-30 个人");
							queueNumber = num;
						} else {
							queueNumber = num;
						}
					}
				});
	}

	private void initAnimationMoveDown() {
		fromXDelta = 0;
		toXDelta = 0;

		fromYDelta = 0;
		// The 132 is in pixels relative to the current position; fill-after keeps the strip drawn
		// at the end point until the listener moves it for real.
		toYDelta = 132;
		mTranslateAnimationMoveDown = new TranslateAnimation(fromXDelta,
				toXDelta, fromYDelta, toYDelta);
		mTranslateAnimationMoveDown.setDuration(1000);
		mTranslateAnimationMoveDown.setFillAfter(true);
		mTranslateAnimationMoveDown.setFillEnabled(true);
		mTranslateAnimationMoveDown
				.setAnimationListener(new Animation.AnimationListener() {
					// 动画开始
					@Override
					public void onAnimationStart(Animation animation) {

					}

					// 动画结束
					@Override
					public void onAnimationEnd(Animation animation) {
						// Rebuilds the real bounds 132 pixels lower, e.g. top 400 becomes 532, and
						// clears the animation so the view is not offset twice; only then is the
						// ticket request sent with the current party size.
						int left = mQueueNumberLayout.getLeft();
						int top = mQueueNumberLayout.getTop() + 132;
						int width = mQueueNumberLayout.getWidth();
						int height = mQueueNumberLayout.getHeight();
						mQueueNumberLayout.clearAnimation();
						mQueueNumberLayout.layout(left, top, left + width, top
								+ height);
						getQueueNumber(queueNumber, userPhone, MerchantId);
					}

					// 表示重复
					@Override
					public void onAnimationRepeat(Animation animation) {

					}

				});
	}

	/**
	 * Returns true only when Integer.parseInt accepts the text: "12" and "-3" pass, while "12a",
	 * "" and "3000000000" (beyond int range) fail; null also fails because parseInt throws
	 * NumberFormatException for it.
	 */
	public static boolean isNumberic(String str) {
		try {
			Integer.parseInt(str);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	private void initAnimationMoveUp() {
		fromXDelta = 0;
		toXDelta = 0;

		fromYDelta = 0;
		toYDelta = -132;
		// Mirror of the down slide: its end listener moves the real bounds 132 pixels up, e.g. top
		// 532 back to 400, undoing the move made before the request.
		mTranslateAnimationMoveUp = new TranslateAnimation(0, 0, 0, toYDelta);
		mTranslateAnimationMoveUp.setDuration(1000);
		mTranslateAnimationMoveUp.setFillAfter(true);
		mTranslateAnimationMoveUp.setFillEnabled(true);
		mTranslateAnimationMoveUp
				.setAnimationListener(new Animation.AnimationListener() {
					// 动画开始
					@Override
					public void onAnimationStart(Animation animation) {

					}

					// 动画结束
					@Override
					public void onAnimationEnd(Animation animation) {
						int left = mQueueNumberLayout.getLeft();
						int top = mQueueNumberLayout.getTop() - 132;
						int width = mQueueNumberLayout.getWidth();
						int height = mQueueNumberLayout.getHeight();
						mQueueNumberLayout.clearAnimation();
						mQueueNumberLayout.layout(left, top, left + width, top
								+ height);
					}

					// 表示重复
					@Override
					public void onAnimationRepeat(Animation animation) {

					}

				});
	}

	// 取号过程中的旋转动画
	private void initHoldAnimation() {
		// Spins around its own center once per second, repeating until the handler calls
		// clearAnimation on the icon.
		rotateAnimation = new RotateAnimation(0, 360,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateAnimation.setDuration(1000);
		rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Both requests are kept until onDestroy, so merchant info and a ticket request can still
		// finish while the screen is in the background.
		if (mMerchantOneInfoBusiness != null) {
			mMerchantOneInfoBusiness.destroy();
			mMerchantOneInfoBusiness = null;
		}
		if (mGetQueueNumberBusiness != null) {
			mGetQueueNumberBusiness.destroy();
			mGetQueueNumberBusiness = null;
		}
	}

    /**
     * Destroys any earlier merchant request first so only one can post to the handler; the
     * progress dialog shown here is closed by the 11010, 11011 or 39313 branch.
     */
    private void requestMerchantOneInfo(String MerchantId) {
        this.showProgressDialog(getString(R.string.is_loding));
        // 开始加载商家信息
        if (mMerchantOneInfoBusiness != null) {
            mMerchantOneInfoBusiness.destroy();
            mMerchantOneInfoBusiness = null;
        }
        mMerchantOneInfoBusiness = new MerchantOneInfoBusiness(handler, this);
        mMerchantOneInfoBusiness.query(MerchantId);
    }

	/**
	 * Called from the down slide's end listener. Replaces any earlier ticket request the same way;
	 * the spinner started here is stopped by the 11012 or 11013 branch.
	 */
	private void getQueueNumber(int num, String userPhone, String MerchantId) {
		roundImageView.startAnimation(rotateAnimation);
		// 开始手机排队请求
		if (mGetQueueNumberBusiness != null) {
			mGetQueueNumberBusiness.destroy();
			mGetQueueNumberBusiness = null;
		}
		mGetQueueNumberBusiness = new GetQueueNumberBusiness(this.handler, this);
		mGetQueueNumberBusiness.query(MerchantId, userPhone, num);
	}
	
	@Override
	public void onDialogCancel() { // 如果请求过程中取消，销毁正在进行的请求
		// Fields are nulled after destroy so onDestroy does not destroy the same object again.
		if (mGetQueueNumberBusiness != null) {
			mGetQueueNumberBusiness.destroy();
			mGetQueueNumberBusiness = null;
		}

		if (mMerchantOneInfoBusiness != null) {
			mMerchantOneInfoBusiness.destroy();
			mMerchantOneInfoBusiness = null;
		}
	}

    /**
     * 发送用户点击埋点
     * */
	private void sendUserTrack(String key, Properties properties) {
		TBSUtil.ctrlClicked(this, key, properties);
	}
    

    /**
     * After a successful ticket, the dialog's button opens the record screen with the mall id and
     * closes this one.
     */
    private void showQueueDialog() {
        QueueDialog queueDialog = new QueueDialog(this,new QueueDialog.NoticeDialogListener() {
			
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
                intent.putExtra("mall_id", QueueMerchantInfoActivity.this.mallId);
                intent.setClass(QueueMerchantInfoActivity.this, QueueShopRecordActivity.class);
                QueueMerchantInfoActivity.this.startActivity(intent);
                finish();
			}
		});
        queueDialog.show();
    }
	/**
	 * Caches the three row text views in the row's tag so reused rows skip findViewById.
	 */
	static class HolderTable {
		TextView tableType;
		TextView tableTypeNumber;
		TextView waitNumber;
	}

	public class WaitTableAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public WaitTableAdapter(Context ctx) {
			mInflater = LayoutInflater.from(ctx);
		}

		@Override
		public int getCount() {
			// Zero when the response supplied no list.
			int count = 0;
			if (queueses != null) {
				count = queueses.size();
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
		public View getView(int position, View convertView, ViewGroup viewgroup) {
			HolderTable holder = null;
			// A recycled row already carries its holder in its tag; only new rows are inflated.
			if (convertView == null) {
				holder = new HolderTable();
				convertView = mInflater.inflate(R.layout.wait_time_list, null);
				holder.tableType = (TextView) convertView
						.findViewById(R.id.tableType);
				holder.tableTypeNumber = (TextView) convertView
						.findViewById(R.id.tableTypeNumber);
				holder.waitNumber = (TextView) convertView
						.findViewById(R.id.waitForNumber);
				convertView.setTag(holder);
			} else {
				holder = (HolderTable) convertView.getTag();
			}

			holder.tableType.setText(queueses.get(position).qName);
			// The attribute is wrapped in parentheses, e.g. "A" shows as "(A)".
			holder.tableTypeNumber.setText("(" + queueses.get(position).qAttr + ")");
			holder.waitNumber.setText(queueses.get(position).wait);
			return convertView;
		}

	}
}
