/*
 * Hosts a Weex page in a render container and reloads it only when the caller passes a new key.
 * startRenderByUrl compares the key with the last one, destroys the old SDK instance and builds a
 * fresh one bound to the same container. It then renders a URL made from an environment-specific
 * prefix plus a position flag. Render success and errors go to an optional listener.
 */
package com.taobao.quatavio.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.quatavio.etc.ApiEnvEnum;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.RenderContainer;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.HashMap;

public class FloatStirpeWeexView extends FrameLayout implements IWXRenderListener{

    protected Activity mContext;
    protected WXSDKInstance mWXSDKInstance;
    private RenderContainer renderContainer = null;
    /**
     * initView overwrites it with the environment prefix plus RENDER_URL_END; because the field is
     * static, each new view rewrites it for every instance.
     */
    private static String RENDER_URL = "https://www.street-app.example/app/o2o/mj-rax-popWindow/home?wh_weex=true&position=";

    private String lastKey = null;

    private static final String RENDER_URL_END = "clmj/hybrid/miaojieRax?pageName=poplayer&wh_weex=true&position=";

    public void setiFloatStripeWeexRenderListener(IFloatStripeWeexRenderListener iFloatStripeWeexRenderListener) {
        this.iFloatStripeWeexRenderListener = iFloatStripeWeexRenderListener;
    }

    public interface IFloatStripeWeexRenderListener{
        void onRenderSuccess();
        void onException();
    }

    private IFloatStripeWeexRenderListener iFloatStripeWeexRenderListener;

    public FloatStirpeWeexView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public FloatStirpeWeexView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FloatStirpeWeexView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Rebuilds the instance after destroySDKInstance has nulled it. Without an Activity context
     * nothing is created, and startRenderByUrl then skips rendering.
     */
    private void initSDKInstance() {
        if (mWXSDKInstance == null || mWXSDKInstance.getContext() == null) {
            if (mContext == null) {
                return;
            }
            mWXSDKInstance = new WXSDKInstance(mContext);
            mWXSDKInstance.setRenderContainer(renderContainer);
            mWXSDKInstance.registerRenderListener(this);
        }
    }

    private void initView(Context context) {
        RENDER_URL = CommonUtil.getEnvValue(ApiEnvEnum.FEED_URL_PREFIX, "https://www.street-app.example/") + RENDER_URL_END;
        // mContext stays null for a non-Activity context, so initSDKInstance never rebuilds an
        // instance.
        if (context instanceof Activity){
            mContext = (Activity)context;
        }
        // The container is created once and every later instance is bound to it, so re-renders
        // draw into the same child view.
        renderContainer = new RenderContainer(getContext());
        mWXSDKInstance = new WXSDKInstance(mContext);
        mWXSDKInstance.setRenderContainer(renderContainer);
        mWXSDKInstance.registerRenderListener(this);

        addView(renderContainer);
    }

    protected void destroySDKInstance() {
        if (mWXSDKInstance != null) {
            mWXSDKInstance.destroy();
            mWXSDKInstance = null;
        }
    }

    public WXSDKInstance getWXSDKInstance() {
        return mWXSDKInstance;
    }
    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {

    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        if (iFloatStripeWeexRenderListener != null ){
            iFloatStripeWeexRenderListener.onRenderSuccess();
        }
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {

    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        if (iFloatStripeWeexRenderListener != null ){
            iFloatStripeWeexRenderListener.onException();
        }
    }

    /**
     * jsonStr is passed as the initial data, and isHead selects position "0", otherwise "1". Keys
     * "a" then "a" render once; "a" then "b" render twice.
     */
    public void startRenderByUrl(String jsonStr, String key, boolean isHead){
        if (!TextUtils.equals(key, lastKey)){
            destroySDKInstance();
            String tempUrl = RENDER_URL + (isHead ? "0" : "1");
            initSDKInstance();
            HashMap<String, Object> options = new HashMap<>();
            options.put("bundleUrl", tempUrl);
            if (mWXSDKInstance != null) {
                mWXSDKInstance.renderByUrl("home", tempUrl, options, jsonStr, WXRenderStrategy.APPEND_ASYNC);
            }
        }
        // Recorded whether or not an instance existed to render, so a repeat of this key is
        // skipped either way.
        lastKey = key;

    }
}
