/*
 * Cycles through a fetched list of barrage entries, showing one at a time in an inflated card.
 * initData starts a request on a new presenter that is given this view as its contract.
 * getVideoBarrageSuccess parses the JSON and posts the first tick to a main-looper Handler. Each
 * tick reposts itself and then calls updateBarrageData, which takes turns showing the next entry
 * and hiding the card until currentIndex reaches the end of the list.
 */
package com.quanoto.android.feeds_video_bundle.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.quanoto.android.feeds_video_bundle.R;
import com.quanoto.android.feeds_video_bundle.model.VideoBarrageData;
import com.quanoto.android.feeds_video_bundle.presenter.IVideoBarrageContract;
import com.quanoto.android.feeds_video_bundle.presenter.VideoBarragePresenter;
import com.quanoto.android.feeds_video_bundle.utils.ImageUtils;

import java.util.List;

/**
 * 视频弹幕view
 *
 */

public class VideoBarrageView extends FrameLayout implements IVideoBarrageContract {
	private View rootView;
	private ImageView ivUserIcon;
	private FrameLayout flUserRole;
	private TextView tvUserName;
	private TextView tvUserOrder;

	private Context context;

	private VideoBarragePresenter presenter;

	private static final int MSG_UPDATE_TAG = 1;
	/**
	 * Milliseconds per tick. Showing and hiding each take one tick, so an entry stays up for 2000
	 * ms and is followed by a 2000 ms gap.
	 */
	private static final int MSG_UPDATE_INTERVAL = 2000;

	public VideoBarrageView(Context context) {
		this(context, null);
	}

	public VideoBarrageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public VideoBarrageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		initView();
	}

	private void initView() {
		rootView = LayoutInflater.from(context).inflate(R.layout.fv_item_video_barrage_layout, this);
		ivUserIcon = rootView.findViewById(R.id.iv_user_icon);
		flUserRole = rootView.findViewById(R.id.fl_user_role);
		tvUserName = rootView.findViewById(R.id.tv_user_name);
		tvUserOrder = rootView.findViewById(R.id.tv_user_order);

		// Starts hidden, because updateBarrageData reads GONE as ready for the next entry.
		rootView.setVisibility(GONE);
	}

	/**
	 * Each call makes a new presenter, cancels pending ticks and resets currentIndex.
	 */
	public void initData(String videoId, String mediaId){
		handler.removeMessages(MSG_UPDATE_TAG);
		currentIndex = 0;
		presenter = new VideoBarragePresenter(this);
		presenter.getVideoBarrage(videoId, mediaId);
	}

	private int currentIndex = 0;
	private List<VideoBarrageData> barrageList;

	@Override
	public void getVideoBarrageSuccess(String response) {
		// A null or empty list posts no tick, so the card stays hidden.
		barrageList = JSONArray.parseArray(response, VideoBarrageData.class);
		if(barrageList != null && barrageList.size() > 0){
			//显示
			handler.sendEmptyMessageDelayed(MSG_UPDATE_TAG, MSG_UPDATE_INTERVAL);
		}
	}

	@Override
	public void getVideoBarrageFailure(String error) {
		//do nothing
	}

	/**
	 * Bound to the main looper so that handleMessage, and the view updates it makes, run on the UI
	 * thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == MSG_UPDATE_TAG) {
				// schedule the next tick first so updateBarrageData can cancel it once the list is done
				handler.sendEmptyMessageDelayed(MSG_UPDATE_TAG, MSG_UPDATE_INTERVAL);
				updateBarrageData();
			}
		}
	};

	/**
	 * Example with two entries: at 2 s entry 0 shows, at 4 s it hides, at 6 s entry 1 shows, at 8
	 * s it hides. At 10 s currentIndex is 2, so the tick just posted is removed and the cycle
	 * ends.
	 */
	private void updateBarrageData(){
		if(rootView.getVisibility() == VISIBLE){
			rootView.setVisibility(GONE);
			return;
		}

		if(currentIndex == barrageList.size()){
			handler.removeMessages(MSG_UPDATE_TAG);
			return;
		}

		rootView.setVisibility(VISIBLE);
		VideoBarrageData barrageData = barrageList.get(currentIndex);

		ImageUtils.loadImage(context,ivUserIcon,barrageData.getAvatar());
		tvUserName.setText(barrageData.getNickname());
		tvUserOrder.setText(barrageData.getContent());

		// Only a value of exactly 1 shows flUserRole and any other value hides it, so it never
		// carries over from the previous entry.
		if(barrageData.getIntime365() == 1){
			flUserRole.setVisibility(VISIBLE);
		}else{
			flUserRole.setVisibility(GONE);
		}
		currentIndex++;
	}
}
