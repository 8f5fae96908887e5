/*
 * Hosts a Weex page in a RenderContainer that forms the interactive layer over a UGC item, and
 * forwards native gestures and H5 messages to it as "WXBroadcast" events on the root component.
 * startRenderByUrl destroys any earlier instance and merges the caller's JSON with enterType,
 * pageName, interactiveParams and frontPageName. It then builds the template URL from an
 * environment prefix and a path, and asks UgcWeexManager for the template. The template callback
 * renders the fetched template, and onFail falls back to renderByUrl unless a render already
 * started. onViewAppear is held back until onRenderSuccess, and EventBus registration follows
 * construction, attach and detach.
 */
package com.taobao.shoppingstreets.widget.ugc;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.etc.ApiEnvEnum;
import com.taobao.quatavio.model.H5MsgEvent;
import com.taobao.shoppingstreets.ui.view.viewpagermj.adapter.LifecycleView;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.Log;
import com.taobao.quatavio.utils.ut.TBSUtil;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.RenderContainer;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.common.WXRenderStrategy;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.json.JSONException;
import com.taobao.quatavio.widget.ugc.UgcDataModel;
import com.taobao.quatavio.widget.ugc.UgcWeexManager;

public class UgcInteractiveView extends LifecycleView implements UgcWeexManager.TemplateListener, IWXRenderListener {

    /**
     * Static, so every instance shares it. initView sets it and startRenderByUrl overwrites it
     * with a different prefix before each fetch.
     */
    private static String RENDER_URL = "http://o2o-staging.feed-host.example/clmj/hybrid/miaojieRax?pageName=mediahome&wh_weex=true";
    /**
     * Path appended to the prefix when startRenderByUrl gets no URL of its own.
     */
    private static final String RENDER_URL_END = "/clmj/hybrid/miaojieRax?pageName=mediahome&wh_weex=true";


    /**
     * Set only when the view is built with an Activity. Otherwise it stays null and no Weex
     * instance is ever created.
     */
    protected Activity mContext;
    protected WXSDKInstance mWXSDKInstance;

    /**
     * Set once a fetched template has been handed to render(). It stops onFail from rendering a
     * second time and is cleared by destroySDKInstance.
     */
    private boolean rendered = false;
    /**
     * Taken from the init JSON. While it is empty, double and long clicks send nothing to the
     * page.
     */
    private String resourceId = "";
    private RenderContainer mRenderContainer = null;

    private String mUtPageName = "Page_Immerse";

    private HashMap<String, String> interactiveParams = new HashMap<>();


    /**
     * Registers on the EventBus at once, so H5 messages arrive even before the view is attached.
     * onAttachedToWindow registers again after a detach.
     */
    public UgcInteractiveView(@NonNull Context context, HashMap<String, String> interactiveParams, String mUtPageName) {
        super(context);
        this.mUtPageName = mUtPageName;
        this.interactiveParams = interactiveParams;
        initView(context);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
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
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDetachedFromWindow();
    }

    /**
     * Does nothing until the page has a root component, so events sent before rendering finishes
     * are dropped.
     */
    private void fireEvent(String eventName, Map<String, Object> data) {
        if (mWXSDKInstance != null && mWXSDKInstance.getRootComponent() != null) {
            WXSDKManager.getInstance().fireEvent(mWXSDKInstance.getInstanceId(), mWXSDKInstance.getRootComponent().getRef(), eventName, data);
        }
    }

    /**
     * Rebuilds the instance after destroySDKInstance and binds it to the container made in
     * initView. The container is not added to the view again here.
     */
    private void initSDKInstance() {
        if (mWXSDKInstance == null || mWXSDKInstance.getContext() == null) {
            if (mContext != null) {
                mWXSDKInstance = new WXSDKInstance(mContext);
                mWXSDKInstance.setRenderContainer(mRenderContainer);
                mWXSDKInstance.registerRenderListener(this);
            }
        }
    }


    /**
     * The only place the RenderContainer is created and added to this view.
     */
    private void initView(Context context) {
        RENDER_URL = CommonUtil.getEnvValue(ApiEnvEnum.FEED_URL_PREFIX, "http://www.feed-host.example") + "/clmj/hybrid/miaojieRax?pageName=mediahome&wh_weex=true";
        if (context instanceof Activity) {
            mContext = (Activity) context;
        }
        if (mWXSDKInstance == null || mWXSDKInstance.getContext() == null) {
            if (mContext != null) {
                mRenderContainer = new RenderContainer(getContext());
                mWXSDKInstance = new WXSDKInstance(mContext);
                mWXSDKInstance.setRenderContainer(mRenderContainer);
                mWXSDKInstance.registerRenderListener(this);
                addView(mRenderContainer);
            }
        }
    }

    /**
     * Clears both flags so the next render must report success again before onViewAppear is
     * forwarded.
     */
    protected void destroySDKInstance() {
        if (mWXSDKInstance != null) {
            mWXSDKInstance.destroy();
            mWXSDKInstance = null;
        }
        rendered = false;
        renderSuccess = false;
    }

    public String getInstanceId() {
        if (mWXSDKInstance != null) {
            return mWXSDKInstance.getInstanceId();
        }
        return null;
    }


    /**
     * Sends {"action":"likeResource","data":{"resourceId":...}}, with the id nested under "data".
     */
    public void onDoubleClick() {
        if (!TextUtils.isEmpty(resourceId)) {
            Map<String, Object> data = new HashMap<>();
            JSONObject object = new JSONObject();
            object.put("resourceId", resourceId);
            data.put("data", object);
            data.put("action", "likeResource");
            fireEvent("WXBroadcast", data);
        }
    }

    /**
     * Unlike the double-click event, resourceId sits at the top level. The click is also logged,
     * with the trace id added only when a model is given.
     */
    public void onLongClick(UgcDataModel data) {
        if (!TextUtils.isEmpty(resourceId)) {
            Map<String, Object> datas = new HashMap<>();
            datas.put("resourceId", resourceId);
            datas.put("action", "interactiveLongClick");

            fireEvent("WXBroadcast", datas);
            Properties params = new Properties();
            params.put("contentId", "" + resourceId);
            params.put("enterType", CommonApplication.enterType);
            if (data != null) {
                params.put("mjTraceId", data.getTraceId());
            }
            TBSUtil.ctrlClickedRN(mUtPageName, "RecomLongEnter", params);
        }
    }

    /**
     * The EventBus calls this on the main thread. Missing "action" or "data" keys become empty
     * strings, and malformed JSON is printed and dropped.
     */
    public void onEventMainThread(H5MsgEvent msg) {
        if (TextUtils.isEmpty(msg.data)) {
            return;
        }
        String action = "";
        String data = "";
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(msg.data);
            action = jsonObject.optString("action");
            data = jsonObject.optString("data");
            Map<String, Object> datas = new HashMap<>();
            datas.put("action", action);
            datas.put("data", data);
            fireEvent("WXBroadcast", datas);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {

    }

    /**
     * Plays an appear call that was held back by onViewAppear before rendering finished.
     */
    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        renderSuccess = true;
        if (lazyViewAppear && mWXSDKInstance != null) {
            lazyViewAppear = false;
            mWXSDKInstance.onViewAppear();
        }
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {

    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        Log.w("UgcInteractive", errCode + msg);
    }


    /**
     * Keys from interactiveParams overwrite the same keys in the caller's JSON, and frontPageName
     * is applied last. If parsing throws, the raw string is passed on unchanged and the instance
     * is created later in a template callback.
     */
    public void startRenderByUrl(String initJsonParam, String frontPageName, String rendUrl) {
        destroySDKInstance();
        JSONObject initParam = null;
        try {
            initParam = JSON.parseObject(initJsonParam);
            resourceId = initParam.getString("resourceId");
            initParam.put("enterType", CommonApplication.enterType);
            initParam.put("pageName", mUtPageName);

            if (interactiveParams != null) {
                Set<String> params = interactiveParams.keySet();
                for (String key : params) {
                    initParam.put(key, interactiveParams.get(key));
                }
            }
            if (!TextUtils.isEmpty(frontPageName)) {
                initParam.put("frontPageName", frontPageName);
            }

            initSDKInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String jsonInitData = initParam != null ? initParam.toJSONString() : initJsonParam;
        RENDER_URL = CommonUtil.getEnvValue(ApiEnvEnum.FEED_URL_PREFIX2, "http://www.feed-host.example");
        // An empty rendUrl gives the prefix plus RENDER_URL_END; otherwise rendUrl is appended to
        // the prefix as given.
        RENDER_URL += TextUtils.isEmpty(rendUrl) ? RENDER_URL_END : rendUrl;
        UgcWeexManager.getInstance().getTemplate((Activity) getContext(), RENDER_URL, jsonInitData, this);
    }

    @Override
    public void onFetchTemplateSuccess(String pageName, String template, String jsonInitData, String basicUrl) {
        if (pageName == null) {
            return;
        }

        try {
            initSDKInstance();
            Map<String, Object> options = new HashMap<>();
            options.put("bundleUrl", basicUrl);
            mWXSDKInstance.render(pageName, template, options, jsonInitData, WXRenderStrategy.APPEND_ASYNC);
            rendered = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFail(String pageName, String jsonInitData, String url) {
        try {
            if (pageName == null || rendered) {
                return;
            }
            initSDKInstance();
            Map<String, Object> options = new HashMap<>();
            options.put("bundleUrl", url);
            mWXSDKInstance.renderByUrl(pageName, url, options, jsonInitData, WXRenderStrategy.APPEND_ASYNC);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set by onRenderSuccess and cleared by destroySDKInstance; it decides whether onViewAppear
     * can be forwarded at once.
     */
    private boolean renderSuccess = false;

    /**
     * Records an onViewAppear that came before rendering finished, so onRenderSuccess can replay
     * it once.
     */
    private boolean lazyViewAppear = false;

    /**
     * Without an instance the call is dropped and not deferred.
     */
    public void onViewAppear() {
        if (mWXSDKInstance != null) {
            if (renderSuccess) {
                mWXSDKInstance.onViewAppear();
            } else {
                lazyViewAppear = true;
            }
        }
    }

    public void onViewDisappear() {
        if (mWXSDKInstance != null && mWXSDKInstance.isViewDisAppear()) {
            mWXSDKInstance.onViewDisappear();
        }
    }
}
