/*
 * Weex component that hosts a nested Weex page inside its own frame layout. A src value is
 * recorded, tagged with a prefetch key when one is available, and loaded through loadContent.
 * loadContent replaces any earlier nested instance and calls doRender, which either renders a
 * cached template fetched by pageName or renders straight from the URL. The render listener then
 * puts the nested root view into the host view. Visibility changes, appear/disappear callbacks and
 * activity lifecycle calls are passed on to the nested instance, and a pluggable event listener
 * can rewrite the URL, veto rendering and handle render errors.
 */
package com.taobao.weex.ui.component;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.motu.watch.R;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.taobao.orange.OrangeConfig;
import com.taobao.quatavio.aliweex.Constants;
import com.taobao.quatavio.aliweex.cache.IWeexManager;
import com.taobao.quatavio.aliweex.cache.WeexManager;
import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.etc.GlobalVar;
import com.taobao.quatavio.tlog.WeexLog;
import com.taobao.quatavio.utils.LogUtil;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.Component;
import com.taobao.weex.common.WXErrorCode;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.utils.WXLogUtils;
import com.taobao.weex.utils.WXUtils;
import com.taobao.weex.utils.WXViewUtils;

import java.util.HashMap;

@Component(lazyload = false)
public class WXMJEmbed extends WXDiv implements WXSDKInstance.OnInstanceVisibleListener, NestedContainer{

    /**
     * Error image size in pixels. It is first scaled from a 750-unit design width, then rescaled
     * by each constructor to that instance's viewport width; being static, the value from the
     * last-constructed embed is the one every error image uses.
     */
    private static int ERROR_IMG_WIDTH = (int)WXViewUtils.getRealPxByWidth(270, 750);
    private static int ERROR_IMG_HEIGHT = (int)WXViewUtils.getRealPxByWidth(260, 750);

    public static final String ITEM_ID = "itemId";

    /**
     * The current nested page; null before the first load, after setSrc and after destroy.
     */
    private WXSDKInstance mNestedInstance;
    /**
     * URL actually loaded, which may carry a wh_prefetch parameter added in setSrc; originUrl
     * keeps the value as it was passed in.
     */
    private String src;

    /**
     * Last visibility set through setVisibility; while false, setSrc does not load and
     * appear/disappear events are not sent.
     */
    private boolean mIsVisible = true;
    /**
     * Created in the constructor and registered on every nested instance; it also holds the event
     * listener, which is ClickToReloadListener by default.
     */
    private EmbedRenderListener mListener;
    private String originUrl;

    public WXMJEmbed(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
        mListener = new EmbedRenderListener(this);
            ERROR_IMG_WIDTH = (int)WXViewUtils.getRealPxByWidth(270, instance.getInstanceViewPortWidth());
            ERROR_IMG_HEIGHT = (int)WXViewUtils.getRealPxByWidth(260, instance.getInstanceViewPortWidth());

            // When the owning instance is an EmbedManager, the component registers itself under
            // its itemId attribute so it can be found later; without an itemId it is not
            // registered.
            if (instance instanceof EmbedManager) {
                Object itemId = getAttrs().get(ITEM_ID);
                if (itemId != null)

                    ((EmbedManager) instance).putEmbed(itemId.toString(), this);

        }
    }

    /** @deprecated*/
    @Deprecated
    public WXMJEmbed(WXSDKInstance instance, WXVContainer parent, String instanceType ,boolean lazy ,BasicComponentData basicComponentData) {
        this(instance, parent, basicComponentData);
    }

    @Override
    public void setOnNestEventListener(OnNestedInstanceEventListener eventListener) {
        // Replaces the default ClickToReloadListener, so URL rewriting, the render veto and error
        // handling all come from the given listener.
        mListener.mEventListener = eventListener;
    }

    @Override
    public ViewGroup getViewContainer() {
        return getHostView();
    }

    @Override
    protected boolean setProperty(String key, Object param) {
        switch (key) {
            // "src" is reported as handled even when the value cannot be read as a string, in
            // which case nothing changes.
            case "src":
                String src = WXUtils.getString(param, null);
                if (src != null) {
                    setSrc(src);
                }
                return true;
            default:
                return super.setProperty(key, param);
        }
    }



    @Override
    public void renderNewURL(String originUrl) {
        // Loads the given URL as is, with no prefetch tag, without updating originUrl and without
        // the visibility check that setSrc applies.
        this.src = originUrl;
        loadContent();
    }

    @Override
    public void reload() {
        // Does nothing until a src has been set, and nothing after destroy, since destroy clears
        // src.
        if (!TextUtils.isEmpty(src)) {
            loadContent();
        }
    }

    public String getOriginUrl() {
        return originUrl;
    }

    public void setOriginUrl(String originUrl) {
        this.originUrl = originUrl;
    }

    @WXComponentProp(name = "src")
    public void setSrc(String urlOrJSBundle) {
        LogUtil.logD("PagePath","Weex: " + urlOrJSBundle);
        originUrl = urlOrJSBundle;

        src = urlOrJSBundle;
        // The raw value is kept in originUrl; the weex manager is then asked for a prefetch key
        // for it.
        String prefetchKey = WeexManager.getInstance().prefetch(urlOrJSBundle);
        if (!TextUtils.isEmpty(prefetchKey)) {
            // The encoded key is appended with "&", so a src of "page?pageName=a" with key "k"
            // becomes "page?pageName=a&wh_prefetch=k".
            src = urlOrJSBundle + "&wh_prefetch=" + Uri.encode(prefetchKey);
        } else {
            LogUtil.logE("WeexLog","prefetch url: " + src + " || key is null");
        }

        // Drops the old page at once, so a hidden embed keeps nothing stale and setVisibility
        // later finds a null instance and loads the new src.
        if (mNestedInstance != null) {
            mNestedInstance.destroy();
            mNestedInstance = null;
        }

        // While hidden, loading waits until setVisibility reports "visible".
        if (mIsVisible && !TextUtils.isEmpty(src)) {
            loadContent();
        }

    }

    public String getSrc() {
        return src;
    }

    protected void loadContent() {
        // Each load replaces the nested instance: the old one is destroyed before the new one is
        // created and rendered.
        if (mNestedInstance != null) {
            mNestedInstance.destroy();
        }
        mNestedInstance = createInstance();
        doRender(mNestedInstance);
        // Rendering has already started here, so a true result from onPreCreate only skips
        // onCreated; the default listener always returns true.
        if (mListener != null && mListener.mEventListener != null) {
            if(mListener.mEventListener.onPreCreate(this, src))
                return;
            mListener.mEventListener.onCreated(this, mNestedInstance);
        }
    }

    private boolean isHtml(String fileStr) {
        // Content whose first character is "<" is taken as HTML rather than a JS bundle.
        return !TextUtils.isEmpty(fileStr) && fileStr.startsWith("<");
    }

    private void doRender(WXSDKInstance instance) {
        // With a listener, the URL is whatever transformUrl returns. The default listener returns
        // null unless src has wh_weex=true and a pageName, so any other URL ends in the empty-URL
        // error below.
        String url = src;
        if (mListener != null && mListener.mEventListener != null) {
            url = mListener.mEventListener.transformUrl(src);
            // A false result from onPreCreate stops the render here.
            if(mListener.mEventListener.onPreCreate(this, url) == false)
                return;
        }

        // An empty URL is reported to the event listener as a bundle content-type error, and
        // nothing is rendered.
        if (TextUtils.isEmpty(url)) {
            if (mListener != null && mListener.mEventListener != null) {
                mListener.mEventListener.onException(this,
                        WXErrorCode.WX_DEGRAD_ERR_BUNDLE_CONTENTTYPE_ERROR.getErrorCode(),
                        WXErrorCode.WX_DEGRAD_ERR_BUNDLE_CONTENTTYPE_ERROR.getErrorCode() + "!!wx embed src url is null");
            }
            return;
        }

        Uri uri = Uri.parse(url);
        // pageName selects the cached template and also names the rendered page.
        final String pageName = uri.getQueryParameter("pageName");

        // Cache use stays on unless the remote config switch reads something other than "1".
        boolean useWeexCache = OrangeConfig.getInstance().getConfig("android_miaojie_weex",Constants.WEEX_USE_CACHE_SWITCH_1,"1").equals("1");

        boolean debugMode = uri.getBooleanQueryParameter("debugMode", false);
        boolean needShowOriginalScreen = !TextUtils.isEmpty(uri.getQueryParameter(Constants.WX_TPL));


        // The cache is used only when it is enabled, the URL has no debugMode=true, the URL
        // carries no template parameter, and the global mode is not one of the render-by-URL
        // environments.
        boolean hitCache = (useWeexCache && !debugMode && !needShowOriginalScreen && !Constants.WX_RENDER_BY_URL_ENVS.contains(GlobalVar.mode));
        if (hitCache) { // 使用资源缓存
            final String finalUrl = url;
            WeexManager.getInstance().getTemplateByPageAsync(pageName, new IWeexManager.IGetJsBundleCallback() {
                @Override
                public void onSuccess(String jsFrameworkStr) {
                    // 如果下载下来的是Html文件，则使用原来的url来渲染

                    if (isHtml(jsFrameworkStr)) {
                        // HTML is not run as a bundle; the page is rendered from the URL instead.
                        instance.renderByUrl(pageName, finalUrl, null, null, WXRenderStrategy.APPEND_ASYNC);
                        WeexLog.log("WXMJEmbed.doRender, hit cache success, bundleUrl is " + finalUrl + "，但是下载的js文件是Html格式，故用url的方式渲染");
                    } else {
                        HashMap<String, Object> options = new HashMap<>();
                        // The URL is passed as bundleUrl so the page keeps its origin even though
                        // its code came from the cache.
                        options.put("bundleUrl", !TextUtils.isEmpty(finalUrl) ? finalUrl :"miaojieWeex");
                        instance.render(pageName, jsFrameworkStr, options, null, WXRenderStrategy.APPEND_ASYNC);
                        WeexLog.log("WXMJEmbed.doRender, hit cache success, bundleUrl is " + finalUrl + " ,render with template: " + jsFrameworkStr.substring(0, Math.min(50, jsFrameworkStr.length())));
                    }

                    // A success is recorded per pageName for both cached-content branches.
                    AppMonitor.Alarm.commitSuccess("MJWeexPerformance", "hitResourceCache", pageName);
                }

                @Override
                public void onFailed() {

                    // On a cache miss the page is rendered from the URL and a failure is recorded;
                    // with an empty URL nothing renders.
                    if (!TextUtils.isEmpty(finalUrl)) {
                        instance.renderByUrl(pageName, finalUrl, null, null, WXRenderStrategy.APPEND_ASYNC);
                        AppMonitor.Alarm.commitFail("MJWeexPerformance", "hitResourceCache", "-1", "", pageName);
                        WeexLog.log("WXMJEmbed.doRender, hit cache failed, render with url, url is " + finalUrl);
                    }
                }
            });
        } else {

            // Direct URL path: a host stored under DAILY_IP_ADDRESS replaces the URL's authority,
            // and the path and query are kept.
            Uri.Builder builder = uri.buildUpon();
            String sharedValue = SharePreferenceHelper.getInstance().getSharedPreferences().getString("DAILY_IP_ADDRESS", "");
            if (!TextUtils.isEmpty(sharedValue)) {
                builder.authority(sharedValue);
            }
            // A current-time "random" parameter makes each load request a distinct URL.
            builder.appendQueryParameter("random", String.valueOf(System.currentTimeMillis()));
            instance.renderByUrl(pageName, builder.build().toString(), null, null, WXRenderStrategy.APPEND_ASYNC);
        }
    }

    private WXSDKInstance createInstance() {
        WXSDKInstance parentInstance = getInstance();
        // The child is tied to this component as its nested container, and this component listens
        // for the parent's visibility so onAppear and onDisappear can be forwarded.
        WXSDKInstance child = parentInstance.createNestedInstance(this);
        getInstance().addOnInstanceVisibleListener(this);

        // mListener's onViewCreated puts the child's root view into this component's host view,
        // and its onException routes render errors to the event listener.
        child.registerRenderListener(mListener);
        return child;
    }

    @Override
    public void setVisibility(String visibility) {
        super.setVisibility(visibility);

        // Any value other than exactly "visible" counts as hidden.
        boolean isVisible = TextUtils.equals(visibility, "visible");

        // load or resume the nested instance once visible, pause it when hidden
        if(!TextUtils.isEmpty(src) && isVisible){
            if(mNestedInstance == null){
                loadContent();
            }else{
                mNestedInstance.onViewAppear();
            }
        }

        if(!isVisible && mNestedInstance!=null){
            mNestedInstance.onViewDisappear();
        }

        // Stored last, so the checks above act on the new value, not the old one.
        mIsVisible = isVisible;
    }

    @Override
    public void destroy() {
        super.destroy();
        // Destroys the nested page and clears src, so a later reload or visibility change loads
        // nothing.
        if (mNestedInstance != null) {
            mNestedInstance.destroy();
            mNestedInstance = null;
        }
        src = null;

        // Stops the parent's appear/disappear callbacks to this component.
        if( getInstance()!=null){
            getInstance().removeOnInstanceVisibleListener(this);
        }

    }

    @Override
    public void onAppear() {
        // Sends "viewappear" to the nested page's root only while this embed is visible and a page
        // exists.
        if (mIsVisible && mNestedInstance != null) {
            WXComponent rootComponent = mNestedInstance.getRootComponent();

            if(rootComponent!=null){
                rootComponent.fireEvent("viewappear");
            }
        }
    }

    @Override
    public void onDisappear() {
        // Same guard as onAppear, sending "viewdisappear" instead.
        if (mIsVisible && mNestedInstance != null) {

            WXComponent rootComponent = mNestedInstance.getRootComponent();

            if(rootComponent!=null){
                rootComponent.fireEvent("viewdisappear");
            }
        }
    }

    @Override
    public void onActivityStart() {
        super.onActivityStart();
        // Each activity lifecycle call is handled by the component first, then passed on to the
        // nested instance when one exists.
        if (mNestedInstance != null) {
            mNestedInstance.onActivityStart();
        }
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        if (mNestedInstance != null) {
            mNestedInstance.onActivityResume();
        }
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
        if (mNestedInstance != null) {
            mNestedInstance.onActivityPause();
        }
    }

    @Override
    public void onActivityStop() {
        super.onActivityStop();
        if (mNestedInstance != null) {
            mNestedInstance.onActivityStop();
        }
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        if (mNestedInstance != null) {
            mNestedInstance.onActivityDestroy();
        }
    }

    /**
     * Render listener shared by every nested instance this component creates; it also owns the
     * event listener field that setOnNestEventListener replaces.
     */
    static class EmbedRenderListener implements IWXRenderListener {
        WXMJEmbed mComponent;
        OnNestedInstanceEventListener mEventListener;

        EmbedRenderListener(WXMJEmbed component) {
            mComponent = component;
            mEventListener = new ClickToReloadListener();
        }

        @Override
        public void onViewCreated(WXSDKInstance instance, View view) {
            FrameLayout container = mComponent.getHostView();

            // Clears earlier content, such as an error image or a previous page's view, before
            // adding the new root view.
            container.removeAllViews();
            container.addView(view);

        }

        @Override
        public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        }

        @Override
        public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
        }

        @Override
        public void onException(WXSDKInstance instance, String errCode, String msg) {
            // Errors from the nested render go to the event listener together with this component.
            if (mEventListener != null) {
                mEventListener.onException(mComponent, errCode, msg);
            }
        }
    }

    /**
     * Registry an owning instance can implement so that embeds can be looked up by the itemId
     * attribute read at construction.
     */
    public interface EmbedManager {
        void  putEmbed(String id, WXMJEmbed component);

        WXMJEmbed getEmbed(String id);

    }

    /**
     * Default event listener: it keeps only URLs marked for weex, never vetoes rendering, and on a
     * download failure shows a tappable error image that reloads the page.
     */
    public static class ClickToReloadListener implements OnNestedInstanceEventListener {

        @Override
        public String transformUrl(String rawUrl) {
            // Returns null, which doRender treats as an empty URL, unless wh_weex is true and
            // pageName is non-empty; for example "p?wh_weex=true&pageName=home" is kept and
            // "p?pageName=home" is not.
            Uri uri = Uri.parse(rawUrl);
            if (uri == null) {
                return null;
            }
            boolean needGray = uri.getBooleanQueryParameter("wh_weex", false);
            if (!needGray || TextUtils.isEmpty(uri.getQueryParameter("pageName"))) {
                return null;
            }

            return rawUrl;
        }

        @Override
        public boolean onPreCreate(NestedContainer container, String transformedUrl) {
            // Always true, which lets doRender continue and makes loadContent skip onCreated.
            return true;
        }

        @Override
        public void onCreated(NestedContainer container, WXSDKInstance embeddedInstance) {
        }

        @Override
        public void onException(NestedContainer container, String code, String msg) {
            // Only a network bundle download failure on a WXMJEmbed is handled; every other code
            // is left alone.
            if (TextUtils.equals(code, WXErrorCode.WX_DEGRAD_ERR_NETWORK_BUNDLE_DOWNLOAD_FAILED.getErrorCode()) &&
                    container instanceof WXMJEmbed) {
                final WXMJEmbed comp = (WXMJEmbed)container;
                final ImageView imageView = new ImageView(comp.getContext());
                imageView.setImageResource(R.drawable.error);
                // The image uses the static error image size and is centred in the frame.
                ViewGroup.LayoutParams layoutParam = new FrameLayout.LayoutParams(ERROR_IMG_WIDTH, ERROR_IMG_HEIGHT);
                ((FrameLayout.LayoutParams) layoutParam).gravity = Gravity.CENTER;
                imageView.setLayoutParams(layoutParam);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setAdjustViewBounds(true);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The image disables itself on the first tap, so one failure triggers only
                        // one reload; when the reloaded page's view arrives, onViewCreated removes
                        // the image.
                        imageView.setOnClickListener(null);
                        imageView.setEnabled(false);
                        comp.loadContent();
                    }
                });

                // The error image replaces whatever the host view held.
                FrameLayout hostView = comp.getHostView();
                hostView.removeAllViews();
                hostView.addView(imageView);
                WXLogUtils.e("WXEmbed", "NetWork failure :" + code +",\n error message :"+ msg);
            }
        }
    }

    /**
     * Variant that opens the embed's URL in a WebView for "1|" error codes instead of showing the
     * error image; other codes go to the click-to-reload handling.
     */
    public static class FailToH5Listener extends ClickToReloadListener {
        @SuppressLint("SetJavaScriptEnabled")
        @Override
        public void onException(NestedContainer container, String code, String msg) {
            // error codes starting with "1|" fall back to a WebView
            if (code != null && container instanceof WXMJEmbed &&
                    code.startsWith("1|")) {

                ViewGroup root = container.getViewContainer();
                // The WebView fills the container. JavaScript is enabled, the named JavaScript
                // interfaces are removed and password saving is turned off before the page loads.
                WebView webView = new WebView(root.getContext());
                webView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                WebSettings settings = webView.getSettings();
                settings.setJavaScriptEnabled(true);
                webView.removeJavascriptInterface("searchBoxJavaBridge_");
                webView.removeJavascriptInterface("accessibility");
                webView.removeJavascriptInterface("accessibilityTraversal");
                webView.getSettings().setSavePassword(false);

                root.removeAllViews();
                root.addView(webView);
                WXMJEmbed embed = (WXMJEmbed)container;
                // Loads src, which may include the wh_prefetch parameter added by setSrc.
                webView.loadUrl(embed.src);

            } else
                super.onException(container, code, msg);
        }
    }
}
