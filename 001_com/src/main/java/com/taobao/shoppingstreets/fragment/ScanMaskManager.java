/*
 * Renders a scan mask page in one of two views and forwards events and activity lifecycle calls to
 * it. The constructor picks the view from the source URL: a UnicornView when it contains
 * "weex_mode", otherwise a Weex WXSDKInstance that renders into a RenderContainer. getView returns
 * whichever was created, and every method below checks each field for null so it only reaches the
 * view that exists.
 */
package com.taobao.shoppingstreets.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.taobao.quatavio.UnicornView;
import com.taobao.weex.RenderContainer;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.ui.component.basic.WXBasicComponent;

import java.util.HashMap;
import java.util.Map;

public class ScanMaskManager {
        /**
         * Only set on the Weex path; getView returns it when no UnicornView exists.
         */
        private RenderContainer mRenderContainer = null;
        protected WXSDKInstance mWXSDKInstance = null;
        private UnicornView unicornView;

        /**
         * An empty or null URL leaves both views unset, so getView returns null and every other
         * method does nothing.
         */
        public ScanMaskManager(Context context, String sourceUrl) {
                if (TextUtils.isEmpty(sourceUrl)) {
                        return;
                }
                if (sourceUrl.contains("weex_mode")) {
                        //自定义模板初始化
                        try {
                                unicornView = new UnicornView(context, 0);
                                // Both URL arguments get the same source URL.
                                unicornView.startRender(context, sourceUrl, sourceUrl, null, null, null);
                        } catch (Exception e) {
                                e.printStackTrace();
                        }
                } else {
                        //通过mWXSDKInstance来判断weex是否完成初始化
                        if (mWXSDKInstance == null || mWXSDKInstance.getContext() == null) {
                                mRenderContainer = new RenderContainer(context);
                                mWXSDKInstance = new WXSDKInstance(context);
                                mWXSDKInstance.setRenderContainer(mRenderContainer);
                        }
                        //默认模板，要初始化weex sdk
                        try {
                                HashMap<String, Object> options = new HashMap<>();
                                options.put(
                                        "bundleUrl",
                                        sourceUrl
                                );
                                // The page is named "scan" and also gets its URL as the bundleUrl
                                // option; APPEND_ASYNC lets rendering finish after the constructor
                                // returns.
                                mWXSDKInstance.renderByUrl("scan", sourceUrl, options, null, WXRenderStrategy.APPEND_ASYNC);
                        } catch (Exception e) {
                                e.printStackTrace();
                        }
                        if (mWXSDKInstance != null && mWXSDKInstance.getContext() != null) {
                                // Sends the create lifecycle step once, only when the instance
                                // still has a context.
                                mWXSDKInstance.onActivityCreate();
                        }
                }
        }

        /**
         * Clearing the Weex fields makes later fireEvent and lifecycle calls skip that path.
         */
        protected void destroySDKInstance() {
                if(mWXSDKInstance != null){
                        mWXSDKInstance.destroy();
                        mWXSDKInstance = null;
                        mRenderContainer = null;
                }
                if(unicornView != null){
                        unicornView.onDestroy();
                }
        }


        @SuppressLint("RestrictedApi")
        public void fireEvent(String type, @Nullable JSONObject data) {
                // A null payload becomes an empty object, so both targets always get a JSON
                // payload.
                data = data == null ? new JSONObject() : data;
                if (mWXSDKInstance != null && mWXSDKInstance.getContext() != null) {
                        WXBasicComponent rootComponent = mWXSDKInstance.getRootComponent();
                        Map<String, Object> param = new HashMap<>(2);
                        param.put("action", type);
                        param.put("data", data.toString());
                        if (rootComponent != null) {
                                // The Weex page receives a WXBroadcast on its root with the action
                                // name and the payload as a JSON string; before the root component
                                // exists the event is dropped.
                                mWXSDKInstance.fireEvent(rootComponent.getRef(), "WXBroadcast", param);
                        }
                }
                //支持weex定制
                if(unicornView != null){
                        // The UnicornView gets the event name and the JSONObject itself rather
                        // than a string.
                        unicornView.fireEvent(type, data);
                }
        }

        public View getView() {
                if (unicornView != null){
                        return  unicornView;
                }
                return mRenderContainer;
        }

        /**
         * Forwarded to both views; only the Weex path skips the context check here.
         */
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (mWXSDKInstance != null) {
                        mWXSDKInstance.onActivityResult(requestCode, resultCode, data);
                }
                if (unicornView != null) {
                        unicornView.onActivityResult(requestCode, resultCode, data);
                }
        }

        public void onPause() {
                if (mWXSDKInstance != null && mWXSDKInstance.getContext() != null) {
                        mWXSDKInstance.onActivityPause();
                }
                if(unicornView  != null){
                        unicornView.onPause();
                }
        }

        public void onResume() {
                if (mWXSDKInstance != null && mWXSDKInstance.getContext() != null) {
                        mWXSDKInstance.onActivityResume();
                }
                if(unicornView  != null){
                        unicornView.onResume();
                }
        }

        public void onStop() {
                if (mWXSDKInstance != null && mWXSDKInstance.getContext() != null) {
                        mWXSDKInstance.onActivityStop();
                }
                if(unicornView  != null){
                        unicornView.onStop();
                }
        }
}
