/*
 * Hosts one Weex page inside a fragment. Static factories pack a template, URLs, options and
 * top-bar flags into arguments. onCreateView unpacks them and builds a content frame plus an
 * optional TopBar. onActivityCreated then picks how to render: a given template, a plain URL, or,
 * for pages marked by wh_weex or a pageName query, a cached template fetched by page name with URL
 * rendering as the fallback. The fragment owns one WXSDKInstance at a time and passes each
 * lifecycle callback on to it; refresh and reload destroy it, remove its view and render again
 * with a fresh random query value. EventBus events, local broadcasts and top-bar clicks become
 * events fired at the page's root component, while render errors go through WXRenderListenerImp to
 * an error view and an optional WXRenderListenerAdapter; onAttach must set the context before
 * onCreate registers the receiver, and onViewCreated must create the error controller before
 * onActivityCreated may show it.
 */
package com.taobao.quatavio.aliweex.bundle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.taobao.onlinemonitor.ActivityLifecycleCallback;
import com.taobao.onlinemonitor.OnLineMonitor;
import com.taobao.orange.OrangeConfig;
import com.taobao.quatavio.R;
import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.quatavio.aliweex.Constants;
import com.taobao.quatavio.aliweex.WXAnalyzerDelegate;
import com.taobao.quatavio.aliweex.activity.WXPageActivity;
import com.taobao.quatavio.aliweex.adapter.adapter.ActivityNavBarSetter;
import com.taobao.quatavio.aliweex.cache.IWeexManager;
import com.taobao.quatavio.aliweex.cache.WeexManager;
import com.taobao.quatavio.aliweex.event.ScrollEvent;
import com.taobao.quatavio.aliweex.utils.URLUtil;
import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.etc.GlobalVar;
import com.taobao.shoppingstreets.eventbus.BackgroundToForgroundEvent;
import com.taobao.quatavio.eventbus.NaviTabEvent;
import com.taobao.quatavio.fragment.BaseContainerFragment;
import com.taobao.quatavio.manager.WXBroadcastInterceptor;
import com.taobao.quatavio.model.H5MsgEvent;
import com.taobao.quatavio.model.MainMiaoTabPointManager;
import com.taobao.quatavio.tlog.WeexLog;
import com.taobao.quatavio.ui.view.TopBar;
import com.quatavio.dynamictheme.topbar.business.BaseTopBarBusiness;
import com.taobao.quatavio.utils.LogUtil;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.view.DebouncedOnClickListener;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.RenderContainer;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.common.WXErrorCode;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.utils.WXLogUtils;
import com.ut.mini.UTAnalytics;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WXPageFragment extends BaseContainerFragment {

    private static final String TAG = "WXPageFragment";
    /**
     * createInstanceByParam looks for an existing fragment under this tag, so reuse only finds
     * fragments that were added with it.
     */
    public static String FRAGMENT_TAG = "weex_page";
    /**
     * Argument keys written by createInstanceByParam and read back in onCreateView; the show-back
     * and gray-style keys double as query parameter names that the four-argument
     * newInstanceWithRenderUrl reads from the render URL.
     */
    public static String FRAGMENT_ARG_BUNDLE_URL = "arg_bundle_url";
    public static String FRAGMENT_ARG_RENDER_URL = "arg_render_url";
    public static String FRAGMENT_ARG_TEMPLATE = "arg_template";
    public static String FRAGMENT_ARG_CUSTOM_OPT = "arg_custom_opt";
    public static String FRAGMENT_ARG_INIT_DATA = "arg_init_data";
    public static String FRAGMENT_ARG_SHOW_BACK_BTN = "arg_show_back_btn";
    public static String FRAGMENT_ARG_GRAY_TOPBAR_STYLE = "arg_gray_topbar_style";


    /**
     * Created once in registerBroadcastReceiver and set back to null on unregistering, so a second
     * unregister does nothing.
     */
    private BroadcastReceiver receiver;

    /**
     * Set in onAttach by casting the host, so the host activity has to be a BaseActivity or
     * onAttach throws ClassCastException.
     */
    protected BaseActivity mContext;
    /**
     * The content FrameLayout built in onCreateView, not the outer RelativeLayout; rendered page
     * views go in at index 0 and destroySDKInstance takes them out again.
     */
    protected FrameLayout mRootView;

    /**
     * The single render instance: initSDKInstance creates it lazily, createSDKInstance replaces
     * it, and every lifecycle forwarder checks it for null first.
     */
    protected WXSDKInstance mWXSDKInstance;

    private boolean mShowBackBtn;

    private String mBundleUrl;    // 用于WXSDKInstance渲染

    private String mTemplate;

    private String mRenderUrl;  // 用于WXSDKInstance渲染

    private String mInitData;

    /**
     * Read from the pageName query of the render URL in onActivityCreated; it keys the template
     * cache lookup and names the fragment for the lifecycle monitor.
     */
    private String mPageName;

    private Map<String, Object> mCustomOpt;

    /**
     * Targets of the two local broadcasts; registerBroadcastReceiver fills them with defaults that
     * call reloadPage and refreshPage, and the public setters can replace them.
     */
    private WXReloadListener mReloadListener;
    private WXRefreshListener mRefreshListener;

    /**
     * Optional outside listener; WXRenderListenerImp passes views, render success and exceptions
     * on to it.
     */
    private WXRenderListenerAdapter mRenderListener;

    /**
     * Allows one automatic refresh per fragment after an instance-create failure; nothing resets
     * it, so a second such failure shows the error view.
     */
    private boolean hasRetry  = false;


    /**
     * Created in onViewCreated; the error paths in onActivityCreated and in the render listener
     * call it without a null check and rely on the view having been created first.
     */
    private WXErrorController mWXErrorController;

    private TopBar mTopBar;

    /**
     * When true, the top bar takes the tool-bar color even if the URL asks for a transparent bar.
     */
    private boolean mGrayTopbarStyle;

    /**
     * Text shown in the error view when the render URL is invalid, missing or throws a
     * NullPointerException while being handled.
     */
    private static final String error_tips = "加载失败，请重试";

    /**
     * Uses the given back-button and gray-style flags as they are, without reading them from the
     * URL.
     */
    public static Fragment newInstanceWithRenderUrl(FragmentActivity activity,
                                                    Class<? extends WXPageFragment> wxFragmentClazz, String bundleUrl, String renderUrl,
                                                    boolean showBackButton, boolean grayTopbarStyle) {

        return createInstanceByParam(activity, wxFragmentClazz, null, null, bundleUrl, renderUrl, null, null, showBackButton, grayTopbarStyle);
    }

    /**
     * Reads both flags from the render URL's query, using the argument keys as parameter names.
     * For example, a render URL ending in ?arg_show_back_btn=false hides the back button, and a
     * missing parameter keeps the defaults: back button shown, gray style off.
     */
    public static Fragment newInstanceWithRenderUrl(FragmentActivity activity,
                                                    Class<? extends WXPageFragment> wxFragmentClazz, String bundleUrl, String renderUrl) {
        boolean showBackButton = true;
        boolean grayTopbarStyle = false;
        Uri parse = Uri.parse(renderUrl);
        if (parse != null){
            showBackButton = parse.getBooleanQueryParameter(FRAGMENT_ARG_SHOW_BACK_BTN, true);
            grayTopbarStyle = parse.getBooleanQueryParameter(FRAGMENT_ARG_GRAY_TOPBAR_STYLE, false);
        }
        return createInstanceByParam(activity, wxFragmentClazz, null, null, bundleUrl, renderUrl, null, null, showBackButton, grayTopbarStyle);
    }

    /**
     * Render-URL variant that carries extra render options and initial data; the back button is
     * shown and the gray style is off.
     */
    public static Fragment newInstanceWithRenderUrl(FragmentActivity activity,
                                                    Class<? extends WXPageFragment> wxFragmentClazz, String bundleUrl, String renderUrl,
                                                    HashMap<String, Object> customOpt, String initData) {

        return createInstanceByParam(activity, wxFragmentClazz, null, null, bundleUrl, renderUrl, customOpt, initData, true, false);
    }

    /** A page rendered from its URLs with the given initial data (may be null), with the back button. */
    public static Fragment newInstanceWithRenderUrl(FragmentActivity activity,
                                                    Class<? extends WXPageFragment> wxFragmentClazz, String bundleUrl, String renderUrl,
                                                    String initData) {
        return createInstanceByParam(activity, wxFragmentClazz, null, null, bundleUrl, renderUrl, null, initData, true, false);
    }

    /**
     * Renders the given template text instead of a URL; no URLs are stored, so refreshPage later
     * renders the template again.
     */
    public static Fragment newInstanceWithRenderTemplate(FragmentActivity activity,
                                                         Class<? extends WXPageFragment> wxFragmentClazz, String template) {

        return createInstanceByParam(activity, wxFragmentClazz, template, null, null, null, null, null, true, false);
    }

    /**
     * Template variant with extra render options and initial data; the back button is shown and
     * the gray style is off.
     */
    public static Fragment newInstanceWithRenderTemplate(FragmentActivity activity,
                                                         Class<? extends WXPageFragment> wxFragmentClazz, String template, HashMap<String, Object> customOpt, String initData) {

        return createInstanceByParam(activity, wxFragmentClazz, template, null, null, null, customOpt, initData, true, false);
    }

    private static Fragment createInstanceByParam(FragmentActivity activity,
                                                  Class<? extends WXPageFragment> wxFragmentClazz, String template, String bundleTemplate,
                                                  String bundleUrl, String renderUrl, HashMap<String, Object> customOpt, String initData, boolean showBackButton, boolean grayTopbarStyle) {

        // When the activity already holds a fragment under FRAGMENT_TAG, that fragment is returned
        // and every argument passed here is ignored.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            Bundle args = new Bundle();
            // Empty strings and a null option map are left out, so onCreateView reads them back as
            // null.
            if (!TextUtils.isEmpty(template)) {
                args.putString(FRAGMENT_ARG_TEMPLATE, template);
            }
            if (!TextUtils.isEmpty(bundleUrl)) {
                args.putString(FRAGMENT_ARG_BUNDLE_URL, bundleUrl);
            }
            if (!TextUtils.isEmpty(renderUrl)) {
                args.putString(FRAGMENT_ARG_RENDER_URL, renderUrl);
            }
            if (customOpt != null) {
                // Stored as a Serializable, which is why the factories take a HashMap rather than
                // any Map.
                args.putSerializable(FRAGMENT_ARG_CUSTOM_OPT, customOpt);
            }
            if (!TextUtils.isEmpty(initData)) {
                args.putString(FRAGMENT_ARG_INIT_DATA, initData);
            }
            args.putBoolean(FRAGMENT_ARG_SHOW_BACK_BTN, showBackButton);
            args.putBoolean(FRAGMENT_ARG_GRAY_TOPBAR_STYLE, grayTopbarStyle);
            // Instantiation by class name needs the subclass to have a public no-argument
            // constructor.
            fragment = Fragment.instantiate(activity, wxFragmentClazz.getName(), args);
        }
        return fragment;

    }

    /**
     * Only one listener is held: a later call replaces the earlier one, and null turns forwarding
     * off.
     */
    public void setRenderListener(WXRenderListenerAdapter l) {
        this.mRenderListener = l;
    }

    /**
     *
     * @param url WXSDKInstance 采用template渲染，传入的url，主要标识一个weex页面
     */
    public void startRenderByTemplate(String url, String template,
                                      Map<String, Object> customOpt, String initData) {
        if (TextUtils.isEmpty(template)) {
            return;
        }
        // initSDKInstance keeps the current instance while it still has a context, so this render
        // goes into the same instance unless refresh or reload replaced it first.
        initSDKInstance();
        this.mCustomOpt = customOpt;
        this.mInitData = initData;
        this.mTemplate = template;

        HashMap<String,Object> options = new HashMap<String,Object>();
        // Without a stored bundle URL the options name the bundle with the fixed string below. The
        // custom options are copied afterwards, so a bundleUrl key among them wins.
        String bundleUrl = "miaojieWeex";
        if(!TextUtils.isEmpty(this.mBundleUrl)){
            bundleUrl = this.mBundleUrl;
        }
        options.put("bundleUrl",bundleUrl);
        if(customOpt != null){
            for(String key : customOpt.keySet()){
                options.put(key,customOpt.get(key));
            }
        }

        // With APPEND_ASYNC the result arrives later through WXRenderListenerImp, whose
        // onViewCreated adds the page view to the content frame.
        mWXSDKInstance.render(url,
                template,
                options,
                initData,
                WXRenderStrategy.APPEND_ASYNC);
    }

    /**
     *
     * @param pageName 页面名称
     */
    public void startRenderByUrl(String pageName,
                                 Map<String, Object> customOpt, String initData,String bundleUrl, String renderUrl){
        // An empty render URL returns before the instance or any field is touched, so the
        // previously stored URLs stay in place.
        if (TextUtils.isEmpty(renderUrl)) {
            return;
        }
        initSDKInstance();
        // URLs are stored before rendering so that refreshPage, reloadPage and the analytics in
        // onResume work with the URL actually rendered.
        this.mBundleUrl = bundleUrl;
        this.mRenderUrl = renderUrl;
        this.mCustomOpt = customOpt;
        this.mInitData = initData;

        HashMap<String,Object> options = new HashMap<String,Object>();
        // The bundle URL falls back to the render URL; for example, startRenderByUrl(name, null,
        // null, "", u) sends bundleUrl u. Custom options copied afterwards can still replace it.
        String bundleUrl_ = TextUtils.isEmpty(bundleUrl) ? renderUrl : bundleUrl;
        options.put("bundleUrl",bundleUrl_);
        if(customOpt != null){
            for(String key : customOpt.keySet()){
                options.put(key,customOpt.get(key));
            }
        }
        mWXSDKInstance.renderByUrl(pageName,
                renderUrl,
                options,
                initData,
                WXRenderStrategy.APPEND_ASYNC);
    }

    public String getRenderUrl() {
        return mRenderUrl;
    }

    @Deprecated
    public void startRenderWXByUrl(String bundleUrl,String renderUrl) {
        // Takes the page name from the currently stored render URL, not from the renderUrl
        // argument, and reuses the stored options and initial data.
        String pageName = URLUtil.getPageName(mRenderUrl);
        startRenderByUrl(pageName, mCustomOpt, mInitData,bundleUrl,renderUrl);
    }

    /** Hands new data (JSON) to the rendered page; before the page's instance exists nothing happens. */
    public void refreshInstance(String jsonData) {
        if (mWXSDKInstance != null) {
            mWXSDKInstance.refreshInstance(jsonData);
        }
    }

    public void fireEvent(String eventName, Map<String, Object> data) {
        // Events go to the root component's ref, so an event is dropped without notice when there
        // is no instance or before the first render has created a root component.
        if (mWXSDKInstance != null && mWXSDKInstance.getRootComponent() != null) {
            WXSDKManager.getInstance().fireEvent(mWXSDKInstance.getInstanceId(), mWXSDKInstance.getRootComponent().getRef(), eventName, data);
        }
    }

    private static final String CLICKRIGHTITEM = "clickrightitem";

    private ActivityLifecycleCallback lifecycleCallback;

    @Override
    public void onCreate(Bundle bundle) {
        // Runs after onAttach, so mContext is set when the receiver is registered; the
        // isRegistered check keeps a repeated onCreate from registering twice with EventBus.
        super.onCreate(bundle);
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        registerBroadcastReceiver();
        lifecycleCallback = OnLineMonitor.getOnLineMonitorLifecycle();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = (BaseActivity) context;
        // Creating the instance here means one already exists before onActivityCreated chooses a
        // render path.
        initSDKInstance();
    }

    /**
     * Treats any text whose first character is '<' as HTML; the cache path uses this to render
     * such a file from the URLs instead. Null or empty text is not HTML.
     */
    public static boolean isHtml(String url){
        if(TextUtils.isEmpty(url)){
            return false;
        }
        return url.startsWith("<");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A template from the arguments wins over any URL and is rendered with the render URL as
        // its identifying url.
        if (!TextUtils.isEmpty(mTemplate)) {
            startRenderByTemplate(mRenderUrl, mTemplate, mCustomOpt, mInitData);
        } else if (!TextUtils.isEmpty(mRenderUrl)) {
            try {
                Uri uri = Uri.parse(mRenderUrl);
                if (uri != null) {
                    // A page is handled as a Weex page when wh_weex is true or a pageName query is
                    // present; wh_weex without pageName counts as an invalid URL and shows the
                    // error view.
                    boolean weexTag = uri.getBooleanQueryParameter("wh_weex", false);
                    LogUtil.logD("PagePath","Weex: " + uri.toString());
                    mPageName = uri.getQueryParameter("pageName");
                    boolean hasParamName = !TextUtils.isEmpty(mPageName);
                    if (weexTag || hasParamName) {
                        if (TextUtils.isEmpty(mPageName)) {
                            WXLogUtils.e(TAG, "invalid weex url!");
                            mWXErrorController.show(error_tips);
                            return;
                        }
                        if(lifecycleCallback != null) {
                            lifecycleCallback.setFragmentName("WXPage:" + mPageName);
                            lifecycleCallback.onFragmentCreate();
                        }
                        // The cache switch is on only when the config value is exactly "1", which
                        // is also the default when no value is configured.
                        String weexCacheSwitch = OrangeConfig.getInstance().getConfig(
                                "android_miaojie_weex", Constants.WEEX_USE_CACHE_SWITCH_1,
                                "1");
                        boolean weexCacheState = weexCacheSwitch.equals("1");
                        boolean isDebugMode = uri.getBooleanQueryParameter("debugMode", false);
                        boolean isWhTplMode = !TextUtils.isEmpty(uri.getQueryParameter(Constants.WX_TPL));
                        // Rendering goes by URL, skipping the cache, when the switch is off, the
                        // URL asks for debugMode, carries a WX_TPL parameter, or the app runs in
                        // one of the URL-rendering modes.
                        if(!weexCacheState || isDebugMode || isWhTplMode || Constants.WX_RENDER_BY_URL_ENVS.contains(GlobalVar.mode)){
                            Uri.Builder builder =  uri.buildUpon();
                            // A saved DAILY_IP_ADDRESS replaces the URL's host and port, and the
                            // current time appended as random makes each URL distinct. The
                            // rewritten URL serves as both bundle and render URL, and
                            // startRenderByUrl stores it for later refreshes.
                            String daily_ip = SharePreferenceHelper.getInstance().getSharedPreferences().getString("DAILY_IP_ADDRESS", "");
                            if(!TextUtils.isEmpty(daily_ip)) {
                                builder.authority(daily_ip);
                            }
                            builder.appendQueryParameter("random", String.valueOf(System.currentTimeMillis()));
                            String url = builder.build().toString();
                            startRenderByUrl(mPageName, mCustomOpt,mInitData,url,url);
                        }else {
                            // The cached template is fetched by page name; the callback renders
                            // either that template or, as the fallback, the stored URLs.
                            WeexManager.getInstance().getTemplateByPageAsync(mPageName, new IWeexManager.IGetJsBundleCallback() {
                                @Override
                                public void onSuccess(final String template) {


                                    // A cached file starting with '<' is rendered from the URLs
                                    // instead; otherwise the template is rendered with the page
                                    // name as its url, and a success is reported to the
                                    // performance monitor either way.
                                    if(!isHtml(template)) {

                                        startRenderByTemplate(mPageName, template, mCustomOpt, mInitData);
                                        WeexLog.log("WXPageFragment.onActivityCreated, hit cache success, bundleUrl is " + mBundleUrl
                                                + " ,render with template: " + template.substring(0,Math.min(50,template.length())));
                                    }else{

                                        startRenderByUrl(mPageName, mCustomOpt,mInitData,mBundleUrl,mRenderUrl);
                                        WeexLog.log("WXPageFragment.onActivityCreated, hit cache success, bundleUrl is " + mBundleUrl
                                                + "，但是下载的js文件是Html格式，故用url的方式渲染");
                                    }

                                    //打点记录
                                    com.alibaba.mtl.appmonitor.AppMonitor.Alarm.commitSuccess("MJWeexPerformance","hitResourceCache",mPageName);
                                    mTemplate = template;
                                }

                                @Override
                                public void onFailed() {
                                    // With either URL missing, a cache failure renders nothing and
                                    // shows no error view.
                                    if(!(TextUtils.isEmpty(mBundleUrl)||TextUtils.isEmpty(mRenderUrl))) {
                                        startRenderByUrl(mPageName, mCustomOpt,mInitData,mBundleUrl,mRenderUrl);
                                        com.alibaba.mtl.appmonitor.AppMonitor.Alarm.commitFail("MJWeexPerformance", "hitResourceCache", "-1", "",
                                                mPageName);
                                        WeexLog.log("WXPageFragment.onActivityCreated, hit cache failed, render with url, url is " + mBundleUrl);
                                    }
                                }
                            });
                        }
                    } else {
                        // A URL with neither marker is rendered directly, with the render URL
                        // itself as page name, and only when both URLs are present.
                        if (!TextUtils.isEmpty(mBundleUrl)&&!TextUtils.isEmpty(mRenderUrl)) {
                            startRenderByUrl(mRenderUrl, mCustomOpt, mInitData, mBundleUrl, mRenderUrl);
                        }
                    }
                }
            }catch (NullPointerException e){
                e.printStackTrace();
                // A NullPointerException anywhere in the URL handling shows the error view and
                // logs the bundle URL.
                mWXErrorController.show(error_tips);
                WeexLog.log("WXPageFragment.onActivityCreated occur exception, bundle url is " + mBundleUrl + ", crash info is " + e);
            }
        } else {
            WXLogUtils.e(TAG, "template and renderUrl can not be null simultaneously");
            mWXErrorController.show(error_tips);
        }
        // The instance is told the activity was created only when it has a context; this runs
        // whichever render path was taken.
        if (mWXSDKInstance != null && mWXSDKInstance.getContext() != null) {
            mWXSDKInstance.onActivityCreate();
        }


    }

    /**
     * Creates a new instance only when none exists or the current one has lost its context, and
     * only once mContext is known; each new instance gets its own WXRenderListenerImp.
     */
    private void initSDKInstance() {
        if (mWXSDKInstance == null || mWXSDKInstance.getContext() == null) {
            if (mContext != null) {
                mWXSDKInstance = new WXSDKInstance(mContext);
                mWXSDKInstance.registerRenderListener(new WXRenderListenerImp(mContext));
            }
        }
    }

    /**
     * Unlike initSDKInstance, this always replaces the instance: the old one is destroyed and its
     * view removed first, so refresh and reload start from an empty content frame.
     */
    private void createSDKInstance(Context context){
        destroySDKInstance();
        mWXSDKInstance = new WXSDKInstance(context);
        mWXSDKInstance.registerRenderListener(new WXRenderListenerImp(mContext));
    }


    /**
     * onCreateView leaves two fixed children in the content frame, the error ViewStub and the
     * RenderContainer, and a rendered page goes in at index 0, so more than two children means
     * index 0 is the old page view. For example, after one render there are three children; the
     * page view is removed, leaving two.
     */
    protected void destroySDKInstance() {
        if (mWXSDKInstance != null) {
            mWXSDKInstance.destroy();
            mWXSDKInstance = null;
        }
        if (mRootView != null) {
            if (mRootView.getChildCount() > 2) {
                mRootView.removeViewAt(0);
            }
        }
    }
    /**
     * wx_navbar_transparent=true in the render URL lets content start at the top of the screen
     * under a transparent top bar; without a render URL the answer is false.
     */
    private boolean isFullScreen() {
        if (!TextUtils.isEmpty(mRenderUrl)) {
            Uri uri = Uri.parse(mRenderUrl);
            if (uri != null) {
                return uri.getBooleanQueryParameter("wx_navbar_transparent", false);
            }
        }
        return false;
    }
    /**
     * wx_navbar_hidden=true leaves the top bar out; the content margin still depends only on
     * isFullScreen.
     */
    private boolean shouldHiddenTopBar(){
        if (!TextUtils.isEmpty(mRenderUrl)) {
            Uri uri = Uri.parse(mRenderUrl);
            if (uri != null) {
                return uri.getBooleanQueryParameter("wx_navbar_hidden", false);
            }
        }
        return false;
    }
    /**
     * Height of the top bar and of the content margin: 50 dp, plus the status-bar height when the
     * activity is immersed. For example, at density 2 this is about 100 px, or about 148 px with a
     * 48 px status bar.
     */
    private int getMarginTop(){
        if(mContext.isImmersed()){
            return UIUtils.getStatusBarHeight(mContext) + UIUtils.dip2px(mContext, 50);
        }else{
            return UIUtils.dip2px(mContext, 50);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // The arguments are read here rather than in onCreate; getArguments has to be non-null,
        // which the static factories ensure.
        Bundle bundle = getArguments();
        mTemplate = bundle.getString(FRAGMENT_ARG_TEMPLATE);
        mBundleUrl = bundle.getString(FRAGMENT_ARG_BUNDLE_URL);
        mRenderUrl = bundle.getString(FRAGMENT_ARG_RENDER_URL);
        // Cast back from the Serializable; the factories only ever store a HashMap under this key.
        mCustomOpt = (Map<String, Object>) bundle.getSerializable(FRAGMENT_ARG_CUSTOM_OPT);
        mInitData = bundle.getString(FRAGMENT_ARG_INIT_DATA);
        // Missing flags default to the same values the factories use: back button shown, gray
        // style off.
        mShowBackBtn = bundle.getBoolean(FRAGMENT_ARG_SHOW_BACK_BTN, true);
        mGrayTopbarStyle = bundle.getBoolean(FRAGMENT_ARG_GRAY_TOPBAR_STYLE, false);
        // When prefetch returns a key, it is URL-encoded and appended to both URLs as wh_prefetch;
        // for example, render URL p?pageName=a with key k becomes p?pageName=a&wh_prefetch=k.
        String key = WeexManager.getInstance().prefetch(mRenderUrl);
        if (!TextUtils.isEmpty(key)){
            mRenderUrl = mRenderUrl + "&wh_prefetch=" + Uri.encode(key);
            mBundleUrl = mBundleUrl + "&wh_prefetch=" + Uri.encode(key);
        }else {
            LogUtil.logE("WeexLog","prefetch mRenderUrl: " + mRenderUrl + " || key is null");
        }


        // Outer layout: the content frame is added first and the top bar last, so the bar is drawn
        // on top; in full-screen mode the content has no top margin and lies under the bar.
        RelativeLayout rootView = new RelativeLayout(mContext);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));

        FrameLayout mContentView = new FrameLayout(mContext);
        int marginTop = getMarginTop();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        if (!isFullScreen()){
            params.setMargins(0,marginTop,0,0);
        }
        rootView.addView(mContentView,params);
        // The error layout is a ViewStub with id wx_fragment_error, inflated only when shown; it
        // and the RenderContainer are the two fixed children that destroySDKInstance counts on.
        ViewStub viewStub = new ViewStub(mContext);
        viewStub.setId(R.id.wx_fragment_error);
        ViewGroup.LayoutParams viewStubParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        viewStub.setLayoutParams(viewStubParams);
        viewStub.setLayoutResource(R.layout.layout_common_error);
        viewStub.setVisibility(View.GONE);
        mContentView.addView(viewStub);
        // mRootView points at the content frame, so rendered views sit below the top bar rather
        // than in the outer layout.
        mRootView = mContentView;
        mContentView.addView(new RenderContainer(mContext));
        if (!shouldHiddenTopBar()){
            mTopBar = new TopBar(mContext);
            // Only the back item may be visible at first, depending on mShowBackBtn.
            mTopBar.setTopBarItemVisible(mShowBackBtn,false,false,false,false);
            mTopBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, marginTop));
            mTopBar.setId(R.id.topBar);
            rootView.addView(mTopBar);
            // Gray style is checked first, so it beats the transparent style; the full-screen bar
            // also hides its bottom line.
            if (mGrayTopbarStyle) {
                mTopBar.setBackgroundColor(getResources().getColor(R.color.tool_bar_bg));
            }else if(isFullScreen()){
                mTopBar.setBackgroundColor(getResources().getColor(R.color.transparent));
                mTopBar.setTopbarLineVisibility(View.INVISIBLE);
            }else{
                mTopBar.setBackgroundColor(getResources().getColor(R.color.white));
            }
            // Back finishes the whole host activity, not only this fragment.
            mTopBar.getIvLeftParent().setOnClickListener(new DebouncedOnClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    mContext.finish();
                }
            });
            // All three right-hand items fire the same clickrightitem event; the clicked view's
            // tag tells the page which one was pressed.
            mTopBar.getIvRightSearchParent().setOnClickListener(new DebouncedOnClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    fireClickEvent(v);
                }
            });
            mTopBar.getTvRightParent().setOnClickListener(new DebouncedOnClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    fireClickEvent(v);
                }
            });
            mTopBar.getIvRightParent().setOnClickListener(new DebouncedOnClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    fireClickEvent(v);
                }
            });
            if(mContext.isImmersed()){
                mTopBar.showStatusBar();
            }
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The nav-bar setter is handed to the engine through a static call, bound to this fragment
        // and its top bar, which is null when the bar is hidden.
        WXSDKEngine.setActivityNavBarSetter(new ActivityNavBarSetter(this,mContext,mTopBar));
        // The error controller has to exist before onActivityCreated, which may show it; its retry
        // button re-renders through refreshPage and hides the error view.
        mWXErrorController = new WXErrorController(getActivity(),view);
        mWXErrorController.hide();
        mWXErrorController.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshPage();
                mWXErrorController.hide();
            }
        });

    }


    @Override
    public void onStart() {
        super.onStart();
        // Start goes to the instance first and then to the lifecycle monitor that onCreate
        // obtained.
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityStart();
        }
        if(lifecycleCallback != null) {
            lifecycleCallback.onFragmentStarted();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            // Analytics record the page as shown and take the bundle URL as the page URL, plus its
            // scm query value as a page property; the instance is resumed afterwards.
            UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(getActivity());
            if(!TextUtils.isEmpty(mBundleUrl)){
                Uri uri = Uri.parse(mBundleUrl);
                UTAnalytics.getInstance().getDefaultTracker().updatePageUrl(getActivity(), uri);
                if(uri.getQueryParameter("scm") != null){
                    HashMap<String,String> properties = new HashMap<String,String>();
                    properties.put("scm",uri.getQueryParameter("scm"));
                    UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(getActivity(), properties);
                }
            }
        }
        onActivityResume();
    }

    public void onActivityResume() {
        // An instance without a context is skipped, as in every forwarder below.
        if (mWXSDKInstance != null && mWXSDKInstance.getContext() != null) {
            mWXSDKInstance.onActivityResume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        onActivityStop();
    }

    public void onActivityStop() {
        if (mWXSDKInstance != null && mWXSDKInstance.getContext() != null) {
            mWXSDKInstance.onActivityStop();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Analytics record the page as gone before the instance pauses and the lifecycle monitor
        // is told.
        if (getActivity() != null) {
            UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(getActivity());
        }
        onActivityPause();
        if(lifecycleCallback != null) {
            lifecycleCallback.onFragmentPaused();
        }
    }

    public void onActivityPause() {
        if (mWXSDKInstance != null && mWXSDKInstance.getContext() != null) {
            LogUtil.logD("jsLog","onActivityStop");
            mWXSDKInstance.onActivityPause();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The instance gets onActivityDestroy here rather than destroy(); EventBus and the local
        // receiver are removed so no later event reaches this fragment.
        if (mWXSDKInstance != null && mWXSDKInstance.getContext() != null) {
            mWXSDKInstance.onActivityDestroy();
        }
        if(mWXErrorController != null){
            mWXErrorController.destroy();
        }
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        unregisterBroadcastReceiver();
    }

    /**
     * Sends clickrightitem with {tag: the view's tag} when the clicked view has a tag, and with
     * null data otherwise.
     */
    private void fireClickEvent(View clickView) {
        Map<String, Object> params = null;
        if (clickView != null) {

            if( clickView.getTag() != null) {
                params = new HashMap<String, Object>();
                params.put("tag", clickView.getTag());
            }
        }
        fireEvent(CLICKRIGHTITEM, params);
    }

    /**
     * Gives the URL a fresh random value: an existing parameter named random gets the current
     * time, other parameters stay as they were encoded, and without one random is appended. For
     * example, p?a=1&random=5 becomes p?a=1&random=<now> and p?a=1 becomes p?a=1&random=<now>.
     * Empty input or any exception gives an empty string.
     */
    private String getUrlWithRandom(String url){
        if(TextUtils.isEmpty(url)){
            return "";
        }try{
            Uri preUri = Uri.parse(url);
            String query = preUri.getEncodedQuery();
            String random = Uri.encode("random");
            Uri.Builder builder = preUri.buildUpon();
            if (query != null && query.contains(random)) {
                String[] params = query.split("&");
                StringBuilder newQuery = new StringBuilder();
                for (int i = 0; i < params.length; i++) {
                    // Only the name part before '=' is compared, so a parameter whose value merely
                    // contains random is left alone.
                    String value = params[i].split("=")[0];
                    if (value.equals(random)) {
                        params[i] = random + "=" + Uri.encode(String.valueOf(System.currentTimeMillis()));
                    }
                    if (i != params.length - 1) {
                        newQuery.append(params[i]).append("&");
                    } else {
                        newQuery.append(params[i]);
                    }
                }
                // The query is rebuilt as encoded text so that the other parameters are not
                // encoded a second time.
                builder.clearQuery();
                builder.encodedQuery(newQuery.toString());
            } else {
                builder.appendQueryParameter("random", String.valueOf(System.currentTimeMillis()));
            }
            return builder.build().toString();
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }
    private void refreshPage() {
        // Refresh renders by URL whenever a render URL exists, even if the page was first rendered
        // from a template; without one the template is rendered again. Both URLs get a fresh
        // random value.
        this.createSDKInstance(mContext);
        if (TextUtils.isEmpty(mRenderUrl)) {
            startRenderByTemplate(mRenderUrl, mTemplate, mCustomOpt, mInitData);
            return;
        }
        String pageName = URLUtil.getPageName(mRenderUrl);
        startRenderByUrl(pageName, mCustomOpt, mInitData,getUrlWithRandom(mBundleUrl),getUrlWithRandom(mRenderUrl));
    }

    /**
     * Always renders by URL, even for template pages; with no render URL, getUrlWithRandom yields
     * an empty string and startRenderByUrl returns, leaving the new instance without a page.
     */
    protected void reloadPage() {
        this.createSDKInstance(mContext);
        String pageName = URLUtil.getPageName(mRenderUrl);
        startRenderByUrl(pageName, mCustomOpt, mInitData,getUrlWithRandom(mBundleUrl),getUrlWithRandom(mRenderUrl));
    }

    /** Whether the page shows its error view. */
    public boolean isError() {
        // False before onViewCreated has created the error controller.
        return mWXErrorController != null && mWXErrorController.isShowing();
    }

    /** Renders the page again and hides the error view, as its retry button does. */
    public void onErrorRetry() {
        refreshPage();
        if (mWXErrorController != null) {
            mWXErrorController.hide();
        }
    }

    /** This page draws its own {@link TopBar}, so it has no top bar business: always null. */
    public BaseTopBarBusiness getBarBusiness() {
        return null;
    }

    /**
     * 注册广播，用于接收刷新和重新加载事件
     */
    private final static String ACTION_REFRESH_INSTANCE = "DEBUG_INSTANCE_REFRESH";
    /**
     * DefaultBroadcastReceiver maps ACTION_REFRESH_INSTANCE to mRefreshListener and
     * ACTION_JS_FRAMEWORK_RELOAD to mReloadListener.
     */
    private final static String ACTION_JS_FRAMEWORK_RELOAD = "js_framework_reload";

    /**
     * Keeps an existing receiver, registers it with the local broadcast manager for both actions,
     * and installs the default listeners only where none is set, so listeners set before onCreate
     * are kept.
     */
    private void registerBroadcastReceiver() {
        receiver = receiver != null ? receiver : new DefaultBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_REFRESH_INSTANCE);
        filter.addAction(ACTION_JS_FRAMEWORK_RELOAD);
        LocalBroadcastManager.getInstance(mContext).registerReceiver(receiver, filter);

        if (mReloadListener == null) {
            mReloadListener = new WXReloadListener() {

                @Override
                public void onReload() {
                    reloadPage();
                }
            };
        }

        if (mRefreshListener == null) {
            mRefreshListener = new WXRefreshListener() {

                @Override
                public void onRefresh() {
                    refreshPage();
                }
            };
        }
    }

    /**
     * 取消广播注册
     */
    private void unregisterBroadcastReceiver() {
        // Also clears both listeners, so a later registration installs the defaults again; with no
        // receiver nothing happens.
        if (receiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiver);
            receiver = null;
            setReloadListene(null);
            setRefreshListener(null);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returns what the instance's onBackPressed returns; with no instance the answer is false.
        if (mWXSDKInstance != null) {
            return mWXSDKInstance.onBackPressed();
        }
        return false;
    }

    /**
     * Expects data as a JSON object with action and data strings; missing keys read as empty. The
     * refresh action refreshes only when both the data and the configured auto-refresh list
     * contain this page's name as URLUtil.getPageName gives it; for example, data "a,b" refreshes
     * page b when the list names b too. Any other action is fired at the page as WXBroadcast.
     */
    public void onEventMainThread(H5MsgEvent event) {
        if(!TextUtils.isEmpty(event.data)) {

            try {
                JSONObject data = new JSONObject(event.data);
                String back_action = data.optString("action");
                String back_data = data.optString("data");
                if (Constants.WX_REFRESH_PAGE.equalsIgnoreCase(back_action)) {
                    String autoRefreshPages = OrangeConfig.getInstance().getConfig(
                            "android_miaojie_weex", Constants.WEEX_AUTO_REFRESH_PAGES, "");
                    if (back_data.contains(URLUtil.getPageName(mRenderUrl))
                            && autoRefreshPages.contains(URLUtil.getPageName(mRenderUrl))) {
                        refreshPage();
                    }
                } else {
                    Map<String, Object> eventData = new HashMap<>();
                    eventData.put("action", back_action);
                    eventData.put("data", back_data);
                    fireEvent("WXBroadcast", eventData);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The interceptor receives every non-empty event, even one whose JSON failed to parse.
            String instanceId = mWXSDKInstance != null ? mWXSDKInstance.getInstanceId() : null;
            WXBroadcastInterceptor.handleMessage(mContext, event, instanceId);
        }
    }

    /**
     * An inner class so that it reaches the current listeners; replacing a listener through its
     * setter changes what the broadcast does.
     */
    public class DefaultBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_REFRESH_INSTANCE.equals(intent.getAction())) {
                if (mRefreshListener != null) {
                    mRefreshListener.onRefresh();
                }
            } else if (ACTION_JS_FRAMEWORK_RELOAD.equals(intent.getAction())) {
                if (mReloadListener != null) {
                    mReloadListener.onReload();
                }
            }
        }
    }

    public void onEventMainThread(BackgroundToForgroundEvent event) {
        // Tells the page through becomeactive, with an empty map, whenever a
        // BackgroundToForgroundEvent is posted.
        fireEvent("becomeactive",new HashMap<String,Object>());
    }

    public void onEventMainThread(ScrollEvent event){
        // The event's payload, if any, is fired at this page as WXBroadcast, whichever instance
        // scrolled.
        if(event != null && event.getEvent() != null) {
            fireEvent("WXBroadcast", event.getEvent());
        }
        // A list of this page's own instance reports its offset to onWxPageScroll.
        if (event != null && mWXSDKInstance != null && !TextUtils.isEmpty(event.getCurrentInstanceId())
                && event.getCurrentInstanceId().equalsIgnoreCase(mWXSDKInstance.getInstanceId())) {
            onWxPageScroll(event.getContentOffset());
        }
    }

    /** Called with the scroll offset when a list of this page scrolls; does nothing by default. */
    protected void onWxPageScroll(int scrollY) {
    }

    public void onEventMainThread(NaviTabEvent event){
        // Any navigation-tab event sends the red-point state again.
        fireRedPointEvent();
    }

    /**
     * Sends action message_count_event with data "true" or "false" as a string, following
     * MainMiaoTabPointManager's hasPoint.
     */
    public void fireRedPointEvent(){
        Map<String, Object> eventData = new HashMap<>();
        boolean hasPoint = MainMiaoTabPointManager.getIntance().hasPoint();
        eventData.put("action", "message_count_event");
        eventData.put("data", hasPoint ? String.valueOf(true) : String.valueOf(false));
        fireEvent("WXBroadcast", eventData);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Intent intent = new Intent("actionRequestPermissionsResult");
        intent.putExtra("requestCode", requestCode);
        intent.putExtra("permissions", permissions);
        intent.putExtra("grantResults", grantResults);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(mWXSDKInstance!=null) {
            mWXSDKInstance.onActivityResult(requestCode, resultCode, data);
        }

        Intent intent;
        if (data == null) {
            intent = new Intent();
        } else {
            intent = new Intent(data);
        }
        intent.setAction("actionActivityResult");
        intent.putExtra("requestCode", requestCode);
        intent.putExtra("resultCode", resultCode);
       LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    /**
     * No-op defaults. onCreateView returns the view unchanged. WXRenderListenerImp calls the
     * degraded overload of onException, which hands on to the plain one that listeners override.
     */
    public static class WXRenderListenerAdapter implements IWXRenderListener {

        @Override
        public void onViewCreated(WXSDKInstance instance, View view) {

        }

        public View onCreateView(WXSDKInstance instance, View view) {
            return view;
        }

        @Override
        public void onRenderSuccess(WXSDKInstance instance, int width, int height) {

        }

        @Override
        public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {

        }

        @Override
        public void onException(WXSDKInstance instance, String errCode, String msg) {

        }

        public void onException(WXSDKInstance instance,boolean degraded, String errCode, String msg) {
            onException(instance, errCode, msg);
        }
    }

    /**
     * Bridges instance callbacks to this fragment: it places the rendered view, maps error codes
     * to the error view or to one retry, and passes each callback on to the outside listener and
     * the analyzer.
     */
    class WXRenderListenerImp implements IWXRenderListener {
        private WXAnalyzerDelegate analyzerDelegate;

        public WXRenderListenerImp(Context context) {
            // The analyzer delegate is taken only when the host is a WXPageActivity; otherwise
            // analysis is skipped.
            if(context instanceof WXPageActivity) {
                analyzerDelegate = ((WXPageActivity)mContext).getAnalyzerDelegate();
            }
        }

        @Override
        public void onViewCreated(WXSDKInstance instance, View view) {
            WXLogUtils.d(TAG, "into--[onViewCreated]");
            // Before the content frame exists nothing is added. The view may be wrapped twice:
            // first by the analyzer, where a null result keeps the original, then by the outside
            // listener's onCreateView.
            if (mRootView != null) {
                View newView = view;
                if(analyzerDelegate != null) {
                    newView = analyzerDelegate.onWeexViewCreated(mWXSDKInstance, view);
                }
                if(newView == null){
                    newView = view;
                }
                if (mRenderListener != null) {
                    newView = mRenderListener.onCreateView(instance, newView);
                }
                // Index 0 puts the page under the error view and RenderContainer; the listener's
                // onViewCreated below still receives the unwrapped view.
                mRootView.addView(newView, 0);
                if (mRenderListener != null) {
                    mRenderListener.onViewCreated(instance, view);
                }
            }
            WeexLog.log("WXRenderListenerImp.onViewCreated，bundleUrl is " + mBundleUrl);
        }

        @Override
        public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
            WXLogUtils.d(TAG, "into--[onRenderSuccess]");
            // The outside listener hears of success before the analyzer.
            if (mRenderListener != null) {
                mRenderListener.onRenderSuccess(instance, width, height);
            }
            if(analyzerDelegate != null) {
                analyzerDelegate.onWeexRenderSuccess(instance);
            }
            WeexLog.log("WXRenderListenerImp.onRenderSuccess，bundleUrl is " + mBundleUrl);
        }

        @Override
        public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
            // Refresh success is only logged, not passed on.
            WXLogUtils.d(TAG, "into--[onRefreshSuccess]");
            WeexLog.log("WXRenderListenerImp.onRefreshSuccess，bundleUrl is " + mBundleUrl);
        }

        @Override
        public void onException(WXSDKInstance instance, String errCode, String msg) {
            WXLogUtils.d(TAG, "into--[onException] errCode:" + errCode + " msg:" + msg);

            // The degraded flag is set by the first and third branches; it reaches the outside
            // listener but does not change what this method shows.
            boolean degraded = false;
            // Codes of the form prefix|rest always show the error view and count as degraded when
            // the prefix is exactly "1": for example, "1|x" is degraded and "0|x" is not.
            if(!TextUtils.isEmpty(errCode) && errCode.contains("|")){
                degraded = TextUtils.equals("1",errCode.substring(0,errCode.indexOf("|")));
                mWXErrorController.show(getErrMsg(msg,"页面加载失败,请稍后再试!"));
            }else if (TextUtils.equals(errCode, WXErrorCode.WX_DEGRAD_ERR_INSTANCE_CREATE_FAILED.getErrorCode())) {
                // The first instance-create failure triggers one refresh; a later one shows the
                // error view.
                if(!hasRetry) {
                    hasRetry = true;
                    refreshPage();
                }else {
                    mWXErrorController.show(getErrMsg(msg,"页面加载失败,请稍后再试!"));
                }
            } else if (TextUtils.equals(errCode, WXErrorCode.WX_DEGRAD_ERR_NETWORK_CHECK_CONTENT_LENGTH_FAILED.getErrorCode())
                    || TextUtils.equals(errCode, WXErrorCode.WX_DEGRAD_ERR.getErrorCode())
                    ) {
                // These codes count as degraded and show no error view, leaving the reaction to
                // the outside listener.
                degraded = true;
            } else if (TextUtils.equals(errCode, WXErrorCode.WX_DEGRAD_ERR_OTHER_CAUSE_DEGRADTOH5.getErrorCode())
                    || TextUtils.equals(errCode, WXErrorCode.WX_DEGRAD_ERR_NETWORK_BUNDLE_DOWNLOAD_FAILED.getErrorCode())
                    || TextUtils.equals(errCode, WXErrorCode.WX_DEGRAD_ERR_BUNDLE_CONTENTTYPE_ERROR.getErrorCode())) {
                // Download failures, content-type failures and the degrade-to-H5 code show the
                // network error text.
                mWXErrorController.show(getErrMsg(msg,"网络错误,请稍后再试!"));
            }else if(GlobalVar.isDebug) {
                mWXErrorController.show(getErrMsg(msg,"加载失败，请重试"));
            }
            if (mRenderListener != null) {
                mRenderListener.onException(instance, degraded,errCode, msg);
            }
            if (analyzerDelegate != null) {
                analyzerDelegate.onException(instance, errCode, msg);
            }

            WeexLog.log("WXRenderListenerImp.onException, errorCode: " + errCode + ", msg: " + msg + "，bundleUrl is " + mBundleUrl);
        }
        /**
         * In debug builds a non-empty message replaces the default, cut at its first line
         * separator, so a two-line message shows only its first line; release builds always show
         * the default text.
         */
        private String getErrMsg(String msg,String defaultMsg){
            String errMsg = defaultMsg;
            if(GlobalVar.isDebug && !TextUtils.isEmpty(msg)) {
                String lineSep = System.getProperty("line.separator");
                if (msg.contains(lineSep)) {
                    errMsg = msg.substring(0, msg.indexOf(lineSep));
                } else {
                    errMsg = msg;
                }
            }
            return errMsg;
        }
    }


    /**
     * Called by DefaultBroadcastReceiver on the refresh broadcast.
     */
    public interface WXRefreshListener {
        public void onRefresh();
    }

    /**
     * Called by DefaultBroadcastReceiver on the reload broadcast.
     */
    public interface WXReloadListener {
        public void onReload();
    }

    /**
     * Replaces the reload action; with null the reload broadcast does nothing, and
     * unregisterBroadcastReceiver sets it to null.
     */
    public void setReloadListene(WXReloadListener reloadListene) {
        this.mReloadListener = reloadListene;
    }

    /**
     * Replaces the refresh action; with null the refresh broadcast does nothing, and
     * unregisterBroadcastReceiver sets it to null.
     */
    public void setRefreshListener(WXRefreshListener refreshListener) {
        this.mRefreshListener = refreshListener;
    }

}
