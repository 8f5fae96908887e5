/*
 * Hosts a rendering instance from the weex_framework library inside a FrameLayout and forwards
 * host lifecycle calls to it. startRender builds an MUSInstanceConfig from the query parameters of
 * the render URL. It installs a splash view and a view-creation listener that adds the instance's
 * views to this container, loads either the supplied bundle bytes or the deploy URL, renders,
 * registers this object for render callbacks, and only then stores the instance in mInstance.
 * Before startRender has run, and again after onDestroy, mInstance is null and every forwarding
 * method does nothing. The render listener callbacks only write log lines.
 */
package com.quanoto.android.miaojie_compat.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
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

import java.util.HashMap;
import java.util.Map;

/**
 * 容器组件
 *
 */
public class UnicornView extends FrameLayout implements IMUSRenderListener {

    /**
     * Assigned at the end of startRender and cleared by onDestroy; every forwarding method checks
     * it for null first, so calls made before rendering or after destruction are ignored.
     */
    private MUSInstance mInstance;

    /**
     * Background of the splash view; white unless the color constructor supplies another, and 0
     * (fully transparent) leaves the splash without a background.
     */
    private int defaultColor = Color.WHITE;

    public UnicornView(@NonNull Context context) {
        super(context);
    }

    public UnicornView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public UnicornView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only constructor that changes defaultColor; the other three keep white.
     */
    public UnicornView(@NonNull Context context, int defaultColor) {
        super(context);
        this.defaultColor = defaultColor;
    }

    public void onAttach(Context context) {

    }

    /**
     * A null params is replaced by an empty JSONObject before it reaches the instance, so the
     * instance always receives an object.
     */
    public void fireEvent(String event, JSONObject params) {
        if (mInstance != null) {
            mInstance.fireEvent(0, event, params == null ? new JSONObject() : params);
        }
    }

    public void refresh(JSONObject data, Map<String, Object> options) {
        if (mInstance != null) {
            mInstance.refresh(data, options);
        }
    }

    /**
     * Only resume is forwarded here; onPause, onStop and onAttach have empty bodies.
     */
    public void onResume() {
        if (mInstance != null) {
            mInstance.onActivityResume();
        }
    }

    public void onPause() {

    }

    public void onStop() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mInstance != null) {
            mInstance.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Destroys the instance before nulling it, so later lifecycle calls become no-ops, then
     * removes the views that the create-view listener added; a second call finds mInstance null
     * and only clears views again.
     */
    public void onDestroy() {
        if (mInstance != null) {
            mInstance.destroy();
            mInstance = null;
        }
        removeAllViews();
    }

    @Override
    public void onForeground(@NonNull MUSInstance musInstance) {
        Log.e("UnicornLog2", "onForeground");
    }

    @Override
    public void onPrepareSuccess(@NonNull MUSInstance musInstance) {
        Log.e("UnicornLog2", "onPrepareSuccess");
    }

    @Override
    public void onRenderSuccess(@NonNull MUSInstance musInstance) {
        Log.e("UnicornLog2", "onRenderSuccess");
    }


    @Override
    public void onDestroyed(@NonNull MUSDKInstance musdkInstance) {

    }

    /**
     * Logs only the message; a null message is logged as the text null by String.valueOf instead
     * of throwing.
     */
    @Override
    public void onRenderFailed(@NonNull MUSInstance musInstance, int i, @Nullable String s, boolean b) {
        Log.e("UnicornLog", String.valueOf(s));
    }

    @Override
    public void onRefreshSuccess(@NonNull MUSInstance musInstance) {
        Log.e("UnicornLog2", "onRefreshSuccess");
    }

    @Override
    public void onRefreshFailed(@NonNull MUSInstance musInstance, int i, @Nullable String s, boolean b) {
        Log.e("UnicornLog2", "onRefreshFailed");
    }

    @Override
    public void onJSException(@NonNull MUSInstance musInstance, int i, @Nullable String s) {
        Log.e("UnicornLog1", String.valueOf(s));
    }

    @Override
    public void onFatalException(@NonNull MUSInstance musInstance, int i, @Nullable String s) {
        Log.e("UnicornLog2", String.valueOf(s));
    }

    /**
     * 启动渲染
     *
     * @param context 上下文
     * @param renderUrl 渲染地址
     * @param properties 自定义属性
     * @param options 渲染配置
     */
    public void startRender(final Context context, String deployUrl, String renderUrl, byte[] bundleData, JSONObject properties,
                            final Map<String, Object> options) {
        // A fresh config is built on each call, so settings from an earlier startRender do not
        // carry over.
        MUSInstanceConfig config = new MUSInstanceConfig();
        //开启splashview
        config.setSplashView(new ISplashView() {
            @Override
            public View createSplashView(Context context, Bundle bundle) {
                FrameLayout splashView = new FrameLayout(context);
                // Color value 0 is transparent, so in that case the background is left unset.
                if (defaultColor != 0) {
                    splashView.setBackgroundColor(defaultColor);
                }
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                );
                splashView.setLayoutParams(params);
                return splashView;
            }

            // Runs the end callback at once, so the splash transition finishes without waiting on
            // any animation.
            @Override
            public void transitionToFlutter(Runnable endCallback) {
                //动画执行完毕后的回调
                endCallback.run();
            }
        });

        // Defaults used when renderUrl is empty, not hierarchical, or lacks the matching query
        // parameters: texture mode, render type "2" and weex mode "mus".
        MUSInstanceConfig.RenderMode renderMode = MUSInstanceConfig.RenderMode.texture;
        String renderType = "2";
        String weexMode = "mus";
        Uri uri = null;
        if (!TextUtils.isEmpty(renderUrl)) {
            uri = Uri.parse(renderUrl);
            // Android's Uri.getQueryParameter throws for opaque URIs such as mailto:x, so query
            // parsing is limited to hierarchical ones.
            if (uri.isHierarchical()) {
                if (uri.getQueryParameter("renderType") != null) {
                    renderType = uri.getQueryParameter("renderType");
                }
                if (uri.getQueryParameter("renderMode") != null) {
                    String value = uri.getQueryParameter("renderMode");
                    // An unrecognised value leaves the texture default in place:
                    // renderMode=surface selects surface, while renderMode=foo keeps texture.
                    if (TextUtils.equals(value, "texture")) {
                        renderMode = MUSInstanceConfig.RenderMode.texture;
                    } else if (TextUtils.equals(value, "surface")) {
                        renderMode = MUSInstanceConfig.RenderMode.surface;
                    } else if (TextUtils.equals(value, "offscreen")) {
                        renderMode = MUSInstanceConfig.RenderMode.offscreen;
                    } else if (TextUtils.equals(value, "image")) {
                        renderMode = MUSInstanceConfig.RenderMode.image;
                    }
                }
                if (uri.getQueryParameter("weex_mode") != null) {
                    weexMode = uri.getQueryParameter("weex_mode");
                }
            }
        }
        //设置renderType
        MUSInstanceConfig.MUSRenderType musRenderType = MUSInstanceConfig.MUSRenderType.MUSRenderTypeUnicorn;
        // "2" (also the default) gives Unspecific, "1" gives Platform, and any other value such as
        // "3" keeps Unicorn; for example ?renderType=1&renderMode=surface yields Platform with
        // surface mode.
        if ("2".equals(renderType)) {
            musRenderType = MUSInstanceConfig.MUSRenderType.MUSRenderTypeUnspecific;
        } else if ("1".equals(renderType)) {
            musRenderType = MUSInstanceConfig.MUSRenderType.MUSRenderTypePlatform;
        }
        // weex_mode=dom overrides whatever renderType chose: it turns on the DOM API and forces
        // the Unicorn type, so ?renderType=1&weex_mode=dom ends up as Unicorn.
        if ("dom".equals(weexMode)) {
            config.setUseDomAPI(true);//表明使用的是dom渲染体系
            musRenderType = MUSInstanceConfig.MUSRenderType.MUSRenderTypeUnicorn;
        }
        config.setOpaque(false);
        //设置renderMode
        config.setRenderMode(renderMode);
        config.setMusRenderType(musRenderType);
        //监听view创建回调
        config.setOnCreateViewListener(new IMUSOnCreateViewListener() {
            // Each view the instance creates is appended to this container; onDestroy's
            // removeAllViews is what takes them out again.
            @Override
            public void onCreateView(@NonNull View view) {
                view.setFitsSystemWindows(false);
                // MATCH_PARENT, so the rendered view fills this container.
                addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        });
        // uri stays null when renderUrl is empty, and then no bundle URL is set on the config.
        if (uri != null) {
            config.setBundleUrl(uri.toString());
        }
        MUSInstance instance = MUSInstanceFactory.getInstance().createInstance(context, config);
        //添加instanceInfo环境参数
        JSONObject json = new JSONObject();
        // The instanceInfo environment entry carries renderUrl under both url and bundleUrl,
        // together with the new instance id, serialised to a JSON string.
        json.put("url", renderUrl);
        json.put("bundleUrl", renderUrl);
        json.put("instanceId", instance.getInstanceId());
        instance.addInstanceEnv("instanceInfo", json.toJSONString());
        // With no bundle bytes (null or zero length) the instance loads from deployUrl with
        // QuickJS forced, and the cast requires the factory to have returned an MUSDKInstance;
        // otherwise the bytes are loaded with renderUrl as their source URI.
        if (bundleData == null || bundleData.length <= 0) {
            Uri fallbackUri = Uri.parse(deployUrl);
            ((MUSDKInstance) instance).setForceQuickJS(true);
            instance.initWithURL(fallbackUri);
        } else {
            instance.initWithData(bundleData, Uri.parse(renderUrl));
        }
        // Writes the instance id into the caller's own properties object under initData; null
        // properties are passed to render unchanged.
        if (properties != null) {
            properties.put("initData", instance.getInstanceId());
        }
        // render runs before this view registers as render listener, and mInstance is assigned
        // last, so the forwarding methods see the instance only after both steps.
        instance.render(properties, options);
        instance.registerRenderListener(this);
        mInstance = instance;
    }

    /**
     * Returns null for a null or empty map; otherwise copies each entry with its value turned into
     * a string by String.valueOf, so a null value becomes the text null.
     */
    private Map<String, Object> toStringMap(JSONObject map) {
        if  (map == null || map.isEmpty()) {
            return null;
        }
        Map<String, Object> optionsMap = new HashMap<>();
        for(Map.Entry<String, Object> entry: map.entrySet()) {
            optionsMap.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return optionsMap;
    }

}
