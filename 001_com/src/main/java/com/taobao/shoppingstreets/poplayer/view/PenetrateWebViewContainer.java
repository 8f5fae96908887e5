/*
 * Frame layout that inflates a pop-layer view holding a penetrate frame and a close button, then
 * hosts a WebView inside that frame. setWebView must run before loadUrl. It configures the WebView
 * for JavaScript and, for a WVWebView, registers PopLayer bridges bound to this container.
 * displayMe and removeMe show or tear down the container and tell the PopLayer instance, if there
 * is one, so it can track its views. The event, config and host activity are stored for later
 * lookup by callers.
 */
package com.taobao.shoppingstreets.poplayer.view;

import android.content.Context;
import android.taobao.windvane.webview.WVWebView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.taobao.shoppingstreets.R;
import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.quatavio.poplayer.PopLayer;
import com.taobao.shoppingstreets.poplayer.business.datatype.PoplayerConfigsResult;
import com.taobao.shoppingstreets.poplayer.exception.PoplayerException;
import com.taobao.shoppingstreets.poplayer.util.PopLayerLog;

import java.lang.ref.WeakReference;

/**
 * 透传WebView容器
 *
 */
public class PenetrateWebViewContainer extends FrameLayout {

    private PenetrateFrame mFrame;  //透传子容器
    private View mBtnClose; //关闭按钮
    private WebView mWebView;   //内层WebView

    private PopLayer.Event mEvent;  //弹窗事件
    private PoplayerConfigsResult.PopInfo mConfig;  //对应的弹窗配置
    /**
     * Held weakly so the container does not keep the activity alive; getActivity returns null once
     * it is collected.
     */
    private WeakReference<BaseActivity> mActivityAttachTo;   //可能的宿主activity

    public PenetrateWebViewContainer(Context context) {
        super(context);
        initialize(context);
    }

    public PenetrateWebViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public PenetrateWebViewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    /** 加载URL */
    public void loadUrl(String url) {
        //先判定是否setWebView了
        if (mWebView == null) {
            throw new PoplayerException("PenetrateWebViewContainer haven't been setted a webview");
        }

        mWebView.loadUrl(url);
    }


    /** 设置WebView */
    public void setWebView(WebView webView) {
        // Setting the current WebView again returns early, which avoids adding a view that already
        // has this frame as its parent.
        if(webView == mWebView){
            return;
        }
        initializeWebView(getContext(), webView);

        // This is the same frame as mFrame, looked up again as a ViewGroup; the previous WebView
        // is removed from it but not destroyed here.
        ViewGroup frameParent = (ViewGroup) findViewById(R.id.penetrate_frame);
        if (mWebView != null) {
            frameParent.removeView(mWebView);
        }

        frameParent.addView(webView);
        mWebView = webView;
        PopLayerLog.Logi("PenetrateWebViewContainer.setWebView.success");
    }

    public WebView getWebView(){
        return mWebView;
    }

    // 初始化WebView设置
    private void initializeWebView(Context context, WebView webView) {
        webView.setBackgroundColor(1);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSavePassword(false);

        if(webView instanceof WVWebView){
            WVWebView wvWebView = (WVWebView) webView;
            // Pages can call these plugins by the names given, and both plugins receive this
            // container.
            wvWebView.addJsObject("WVPopLayer", new PopLayer.PopLayerWVPlugin(this));
            wvWebView.addJsObject("WVUIToast", new PopLayer.UIToastWVPlugin(this));

            // A plain view replaces the WVWebView error view, so a failed load shows this view
            // instead.
            View v = new View(context);
            v.setBackgroundColor(1);
            wvWebView.getWvUIModel().setErrorView(v);
        }

    }

    /**
     * 设置透传区域的透明度
     */
    public void setPenetrateAlpha(int alpha) {
        mFrame.setPenetrateAlpha(alpha);
    }

    private void initialize(Context context) {
        // Inflates into this container, so penetrate_frame and btn_close must exist in that layout
        // for the lookups below.
        inflate(context, R.layout.pop_layer_container, this);

        mFrame = (PenetrateFrame) findViewById(R.id.penetrate_frame);

        mBtnClose = findViewById(R.id.btn_close);
        mBtnClose.setOnClickListener(new CloseButtonLsn());


        PopLayerLog.Logi("PenetrateWebViewContainer.initialize.success?this=%s",this);
    }

    /** 关闭这个容器 */
    public void removeMe(){
        // Acts only while attached to a ViewGroup, so a second call after removal does nothing; it
        // assumes setWebView has already run.
        ViewParent parent = getParent();
        if(null != parent && parent instanceof ViewGroup){
            // The page is blanked before detaching, and the WebView is destroyed only after the
            // container leaves its parent.
            mWebView.loadUrl("about:blank");
            ((ViewGroup)parent).removeView(this);
            mWebView.destroy();
            //通知弹层中心这个容器已被移除
            PopLayer instance = PopLayer.getReference();
            if(null != instance){
                instance.internalNotifyDismissedIfPopLayerView(this);
            }
            PopLayerLog.Logi("PenetrateWebViewContainer.removeMe.success");
        }
    }

    /** 显示这个容器 */
    public void displayMe(){
        setVisibility(View.VISIBLE);
        // bringToFront raises the container above its siblings in the parent's drawing order.
        bringToFront();
        //通知弹层中心这个容器已被显示
        PopLayer instance = PopLayer.getReference();
        if(null != instance){
            instance.internalNotifyDisplayedIfPopLayerView(this);
        }
        PopLayerLog.Logi("PenetrateWebViewContainer.displayMe.success");
    }

    /**
     * 显示或隐藏关闭按钮
     * @param show 是否显示关闭按钮
     */
    public void showCloseButton(boolean show) {
        // Uses GONE rather than INVISIBLE, so the hidden button takes no layout space.
        int visibility = (show) ? VISIBLE : GONE;
        mBtnClose.setVisibility(visibility);
        PopLayerLog.Logi("PenetrateWebViewContainer.showCloseButton?show=%s", show);
    }

    public void setConfigItem(PoplayerConfigsResult.PopInfo item){
        mConfig = item;
    }

    //设置弹窗事件
    public void setPoplayerEvent(PopLayer.Event event){
        mEvent = event;
    }

    public PoplayerConfigsResult.PopInfo getConfigItem(){
        return mConfig;
    }

    public PopLayer.Event getPopLayerEvent(){
        return mEvent;
    }

    //将弹窗父activity attach到这个容器上
    public void setActivity(BaseActivity activity){
        mActivityAttachTo = new WeakReference<>(activity);
    }

    //获得这个容器attach到的activity
    public BaseActivity getActivity(){
        return null == mActivityAttachTo ? null : mActivityAttachTo.get();
    }


    class CloseButtonLsn implements OnClickListener {

        private CloseButtonLsn() {
        }

        @Override
        public void onClick(View v) {


            // Any Throwable from removeMe is logged with its stack trace, and is rethrown wrapped
            // only when PopLayerLog.THROW is set.
            try {
                removeMe();
            } catch (Throwable e) {
                PopLayerLog.dealException("CloseButtonLsn.onClick.fail."+e.toString(), e);
            }
        }

    }

}
