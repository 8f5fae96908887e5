package com.taobao.quatavio.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSONObject;
import com.taobao.quatavio.H5Container;
import com.taobao.quatavio.application.MTAppApmManager;
import com.taobao.quatavio.etc.ApiEnvEnum;
import com.taobao.quatavio.eventbus.ActivityCreatedEvent;
import com.taobao.quatavio.fragment.H5CommonFragment;
import com.taobao.quatavio.manager.ColumbusManager;
import com.taobao.quatavio.model.H5MsgEvent;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.MJLogUtil;
import com.taobao.quatavio.utils.gaode.LocationUtils;
import com.taobao.quatavio.utils.indoormap.AndroidBug5497Workaround;
import com.taobao.quatavio.utils.ut.MJUTTrackCorrectUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import com.taobao.shoppingstreets.activity.PermissionCameraActivityPermissionsDispatcher;

public class H5CommonActivity extends PermissionRecordAudioActivity implements H5Container{
	//native key
	public static final String KEY_CUSTOM_TOPBAR_COLOR = "custom_topbar_color";
	public static final String NEED_LEFT_TOPBAR = "need_left_topbar";
	public static final String IMAGE_UPLOAD_CACHE_NAME = "upload_pic_cache";

	/**
	 * Created in onCreate; most methods below use it without a null check, so they rely on
	 * onCreate having run.
	 */
	private H5CommonFragment h5CommonFragment;
	/**
	 * The intent's data string, possibly rewritten for search; it stays null when the intent has
	 * no data, and it names the page for APM.
	 */
	private String url;

	/**
	 * Only an intent with data is handled. For a search link, the scheme prefix is replaced by the
	 * configured search URL and city, poiX and poiY are appended.
	 */
	private void handleSearchLogic(Intent intent) {
		if (intent.getData() != null) {
			url = intent.getData().toString();
			if(!TextUtils.isEmpty(url) && url.startsWith("miaojie://common/search")){
                intent.putExtra("h5_search_mode_key", true);

                //拼接
				String city = PersonalModel.getInstance().getLastSelectCityName();
				String poiX = LocationUtils.getLng("0");
				String poiY = LocationUtils.getLat("0");

				HashMap<String, String> params = new HashMap<>();
				params.put("city", city);
				params.put("poiX", poiX);
				params.put("poiY", poiY);
				url = url.replace("miaojie://common/search", CommonUtil.getEnvValue(ApiEnvEnum.COMMON_SEARCH_URL, null));
				url = NavUtil.getUrlWithExtra(url, params);

                intent.putExtra("load_url_key", url);
            }

			// Runs for every data URL, not only search links.
			handlerKeywordSupport(this,url);
		}
	}

	/**
	 * Applies the keyboard resize workaround to the content frame only when supportkb equals "1",
	 * ignoring case. A parse failure, such as a null url, is logged and ignored.
	 */
	public static void handlerKeywordSupport(Activity thisActivity, String url){
		if(thisActivity == null)return;
		try {
			Uri uri = Uri.parse(url);
			if(!TextUtils.isEmpty(uri.getQueryParameter("supportkb"))&&"1".equalsIgnoreCase(uri.getQueryParameter("supportkb"))){
				AndroidBug5497Workaround.assistActivity((FrameLayout) thisActivity.findViewById(android.R.id.content));
			}
		} catch (Exception e) {
            MJLogUtil.logE("H5CommonActivity", e.getMessage());
        }
	}

	/**
	 * Override point so subclasses can host a different fragment type.
	 */
	protected H5CommonFragment newH5Fragment() {
		return new H5CommonFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before the fragment is created, so the rewritten URL is already in the intent
		// and url is set for the APM call.
		handleSearchLogic(getIntent());
		//appmonitor
		MTAppApmManager.handleApmPageName(H5CommonActivity.this, "H5", url);
		EventBus.getDefault().post(new ActivityCreatedEvent(getClass().getName()));
		h5CommonFragment = newH5Fragment();
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(android.R.id.content, h5CommonFragment);
		// Commits even if state has already been saved, instead of throwing.
		fragmentTransaction.commitAllowingStateLoss();
		MJUTTrackCorrectUtil.skipPage(thisActivity);
		// 关闭 Activity 的自动 UT 上报
		isTB = false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		h5CommonFragment.onActivityResult(requestCode,resultCode,data);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if(null != h5CommonFragment){
			// The back event is sent after super.onBackPressed, with the fragment's current URL.
			ColumbusManager.getInstance().sendH5EventSync("com.alipay.mobile.nebula.h5PageBack",getUrl(),null);
		}
	}

	public String getUrl(){
		return h5CommonFragment.getUrl();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Fully delegated; the activity's own key handling is not called, so the fragment's return
		// value decides whether the key is consumed.
		return h5CommonFragment.onKeyDown(keyCode,event);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		// super is not called; the fragment alone restores from the bundle, matching
		// onSaveInstanceState below.
		h5CommonFragment.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			// Tells listeners the H5 view appeared, with its current URL; any failure while
			// building or posting is only printed.
			JSONObject eventJson = new JSONObject();
			eventJson.put("action", "H5ViewDidAppear");
			JSONObject dataJson = new JSONObject();
			dataJson.put("url",getUrl());
			eventJson.put("data", dataJson);
			EventBus.getDefault().post(new H5MsgEvent(eventJson.toJSONString()));
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		h5CommonFragment.onSaveInstanceState(outState);
	}

	@Override
	public H5CommonFragment getH5Fragment() {
		return h5CommonFragment;
	}

	/**
	 * After the base handling, the pending callback gets an error for the two video upload actions
	 * and for audio recording; other actions get no reply.
	 */
	@Override
	protected void onDenied() {
		super.onDenied();
		if(h5CommonFragment == null){
			return;
		}
		String action = h5CommonFragment.getAction();
		WVCallBackContext callback = h5CommonFragment.getCallback();
		if (callback != null && "uploadVideo".equalsIgnoreCase(action)) {
			callback.error("没有权限");
		}
		if (callback != null && "uploadCustomVideo".equalsIgnoreCase(action)) {
			callback.error("没有权限");
		}
		if (callback != null && "startAudioRecording".equalsIgnoreCase(action)) {
			callback.error("没有麦克风录音权限");
		}
	}

	/**
	 * Checks the camera permission through the generated dispatcher, which calls
	 * actionNeedCameraPermission once it is granted.
	 */
	public void executeJSApiNeedPermission(){
        PermissionCameraActivityPermissionsDispatcher.actionNeedCameraPermissionWithCheck(H5CommonActivity.this);
	}

	public void executeJSApiNeedRecordAudioPermission(){
		PermissionRecordAudioActivityPermissionsDispatcher.actionNeedRecordAudioPermissionWithCheck(H5CommonActivity.this);
	}

	/**
	 * Dispatches on the fragment's pending action. uploadVideo passes an empty string and
	 * uploadCustomVideo passes the bridge parameter; any other action does nothing.
	 */
	@Override
	public void actionNeedCameraPermission(){
		String action = h5CommonFragment.getAction();
		if ("takePhoto".equalsIgnoreCase(action)) {
			h5CommonFragment.takePhoto(h5CommonFragment.getParam(),h5CommonFragment.getCallback());
		}else if("chooseMultiPhotos".equalsIgnoreCase(action)||"chooseMultiPhotosWithMaxSize".equalsIgnoreCase(action)){
			h5CommonFragment.chooseMultiPhotos(h5CommonFragment.getParam(),h5CommonFragment.getCallback());
		}else if ("uploadVideo".equalsIgnoreCase(action)) {
			//uploadVideo
			h5CommonFragment.jump2UploadVideo("");
		}else if ("uploadCustomVideo".equalsIgnoreCase(action)) {
			//uploadVideo
			h5CommonFragment.jump2UploadVideo(h5CommonFragment.getParam());
		}else if ("downloadToAlbum".equalsIgnoreCase(action)) {
			h5CommonFragment.downloadToAlbum(h5CommonFragment.getParam(),h5CommonFragment.getCallback());
		}
	}

	@Override
	public void actionNeedRecordAudioPermission(){
		String action = h5CommonFragment.getAction();
		if ("startAudioRecording".equalsIgnoreCase(action)) {
			h5CommonFragment.startAudioRecording(h5CommonFragment.getCallback());
		}
	}

}
