/*
 * Wraps a VideoWeexMaskView and turns feed gestures and EventBus messages into "WXBroadcast"
 * events fired on it. It registers with EventBus on construction and again on attach when needed,
 * and unregisters on detach, so H5MsgEvent is delivered only while the view is attached or newly
 * built. startRenderByUrl must run first: it sets resourceId, and onLongClick and onDoubleClick do
 * nothing while resourceId is empty.
 */
package com.quanoto.android.feeds_video_bundle.second.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.taobao.quatavio.model.H5MsgEvent;
import com.quanoto.android.feeds_video_bundle.second.model.UgcDataModel;
import com.taobao.shoppingstreets.ui.view.viewpagermj.adapter.LifecycleView;
import com.taobao.themis.weex.external.IMWeexGestureEventListener;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class UgcInteractiveView extends LifecycleView {

	private String resourceId = "";
	private VideoWeexMaskView weexMaskView;
	protected Activity mContext;
	private static final String RENDER_URL_END = "/clmj/hybrid/miaojieRax?pageName=mediahome&wh_weex=true";
	private String mUtPageName;

	public UgcInteractiveView(Context context, HashMap<String, String> map, String utPageName, int item) {
		super(context);
		this.mUtPageName = utPageName;
		initView(context, item);
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	private void initView(Context context, int item) {
		weexMaskView = new VideoWeexMaskView(getContext());
		weexMaskView.initView(item);
		this.addView(weexMaskView);
	}

	public VideoWeexMaskView getWeexMaskView() {
		return weexMaskView;
	}

	public void startRenderByUrl(int pos, UgcDataModel ugcDataModel) {
		// ugcDataModel must be non-null, since it is dereferenced here. The stored id gates the
		// long-click and double-click broadcasts.
		resourceId = ugcDataModel.getResourceId();
		weexMaskView.initData(pos, ugcDataModel);
	}

	public void setWeexGestureEventListener(IMWeexGestureEventListener listener) {
		weexMaskView.setWeexGestureEventListener(listener);
	}

	/**
	 * Under EventBus's naming convention this runs on the main thread. Empty data is ignored, and
	 * malformed JSON is only logged, so nothing is fired. Missing keys become empty strings
	 * through optString.
	 */
	public void onEventMainThread(final H5MsgEvent h5MsgEvent) {
		if (TextUtils.isEmpty(h5MsgEvent.data)) {
			return;
		}
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(h5MsgEvent.data);

			String action = jsonObject.optString("action");
			String data = jsonObject.optString("data");
			Map<String, Object> dataObject = new HashMap<>();
			dataObject.put("action", action);
			dataObject.put("data", data);
			fireEvent("WXBroadcast", dataObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Broadcasts the "interactiveLongClick" action with the current resourceId; ugcDataModel is
	 * consulted only for its trace id.
	 */
	public void onLongClick(UgcDataModel ugcDataModel) {
		if (!TextUtils.isEmpty(resourceId)) {
			Map<String, Object> dataObject = new HashMap<>();
			dataObject.put("resourceId", resourceId);
			dataObject.put("action", "interactiveLongClick");
			fireEvent("WXBroadcast", dataObject);
			Properties properties = new Properties();
			properties.put("contentId", "" + resourceId);

			if (ugcDataModel != null){
				properties.put("mjTraceId", ugcDataModel.getTraceId());
			}
		}
	}




	private int gestureWaitScrollTime() {
		return 16;
	}

	public void onDoubleClick() {
		if (!TextUtils.isEmpty(resourceId)) {
			Map<String, Object> dataObject = new HashMap<>();
			// Nests resourceId inside a fastjson object under "data", unlike the long-click event,
			// which puts it at the top level.
			com.alibaba.fastjson.JSONObject data = new com.alibaba.fastjson.JSONObject();
			data.put("resourceId", resourceId);
			dataObject.put("data", data);
			dataObject.put("action", "likeResource");
			fireEvent("WXBroadcast", dataObject);
		}
	}

	private void fireEvent(String event, Map<String, Object> params) {
		if (weexMaskView != null) {
			weexMaskView.fireEvent(event, params);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Unregisters before the superclass detaches the view, so no message reaches it once it
		// leaves the window.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		super.onDetachedFromWindow();
	}

	public void onViewAppear() {
		if (weexMaskView != null) {
			weexMaskView.onViewAppear();
		}
	}

	public void onViewDisappear() {
		if (weexMaskView != null) {
			weexMaskView.onViewDisappear();
		}
	}
}
