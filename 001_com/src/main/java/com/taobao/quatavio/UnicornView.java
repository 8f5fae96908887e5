/*
 * Hosts one page from the weex_framework inside a FrameLayout and forwards Activity lifecycle
 * calls and events to it. startRender builds a MUSInstanceConfig from the query parameters of the
 * page URL, creates an instance, and loads it from either in-memory bundle bytes or the bundleId
 * URI. It then renders and stores the instance in mInstance. Every other public method acts only
 * while mInstance is set, so each is a silent no-op before startRender and after onDestroy. The
 * view the framework creates is added here as a full-size child.
 */
package com.taobao.quatavio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.IMUSOnCreateViewListener;
import com.taobao.android.weex_framework.IMUSRenderListener;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_framework.MUSInstanceConfig;
import com.taobao.android.weex_framework.MUSInstanceFactory;
import com.taobao.android.weex_framework.ui.ISplashView;
import com.taobao.quatavio.utils.AlicdnImageProvider;

import io.unicorn.adapter.UnicornAdapterJNI;
import io.unicorn.plugin.image.ExternalAdapterImage;

import java.util.HashMap;
import java.util.Map;

public class UnicornView extends FrameLayout implements IMUSRenderListener {

    /**
     * Null until startRender finishes, and reset to null by onDestroy; every forwarding method
     * checks it first.
     */
    private MUSInstance mInstance;

    /**
     * Background of the splash placeholder shown while the page loads; a value of 0
     * (Color.TRANSPARENT) leaves the placeholder with no background at all.
     */
    private int defaultColor = Color.WHITE;

    public UnicornView(@NonNull Context context) {
        super(context);
    }

    public UnicornView(@NonNull Context context, int defaultColor) {
        super(context);
        this.defaultColor = defaultColor;
    }

    public UnicornView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public UnicornView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns null, not an empty map, for null or empty input. Each value is turned into a String
     * with String.valueOf, so {"a":1,"b":null} becomes {"a":"1","b":"null"}.
     */
    private Map<String, Object> toStringMap(JSONObject jsonObject) {
        if (jsonObject == null || jsonObject.isEmpty()) {
            return null;
        }
        Map<String, Object> result = new HashMap<>();
        for (Map.Entry<String, Object> entry : jsonObject.entrySet()) {
            result.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return result;
    }

    @SuppressLint("RestrictedApi")
    public void fireEvent(String event, @Nullable JSONObject params) {
        if (mInstance != null) {
            // Substitutes an empty JSONObject for null params, so the instance never receives null
            // event data.
            mInstance.fireEvent(0, event, (params == null ? new JSONObject() : params));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mInstance != null) {
            mInstance.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onAttach(Context context) {
        // Installs the CDN image provider only when none is registered yet, so a provider set
        // elsewhere is kept.
        if (ExternalAdapterImage.getInstance().getImageProvider() == null) {
            ExternalAdapterImage.getInstance().setImageProvider(new AlicdnImageProvider());
        }
    }

    public void onDestroy() {
        if (mInstance != null) {
            // The instance is destroyed before the field is cleared, so later lifecycle calls
            // reach nothing; removeAllViews then drops the child that onCreateView added.
            mInstance.destroy();
            mInstance = null;
        }
        removeAllViews();
    }

    public void onPause() {
        if (mInstance != null) {
            mInstance.onActivityPause();
        }
    }

    public void onResume() {
        if (mInstance != null) {
            mInstance.onActivityResume();
        }
    }

    public void onStop() {
    }

    public void refresh(@Nullable JSONObject data, @Nullable Map<String, Object> options){
        if (mInstance != null) {
            mInstance.refresh(data, options);
        }
    }

    /**
     * bundleData takes priority: when it is non-empty, url is used as its base URI; otherwise the
     * page is fetched from bundleId. Defaults are weex_mode "mus", texture render mode and
     * renderType "2".
     */
    public void startRender(Context context, String bundleId, String url, byte[] bundleData, @Nullable JSONObject jsonData, @Nullable Map<String, Object> optionsData){
        MUSInstanceConfig config = new MUSInstanceConfig();
        config.setSplashView(new ISplashView() {
            @Nullable
            @Override
            public View createSplashView(@NonNull final Context context, @Nullable Bundle bundle) {
                FrameLayout imageView = new FrameLayout(context);
                // Skips setBackgroundColor for 0, so a transparent defaultColor leaves the
                // placeholder's default background.
                if ( defaultColor!=0){
                    imageView.setBackgroundColor(defaultColor);
                }
                imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                return imageView;
            }

            @Override
            public void transitionToFlutter(@NonNull Runnable runnable) {
                // Runs the transition at once, so the placeholder is swapped out without any
                // animation or delay.
                runnable.run();
            }
        });
        String weexMode = "mus";
        MUSInstanceConfig.RenderMode renderMode = MUSInstanceConfig.RenderMode.texture;
        String renderType = "2";
        if(!TextUtils.isEmpty(url)){
            Uri uri = Uri.parse(url);
            // Query parameters are only read from hierarchical URIs, because Uri.getQueryParameter
            // throws on opaque ones such as "mailto:x".
            if(uri.isHierarchical()){
                if(uri.getQueryParameter("renderType")!=null){
                    renderType = uri.getQueryParameter("renderType");
                }
                if(uri.getQueryParameter("renderMode")!=null){
                    String mode = uri.getQueryParameter("renderMode");
                    // An unrecognised renderMode value, for example "gl", keeps the texture
                    // default.
                    if (TextUtils.equals(mode, "texture")) {
                        renderMode = MUSInstanceConfig.RenderMode.texture;
                    } else if (TextUtils.equals(mode, "surface")) {
                        renderMode = MUSInstanceConfig.RenderMode.surface;
                    } else if (TextUtils.equals(mode, "offscreen")) {
                        renderMode = MUSInstanceConfig.RenderMode.offscreen;
                    } else if (TextUtils.equals(mode, "image")) {
                        renderMode = MUSInstanceConfig.RenderMode.image;
                    }
                }
                if(uri.getQueryParameter("weex_mode")!=null){
                    weexMode = uri.getQueryParameter("weex_mode");
                }
            }
        }
        MUSInstanceConfig.MUSRenderType musRenderType = MUSInstanceConfig.MUSRenderType.MUSRenderTypeUnicorn;
        // "2" (also the default) maps to unspecific and "1" to platform; any other renderType
        // value selects Unicorn.
        if ("2".equals(renderType)) {
            musRenderType = MUSInstanceConfig.MUSRenderType.MUSRenderTypeUnspecific;
        } else if ("1".equals(renderType)) {
            musRenderType = MUSInstanceConfig.MUSRenderType.MUSRenderTypePlatform;
        }
        // weex_mode=dom overrides renderType, so "?renderType=1&weex_mode=dom" still ends up with
        // Unicorn rendering and the DOM API on.
        if ("dom".equals(weexMode)) {
            config.setUseDomAPI(true);
            musRenderType = MUSInstanceConfig.MUSRenderType.MUSRenderTypeUnicorn;
        }
        config.setUnicornTraceMethods(UnicornAdapterJNI.instance().getTimelineTraceMethods());
        config.setOpaque(false);
        config.setRenderMode(renderMode);
        config.setMusRenderType(musRenderType);
        config.setOnCreateViewListener(new IMUSOnCreateViewListener(){

            @Override
            public void onCreateView(View view) {
                // The framework's view is attached here as a full-size child, so the page appears
                // inside this FrameLayout.
                view.setFitsSystemWindows(false);
                addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        });
        MUSInstance instance = MUSInstanceFactory.getInstance().createInstance(context, config);
        JSONObject instanceInfo = new JSONObject();
        // The same url is stored under both keys in the environment entry.
        instanceInfo.put("url", url);
        instanceInfo.put("bundleUrl", url);
        instance.addInstanceEnv("instanceInfo", instanceInfo.toJSONString());
        if(bundleData!=null && bundleData.length>0){
            instance.initWithData(bundleData, Uri.parse(url));
        }else{
            ((MUSDKInstance)instance).setForceQuickJS(true);
            instance.initWithURL(Uri.parse(bundleId));
        }
        // The listener is registered after render is requested, and mInstance is set last, so
        // lifecycle forwarding only begins once the render call has returned.
        instance.render(jsonData, optionsData);
        instance.registerRenderListener(this);
        mInstance = instance;
    }

    @Override
    public void onRenderSuccess(MUSInstance instance) {

    }

    @Override
    public void onRefreshSuccess(MUSInstance instance) {

    }

    @Override
    public void onDestroyed(MUSDKInstance instance) {

    }

    @Override
    public void onPrepareSuccess(MUSInstance instance) {

    }

    @Override
    public void onRenderFailed(MUSInstance instance, int code, String message, boolean fatal) {

    }

    @Override
    public void onRefreshFailed(MUSInstance instance, int code, String message, boolean fatal) {

    }

    @Override
    public void onFatalException(MUSInstance instance, int code, String message) {

    }

    @Override
    public void onForeground(MUSInstance instance) {

    }

    @Override
    public void onJSException(MUSInstance instance, int code, String message) {

    }
}
