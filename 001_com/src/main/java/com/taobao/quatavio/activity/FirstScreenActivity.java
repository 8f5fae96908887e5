/*
 * Shows a cached splash ad full screen with a one-second countdown, then forwards the launch
 * through MainInitHelper.decideWhereToGo. onCreate reads the ad data saved by
 * FirstScreenDownloadService and decodes its image file. If there is no data or no bitmap, it
 * forwards at once. Otherwise it picks the bottom banner by a configurable time window, shows the
 * skip button, records that this ad was shown and starts the showImage3Seconds runnable. The
 * countdown, the skip button and an ad tap all end in gotoMain; the skip button and the ad tap
 * cancel the pending runnable before they do.
 */
package com.taobao.quatavio.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.application.AppInitPerformanceUtils;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.shoppingstreets.business.datatype.FirstScreenInfo;
import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.helper.MainInitHelper;
import com.taobao.quatavio.service.FirstScreenDownloadService;
import com.taobao.quatavio.tlog.SplashLog;
import com.taobao.quatavio.utils.ImageUtils;
import com.taobao.quatavio.utils.LogUtil;
import com.taobao.quatavio.utils.OrangeConfigUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.Properties;
import com.taobao.shoppingstreets.activity.BaseActivity;

/**
 * 开屏页展示
 */
public class FirstScreenActivity extends BaseActivity{

	private static final String TAG = FirstScreenActivity.class.getSimpleName();

	Bundle bundle = null;

	private Button mSkipButton;

	private Handler handler = new Handler();

	private Bundle mData;

	FirstScreenDownloadService.FirstScreenPreferenceData data = null;

	private ViewGroup bottom;

	/** 开屏广告图 */
	private ImageView ivAdv;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Zero animation resources disable the enter transition.
		overridePendingTransition(0, 0);
		setContentView(R.layout.activity_first_screen);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// These launch extras are forwarded unchanged to decideWhereToGo, unless an ad tap
		// replaces them.
		mData = getIntent().getExtras();
		showAnim = false;

		data = FirstScreenDownloadService.getFirstScreenPreferenceData();

		Bitmap bitmap = null;
		boolean shouldBypass = true;
		if (data != null) {
			// The decode bounds are 1.5 times the screen size, so a 1080x1920 screen passes 1620
			// and 2880.
			bitmap = ImageUtils.sampleFileToBitmap(data.savedUrl,
					(int) (CommonApplication.ScreenWidth * 1.5),
					(int) (CommonApplication.ScreenHeight * 1.5));
			if (bitmap == null) {
				SplashLog.log("FirstScreenActivity.onCreate 首屏广告加载失败");
				LogUtil.logD(TAG, "首屏广告加载失败: " + data.savedUrl);
			}else{
				shouldBypass = false;
			}
		} else {
			LogUtil.logD(TAG, "没有找到缓存的首屏广告");
		}

		// shouldBypass is still true here when there was no cached data or when the bitmap came
		// back null.
		if (shouldBypass) {
			//首屏无广告
			gotoMain();
		} else {
			SplashLog.log("FirstScreenActivity.onCreate 加载首屏广告");
			ivAdv = findViewById(R.id.adv);
			ivAdv.setImageBitmap(bitmap);
			ivAdv.setOnClickListener(this);

			bottom = findViewById(R.id.lt_bottom);
			final View lt_bottom_11 = findViewById(R.id.lt_bottom_11);
			try {
				//在配置的节日时间段内切换底部展示
				String festivalStart = OrangeConfigUtil.getConfig("FirstScreenFestivalStart", "");
				String festivalEnd = OrangeConfigUtil.getConfig("FirstScreenFestivalEnd", "");

				// Time is in seconds so it matches the window bounds. The built-in defaults are
				// used unless both config strings are non-empty.
				long curTime = System.currentTimeMillis()/1000;
				long startTime = 1591027200;
				long endTime = 1592496000;
				if (!TextUtils.isEmpty(festivalStart) && !TextUtils.isEmpty(festivalEnd)) {
					// A non-numeric config value throws here and lands in the catch, which shows
					// the regular bottom.
					startTime = Long.parseLong(festivalStart);
					endTime = Long.parseLong(festivalEnd);
				}
				// Both comparisons are strict, so a curTime exactly equal to either bound counts
				// as outside the window.
				if (startTime < curTime && curTime < endTime) {
					lt_bottom_11.setVisibility(View.VISIBLE);
					bottom.setVisibility(View.GONE);
				} else {
					lt_bottom_11.setVisibility(View.GONE);
					bottom.setVisibility(View.VISIBLE);
				}

			} catch (Exception e) {
				lt_bottom_11.setVisibility(View.GONE);
				bottom.setVisibility(View.VISIBLE);
			}

			mSkipButton = findViewById(R.id.welcom_skip_btn);
			mSkipButton.setOnClickListener(this);
			mSkipButton.setVisibility(View.VISIBLE);
			// For staySec 5 the label is "跳过\n5s". The span over indices 2 to 4 colors the newline
			// and the first character after it.
			setUpSkipBtnSpan("跳过\n" + data.info.staySec +"s");

			// The show is recorded as soon as the ad is displayed, before the countdown runs.
			saveShowStatus(data.info);

			// The first tick fires one second after the ad appears.
			handler.postDelayed(showImage3Seconds, 1000);
		}
	}
	private void gotoMain(){
		MainInitHelper.decideWhereToGo(FirstScreenActivity.this, mData);
		AppInitPerformanceUtils.endShowAd();
	}

	private void saveShowStatus(FirstScreenInfo info) {
		// Keys are per ad id. A missing count reads as 0, so the first show stores 1.
		int showntimes = SharePreferenceHelper.getInstance().getSharedPreferences().getInt("getFirstScreen.id."+info.id+".showntimes", 0);
		SharePreferenceHelper.getInstance().getSharedPreferences().edit().putInt("getFirstScreen.id."+info.id+".showntimes", ++showntimes).apply();;
		SharePreferenceHelper.getInstance().getSharedPreferences().edit().putLong("getFirstScreen.id."+info.id+".lastShowAtTime", System.currentTimeMillis()).apply();
	}

	/**
	 * Counts the ticks that have fired. It is reset to 0 once the countdown ends.
	 */
	private int skipCount = 0;
	private Runnable showImage3Seconds = new Runnable() {
		@Override
		public void run() {
			boolean shouldTurn = false;
			if (data != null) {
				skipCount++;
				// With staySec 3: tick 1 gives 1 > 2 false and shows 2s, tick 2 gives 2 > 2 false
				// and shows 1s, tick 3 gives 3 > 2 true and forwards. That is about 3 seconds in
				// total.
				if (skipCount > (data.info.staySec - 1)) {
					shouldTurn = true;
				}
			} else {
				// Without ad data there is nothing to count down, so the runnable forwards at
				// once.
				shouldTurn = true;
			}
			if (shouldTurn) {
				skipCount = 0;
				mSkipButton.setVisibility(View.GONE);
				LogUtil.logD(TAG, "显示倒计时结束，openGuideOrLogin");
				gotoMain();
			} else {
				setUpSkipBtnSpan("跳过\n" + (data.info.staySec - skipCount) +"s");
				handler.postDelayed(this, 1000);
			}
		}
	};


	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.welcom_skip_btn:
				handleSkipBtn();
				break;
			case R.id.adv:
				handleImagClicked();
				break;
		}

	}

	/**
	 * The click is tracked with the redirect URL. The extras are then replaced by a new bundle
	 * holding only dispatchUrl, so the original launch extras are not forwarded.
	 */
	private void handleImagClicked() {
		if (data != null && data.info != null) {
			Properties properties = new Properties();
			properties.put("url", data.info.redirectUrl + "");
			TBSUtil.ctrlClicked(this,"ActivityEnter",properties);
			// Cancelling first keeps the timer from calling gotoMain a second time.
			handler.removeCallbacks(showImage3Seconds);
			mData = new Bundle();
			mData.putString("dispatchUrl", data.info.redirectUrl);
			gotoMain();
		}
	}

	private void handleSkipBtn() {
		// The pending tick is removed so the countdown cannot forward again after the skip.
		handler.removeCallbacks(showImage3Seconds);
		gotoMain();
	}

	@Override
	public void onDestroy() {
		// Removes a tick that is still pending so it cannot run after the activity is destroyed.
		handler.removeCallbacks(showImage3Seconds);
		super.onDestroy();
	}

	private void setUpSkipBtnSpan(String text){
		LogUtil.logD(TAG,"text"+text);
		SpannableString builder = new SpannableString(text);
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(
				getResources().getColor(R.color.welcom_red));
		builder.setSpan(colorSpan,2,4,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mSkipButton.setText(builder);
	}
}
