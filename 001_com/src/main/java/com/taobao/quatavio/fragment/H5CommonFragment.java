/*
 * Shows a web page inside a fragment and bridges it to native screens. initParams reads the URL
 * and flags from the arguments or the activity's extras, initView styles the top bar from URL
 * query parameters, and loadWebView shows pre-rendered HTML, HTML fetched for server-rendered
 * pages, or the URL itself. Page calls enter through executeJSApi, which stores the callback per
 * action; its handlers answer at once or later from onActivityResult, a Handler or an upload
 * listener. Native code reaches the page by dispatching DOM CustomEvents, and back presses let the
 * page cancel a goBack event before web history or the activity is closed.
 */
package com.taobao.quatavio.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.webview.WVUIModel;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.taobao.quatavio.MShare;
import com.taobao.quatavio.MShareTool;
import com.taobao.quatavio.R;
import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.quatavio.activity.H5CommonActivity;
import com.taobao.quatavio.activity.HuoYanActivity;
import com.taobao.quatavio.activity.MainActivity;
import com.taobao.quatavio.activity.ParkingScanReceiptActivity;
import com.taobao.shoppingstreets.activity.PermissionCameraActivity;
import com.taobao.quatavio.activity.SettingsActivity;
import com.taobao.shoppingstreets.activity.ShopDetailActivity;
import com.taobao.shoppingstreets.activity.TaoBaoMovieActivity;
import com.taobao.quatavio.aliweex.utils.URLUtil;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.appmonitor.AppMonitorManager;
import com.taobao.shoppingstreets.business.datatype.LogisticsAddressinfo;
import com.taobao.quatavio.business.datatype.ScanResultInfo;
import com.taobao.quatavio.etc.ApiEnvEnum;
import com.taobao.quatavio.etc.GlobalVar;
import com.taobao.quatavio.eventbus.BuyCouponSuccessEvent;
import com.taobao.quatavio.eventbus.NaviTabEvent;
import com.taobao.quatavio.manager.BroadcastInterceptor;
import com.taobao.quatavio.manager.H5OutsideIntercept;
import com.taobao.quatavio.manager.H5PicUploadManager;
import com.taobao.quatavio.manager.H5UrlHelper;
import com.taobao.quatavio.manager.LocalCache;
import com.taobao.quatavio.manager.RenderHtml;
import com.taobao.quatavio.model.ExchangePointsSuccess;
import com.taobao.quatavio.model.H5MsgEvent;
import com.taobao.quatavio.model.MainMiaoTabPointManager;
import com.taobao.quatavio.model.OverFlowMenuModel;
import com.taobao.quatavio.model.ShareH5Event;
import com.taobao.quatavio.model.ShareResultH5Event;
import com.quanoto.android.modular_framework.nav.Nav;
import com.taobao.quatavio.nav.NavUrls;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.photo.ChoosePicHelper;
import com.taobao.quatavio.photo.model.ImageItem;
import com.taobao.quatavio.service.ResourceUpdateService;
import com.taobao.quatavio.ui.view.xlistview.SearchTopBar;
import com.taobao.quatavio.utils.indoormap.AndroidBug5497Workaround;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.ImageUtils;
import com.taobao.quatavio.utils.LogUtil;
import com.taobao.quatavio.utils.OrangeConfigUtil;
import com.taobao.quatavio.utils.StatusBarUtil;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ut.TBSUtil;
import com.taobao.quatavio.view.ActionMenu;
import com.taobao.quatavio.view.ErrorUIModel;
import com.taobao.quatavio.view.MJWebView;
import com.taobao.quatavio.view.PageTwoWebView;
import com.taobao.shoppingstreets.view.ShareView;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.staticdataencrypt.IStaticDataEncryptComponent;
import com.uc.webview.export.WebView;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTPageStatus;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import mtopsdk.mtop.upload.FileUploadBaseListener;
import mtopsdk.mtop.upload.FileUploadMgr;
import mtopsdk.mtop.upload.domain.UploadFileInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class H5CommonFragment extends BaseContainerFragment {

    /**
     * Created anew by each takePhoto call; onActivityResult and the saved-state methods reach it
     * only after such a call, and skip it while it is null.
     */
    ChoosePicHelper choosePicHelper;
    private LayoutInflater mLayoutInflater;
    private View mRootView;
    /**
     * Request code of the page's file input chooser; onActivityResult matches it to hand the
     * picked Uri to mUploadMessage.
     */
    private final static int FILECHOOSER_RESULTCODE = 1;


    private final static String TAG = H5CommonActivity.class.getSimpleName();

    private BaseActivity activity;
    protected PageTwoWebView mWebView;
    private String mShareTitle;
    private String mShareImage;
    private String mShareContent;
    private String mShareUrl;
    private String mShareDescription;
    private MShare shareSdk;
    private MShareTool shareTool;
    private ShareView mShareView;
    /**
     * Pending file-input callback, held from onOpenFileChooser until onActivityResult answers it
     * once and clears it, so a later result finds null and returns early.
     */
    private ValueCallback<Uri> mUploadMessage;// 表单的数据信息
    /**
     * False from onPageStart until onPageFinished; while false, onBtnLeftClicked skips asking the
     * page and goes straight to checkGoBack.
     */
    private boolean mPageLoadFinished = false;
    // upload data
    private H5PicUploadManager uploadManager;
    /**
     * Shared by scan and scanWithInput; either result is rebroadcast locally under the same action
     * in onActivityResult.
     */
    public static final int REQUEST_CODE_SCAN = 10001;
    private static final int REQUSET_LOGISTICS_MANAGER_CODE = 123;
    /**
     * Message codes for upLoadhandler; every message with these codes carries the page's
     * WVCallBackContext in obj.
     */
    public static final int UPLOAD_FILE_ERROR = 80053;
    public static final int UPLOAD_FILE_SUCCESS = 80054;
    /**
     * Maps a local file path to its uploaded URL with width and height appended. Iteration follows
     * the order in which uploads finished, not the order of the picked images. Cleared at the
     * start of each uploadImageToServer call.
     */
    private LinkedHashMap<String, String> mUploadedHttpUrlMap = new LinkedHashMap<String, String>(9);

    private ProgressBar progressBar;
    /**
     * Last action, parameter and callback passed to executeJSApi, exposed through the getters;
     * chooseMultiPhotos(WVCallBackContext) reads its mode from param.
     */
    private WVCallBackContext callback;
    private String action;
    private String param;
    /**
     * True hides the refresh button. Read from the h5_disable_refresh extra, reset to true at each
     * page start by onPageStarted, and changed by H5EnableRefresh.
     */
    private boolean disableRefresh = true;
    /**
     * Stays false until the page calls registerBroadcast; until then onEventMainThread does not
     * forward H5MsgEvent data to the page.
     */
    private boolean isAllowH5Msg = false;
    /**
     * Latest callback per action name; a repeated call replaces the older one. H5StartSearch and
     * H5SelectExpressAddress are answered from here after their first call has returned.
     */
    private Map<String, WVCallBackContext> jsCallBackMap = new HashMap<String, WVCallBackContext>();

    /**
     * Whether the top bar is swapped for cancelView; switchNoTitleMode only touches views when the
     * requested mode differs from this value.
     */
    private boolean noTitleBarMode;
    /**
     * Wall-clock timestamps reported by H5GetPerformanceMeasures: nativeInitTime is set in
     * initParams, loadHtmlTime by every loadDirectUrl or loadHtml call.
     */
    private long nativeInitTime;
    private long loadHtmlTime;
    /**
     * Pre-rendered page body from the load_data_key extra or the last loadHtml call; isLocalRender
     * only treats it as usable above 50 characters.
     */
    private String htmlText;
    /**
     * Analytics properties set by H5SetPageUTInfo; while null, getUTPageProperties falls back to a
     * set holding only the current URL.
     */
    private Properties mUTPageProperties;

    /**
     * True when the top bar sits under a translucent status bar, so calculateMarginTop adds the
     * status bar height to the 50dp bar height.
     */
    private boolean isVirImmerse = true;
    protected SearchTopBar mTopBar;
    /**
     * Analytics page name; an empty name, which H5SetPageUTInfo sets when the page key is missing,
     * stops enterPage and onPause from reporting.
     */
    private String mUTPageName = "Page_H5Common";

    private RelativeLayout webViewContainerLl;
    private ActionMenu overFlowMenu;
    private String urlStr;
    protected View cancelView;
    /**
     * Allows pre-rendered or fetched HTML; turned off by a localRender=false URL parameter or by
     * refreshWebView while local HTML is shown.
     */
    private boolean useLocalRender = true;

    /**
     * From the h5_search_mode_key extra. In search mode the bar opens as a search field,
     * loadWebView rebuilds the URL from the typed text, and cancelling search finishes the
     * activity.
     */
    private boolean searchMode;
    private boolean hasFocus = false;
    /**
     * Query parameters of urlStr; initParams leaves it non-null. loadWebView removes its keyword
     * entry in search mode.
     */
    private HashMap<String, String> urlParams;

    private H5OutsideIntercept h5OutsideIntercept;
    /**
     * Set once the first HTML fetch has started; later loadWebView calls then load the URL
     * directly unless usable pre-rendered HTML exists.
     */
    private boolean hasGetHtml = false;

    /**
     * Counts direct reloads started by onLoadError; at most two are made per fragment instance
     * because it is never reset.
     */
    private int errorCount = 0;

    /**
     * Set by refreshWebView when it leaves local rendering; the next onPageLoadFinished clears web
     * history and resets it.
     */
    private boolean shouldBack = false;

    /**
     * Marks that mRunnable fired before the page's goBack answer arrived; a late MSG_JS_RESULT is
     * then ignored, so checkGoBack runs only once per back press.
     */
    private boolean mIsJsTimeout = false;
    /**
     * Timeout of the pre-KitKat goBack query, posted 100 ms after the query; firing treats the
     * page as not having prevented the native back.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mIsJsTimeout = true;
            checkGoBack();
        }
    };

    /**
     * Built without a Looper argument, so it runs on the thread that creates the fragment. It
     * receives JavaScript interface results, which arrive on another thread, and also runs
     * downloadToAlbum's answer and the delayed search focus.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null)
                return;

            if (msg.what == MSG_JS_RESULT) {
                // The page answered, so the timeout runnable must not also run checkGoBack.
                mHandler.removeCallbacks(mRunnable);

                if (!mIsJsTimeout) {
                    String result = (String) msg.obj;
                    // Any answer except the exact text true, including an empty one, means no
                    // listener prevented default, so native back proceeds.
                    if (TextUtils.isEmpty(result) || !result.equals("true")) {
                        checkGoBack();
                    }
                }
            }
        }
    };

    /**
     * Answers uploadPhoto's callback on the handler's thread; uploadPhoto also posts its decoding
     * and file writing here.
     */
    private Handler upLoadhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPLOAD_FILE_ERROR:
                    WVCallBackContext context = (WVCallBackContext) msg.obj;
                    if (context != null) {
                        WVResult result = new WVResult();
                        // Upload failures always reach the page as errorCode 3 with a fixed
                        // message, whatever the underlying cause was.
                        result.addData("errorCode", "3");
                        result.addData("errorMsg", "图片上传失败");
                        context.error(result);
                    }
                    break;
                case UPLOAD_FILE_SUCCESS:
                    WVCallBackContext cb = (WVCallBackContext) msg.obj;
                    if (cb != null) {
                        try {
                            // Collects the uploaded URLs in map order and answers with
                            // {"cdnImageUrls":[...]}; for two images the page gets an array of two
                            // URLs, each ending in width and height parameters.
                            ArrayList<String> cdnImageUrls = new ArrayList<String>();

                            Iterator iter = mUploadedHttpUrlMap.entrySet().iterator();
                            while (iter.hasNext()) {
                                Map.Entry entry = (Map.Entry) iter.next();
                                cdnImageUrls.add((String) entry.getValue());
                            }
                            JSONArray jsonArray = new JSONArray(cdnImageUrls);

                            JSONObject result = new JSONObject();
                            result.put("cdnImageUrls", jsonArray);

                            cb.success(result.toString());
                        } catch (Exception e) {
                            // A JSON failure while building the answer is reported to the page the
                            // same way as a failed upload.
                            e.printStackTrace();

                            WVResult result = new WVResult();
                            result.addData("errorCode", "3");
                            result.addData("errorMsg", "图片上传失败");
                            cb.error(result);
                        }
                    }
                    break;
            }
        }
    };
    private boolean isHide = false;
    /**
     * Pixel thresholds for hideNavbarWhenScroll's swipe test, computed once when the class loads,
     * so CommonApplication.sApp must already be set. At density 3, 40dp is 120 px and 5dp is 15
     * px.
     */
    private static final int HIDE_THRESHOLD = UIUtils.dip2px(CommonApplication.sApp, 40);
    private static final int THRESHOLD = UIUtils.dip2px(CommonApplication.sApp, 5);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a BaseActivity, or this cast throws. The activity's intent is handed to
        // NavUrls before any view exists.
        activity = (BaseActivity) getActivity();
        NavUrls.handleNavH5Intent(activity.getIntent());

        ResourceUpdateService.startService(activity);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutInflater = inflater;
        Log.i("hotpatchlog", "test2");
        // initParams runs on every view creation, so the URL and flags are read again even when
        // the root view is reused.
        initParams();
        // The root view is inflated once and kept; later calls skip initView and the keyboard
        // workaround and only reload the page below.
        if (mRootView == null) {
            mRootView = mLayoutInflater.inflate(R.layout.activity_loading_html, container, false);
            initView();
            // 解决h5 键盘遮住输入框的问题
            AndroidBug5497Workaround.assistActivity(activity, R.id.common_webview);
        }
        // Runs every time the view is created, so a recreated view reloads the page from the
        // current flags.
        loadWebView();
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
        }

        // The share scheme handler is registered only while resumed and removed in onPause, so
        // only the visible fragment reacts to share links.
        registerShareHandler();

        enterPage();

        // Search focus is requested once, 300 ms after the first resume in search mode; hasFocus
        // keeps later resumes from doing it again.
        if (searchMode && !hasFocus) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mTopBar.requestSearchFouce();

                }
            }, 300);
            hasFocus = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWebView != null) {
            mWebView.onPause();
        }
        unRegisterShareHandler();
        // Leaving is reported only with a non-empty page name, matching the condition in
        // enterPage.
        if (!TextUtils.isEmpty(mUTPageName)) {
            TBSUtil.leavePage(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides any keyboard left open by the search field or the page when the fragment stops.
        UIUtils.hideKeyboard(activity);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Lets an in-progress photo pick survive recreation; nothing is saved before takePhoto has
        // created a helper.
        if (null != choosePicHelper) {
            choosePicHelper.doOnSaveInstanceState(outState);
        }
    }

    /**
     * Only reaches choosePicHelper when some caller invokes it and a helper already exists.
     */
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (null != choosePicHelper) {
            choosePicHelper.doOnRestoreInstanceState(savedInstanceState);
        }
    }

    public String getUrl() {
        return urlStr;
    }

    /**
     * 初始化参数
     */
    private void initParams() {
        // Start time reported later as nativeInitTime by getPerformanceMeausres.
        nativeInitTime = System.currentTimeMillis();

        searchMode = activity.getIntent().getBooleanExtra("h5_search_mode_key", false);

        h5OutsideIntercept = new H5OutsideIntercept(getActivity());

        Bundle bundle = activity.getIntent().getExtras();
        // Fragment arguments win over the activity extras when both exist; with neither, the URL
        // and HTML become empty strings and loadWebView loads nothing.
        if (getArguments() != null || bundle != null) {
            if (getArguments() != null) {
                bundle = getArguments();
            }
            urlStr = bundle.getString("load_url_key");
            htmlText = bundle.getString("load_data_key");

            // A null URL becomes empty before the host rewrite, which leaves empty strings
            // unchanged.
            urlStr = urlStr == null ? "" : urlStr;
            urlStr = replaceMiaoSteetHost(urlStr);

            // May start another screen and finish the activity, or replace urlStr with the decoded
            // target, so urlParams is read after it.
            handleUniverserLink();

            urlParams = NavUtil.getParamFromUrl(urlStr);

            // Only the exact value false turns local rendering off; localRender=0 or FALSE keeps
            // it on.
            if (urlParams != null && urlParams.containsKey("localRender")
                && urlParams.get("localRender").equals("false")) {
                useLocalRender = false;
            }
        } else {
            urlStr = "";
            htmlText = "";
        }
        // Keeps urlParams non-null for initViewByUrlParameters and loadWebView, which read it
        // without checks.
        if (null == urlParams) {
            urlParams = new HashMap<String, String>();
        }

        LogUtil.logD("PagePath", "H5: " + urlStr);
    }

    private void enterPage() {
        // Page entry is reported only when both a URL and a page name exist; the properties are
        // the page's own or just the URL.
        if (!TextUtils.isEmpty(urlStr) && !TextUtils.isEmpty(mUTPageName)) {
            TBSUtil.enterPage(this);
            TBSUtil.updatePageProperties(this, getUTPageProperties());
        }
    }

    /**
     * 处理通用链接
     */
    private void handleUniverserLink() {
        // Applies only to the universal-link path with a nativeurl parameter; other URLs pass
        // through unchanged.
        if (NavUtil.getBaseUrlFromUri(urlStr).endsWith("/clmj/hybrid/universallink")
            && NavUtil.getParamFromUrl(urlStr).containsKey("nativeurl")) {
            // Everything after nativeurl= is taken, including later parameters:
            // nativeurl=A%3Fk%3D1&x=1 decodes to A?k=1&x=1.
            int index = urlStr.indexOf("nativeurl=");
            if (index > -1) {
                String tmpNativeUrl = urlStr.substring(index + "nativeurl=".length());
                String nativeUrl = null;
                try {
                    // A decode failure leaves nativeUrl null, so nothing below runs and urlStr
                    // keeps the universal link.
                    nativeUrl = URLDecoder.decode(tmpNativeUrl, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                if (!TextUtils.isEmpty(nativeUrl)) {
                    Uri uri = Uri.parse(nativeUrl);
                    // A target that maps to a bundle URI or uses the app's own scheme opens
                    // natively and this activity finishes; any other target replaces urlStr and is
                    // shown here.
                    if (null != URLUtil.getBundleUri(uri)) {
                        NavUtil.startWithUrl(getActivity(), nativeUrl);
                        getActivity().finish();
                    } else if (nativeUrl.startsWith("miaojie://")) {
                        NavUtil.startWithUrl(getActivity(), nativeUrl);
                        getActivity().finish();
                    } else {
                        urlStr = nativeUrl;
                    }
                }
            }
        }
    }

    private Properties getUTPageProperties() {
        // Properties from H5SetPageUTInfo win; otherwise a fresh set holding only the current URL
        // is built on each call.
        if (this.mUTPageProperties != null) {
            return this.mUTPageProperties;
        } else {
            Properties properties = new Properties();
            properties.put("url", urlStr);
            return properties;
        }
    }

    @Override
    public String getUTPageName() {
        return mUTPageName;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    public MJWebView getWebView() {
        return mWebView;
    }

    private void initView() {

        // The top bar is set up first because initViewByUrlParameters styles it; the web view and
        // container are looked up before that call too, since full-screen mode and page colour
        // touch both.
        initTopBar();

        mWebView = (PageTwoWebView) mRootView.findViewById(R.id.common_webview);

        progressBar = (ProgressBar) mRootView.findViewById(R.id.progress_bar);

        webViewContainerLl = (RelativeLayout) mRootView.findViewById(R.id.webview_container_layout);

        initViewByUrlParameters();

        initWebView();

    }

    private void initWebView() {
        // Marks the web view's context as an H5 page for the analytics tracker before anything
        // loads.
        UTAnalytics.getInstance().getDefaultTracker().updatePageStatus(mWebView.getContext(), UTPageStatus.UT_H5_IN_WebView);

        // Registered under the name that onBtnLeftClicked's pre-KitKat script calls to return the
        // page's goBack answer.
        mWebView.addJavascriptInterface(new MJavascriptInterface(), "JsInterfaceForJsResult");

        mWebView.setOnLoadEventListener(new MJWebView.OnLoadEventListener() {

            // Last value the progress bar was animated to; within one load the bar only animates
            // forward.
            private int progress;

            @Override
            public void onPageStart(WebView view, String url) {
                mPageLoadFinished = false;
                H5CommonFragment.this.onPageStarted(view, url);
                // Each load resets the bar to 0 and animates it to 5; later progress reports
                // animate on from there.
                if (needShowProgress()) {
                    progress = 0;
                    progressBar.setVisibility(View.VISIBLE);
                    startProgressAnimation(progress, 5);
                    progress = 5;
                }
            }

            @Override
            public boolean shouldOverrideUrl(WebView view, String url) {
                // When the host is the movie activity type, its own delegate is asked first; the
                // fragment's rules apply only when it declines.
                return activity instanceof TaoBaoMovieActivity && ((TaoBaoMovieActivity) activity).shouldOverrideUrlLoadingDelegate(view, url)
                    || H5CommonFragment.this.shouldOverrideUrlLoadingDelegate(view, url);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // about:blank is loaded before closing in several places, so its title never
                // reaches the bar.
                if (!title.equalsIgnoreCase("about:blank")) {
                    mTopBar.setTitle(title);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Marks the page as ready for the goBack event before the title and error page are
                // updated.
                mPageLoadFinished = true;
                progressBar.setVisibility(View.GONE);
                H5CommonFragment.this.onPageLoadFinished(view, url);
            }

            @Override
            public void onOpenFileChooser(ValueCallback<Uri> uploadMsg,
                                          String acceptType) {
                // The callback is kept until onActivityResult receives FILECHOOSER_RESULTCODE; the
                // chooser is started on the activity, not the fragment.
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType(acceptType);
                activity.startActivityForResult(
                    Intent.createChooser(i, "File Chooser"),
                    FILECHOOSER_RESULTCODE);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (needShowProgress()) {
                    progressBar.setProgress(newProgress);
                    // Example: after 5, a report of 40 animates 5 to 40 over 500 ms; a report at
                    // or below the last value is set without animation.
                    if (newProgress > progress) {
                        startProgressAnimation(progress, newProgress);
                        progress = newProgress;
                    }
                }
            }

            @Override
            public void onLoadError() {
                // Only the first two load errors trigger a direct reload of urlStr; later errors
                // in the same fragment are not retried.
                if (errorCount < 2) {
                    loadDirectUrl();
                    errorCount++;
                }

            }
        });

        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        ErrorUIModel wvUIModel = new ErrorUIModel(activity, mWebView);

        // The error page's retry goes through refreshWebView, which drops local rendering if it
        // was in use.
        wvUIModel.setErrorListener(new ErrorUIModel.ErrorListener() {
            @Override
            public void retry() {
                refreshWebView();
            }
        });
        mWebView.setWvUIModel(wvUIModel);
    }

    private void initTopBar() {
        mTopBar = (SearchTopBar) mRootView.findViewById(R.id.h5_topbar);

        cancelView = mRootView.findViewById(R.id.cancel);

        // cancelView replaces the top bar in no-title mode; tapping it blanks the page and
        // finishes the activity.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page is replaced with about:blank before finishing; onReceivedTitle and
                // onPageLoadFinished ignore that title.
                mWebView.loadUrl("about:blank");
                activity.finish();
            }
        });

        boolean needLeftTopbar = true;
        Bundle bundle = activity.getIntent().getExtras();
        // Arguments win over activity extras here too; without either, the left button shows and
        // refresh stays disabled.
        if (getArguments() != null || bundle != null) {
            if (getArguments() != null) {
                bundle = getArguments();
            }
            needLeftTopbar = bundle.getBoolean("need_left_topbar", true);
            disableRefresh = bundle.getBoolean("h5_disable_refresh", true);
        }
        // The refresh slot is visible only when h5_disable_refresh was passed as false.
        mTopBar.setTopBarItemVisible(needLeftTopbar, false, false, !disableRefresh, false);

        // The left text closes at once, while the left icon below goes through the page's goBack
        // handling and web history.
        mTopBar.getTvLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWebView.loadUrl("about:blank");
                activity.finish();
            }
        });

        // Going through onBtnLeftClicked lets the page cancel the press and uses web history
        // before closing.
        mTopBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TBSUtil.ctrlClicked(activity, "GoBack", new Properties());
                onBtnLeftClicked();
            }
        });
        mTopBar.getTvRight().setTextColor(getResources().getColor(R.color.tf_D_black));
        // Created once here; every share button and the share scheme handler use the same shareSdk
        // and mShareView.
        shareSdk = new MShare(activity);
        shareTool = new MShareTool();
        mShareView = new ShareView(activity, shareSdk, shareTool);
        initShareListener();

        // The share button set up here is hidden again by onPageStarted until the page asks for it
        // through showShareButton or the overflow menu.
        mTopBar.getIvRight().setText(R.string.topbar_share);
        mTopBar.getIvRightParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.logD(TAG, "On sharing clicked");
                Properties properties = new Properties();
                properties.put("url", "" + mShareUrl);
                TBSUtil.ctrlClicked(activity, "PageShare", properties);
                // Share fields are read at click time, so values set later by showShareButton are
                // the ones shared.
                shareSdk.title(mShareTitle).image(mShareImage).content(mShareContent).url(mShareUrl).description(mShareDescription);
                mShareView.showBottomMenu();
            }
        });

        mTopBar.showStatusBar();
        // Shows the red dot only on the seller home page; onEvent(NaviTabEvent) runs it again when
        // counts change.
        setSellerMessgeView();

        initSearch();
    }

    private void initViewByUrlParameters() {

        // fullscreen=2 wins over fullscreen=1, which wins over the colour parameters; colours are
        // hex digits without '#', for example navbarcolor=FF5000.
        String fullscreen = urlParams.get("fullscreen");
        boolean isFullScreen = fullscreen != null && fullscreen.equals("1");
        boolean isFullScreenNoBar = fullscreen != null && fullscreen.equals("2");
        String navColor = urlParams.get("navbarcolor");
        String titleColor = urlParams.get("titlecolor");

        if (isFullScreenNoBar) {
            setFullScreen();
        } else if (isFullScreen) {
            setFullScreenWithColorChange();
        } else if (TextUtils.isEmpty(navColor) && TextUtils.isEmpty(titleColor)) {
            setTopBarByDefault();
        } else {
            if (!TextUtils.isEmpty(navColor)) {
                setNavBgColor(navColor);
            }

            if (!TextUtils.isEmpty(titleColor)) {
                setTitleColor(titleColor);
            }

            // Custom colours still need the page pushed below the bar; setNavBgColor may have
            // changed isVirImmerse first.
            setWVMarginForNormal(isVirImmerse);
        }

        // The page background colour applies in every mode, including both full-screen modes.
        String pageColor = urlParams.get("pagecolor");
        if (!TextUtils.isEmpty(pageColor)) {
            setPageColor(pageColor);
        }
    }

    private void initSearch() {
        if (searchMode) {
            // Keyword and placeholder come from the URL in the activity intent, not from fragment
            // arguments; an empty placeholder gets the default hint.
            Map<String, String> params = NavUtil.getParamFromUrlIntent(activity.getIntent());
            String keyword = params.get("keyword");
            String hint = params.get("placeholder");
            if (TextUtils.isEmpty(hint)) {
                hint = "请输入搜索词";
            }

            showSearch(keyword, hint, true);
        }
    }

    private void initShareListener() {
        // Each share stage is posted as an H5MsgEvent holding JSON, which reaches pages that
        // called registerBroadcast through onEventMainThread. Results are 0 for shared, 1 for
        // finished without sharing, and 2 for cancelled.
        mShareView.setShareListener(new ShareView.OnShareListener() {

            @Override
            public void onShare(String channelName) {
                LogUtil.logD(TAG, "onShare :" + channelName);
                ShareH5Event shareEvent = new ShareH5Event();
                shareEvent.data.shareType = channelName;
                EventBus.getDefault().post(new H5MsgEvent(JSON.toJSONString(shareEvent)));

            }

            @Override
            public void onShareFinish(String channelName, boolean isShared) {
                LogUtil.logD(TAG, "onShareFinish :" + channelName);
                ShareResultH5Event shareEvent = new ShareResultH5Event();
                if (isShared) {
                    shareEvent.data.result = 0;
                } else {
                    shareEvent.data.result = 1;
                }
                shareEvent.data.channel = channelName;
                EventBus.getDefault().post(new H5MsgEvent(JSON.toJSONString(shareEvent)));
            }

            @Override
            public void onShareCancel(String channelName) {
                LogUtil.logD(TAG, "onShareCancel :" + channelName);
                ShareResultH5Event shareEvent = new ShareResultH5Event();
                shareEvent.data.result = 2;
                shareEvent.data.channel = channelName;
                EventBus.getDefault().post(new H5MsgEvent(JSON.toJSONString(shareEvent)));
            }
        });
    }

    /**
     * Colours the status bar white only when hosted by H5CommonActivity; the result decides
     * whether the bar is drawn under the status bar, and the page margin follows.
     */
    private void setTopBarByDefault() {
        boolean statusBarUncolored = true;
        if (mTopBar.getContext() instanceof H5CommonActivity) {
            statusBarUncolored = !StatusBarUtil.setColor((Activity) mTopBar.getContext(), Color.WHITE);
        }

        // Uncoloured status bar outside MainActivity: a BaseActivity host decides through
        // isImmersed, any other host keeps the current value. MainActivity always drops the status
        // bar strip.
        if (statusBarUncolored && !(mTopBar.getContext() instanceof MainActivity)) {
            if (mTopBar.getContext() instanceof BaseActivity) {
                isVirImmerse = ((BaseActivity) mTopBar.getContext()).isImmersed();
                if (!isVirImmerse) {
                    mTopBar.dismissStatusBar();
                }
            }
        } else if (mTopBar.getContext() instanceof MainActivity) {
            mTopBar.dismissStatusBar();
            isVirImmerse = false;
        } else if (Build.USER.equals("flyme")) {
            isVirImmerse = true;
        } else {
            mTopBar.dismissStatusBar();
            isVirImmerse = false;
        }

        setWVMarginForNormal(isVirImmerse);
    }

    private void setWVMarginForNormal(boolean isVirImmerse) {
        // Moves the page container down by the bar height so the page starts below the top bar.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) webViewContainerLl.getLayoutParams();
        int topMargin = calculateMarginTop(isVirImmerse);
        lp.setMargins(0, topMargin, 0, 0);
        webViewContainerLl.setLayoutParams(lp);
    }

    /**
     * Example at density 2: the 50dp bar is 100 px; with a 48 px status bar the immersed margin is
     * 148 px, otherwise 100 px.
     */
    private int calculateMarginTop(boolean virImmerse) {
        if (virImmerse) {
            return UIUtils.getStatusBarHeight(mTopBar.getContext()) + UIUtils.dip2px(getContext(), 50);
        } else {
            return UIUtils.dip2px(getContext(), 50);
        }
    }

    /**
     * A zero margin lets the page draw under the transparent top bar in both full-screen modes.
     */
    private void setWVMarginForFullScreen() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) webViewContainerLl.getLayoutParams();
        lp.setMargins(0, 0, 0, 0);
        webViewContainerLl.setLayoutParams(lp);
    }

    private void setFullScreen() {
        setWVMarginForFullScreen();
        // A transparent bar with white text and no divider line; setFullScreenWithColorChange
        // builds on this.
        mTopBar.setBackgroundColor(getResources().getColor(R.color.transparent));
        mTopBar.getIvLeft().setTextColor(getResources().getColor(R.color.white));
        mTopBar.getTvTitle().setTextColor(getResources().getColor(R.color.white));
        mTopBar.getIvRightSearch().setTextColor(getResources().getColor(R.color.white));
        mTopBar.getIvRight().setTextColor(getResources().getColor(R.color.white));
        mTopBar.setTopbarLineVisibility(View.GONE);
    }

    private void setFullScreenWithColorChange() {
        setFullScreen();
        final ArgbEvaluator evaluator = new ArgbEvaluator();
        final int fromColor = Color.parseColor("#FFFFFFFF");
        final int toColor = Color.parseColor("#00FFFFFF");
        final int fromFontColor = Color.parseColor("#000000");
        final int toFontColor = Color.parseColor("#FFFFFF");
        // Fades the bar while the page scrolls, replacing any earlier scroll listener on the web
        // view.
        mWebView.setOnScrollChangedListener(new PageTwoWebView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int scrollY) {
                // At scrollY 0 the fraction is 1 and the bar takes the end colours: transparent
                // with white text. At 100dp or more it is 0: opaque white with black text. At 50dp
                // both colours are halfway.
                float fraction = 1.0f - Math.min(scrollY * 1.0f / UIUtils.dip2px(mTopBar.getContext(), 100), 1.0f);
                int backgroundColor = (Integer) evaluator.evaluate(fraction, fromColor, toColor);
                mTopBar.setBackgroundColor(backgroundColor);
                int fontColor = (Integer) evaluator.evaluate(fraction, fromFontColor, toFontColor);
                mTopBar.getIvLeft().setTextColor(fontColor);
                mTopBar.getTvTitle().setTextColor(fontColor);
                mTopBar.getIvRightSearch().setTextColor(fontColor);
                mTopBar.getIvRight().setTextColor(fontColor);
            }
        });
    }

    private void setNavBgColor(String color) {
        try {
            int navColor = Color.parseColor("#" + color);
            mTopBar.setBackgroundColor(navColor);
            mTopBar.getTopbarLine().setBackgroundColor(navColor);
            // When the status bar takes the colour, the bar stays immersed only on the one
            // Build.USER value checked; if colouring fails, the bar is treated as immersed.
            if (StatusBarUtil.setColor((Activity) mTopBar.getContext(), navColor)) {
                if (Build.USER.equals("flyme")) {
                    isVirImmerse = true;
                } else {
                    mTopBar.dismissStatusBar();
                    isVirImmerse = false;
                }
            } else {
                isVirImmerse = true;
            }
            // Text turns white for any colour except the exact string FFFFFF; lower-case ffffff
            // still gets white text.
            if (!color.equals("FFFFFF")) {
                mTopBar.getIvLeft().setTextColor(getResources().getColor(R.color.white));
                mTopBar.getTvTitle().setTextColor(Color.parseColor("#FFFFFF"));
                mTopBar.getIvRightSearch().setTextColor(getResources().getColor(R.color.white));
                mTopBar.getIvRight().setTextColor(getResources().getColor(R.color.white));
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    private void setTitleColor(String color) {
        try {
            // Applies one colour to the left button, title and both right buttons; a malformed
            // value changes nothing.
            int navColor = Color.parseColor("#" + color);
            mTopBar.getIvLeft().setTextColor(navColor);
            mTopBar.getTvTitle().setTextColor(navColor);
            mTopBar.getIvRightSearch().setTextColor(navColor);
            mTopBar.getIvRight().setTextColor(navColor);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    private void setPageColor(String color) {
        try {
            // Sets the web view background, visible before and around the page content; a
            // malformed value is ignored.
            int pgColor = Color.parseColor("#" + color);
            mWebView.setBackgroundColor(pgColor);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    private void startProgressAnimation(final int progressfrom, final int progressto) {
        // Animates the bar's progress property over 500 ms, slowing at the end; animations started
        // by earlier reports are not cancelled.
        ObjectAnimator animator = ObjectAnimator.ofInt(progressBar, "progress", progressfrom, progressto);
        animator.setDuration(500);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    /**
     * Returns true when the URL was handled natively and the web view must not load it; false lets
     * it load.
     */
    protected boolean shouldOverrideUrlLoadingDelegate(WebView view, String url) {

        if (TextUtils.isEmpty(url)) {
            return false;
        }

        // 处理taobao协议
        if (url.startsWith("taobao:")) {
            // URLs with the first checked scheme go to whatever app handles them, in a new task;
            // true is returned even when starting it fails, so the web view never loads them.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        String decodedUrl = null;
        // Lone '%' signs become '%25' and '+' becomes '%2B', so URLDecoder neither throws on a bad
        // escape nor turns '+' into a space. Example: q=a+b&p=100% becomes q=a%2Bb&p=100%25 and
        // decodes back to q=a+b&p=100%.
        String tempUrl = url.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
        tempUrl = tempUrl.replaceAll("\\+", "%2B");
        try {
            decodedUrl = URLDecoder.decode(tempUrl, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        // Only the init link of the app's own scheme is intercepted; any other URL returns false
        // and loads normally.
        if (!TextUtils.isEmpty(decodedUrl)
            && decodedUrl.startsWith("miaojie://init?url=")) {

            // 去掉#及之后的字符
            if (decodedUrl.contains("#")) {
                decodedUrl = decodedUrl.substring(0, decodedUrl.indexOf("#"));
            }

            // Everything after url= is the encoded target; an empty remainder falls through to
            // false.
            String tempQrUrl = decodedUrl.substring("miaojie://init?url=".length(), decodedUrl.length());
            if (!TextUtils.isEmpty(tempQrUrl)) {

                // Reverses a character substitution before decrypting: ab-c_d. becomes ab+c/d=. If
                // the security guard or its component is missing, this text is used as the target
                // without decrypting.
                String realUrl = tempQrUrl.replaceAll("-", "+").replaceAll("_", "/").replaceAll("\\.", "=");
                // 解密目标链接
                SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(CommonApplication.application);
                if (null != securityGuardManager) {
                    IStaticDataEncryptComponent staticDataEncryptComp = securityGuardManager.getStaticDataEncryptComp();
                    if (null != staticDataEncryptComp) {
                        realUrl = staticDataEncryptComp.staticSafeDecrypt(16, "EXTERNAL_QR_CODE", realUrl);
                    }
                }

                if (!TextUtils.isEmpty(realUrl)) {
                    // 如果跳转的目标页面在黑名单中，则关闭
                    if (GlobalVar.navBlackUrlList !=null && !GlobalVar.navBlackUrlList.isEmpty()) {
                        if (NavUtil.checkUrlIsInBlackList(realUrl,GlobalVar.navBlackUrlList)) {
                            mWebView.loadUrl("about:blank");
                            activity.finish();
                            return false;
                        }
                    }

                    // The target opens through Nav, then this page is blanked and closed, and true
                    // stops the web view from loading the link.
                    NavUtil.startWithUrl(activity, realUrl);

                    mWebView.loadUrl("about:blank");
                    // close current activity
                    activity.finish();

                    return true;
                }
            }
        }
        return false;
    }



    /**
     * Calls failGetHtml directly when the remote switch is on or the URL is not node-rendered;
     * otherwise hands the callback to getAsyncHtml.
     */
    private void getHtmlTextFromUrl(String urlStr, String extradata, RenderHtml.GetHtmlCallBack callBack) {

        // A remote config value of exactly true disables native rendering for every page; the
        // default false keeps it on.
        String isDisableNative = OrangeConfigUtil.getConfig("DISABLE_H5_NATIVE_RENDER", "false");
        if (isDisableNative.equals("true")) {
            callBack.failGetHtml();
            return;
        }

        // 是否是node服务端渲染h5
        if (RenderHtml.isNodeServerH5(urlStr)) {

            // Title and render data come from the __renderTitle and __renderData URL parameters;
            // data passed by the caller replaces __renderData unless empty, and missing values
            // become empty strings.
            HashMap<String, String> params = NavUtil.getParamFromUrl(urlStr);
            String renderTitleData = params.get("__renderTitle");
            if (null == renderTitleData) {
                renderTitleData = "";
            }

            if (TextUtils.isEmpty(extradata)) {
                extradata = params.get("__renderData");
                if (null == extradata) {
                    extradata = "";
                }
            }

            RenderHtml.getInstance().getAsyncHtml(activity, urlStr, extradata, renderTitleData, callBack);
        } else {
            callBack.failGetHtml();
        }
    }

    // 将旧域名替换为新域名，保留路径与参数
    private String replaceMiaoSteetHost(String urlStr) {
        try {
            if (!TextUtils.isEmpty(urlStr)) {
                // Only URLs whose host equals the old host are rebuilt, keeping scheme, port, path
                // and query; user info and fragment are dropped because null is passed for them. A
                // URL without a host, or any parse error, returns the input unchanged through the
                // empty catch.
                URI uri = new URI(urlStr);
                URI oldUri = new URI("https://www.mall-street.example");
                URI newUri = new URI("https://m.mall-street.example");
                if (uri.getHost().equals(oldUri.getHost())) {
                    URI u = new URI(uri.getScheme(), null, newUri.getHost(), uri.getPort(), uri.getPath(), uri.getQuery(), null);
                    urlStr = u.toString();
                }
            }
        } catch (Exception e) {
        }

        return urlStr;
    }

    /**
     * Picks one of three ways to show urlStr; an empty urlStr loads nothing, including no monitor
     * report.
     */
    public void loadWebView() {

        RenderHtml.GetHtmlCallBack callBack = new RenderHtml.GetHtmlCallBack() {
            @Override
            public void start() {

            }

            @Override
            public void finishGetHtml(String renderData) {
                loadHtml(renderData);
            }

            @Override
            public void failGetHtml() {
                loadDirectUrl();
            }
        };

        if (!TextUtils.isEmpty(urlStr)) {
            // Load flags are reset before each attempt so a value from an earlier load is not read
            // while this one runs.
            mWebView.loadFailed = false;
            mWebView.loadSuc = false;

            // With local rendering allowed, the first call uses pre-rendered HTML or starts a
            // fetch; after hasGetHtml is set, later calls load directly unless pre-rendered HTML
            // exists. With localRender=false every call loads directly.
            if (!useLocalRender || (hasGetHtml && !isLocalRender())) {
                loadDirectUrl();
            } else {
                if (isLocalRender()) {
                    loadHtml(htmlText);
                } else {

                    if (searchMode) {
                        // A keyword in the URL means the server may render with it, so empty data
                        // is sent and __renderData is used.
                        boolean needReload = !TextUtils.isEmpty(urlParams.get("keyword"));
                        // Removing keyword changes urlParams itself, so a second call finds none
                        // and sends "{}" as data.
                        urlParams.remove("keyword");
                        urlStr = NavUtil.getUrlWithExtra(NavUtil.getBaseUrlFromUri(urlStr), urlParams);
                        try {
                            String url = mTopBar.getSearchEdt().getText().toString().trim();
                            // The typed text replaces the URL keyword; box text red bag gives
                            // &keyword=red+bag, since URLEncoder encodes spaces as '+'. An
                            // encoding failure leaves the URL without a keyword.
                            urlStr += "&keyword=" + URLEncoder.encode(url, "UTF-8");
                        } catch (Exception e) {
                        }

                        String data = "";
                        // Without a keyword in the URL, "{}" is passed as render data, which also
                        // stops the __renderData fallback.
                        if (needReload) {
                            data = "";
                        } else {
                            data = "{}";
                        }
                        getHtmlTextFromUrl(urlStr, data, callBack);

                    } else {
                        getHtmlTextFromUrl(urlStr, "", callBack);
                    }
                    // Set even if the fetch fails, so the next loadWebView call goes straight to
                    // loadDirectUrl.
                    hasGetHtml = true;
                }
            }
        }
    }

    /**
     * Loads urlStr itself; h5OutsideIntercept.checkUrl may veto the load, in which case nothing
     * loads but the time and monitor report are still recorded.
     */
    private void loadDirectUrl() {
        if (null != mWebView) {
            loadHtmlTime = System.currentTimeMillis();
            // The showTopbar URL parameter is applied only on direct loads, not for local or
            // fetched HTML.
            showTopbar(urlStr);
            if (h5OutsideIntercept.checkUrl(urlStr)) {
                mWebView.loadUrl(mWebView.checkUrl(urlStr));
            }
            appMonitorReport();
        }

    }

    /**
     * Keeps renderData in htmlText so isLocalRender reflects what is shown; urlStr as base URL
     * lets relative links and scripts resolve against the page's own address.
     */
    private void loadHtml(String renderData) {

        if (null != mWebView) {
            LogUtil.logD(TAG, "H5 use htmlText : " + urlStr);
            htmlText = renderData;
            loadHtmlTime = System.currentTimeMillis();
            mWebView.loadDataWithBaseURL(urlStr, renderData, "text/html", "utf-8", "");
            appMonitorReport();
        }
    }

    private void appMonitorReport() {
        // For node-rendered URLs, each load records a success when local HTML is shown and a
        // failure with code -1 otherwise; local HTML also counts the current cache hash.
        if (RenderHtml.isNodeServerH5(urlStr)) {
            String key = RenderHtml.getUrlKey(urlStr);
            if (isLocalRender()) {
                AppMonitor.Alarm.commitSuccess("MJH5Performance", "nativeRender", key);
            } else {
                AppMonitor.Alarm.commitFail("MJH5Performance", "nativeRender", "-1", "", key);
            }
        }

        if (isLocalRender()) {
            AppMonitor.Counter.commit("MJH5Performance", "CacheVersion", LocalCache.getHash(), 1);
        }
    }


    private boolean needShowProgress() {
        // Any non-empty noNeedProgress parameter hides progress, so noNeedProgress=0 hides it too;
        // local HTML never shows it.
        HashMap<String, String> extras = NavUtil.getParamFromUrl(urlStr);
        boolean noProgress = !TextUtils.isEmpty(extras.get("noNeedProgress"));
        return !isLocalRender() && !noProgress;
    }

    private boolean isLocalRender() {
        // Example: 30 characters of HTML counts as none; 200 characters with local rendering
        // allowed counts as local rendering.
        return !TextUtils.isEmpty(htmlText) && htmlText.length() > 50 && useLocalRender;
    }

    private void showTopbar(String url) {
        Map<String, String> extras = NavUtil.getParamFromUrl(url);
        // Only showTopbar=false, in any letter case, hides the bar; a missing or other value shows
        // it.
        boolean show = !(extras != null && !TextUtils.isEmpty(extras.get("showTopbar")) &&
            extras.get("showTopbar").equalsIgnoreCase("false"));
        mTopBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void setUpRefreshMenu(boolean disableRefresh) {
        // Enabling rebinds the click listener and text each time; disabling only hides the slot.
        if (!disableRefresh && null != mTopBar) {
            mTopBar.getIvRightSearchParent().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshWebView();
                }
            });
            mTopBar.getIvRightSearch().setText(R.string.topbar_refresh);
            mTopBar.getIvRightSearchParent().setVisibility(View.VISIBLE);
        } else {
            mTopBar.getIvRightSearchParent().setVisibility(View.GONE);
        }
    }

    /**
     * Local HTML cannot be reloaded from its URL, so refresh turns local rendering off and loads
     * the URL; a normal page just reloads.
     */
    private void refreshWebView() {
        if (null != mWebView) {
            if (isLocalRender()) {
                // With local rendering off, loadWebView takes the direct path; shouldBack then
                // clears history at the next finished load, so back does not return to the local
                // copy.
                useLocalRender = false;
                loadWebView();
                shouldBack = true;
            } else {
                mWebView.reload();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stored page callbacks are dropped so later results cannot answer a destroyed page.
        jsCallBackMap.clear();

        // The web view is detached, emptied and destroyed, then the field is nulled so later
        // callbacks such as the search watcher and checkGoBack find null.
        if (mWebView != null) {
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.setVisibility(View.GONE);
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }

        if (null != overFlowMenu && overFlowMenu.isShowing()) {
            overFlowMenu.dismiss();
        }

        // Stops a pending goBack timeout and releases any running audio recording.
        mHandler.removeCallbacks(mRunnable);
        releaseAudioRecorder();

    }

    /**
     * Resets per-page top bar state at the start of each load unless the load is being redirected
     * by isHuoWuUrl.
     */
    private void onPageStarted(WebView view, String url) {

        LogUtil.logD("H5Topbar", "onPageStarted");
        // 货物活动链接会被替换为新链接重新加载，此时不重置顶栏
        if (TextUtils.isEmpty(isHuoWuUrl(url))) {
            // Both right buttons hide, refresh turns off and the URL decides no-title mode; the
            // page must ask again through its API calls to restore them.
            mTopBar.getIvRightParent().setVisibility(View.GONE);
            mTopBar.getTvRightParent().setVisibility(View.GONE);
            disableRefresh = true;
            setUpRefreshMenu(disableRefresh);
            switchNoTitleMode(H5UrlHelper.isNoTitleBarUrl(url));
        }

    }

    /**
     * Besides returning a value, it reloads: a URL on the activity path that is not yet on the
     * configured host is rebuilt there with the same query parameters and loaded after
     * about:blank. The rewritten URL contains the host, so its own page start is not rewritten
     * again. Returns null when nothing was rewritten; an empty configured value disables the
     * rewrite, since every string contains the empty string.
     */
    private String isHuoWuUrl(String url) {
        String loadUrl = null;
        if (url.contains("/clmj/activity/huowuactivity.html") && !url.contains(CommonUtil.getEnvValue(ApiEnvEnum.HUOWU_URL, ""))) {
            loadUrl = NavUtil.getUrlWithExtra(CommonUtil.getEnvValue(ApiEnvEnum.HUOWU_URL, ""), NavUtil.getParamFromUrl(url));
            mWebView.loadUrl("about:blank");
            mWebView.loadUrl(loadUrl);
        }
        return loadUrl;
    }

    private void switchNoTitleMode(boolean open) {
        // Only a change of mode swaps the top bar and cancelView, so repeated page starts with the
        // same mode touch no views.
        if (open) {
            if (!noTitleBarMode) {
                mTopBar.setVisibility(View.GONE);
                cancelView.setVisibility(View.VISIBLE);
                noTitleBarMode = true;
            }
        } else {
            if (noTitleBarMode) {
                mTopBar.setVisibility(View.VISIBLE);
                cancelView.setVisibility(View.GONE);
                noTitleBarMode = false;
            }
        }
    }

    /**
     * Fills the right side of the bar from the overflow menu's first entry; icon, title and
     * default glyph all open uri through Nav.
     */
    private void setRightMenu(String icon, String title, final String uri, int count) {
        LogUtil.logD("H5Topbar", "setRightMenu");
        initRightTop();
        if (!TextUtils.isEmpty(icon)) {
            // An icon name that is not a drawable in this package counts as no icon, so the title
            // or the settings glyph is used.
            int id = getResources().getIdentifier(icon, "drawable", activity.getPackageName());
            if (id == 0) {
                icon = null;
            }
        }

        if (!TextUtils.isEmpty(icon)) {
            setMsgCountView(count);
            mTopBar.getIvRightParent().setVisibility(View.VISIBLE);
            mTopBar.getIvRightParent().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavUtil.startWithUrl(activity, uri);
                }
            });
        } else if (!TextUtils.isEmpty(title)) {
            mTopBar.getTvRight().setText(title);
            mTopBar.getTvRightParent().setVisibility(View.VISIBLE);
            mTopBar.getTvRightParent().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavUtil.startWithUrl(activity, uri);
                }
            });
        } else {
            mTopBar.getIvRight().setText(R.string.topbar_setting);
            mTopBar.getIvRightParent().setVisibility(View.VISIBLE);
            mTopBar.getIvRightParent().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavUtil.startWithUrl(activity, uri);
                }
            });
        }
    }

    private void setMsgCountView(int count) {
        // Examples: 5 shows "5" on the single badge, 42 shows "42" on the double badge, 150 shows
        // an empty wide badge, and 0 or less hides it.
        if (count > 0) {
            mTopBar.getTvMsgCount().setVisibility(View.VISIBLE);
            if (count < 10) {
                mTopBar.getTvMsgCount().setBackgroundResource(R.drawable.ic_cart_menu_single);
                mTopBar.getTvMsgCount().setText(String.valueOf(count));
            } else if (count < 100) {
                mTopBar.getTvMsgCount().setBackgroundResource(R.drawable.ic_cart_menu_double);
                mTopBar.getTvMsgCount().setText(String.valueOf(count));
            } else {
                mTopBar.getTvMsgCount().setBackgroundResource(R.drawable.ic_cart_menu_more);
                mTopBar.getTvMsgCount().setText("");
            }
        } else {
            mTopBar.getTvMsgCount().setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns true only for a back key press, which goes through onBtnLeftClicked; other keys are
     * left to the caller.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return onKeyDownCallback(keyCode, event);
    }

    private boolean onKeyDownCallback(int keyCode, KeyEvent event) {
        boolean used = false;
        // 事件监听回调，输入事件action和keyCode值
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                onBtnLeftClicked();
                used = true;
            }
        }
        return used;
    }

    /**
     * Escapes text for a single-quoted JavaScript string and turns '%' into '%25'. Example: it's
     * 5%<newline> becomes it\'s 5%25\n.
     */
    private String encodeStringForParam(String str) {
        char[] charArray = str.toCharArray();
        StringBuilder sb = new StringBuilder(str.length() * 3 / 2);
        for (int i = 0; i < charArray.length; i++) {
            switch (charArray[i]) {
                case '%':
                    sb.append("%25");
                    break;
                case '\'':
                    sb.append("\\\'");
                    break;
                case '\"':
                    sb.append("\\\"");
                    break;
                case '\f':
                    sb.append("\\f");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '\t':
                    sb.append("\\t");
                    break;
                case '\b':
                    sb.append("\\b");
                    break;
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\u2028':
                    sb.append("\\u2028");
                    break;
                case '\u2029':
                    sb.append("\\u2029");
                    break;
                default:
                    sb.append(charArray[i]);
                    break;
            }
        }
        return sb.toString();
    }

    // 通过webview 发送消息
    private void fireEventToH5NoEncode(String protocol, String params) {
        // No script is run once the activity is dead.
        if (UIUtils.isActivityDead(activity)) {
            return;
        }
        // loadUrl with a javascript: URL percent-decodes the script, evaluateJavascript does not,
        // so from KitKat on the '%25' escapes go back to '%'.
        boolean useLoadUrl = android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT;
        // A null payload becomes the text null inside the quotes, so the page receives the string
        // "null" as detail.
        String value = params == null ? "null" : encodeStringForParam(params);
        if (!useLoadUrl) {
            value = value.replace("%25", "%");
        }
        // The value becomes the event's detail string; protocol is inserted unescaped as the event
        // name.
        String jsStr = "" +
            "var e =document.createEvent('CustomEvent');" +
            "e.initCustomEvent('" + protocol + "',true,true,'" + value + "');" +
            " document.dispatchEvent(e);";

        if (useLoadUrl) {
            mWebView.loadUrl("javascript:" + jsStr);
        } else {
            mWebView.evaluateJavascript(jsStr);
        }
    }

    // 通过webview 发送消息
    private void fireEventToH5(String protocol, String params) {
        if (UIUtils.isActivityDead(activity)) {
            return;
        }

        // Same event as fireEventToH5NoEncode, but params must be non-null because it is escaped
        // directly.
        String jsStr = "" +
            "var e =document.createEvent('CustomEvent');" +
            "e.initCustomEvent('" + protocol + "',true,true,'" + encodeStringForParam(params) + "');" +
            " document.dispatchEvent(e);";
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
            mWebView.loadUrl("javascript:" + jsStr);
        } else {
            mWebView.evaluateJavascript(jsStr);
        }
    }

    /**
     * Called from the page's script on a WebView thread; the result is handed to mHandler so the
     * back decision runs on the handler's thread.
     */
    public class MJavascriptInterface {
        @JavascriptInterface
        public void onJsGoBackEventResult(String result) {

            // A null result is dropped, leaving the decision to mRunnable's timeout.
            if (result != null) {
                Message msg = mHandler.obtainMessage(MSG_JS_RESULT, result);
                mHandler.sendMessage(msg);
            }
        }
    }

    /**
     * What code of mHandler's messages carrying the page's goBack answer.
     */
    private static final int MSG_JS_RESULT = 1;

    protected void onBtnLeftClicked() {

        // On Jelly Bean and older the page is never asked; history or closing decides at once.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
            checkGoBack();
            return;
        }

        // 通知前端 开发者可以优先响应回退事件
        if (mPageLoadFinished) {
            // Pre-KitKat: the event carries a detail object whose preventDefault starts false and
            // a listener may set true. A second script reads it back through the JavaScript
            // interface, and mRunnable decides if no answer arrives within 100 ms.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                String jsStr = "" +
                    "var e =document.createEvent('CustomEvent');" +
                    "e.initCustomEvent('miaojie.goBack',true,true,{preventDefault:false});" +
                    " document.dispatchEvent(e);";
                mWebView.loadUrl("javascript:" + jsStr);
                // This second script relies on the global e left by the first one, so the two must
                // run in this order on the same page.
                jsStr = "e.detail.preventDefault";
                mWebView.loadUrl(
                    "javascript:" + "window.JsInterfaceForJsResult.onJsGoBackEventResult(" + jsStr + ")");
                mIsJsTimeout = false;
                mHandler.postDelayed(mRunnable, 100);
            } else {

                // evaluateJavascript returns the value as JSON text, so a listener that set
                // preventDefault gives exactly true and native back is skipped.
                String jsStr = "" +
                    "var e =document.createEvent('CustomEvent');" +
                    "e.initCustomEvent('miaojie.goBack',true,true,{preventDefault:false});" +
                    " document.dispatchEvent(e);";

                mWebView.evaluateJavascript(jsStr);

                String jsStr2 = "e.detail.preventDefault" + ";";
                mWebView.evaluateJavascript(jsStr2, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        if (!TextUtils.isEmpty(s) && s.equals("true")) {
                            // 针对该webview不需要处理
                        } else {

                            checkGoBack();
                        }
                    }
                });
            }
        } else {
            // Before the page has finished loading, back goes straight to history or closing.
            checkGoBack();
        }

    }

    private void checkGoBack() {
        if (mWebView != null) {
            // Goes back in web history when possible; otherwise blanks the page and finishes the
            // activity, which also happens when the web view is already destroyed.
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                mWebView.loadUrl("about:blank");
                activity.finish();
            }
        } else {
            activity.finish();
        }
    }

    /**
     * Sets the bar title from the loaded page, shows or hides the error page, and finishes
     * one-time search focus and history clearing.
     */
    protected void onPageLoadFinished(WebView view, String url) {
        String title = mWebView.getTitle();

        if (!TextUtils.isEmpty(title) && !title.equalsIgnoreCase("about:blank")) {
            // A title that is just the URL's tail counts as no title: url /p/a.html with title
            // a.html leaves the bar empty.
            if (url!=null&&url.endsWith(title)) {
                mTopBar.setTitle("");
            } else {
                mTopBar.setTitle(title);
            }
        } else {
            mTopBar.setTitle("");
        }

        WVUIModel uiModel = mWebView.getWvUIModel();
        if (null != uiModel) {
            Resources resource = getResources();
            // Titles matching the two error strings switch to the error page with an empty bar
            // title.
            if (!TextUtils.isEmpty(title) && (title.equals(resource.getString(R.string.page_can_not_open)) || title.equals(
                resource.getString(R.string.page_not_found)))) {
                mTopBar.setTitle("");
                uiModel.loadErrorPage();
            } else {
                uiModel.hideErrorPage();
            }

            // In search mode the first finished load focuses the search field; isFirstLoad stops
            // later loads from doing it again.
            if (searchMode && !isFirstLoad) {
                mTopBar.requestSearchFouce();
                isFirstLoad = true;
            }

            // Set by refreshWebView; clearing history here means back cannot return to the
            // replaced local page.
            if (shouldBack) {
                mWebView.clearHistory();
                shouldBack = false;
            }
        }

    }

    /**
     * Maps the two known icon names to string glyph resources and returns -1 for any other name,
     * which leaves the glyph unchanged.
     */
    private int getIconByString(String icon) {
        if (icon.equalsIgnoreCase("search_icon")) {
            return R.string.topbar_search;
        } else if (icon.equalsIgnoreCase("store_message")) {
            return R.string.topbar_msg_icon;
        }
        return -1;
    }

    /**
     * Returns true when the action is known and dispatched, false otherwise; each handler decides
     * whether and when the callback is answered.
     */
    public boolean executeJSApi(String action, String params, WVCallBackContext callback) {
        boolean ret = false;
        this.action = action;
        this.param = params;
        this.callback = callback;

        // Recorded even for unknown actions, and each call replaces the earlier callback stored
        // for that name.
        jsCallBackMap.put(action, callback);
        // setTitle through goForward, hideNavbarWhenScroll and hookSearchMode match
        // case-sensitively; the other actions ignore letter case.
        if ("setTitle".equals(action)) {
            setTitle(params, callback);
        } else if ("goShopDetail".equals(action)) {
            goShopDetail(params, callback);
        } else if ("showShareButton".equals(action)) {
            // webview中显示分享的按钮
            showShareButton(params, callback);
        } else if ("H5MenuControl".equals(action)) {
            //overflow 菜单
            showOverFlowMenu(params, callback);
        } else if ("nativeBack".equals(action)) {
            // Closes without asking the page or using history, unlike the back button.
            mWebView.loadUrl("about:blank");
            activity.finish();
        } else if ("htmlBack".equals(action)) {
            // Does nothing when there is no history; the page gets no answer either way.
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            }
        } else if ("goForward".equals(action)) {
            if (mWebView.canGoForward()) {
                mWebView.goForward();
            }
        } else if ("nativeClose".equalsIgnoreCase(action)) {
            // 关闭当前的viewcontroller
            mWebView.loadUrl("about:blank");
            activity.finish();
        } else if ("camera_scan".equalsIgnoreCase(action)) {
            // 扫描二维码
            scan();
        } else if ("H5ScanViewController".equalsIgnoreCase(action)) {
            // 带手动输入的扫码
            scanWithInput(params, callback);
        } else if ("H5RegisterStat".equalsIgnoreCase(action)) {
            // 注册监控器信息
            registerStat(params, callback);
        } else if ("H5CommitStat".equalsIgnoreCase(action)) {
            // 标记并提交监控数据
            commitStat(params, callback);
        } else if ("H5GetPerformanceMeasures".equalsIgnoreCase(action)) {
            // 获取页面载入性能指标等参数
            getPerformanceMeausres(params, callback);
        } else if ("H5AddMeasure".equalsIgnoreCase(action)) {
            // 为monitorPoint添加一项measure统计数据
            addMeasure(params, callback);
        } else if ("H5AddDimension".equalsIgnoreCase(action)) {
            // 为monitorPoint添加一项dimension统计
            addDimension(params, callback);
        } else if ("H5BeginMeasure".equalsIgnoreCase(action)) {
            // 为monitorPoint打开一支measure定时器
            beginMeasure(params, callback);
        } else if ("H5EndMeasure".equalsIgnoreCase(action)) {
            // 为monitorPoint关闭一支measure定时器
            endMeasure(params, callback);
        } else if ("H5SubmitMonitorData".equalsIgnoreCase(action)) {
            // 提交监控数据
            submitMonitorData(params, callback);
        } else if ("H5ClearMonitorData".equalsIgnoreCase(action)) {
            // 清除监控数据
            clearMonitorData(params, callback);
        } else if ("takePhoto".equalsIgnoreCase(action)) {
            ((PermissionCameraActivity) activity).setClosePageWhenDenied(false);
            ((H5CommonActivity) activity).executeJSApiNeedPermission();
        } else if ("uploadPhotos".equalsIgnoreCase(action)) {
            // 上传图片
            uploadPhoto(params, callback);
        } else if ("registerBroadcast".equalsIgnoreCase(action)) {
            registerBroadcast(params, callback);
        } else if ("sendBroadcast".equalsIgnoreCase(action)) {
            sendBroadcast(params, callback);
        } else if ("H5EnableRefresh".equalsIgnoreCase(action)) {
            h5EnableRefresh(params, callback);
        } else if ("H5StartSearch".equalsIgnoreCase(action)) {
            // A parse failure leaves hint and keyword null and focus false, and the search field
            // still opens.
            String hint = null;
            String keyword = null;
            boolean focus = false;
            try {
                JSONObject jsonObject = new JSONObject(params);
                hint = jsonObject.optString("placeholder");
                keyword = jsonObject.optString("defaultValue");
                focus = jsonObject.optBoolean("focus");

            } catch (Exception e) {
                e.printStackTrace();
            }

            showSearch(keyword, hint, focus);

        } else if ("H5StopSearch".equalsIgnoreCase(action)) {
            closeSearch();
        } else if ("H5SetSearchKey".equalsIgnoreCase(action)) {
            setSearch(params);
        } else if ("H5SetSearchHint".equalsIgnoreCase(action)) {
            setSearchHint(params);
        } else if ("H5OpenMJH5".equalsIgnoreCase(action)) {
            // Opens a new H5 screen; see openMJH5 for how pre-rendered HTML is passed along.
            openMJH5(params);
        } else if ("chooseMultiPhotos".equalsIgnoreCase(action)) {
            ((PermissionCameraActivity) activity).setClosePageWhenDenied(false);
            ((H5CommonActivity) activity).executeJSApiNeedPermission();
        } else if ("H5SelectExpressAddress".equalsIgnoreCase(action)) {
            // The callback stored above is answered later in onActivityResult when an address is
            // picked.
            selectExpressAddress(params);
        } else if ("H5SetPageUTInfo".equalsIgnoreCase(action)) {
            setPageUTInfo(params);
        } else if ("H5OnCouponOrderPaid".equalsIgnoreCase(action)) {
            onCouponOrderPaid(params);
        } else if ("hideNavbarWhenScroll".equals(action)) {
            hideNavbarWhenScroll(params);
        } else if ("hookSearchMode".equals(action)) {
            hookSearchMode(params);
        } else {
            // Unknown actions return false and their callback is never answered here.
            return ret;
        }
        ret = true;
        return ret;
    }

    public String getAction() {
        return action;
    }

    public String getParam() {
        return param;
    }

    public WVCallBackContext getCallback() {
        return callback;
    }

    private void hideNavbarWhenScroll(String params) {
        // Turns on or off the touch listener that slides the top bar away on upward swipes and
        // back on downward ones.
        boolean needHide = false;
        try {
            JSONObject jsonObject = new JSONObject(params);
            String hideNavBar = jsonObject.optString("hideNavbar");
            needHide = hideNavBar.equals("1");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Read straight from urlStr's query, so values 1 and 2 both count; with hiding requested
        // in full-screen mode the call changes nothing, leaving any earlier touch listener in
        // place.
        String fullScreen = Uri.parse(urlStr).getQueryParameter("fullscreen");
        boolean isFullScreen = fullScreen != null && (fullScreen.equals("1") || fullScreen.equals("2"));

        // 全屏模式下不处理
        if (needHide && isFullScreen) {
            return;
        }

        if (needHide) {
            // Start point and one-toggle flag live in the listener, so each gesture from
            // touch-down to touch-up hides or shows at most once.
            mWebView.setOnTouchListener(new View.OnTouchListener() {
                float startY = 0;
                float startX = 0;

                boolean hasExecuteAniInSingleTouchEvent = false;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            startY = event.getY();
                            startX = event.getX();
                            break;

                        case MotionEvent.ACTION_MOVE:

                            // Moves during an animation are consumed, so the web view does not
                            // scroll them.
                            if (isHideInProgress || isShowInProgress) {
                                return true;
                            }

                            float offsetY = Math.abs(startY - event.getY());
                            float offsetX = Math.abs(startX - event.getX());
                            // Only mostly vertical drags count. At density 3, hiding needs an
                            // upward drag of 120 px from touch-down and showing a downward drag of
                            // 15 px.
                            if (offsetY > offsetX) // 上下拉动
                            {
                                if (!hasExecuteAniInSingleTouchEvent && !isHide && (startY - event.getY() >= HIDE_THRESHOLD)) {
                                    hasExecuteAniInSingleTouchEvent = true;
                                    hideTopBarMode();
                                } else if (!hasExecuteAniInSingleTouchEvent && isHide && (event.getY() - startY >= THRESHOLD)) {
                                    hasExecuteAniInSingleTouchEvent = true;
                                    showTopBarMode();
                                }
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            startY = 0;
                            startX = 0;
                            hasExecuteAniInSingleTouchEvent = false;
                            break;
                    }
                    // Returning false lets the web view scroll normally under the sliding bar.
                    return false;
                }
            });
        } else {
            // Removes the swipe listener, leaving the bar wherever it currently is.
            mWebView.setOnTouchListener(null);
        }
    }

    /**
     * Swaps the bar to a tap-only search button and an optional right button; taps are reported to
     * the page instead of opening a native search.
     */
    private void hookSearchMode(String params) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            String placeHolder = jsonObject.optString("placeHolder");

            mTopBar.switchToHookSearchMode();
            mTopBar.getHookSearchBtn().setText(placeHolder);
            mTopBar.getHookSearchBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the search button only notifies the page; no native search field
                    // opens.
                    fireEventToH5("miaojie://h5/function/onClickSearchBar", "");
                }
            });

            boolean isRightItemShow = false;

            JSONObject rightButton = jsonObject.optJSONObject("rightButton");
            if (rightButton != null) {
                String icon = rightButton.optString("icon");
                String title = rightButton.optString("title");
                final String uri = rightButton.optString("uri");

                if (!TextUtils.isEmpty(icon)) {
                    // The icon must name a drawable; otherwise the icon slot stays hidden and only
                    // a title can show a right item.
                    Drawable drawable = ImageUtils.getDrawableByName(mTopBar.getContext(), icon);
                    if (drawable != null) {
                        isRightItemShow = true;
                        mTopBar.getHookIvRightRl().setVisibility(View.VISIBLE);
                        mTopBar.getHookIvRightRl().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                fireEventToH5(uri, "");
                            }
                        });
                        mTopBar.getHookRightIv().setImageDrawable(drawable);
                    }
                }

                if (!TextUtils.isEmpty(title)) {
                    isRightItemShow = true;
                    mTopBar.getHookTvRightRl().setVisibility(View.VISIBLE);
                    mTopBar.getHookTvRightRl().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The title button goes through the menu dispatcher below (logout,
                            // close, share, page event or navigation), while the icon always fires
                            // uri as a page event.
                            fuck(uri);
                        }
                    });
                    mTopBar.getHookRightTv().setText(title);
                }
            }

            // The divider shows only when no right item was added.
            mTopBar.setHookDividerViewVisibility(isRightItemShow ? View.GONE : View.VISIBLE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void hideTopBarMode() {
        // Does nothing while a hide is already running.
        if (isHideInProgress) {
            return;
        }
        isHide = true;
        LogUtil.logD("执行隐藏TopBar函数, 是否正在执行动画：" + isHideInProgress);
        int topBarHeight = calculateMarginTop(isVirImmerse);
        // Slides the bar up by its full height, bar plus status bar when immersed, over 200 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mTopBar, "translationY", 0.0f, -topBarHeight);
        animator.setDuration(200);
        final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) webViewContainerLl.getLayoutParams();
        final int mTopMargin = lp.topMargin;
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private int value;

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                LogUtil.logD("正在执行TopBar隐藏动画");
                // The container margin shrinks with the slide and only moves one way: with a
                // margin of 148 and a value of -74, the margin becomes 74; at the end it reaches
                // 0.
                int currentValue = ((Float) valueAnimator.getAnimatedValue()).intValue();

                if (currentValue <= value) {
                    value = currentValue;
                    int marginTop = mTopMargin + currentValue;
                    lp.setMargins(0, marginTop, 0, 0);
                    webViewContainerLl.setLayoutParams(lp);
                }

            }
        });
        animator.start();
        // Attached here so the animation state flag changes with this animation.
        animator.addListener(new EAnimatorListenerAdapter());
    }

    private void showTopBarMode() {
        // Does nothing while a show is already running.
        if (isShowInProgress) {
            return;
        }
        isHide = false;
        LogUtil.logD("执行显示TopBar函数，是否正在执行动画：" + isShowInProgress);
        final int height = calculateMarginTop(isVirImmerse);
        // Slides the bar back from its full height above to its resting place over 200 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mTopBar, "translationY", -height, 0.0f);
        animator.setDuration(200);
        final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) webViewContainerLl.getLayoutParams();
        final int mTopMargin = lp.topMargin;

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            private int value;

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {

                int currentValue = ((Float) valueAnimator.getAnimatedValue()).intValue();
                LogUtil.logD("正在执行TopBar显示动画，插值为：" + currentValue);
                if (currentValue >= value) {
                    value = currentValue;
                    // mTopMargin is the margin after hiding, so the end value 0 restores
                    // mTopMargin plus height, for example 0 + 148 = 148.
                    int marginTop = mTopMargin + height + currentValue;
                    lp.setMargins(0, marginTop, 0, 0);
                    webViewContainerLl.setLayoutParams(lp);
                }
            }
        });
        animator.addListener(new EAnimatorListenerAdapter());
        animator.start();
    }

    /**
     * Animation state read by the touch listener and by hideTopBarMode and showTopBarMode before
     * starting another slide.
     */
    private boolean isHideInProgress = false;
    private boolean isShowInProgress = false;

    /**
     * Sets isShowInProgress for the length of any bar slide it is attached to; the touch listener
     * swallows moves while it is true.
     */
    class EAnimatorListenerAdapter extends AnimatorListenerAdapter {

        @Override
        public void onAnimationStart(Animator animation) {
            isShowInProgress = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            LogUtil.logD("执行TopBar显示动画结束");
            isShowInProgress = false;
        }
    }

    /**
     * A missing enable key reads as false and turns refresh off; only enable true shows the
     * refresh button.
     */
    private void h5EnableRefresh(String params, WVCallBackContext callback) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            boolean enable = jsonObject.optBoolean("enable");
            disableRefresh = !Boolean.valueOf(enable);

            setUpRefreshMenu(disableRefresh);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void uploadPhoto(String params, final WVCallBackContext callBack) {
        // The work is posted to upLoadhandler rather than run inline, so it runs after
        // executeJSApi has returned.
        upLoadhandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(params);
                    JSONArray jsonArray = jsonObject.optJSONArray("base64ImagesArray");
                    // An empty or missing image list is answered at once with an error and nothing
                    // is written.
                    if (jsonArray == null || jsonArray.length() == 0) {
                        if (callBack != null) {
                            WVResult result = new WVResult();
                            result.addData("errorCode", "3");
                            result.addData("errorMsg", "请选择需要上传图片");
                            callBack.error(result);
                        }
                        return;
                    }
                    ArrayList<File> images = new ArrayList<File>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String imageStr = jsonArray.optString(i);
                        // Strips a data-URL prefix: data:image/png;base64,AAAA becomes AAAA, since
                        // 7 is the length of base64,. A string without the prefix is decoded as
                        // is.
                        int index = imageStr.indexOf("base64,");
                        if (index > 0) {
                            imageStr = imageStr.substring(index + 7);
                        }
                        // Files go to a streets folder on external storage, named with the time
                        // and index so images in one batch do not collide.
                        String filePath = Environment.getExternalStorageDirectory() + "/streets/";
                        String fileName = "upload_pic_cache_" + String.valueOf(System.currentTimeMillis()) + "_" + i + ".jpg";

                        Bitmap bitmap = ImageUtils.base64ToBitmap(imageStr);
                        // 1920*1080
                        ImageUtils.compressBitmapToFile(bitmap, Bitmap.CompressFormat.JPEG, 1920 * 1080, filePath + fileName);

                        // Only files that were actually written join the upload; any exception
                        // while decoding or writing ends the whole batch with UPLOAD_FILE_ERROR.
                        File file = new File(filePath + fileName);
                        if (file.exists()) {
                            images.add(file);
                        }
                        bitmap.recycle();
                    }
                    // If no file was written, nothing is uploaded and no answer is sent from here.
                    if (images.size() > 0) {
                        uploadImageToServer(images, callBack);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    upLoadhandler.sendMessage(upLoadhandler.obtainMessage(UPLOAD_FILE_ERROR, callBack));
                }
            }
        });
    }

    private void registerBroadcast(String params, WVCallBackContext callBack) {
        // Opts this page into receiving every H5MsgEvent; params and the callback are not used.
        isAllowH5Msg = true;
        LogUtil.logD("registerBroadcast");
    }

    private void sendBroadcast(String params, WVCallBackContext callBack) {
        // params is posted unchanged, so any registered subscriber gets it, including this page
        // once it has called registerBroadcast.
        EventBus.getDefault().post(new H5MsgEvent(params));
        LogUtil.logD("sendBroadcast");
    }

    /**
     * EventBus delivers this on the main thread. The data reaches the page with percent signs
     * restored on KitKat and later, and BroadcastInterceptor sees every message whether or not the
     * page opted in.
     */
    public void onEventMainThread(H5MsgEvent h5MsgEvent) {

        LogUtil.logD("onEvent", String.valueOf(isAllowH5Msg) + " ：" + h5MsgEvent);

        if (isAllowH5Msg) {
            fireEventToH5NoEncode("miaojie://h5/function/broadcastToH5", h5MsgEvent.data);
        }
        BroadcastInterceptor.handleMessage(h5MsgEvent);
    }

    private boolean isSellerHomePage() {
        // Only pages whose URL contains the seller index path count; an empty URL never does.
        if (TextUtils.isEmpty(urlStr)) {
            return false;
        }
        return urlStr.contains("/clmj/seller/index2.html");
    }

    public void onEvent(NaviTabEvent naviTabEvent) {
        // Refreshes the red dot whenever a tab event arrives.
        setSellerMessgeView();
    }

    private void setSellerMessgeView() {
        // Outside the seller home page the red dot is left untouched.
        if (isSellerHomePage()) {
            if (MainMiaoTabPointManager.getIntance().getWorkSpaceMessageCount() > 0) {
                // 有工作台消息时显示红点
                mTopBar.getIvMsgTag().setVisibility(View.VISIBLE);
            } else {
                mTopBar.getIvMsgTag().setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Queues one upload per file and answers the page through upLoadhandler once every file has a
     * URL, or once per failing file.
     */
    private void uploadImageToServer(final ArrayList<File> uploadImages, final WVCallBackContext callBack) {
        mUploadedHttpUrlMap.clear();
        for (final File image : uploadImages) {
            // A missing file stops the loop, so files after it are never queued.
            if (!image.exists()) {
                return;
            }
            LogUtil.logD(TAG, "Will upload image to server");
            UploadFileInfo uploadFileInfo = new UploadFileInfo();
            uploadFileInfo.setFilePath(image.getAbsolutePath());
            uploadFileInfo.setBizCode("guangjieshenqi");
            final FileUploadBaseListener fileUploadBaseListener = new FileUploadBaseListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onProgress(int i) {
                }

                @Override
                public void onFinish(UploadFileInfo uploadFileInfo, String s) {
                    // Width and height of the local file are appended to the returned URL as query
                    // parameters.
                    int[] sizes = UIUtils.getImageSize(uploadFileInfo.getFilePath());
                    HashMap<String, String> exMap = new HashMap<String, String>();
                    exMap.put("width", "" + sizes[0]);
                    exMap.put("height", "" + sizes[1]);

                    s = NavUtil.getUrlWithExtra(s, exMap);

                    // 以文件本地地址为key, 文件云端地址为value放入到map中
                    mUploadedHttpUrlMap.put(uploadFileInfo.getFilePath(), s);
                    // Completion is counted: when every file has a URL, the local copies are
                    // deleted and success is posted. With three images, the third onFinish posts
                    // success.
                    if (mUploadedHttpUrlMap.size() == uploadImages.size()) {
                        for (File uploadImage : uploadImages) {
                            uploadImage.delete();
                        }
                        Message msg = upLoadhandler.obtainMessage(UPLOAD_FILE_SUCCESS, callBack);
                        upLoadhandler.sendMessage(msg);
                    }
                }

                @Override
                public void onFinish(String s) {
                }

                @Override
                public void onError(String s, String s2) {
                    LogUtil.logD(TAG, "Uploaded file error, " + s + " + " + s2);
                }

                @Override
                public void onError(String errType, String errCode, String errMsg) {
                    // Each failing file posts its own error answer, so one batch can answer the
                    // page more than once.
                    LogUtil.logD("FileUploadMgr", "errType " + errType + " ,errCode " + errCode + " ,errMsg " + errMsg);
                    Message msg = upLoadhandler.obtainMessage(UPLOAD_FILE_ERROR, callBack);
                    upLoadhandler.sendMessage(msg);
                }
            };
            FileUploadMgr fileUploadMgr = FileUploadMgr.getInstance();
            // The third argument is passed as false for every task.
            fileUploadMgr.addTask(uploadFileInfo, fileUploadBaseListener, false);
        }
    }

    /**
     * Opens the picture picker for one image and answers with it as a base64 data URL.
     */
    public void takePhoto(String params, final WVCallBackContext callBack) {
        String mode = "both";
        boolean needCrop = false;
        try {
            JSONObject jsonObject = new JSONObject(params);
            mode = jsonObject.optString("mode");
            // Cropping is on only when noCrop is present and false; a missing key means no crop.
            needCrop = jsonObject.has("noCrop") ? !jsonObject.optBoolean("noCrop") : false;
        } catch (JSONException e) {

        }

        // photo maps to 3, camera to 2, and anything else to 1. Once the JSON parses, a missing
        // mode reads as empty and also gives 1; the default both only survives a parse failure.
        int type = mode.equals("photo") ? 3 :
                   mode.equals("camera") ? 2 :
                   1;

        choosePicHelper = new ChoosePicHelper(activity, new ChoosePicHelper.ChoosePicListener() {
            @Override
            public void doAfterPicChange() {
                // Only the last picked image is used; a missing file or failed compression returns
                // without answering.
                ImageItem item = choosePicHelper.getLastImage();
                if (item != null) {
                    if (!TextUtils.isEmpty(item.getImagePath())) {
                        File temp = new File(item.getImagePath());
                        if (temp == null || !temp.exists()) {
                            return;
                        }
                        String imgPath = item.getImagePath();
                        Bitmap bitmap = ImageUtils.getCompressedBitmap(imgPath, 640);
                        if (bitmap != null) {
                            String base64Encode = ImageUtils.bitmapToBase64(bitmap);
                            if (TextUtils.isEmpty(base64Encode)) {
                                // An empty encoding answers with a bare error.
                                callBack.error();
                            } else {
                                String base64Data = "data:image/jpg;base64," + base64Encode;
                                try {
                                    JSONObject data = new JSONObject();
                                    data.put("base64Data", base64Data);
                                    callBack.success(data.toString());
                                } catch (Exception e) {

                                }
                            }
                        }
                    }
                } else {
                    // No image at all answers with errorCode 2.
                    WVResult result = new WVResult();
                    result.addData("errorCode", "2");
                    callBack.error(result);
                }
            }
        });

        // Single selection with the parsed crop choice and type; filters are off.
        choosePicHelper.setSingle(true).needCrop(needCrop).needFilter(false).type(type);

        choosePicHelper.startChoose();

    }

    /**
     * Reads mode from the param field, so the last executeJSApi parameter, or the one given to the
     * overload, decides it.
     */
    public void chooseMultiPhotos(WVCallBackContext callback) {
        String mode = "album";
        try {
            JSONObject jsonObject = new JSONObject(param);
            // Once param parses, a missing mode reads as empty, so album survives only a parse
            // failure.
            mode = jsonObject.optString("mode");
        } catch (JSONException e) {

        }
        // A new manager per call; onActivityResult forwards results to the latest one.
        uploadManager = new H5PicUploadManager(activity, mode);
        uploadManager.choose(callback);
    }

    /** chooseMultiPhotos with the page's param given by the caller (read for "mode" as above). */
    public void chooseMultiPhotos(String params, WVCallBackContext callback) {
        this.param = params;
        chooseMultiPhotos(callback);
    }

    /**
     * Opens the video picker/uploader; a non-empty param is its biz code (uploadVideo passes "",
     * which keeps UploadVideoActivity's default). The result reaches the page as an H5MsgEvent.
     */
    public void jump2UploadVideo(String bizCode) {
        // Started without a request code, so no result comes back through onActivityResult.
        Intent intent = new Intent(activity, com.taobao.quatavio.UploadVideoActivity.class);
        intent.putExtra(com.taobao.quatavio.UploadVideoActivity.K_Extra_BizCode, bizCode);
        activity.startActivity(intent);
    }

    /** Downloads the image at the param's "url" and adds it to the album; answers the page. */
    public void downloadToAlbum(final String params, final WVCallBackContext callBack) {
        // The network read and decoding run on a new thread, and the answer is posted back through
        // mHandler. A missing url reads as empty and fails to open, which ends as
        // callBack.error().
        new Thread(new Runnable() {
            @Override
            public void run() {
                String saved = null;
                try {
                    String url = new JSONObject(params).optString("url");
                    java.io.InputStream in = new java.net.URL(url).openStream();
                    Bitmap bitmap = android.graphics.BitmapFactory.decodeStream(in);
                    in.close();
                    saved = android.provider.MediaStore.Images.Media.insertImage(
                            activity.getContentResolver(), bitmap, "h5_save_image", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final boolean ok = saved != null;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            callBack.success();
                        } else {
                            callBack.error();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * At most one recorder is kept; starting again or destroying the fragment releases it.
     */
    private android.media.MediaRecorder audioRecorder;

    /** Starts recording the microphone to a cache file and answers the page with its path. */
    public void startAudioRecording(WVCallBackContext callBack) {
        try {
            // Any earlier recording is stopped first so only one recorder holds the microphone.
            releaseAudioRecorder();
            File file = new File(activity.getCacheDir(), "h5_audio_" + System.currentTimeMillis() + ".aac");
            audioRecorder = new android.media.MediaRecorder();
            // MediaRecorder requires this order: source, output format, encoder, output file, then
            // prepare and start.
            audioRecorder.setAudioSource(android.media.MediaRecorder.AudioSource.MIC);
            audioRecorder.setOutputFormat(android.media.MediaRecorder.OutputFormat.AAC_ADTS);
            audioRecorder.setAudioEncoder(android.media.MediaRecorder.AudioEncoder.AAC);
            audioRecorder.setOutputFile(file.getAbsolutePath());
            audioRecorder.prepare();
            audioRecorder.start();
            JSONObject data = new JSONObject();
            data.put("filePath", file.getAbsolutePath());
            // Answers with {"filePath": ...} as soon as recording starts; the file grows until the
            // recorder is released.
            callBack.success(data.toString());
        } catch (Exception e) {
            e.printStackTrace();
            callBack.error();
        }
    }

    private void releaseAudioRecorder() {
        if (audioRecorder != null) {
            try {
                // stop throws when no valid audio was captured, so release still runs after the
                // catch.
                audioRecorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            audioRecorder.release();
            audioRecorder = null;
        }
    }

    private void scan() {
        // The scan result comes back in onActivityResult under REQUEST_CODE_SCAN and is
        // rebroadcast locally.
        Intent intent = new Intent();
        intent.setClass(activity, HuoYanActivity.class);
        intent.putExtra("scan_mode", 2);
        activity.startActivityForResult(intent, REQUEST_CODE_SCAN);
    }

    private void scanWithInput(String param, WVCallBackContext callback) {
        try {
            // Missing keys become empty strings; only invalid JSON skips opening the screen,
            // without answering the page.
            JSONObject jsonObject = new JSONObject(param);
            String title = jsonObject.optString("navTitle");
            String scanTitle = jsonObject.optString("tip");
            String inputHint = jsonObject.optString("manualTip");
            String alert = jsonObject.optString("inputTip");
            String ticketHint = jsonObject.optString("inputPlaceholder");
            Intent intent = new Intent();
            intent.setClass(activity, ParkingScanReceiptActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("NAV_TITLE", title);
            bundle.putString("TIP", scanTitle);
            bundle.putString("MANUAL_TIP", inputHint);
            bundle.putString("INPUT_TIP", alert);
            bundle.putString("INPUT_PLACEHOLDER", ticketHint);
            intent.putExtras(bundle);
            activity.startActivityForResult(intent, REQUEST_CODE_SCAN);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void registerStat(String params, final WVCallBackContext callback) {
        try {
            // Only a result of exactly 1 counts as success; any other value answers with an error.
            AppMonitorManager.registerStatData(params, new JSCallback() {
                @Override
                public void invoke(Object result) {
                    Integer ret = (Integer) result;
                    if (ret == 1) {
                        if (null != callback) {
                            callback.success();
                        }
                    } else {
                        if (null != callback) {
                            callback.error();
                        }
                    }
                }

                @Override
                public void invokeAndKeepAlive(Object result) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callback.error(e.toString());
        }
    }

    private void getPerformanceMeausres(String params, WVCallBackContext callback) {
        try {
            // Answers with JSON such as
            // {"nativeInitTime":…,"loadHtmlTime":…,"nativeRender":true,"cachedResNum":…};
            // loadHtmlTime is 0 if nothing has loaded yet.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("nativeInitTime", nativeInitTime);
            jsonObject.put("loadHtmlTime", loadHtmlTime);
            jsonObject.put("nativeRender", isLocalRender());
            jsonObject.put("cachedResNum", mWebView.cachedResNum);

            callback.success(jsonObject.toString());
        } catch (Exception e) {
            callback.error(e.toString());
        }
    }

    public void commitStat(String params, final WVCallBackContext callback) {
        try {
            // Same success rule as registerStat: only result 1 is success.
            AppMonitorManager.commitStatData(params, new JSCallback() {
                @Override
                public void invoke(Object result) {
                    Integer ret = (Integer) result;
                    if (ret == 1) {
                        if (null != callback) {
                            callback.success();
                        }
                    } else {
                        if (null != callback) {
                            callback.error();
                        }
                    }
                }

                @Override
                public void invokeAndKeepAlive(Object result) {
                }
            });
        } catch (Exception e) {
            callback.error(e.toString());
            e.printStackTrace();
        }
    }

    public void addMeasure(String params, WVCallBackContext callback) {
        try {
            // Answers only on failure; a successful call sends nothing back to the page.
            // addDimension, beginMeasure, endMeasure and clearMonitorData follow the same rule.
            JSONObject jsonObject = new JSONObject(params);
            AppMonitorManager.addMeasureValue(jsonObject.optString("measure"), jsonObject.optString("value"), jsonObject.optString("module"), jsonObject.optString("monitorPoint"));
        } catch (Exception e) {
            callback.error(e.toString());
            e.printStackTrace();
        }
    }

    public void addDimension(String params, WVCallBackContext callback) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            AppMonitorManager.addDimensionValue(jsonObject.optString("dimension"), jsonObject.optString("value"), jsonObject.optString("module"), jsonObject.optString("monitorPoint"));
        } catch (Exception e) {
            callback.error(e.toString());
            e.printStackTrace();
        }
    }

    public void beginMeasure(String params, WVCallBackContext callback) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            AppMonitorManager.beginMeasureValue(jsonObject.optString("measure"), jsonObject.optString("module"), jsonObject.optString("monitorPoint"));
        } catch (Exception e) {
            callback.error(e.toString());
            e.printStackTrace();
        }
    }

    public void endMeasure(String params, WVCallBackContext callback) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            AppMonitorManager.endMeasureValue(jsonObject.optString("measure"), jsonObject.optString("module"), jsonObject.optString("monitorPoint"));

        } catch (Exception e) {
            callback.error(e.toString());
            e.printStackTrace();
        }
    }

    public void submitMonitorData(String params, final WVCallBackContext callback) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            // Any result the monitor reports back counts as success.
            AppMonitorManager.submitMonitorData(jsonObject.optString("module"), new JSCallback() {
                @Override
                public void invoke(Object result) {
                    if (null != callback) {
                        callback.success();
                    }
                }

                @Override
                public void invokeAndKeepAlive(Object result) {
                }
            });
        } catch (Exception e) {
            callback.error(e.toString());
            e.printStackTrace();
        }
    }

    public void clearMonitorData(String params, WVCallBackContext callback) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            AppMonitorManager.clearMonitorData(jsonObject.optString("module"));

        } catch (Exception e) {
            callback.error(e.toString());
            e.printStackTrace();
        }
    }

    /**
     * 设置title
     *
     * @param params
     * @param callback
     */
    private void setTitle(String params, WVCallBackContext callback) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            // A missing title key falls back to the web view's current title.
            String title = jsonObject.optString("title", mWebView.getTitle());
            mTopBar.setTitle(title);
            callback.success();
        } catch (Exception e) {
            callback.error();
        }
    }

    /**
     * 进入店铺页面
     *
     * @param params
     * @param callback
     */
    private void goShopDetail(final String params, final WVCallBackContext callback) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            // Missing ids default to 0; the shop screen opens with shop type 3.
            long mallId = jsonObject.optLong("mallId", 0);
            long shopId = jsonObject.optLong("shopId", 0);
            Intent intent = new Intent();
            intent.setClass(activity, ShopDetailActivity.class);
            intent.putExtra("shop_type", 3);
            intent.putExtra("mall_id_key", mallId);
            intent.putExtra("shop_id_key", shopId);
            startActivity(intent);
            callback.success();
        } catch (JSONException e) {
            callback.error();
        }
    }

    /**
     * 显示overFlow菜单
     *
     * @param params
     * @param callback
     */
    private void showOverFlowMenu(String params, WVCallBackContext callback) {
        try {
            // A failure while building the menu answers with an error instead of success.
            setOverFlowMenu(params);
            callback.success();
        } catch (Exception e) {
            callback.error();
        }
    }

    /**
     * 显示分享按钮
     *
     * @param params
     * @param callback
     */
    private void showShareButton(String params, WVCallBackContext callback) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            // show sets visibility first, but share data parsed from action must still be
            // complete, or the button is hidden and the call fails.
            boolean show = jsonObject.optBoolean("show");
            mTopBar.getIvRightParent().setVisibility(show ? View.VISIBLE : View.GONE);
            if (!phaseUrl(jsonObject.optString("action"))) {
                mTopBar.getIvRightParent().setVisibility(View.GONE);
                callback.error();
            } else {
                // Same click behaviour as the share button set up in initTopBar, now with the data
                // parsed by phaseUrl.
                mTopBar.getIvRight().setText(R.string.topbar_share);
                mTopBar.getIvRightParent().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtil.logD(TAG, "On sharing clicked");
                        Properties properties = new Properties();
                        properties.put("url", "" + mShareUrl);
                        TBSUtil.ctrlClicked(activity, "PageShare", properties);
                        shareSdk.title(mShareTitle).image(mShareImage).content(mShareContent).url(mShareUrl).description(mShareDescription);
                        mShareView.showBottomMenu();
                    }
                });
                callback.success();
            }
        } catch (Exception e) {
            callback.error();
        }
    }

    /**
     * Turns the bar into a search field and wires its text, focus, enter and cancel events to the
     * page; showKb is not read.
     */
    private void showSearch(String data, String hint, boolean showKb) {

        mTopBar.switchToSearchPattern();

        // The old watcher is removed first so repeated calls do not fire each change twice.
        if (mSearchWatcher != null) {
            mTopBar.getSearchEdt().removeTextChangedListener(mSearchWatcher);
        }
        mSearchWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mWebView == null) {
                    return;
                }
                // Once a page has loaded, typing only notifies the page; before that, each change
                // retries loadWebView, which in search mode builds the URL from the typed text.
                if (mWebView.loadSuc) {
                    String searchWord = s.toString();
                    fireEventToH5("miaojie://h5/function/onSearchKeyChanged", searchWord.trim());
                } else {
                    loadWebView();
                }
            }
        };
        mTopBar.getSearchEdt().addTextChangedListener(mSearchWatcher);

        mTopBar.setSearchListener(new SearchTopBar.SearchListener() {
            @Override
            public boolean onCancel() {
                // In search mode cancel closes the activity; otherwise it answers the stored
                // H5StartSearch callback and lets the bar handle the rest.
                if (searchMode) {
                    getActivity().finish();
                    return true;
                } else {
                    if (null != jsCallBackMap.get("H5StartSearch")) {
                        jsCallBackMap.get("H5StartSearch").success();
                    }
                }
                return false;
            }

        });

        if (!TextUtils.isEmpty(hint)) {
            mTopBar.getSearchEdt().setHint(hint);
        }

        if (!TextUtils.isEmpty(data)) {
            mTopBar.getSearchEdt().setText(data);
        }

        // Focus changes are reported to the page as separate focus and blur events with empty
        // data.
        mTopBar.getSearchEdt().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    fireEventToH5("miaojie://h5/function/onSearchFieldFocus", "");
                } else {
                    fireEventToH5("miaojie://h5/function/onSearchFieldBlur", "");
                }
            }
        });

        mTopBar.getSearchEdt().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed and reported; other editor actions fall
                // through.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    fireEventToH5("miaojie://h5/function/onSearchEnterKey", "");
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * Set once the first finished load in search mode has requested focus.
     */
    private boolean isFirstLoad = false;
    /**
     * The watcher currently attached to the search field, kept so showSearch can remove it.
     */
    private TextWatcher mSearchWatcher;

    private void closeSearch() {
        mTopBar.closeSearchPattern();
    }

    private void setSearch(String param) {
        String key = null;
        try {
            JSONObject jsonObject = new JSONObject(param);
            // An invalid parameter returns before anything changes.
            key = jsonObject.optString("keyword");
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        fireEventToH5("miaojie://h5/function/onSearchKeyChanged", key.trim());
        // Setting the text also runs mSearchWatcher, so a loaded page can get a second change
        // event with the same trimmed key.
        mTopBar.getSearchEdt().setText(key);
    }

    private void setSearchHint(String param) {
        String hint = null;
        try {
            JSONObject jsonObject = new JSONObject(param);
            hint = jsonObject.optString("hint");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A parse failure passes null, which clears the hint.
        mTopBar.getSearchEdt().setHint(hint);
    }

    private void selectExpressAddress(String params) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            // A missing addressId gives an empty selAddressId parameter; the result arrives in
            // onActivityResult under REQUSET_LOGISTICS_MANAGER_CODE.
            String addressId = jsonObject.optString("addressId", "");

            String url = "miaojie://deliverAddress" + "?selAddressId=" + addressId;
            NavUtil.startWithUrlForResult(getActivity(), url, REQUSET_LOGISTICS_MANAGER_CODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setPageUTInfo(String params) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            mUTPageName = jsonObject.optString("page", "");
            // params is a JSON string inside the JSON, parsed again below; an empty string leaves
            // the properties null.
            String utParams = jsonObject.optString("params", "");

            mUTPageProperties = null;
            if (!TextUtils.isEmpty(utParams)) {
                JSONObject jsonObjParams = new JSONObject(utParams);
                Properties properties = new Properties();
                Iterator<String> keys = jsonObjParams.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // Each key is copied as a string; a value that cannot be read as a string
                    // aborts the update before TBSUtil is called.
                    properties.put(key, jsonObjParams.getString(key));
                }
                mUTPageProperties = properties;
            }
            TBSUtil.updatePage(this, mUTPageName);
            TBSUtil.updatePageProperties(this, mUTPageProperties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onCouponOrderPaid(String params) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            long snapshotId = jsonObject.optLong("snapshotId");
            // Example: {"snapshotId":12,"remainPoints":0} posts both events; a missing
            // remainPoints reads as -1 and posts nothing for points.
            long remainPoints = jsonObject.optLong("remainPoints", -1);

            if (snapshotId > 0) {
                EventBus.getDefault().post(new BuyCouponSuccessEvent(snapshotId));
            }

            if (remainPoints >= 0) {
                EventBus.getDefault().post(new ExchangePointsSuccess(remainPoints));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a new H5CommonActivity for url; an empty or missing url opens nothing.
     */
    private void openMJH5(String params) {
        String url = null;
        String data = null;
        String title = null;
        try {
            JSONObject jsonObject = new JSONObject(params);
            url = jsonObject.optString("url");
            data = jsonObject.optString("params");
            title = jsonObject.optString("title");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(url)) {

            // HTML is built synchronously here and passed as load_data_key, which the new screen's
            // initParams reads as pre-rendered HTML.
            String htmlData = RenderHtml.getInstance().getHtml(activity, url, data, title);

            Intent intent = new Intent(getActivity(), H5CommonActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("load_url_key", url);

            if (!TextUtils.isEmpty(htmlData)) {
                bundle.putString("load_data_key", htmlData);
            }
            intent.putExtras(bundle);
            startActivity(intent);
        }

    }

    /**
     * 初始化过滤栏目
     *
     * @param menuParams
     */
    private void setOverFlowMenu(String menuParams) {
        LogUtil.logD("H5Topbar", "setOverFlowMenu");
        // An empty parameter leaves the current menu untouched; otherwise the old popup is
        // dismissed first.
        if (!TextUtils.isEmpty(menuParams)) {

            if (overFlowMenu != null) {
                overFlowMenu.dismiss();
                overFlowMenu = null;
            }
            // The parameter is a JSON array, but only its first entry is used.
            List<OverFlowMenuModel> menuModels = JSON.parseArray(menuParams, OverFlowMenuModel.class);
            if (menuModels.size() > 0) {
                OverFlowMenuModel menuModel = menuModels.get(0);
                if (menuModel != null) {
                    // A missing or non-function uri becomes a plain right button; its badge count
                    // is used only when the entry has a context.
                    if (TextUtils.isEmpty(menuModel.uri) || !menuModel.uri.startsWith("miaojie://h5/function")) {
                        int count = menuModel.context != null ? menuModel.count : 0;
                        setRightMenu(menuModel.icon, menuModel.title, menuModel.uri, count);
                    } else if (menuModel.uri.equalsIgnoreCase("miaojie://h5/function/noRefresh")) {
                        //关闭/显示下拉刷新功能
                        setUpRefreshMenu(true);
                    } else if (menuModel.uri.equals("miaojie://h5/function/share")) {
                        initRightTop();
                        mTopBar.getIvRightParent().setVisibility(View.VISIBLE);
                        mTopBar.getIvRight().setText(R.string.topbar_share);
                        mTopBar.getIvRightParent().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LogUtil.logD(TAG, "On sharing clicked");
                                Properties properties = new Properties();
                                properties.put("url", "" + mShareUrl);
                                TBSUtil.ctrlClicked(activity, "PageShare", properties);
                                shareSdk.title(mShareTitle).image(mShareImage).content(mShareContent).url(mShareUrl).description(mShareDescription);
                                mShareView.showBottomMenu();
                            }
                        });
                    } else if (menuModel.uri.equalsIgnoreCase("miaojie://h5/function/menu")) {
                        // A menu entry without sub-actions returns after the old popup was
                        // dismissed and before the right slots are cleared.
                        if (menuModel.context == null || menuModel.context.subActions == null || menuModel.context.subActions.size() == 0) {
                            return;
                        }
                        initRightTop();
                        // Two or more sub-actions go into a popup behind a more button; the popup
                        // is built once and reused.
                        if (menuModel.context.subActions.size() > 1) {
                            //多个菜单,展示 popupwindow
                            mTopBar.getIvRightParent().setVisibility(View.VISIBLE);
                            mTopBar.getIvRight().setText(R.string.topbar_more);
                            if (overFlowMenu == null) {
                                overFlowMenu = new ActionMenu(activity, new ActionMenu.ActionListener() {
                                    @Override
                                    public void action(OverFlowMenuModel.Action action) {
                                        fuck(action.uri);
                                    }
                                });
                            }
                            overFlowMenu.setAction(menuModel.context.subActions);
                            mTopBar.getIvRightParent().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!overFlowMenu.isShowing()) {
                                        overFlowMenu.showBottomMenu();
                                    }
                                }
                            });
                        } else {
                            //只有一个菜单,直接显示在topbar上面
                            OverFlowMenuModel.Action action = menuModel.context.subActions.get(0);
                            // A single sub-action shows its title, or else its icon glyph,
                            // directly on the bar; the uri is stored as the view tag for
                            // menuListner.
                            if (action != null) {
                                if (!TextUtils.isEmpty(action.title)) {
                                    mTopBar.getTvRightParent().setVisibility(View.VISIBLE);
                                    mTopBar.getTvRight().setText(action.title);
                                    mTopBar.getTvRightParent().setTag(action.uri);
                                    mTopBar.getTvRightParent().setOnClickListener(menuListner);
                                } else if (!TextUtils.isEmpty(action.icon)) {
                                    mTopBar.getIvRightParent().setVisibility(View.VISIBLE);
                                    mTopBar.getIvRightParent().setTag(action.uri);
                                    mTopBar.getIvRightParent().setOnClickListener(menuListner);
                                    int iconRes = getIconByString(action.icon);
                                    if (iconRes != -1) {
                                        mTopBar.getIvRight().setText(iconRes);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Shared click handler for single-action buttons: it reads the uri from the clicked view's tag
     * and dispatches it.
     */
    private View.OnClickListener menuListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (overFlowMenu != null) {
                overFlowMenu.dismiss();
            }
            String uri = (String) v.getTag();
            fuck(uri);
        }
    };

    /**
     * Dispatches a menu uri: the four known function uris log out, close, share or become a page
     * event named by the uri; any other uri opens through Nav; null is ignored.
     */
    private void fuck(String uri) {
        if (uri != null) {
            if (uri.startsWith("miaojie://h5/function")) {
                if (uri.equalsIgnoreCase("miaojie://h5/function/logout")) {
                    SettingsActivity.logOut(activity);
                } else if (uri.equalsIgnoreCase("miaojie://h5/function/returnBack")) {
                    mWebView.loadUrl("about:blank");
                    activity.finish();
                } else if (uri.equals("miaojie://h5/function/share")) {
                    Properties properties = new Properties();
                    properties.put("url", "" + mShareUrl);
                    TBSUtil.ctrlClicked(activity, "PageShare", properties);
                    shareSdk.title(mShareTitle).image(mShareImage).content(mShareContent).url(mShareUrl).description(mShareDescription);
                    mShareView.showBottomMenu();
                } else {
                    fireEventToH5(uri, "");
                }
            } else {
                NavUtil.startWithUrl(activity, uri);
            }
        }
    }

    /**
     * Hides both right slots so only the controls set up next stay visible.
     */
    private void initRightTop() {
        LogUtil.logD("H5Topbar", "initRightTop");
        mTopBar.getIvRightParent().setVisibility(View.GONE);
        mTopBar.getTvRightParent().setVisibility(View.GONE);

    }

    private void registerShareHandler() {
        // Intercepts share scheme navigation while resumed and shows the share sheet with the
        // link's own data.
        NavUtil.registerHandler("miaojie://share", new Nav.NavPreprocessor() {
            @Override
            public boolean beforeNavTo(Intent intent) {
                HashMap<String, String> params = NavUtil.getParamFromUrlIntent(intent);
                String url = "";
                String pic = "";
                String content = "";
                String title = "";
                String description = "";
                try {
                    url = params.get("url");
                    pic = params.get("pic");
                    content = params.get("content");
                    title = params.get("title");
                    description = params.get("description");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The sheet opens only with a url, a picture and at least one of content, title or
                // description.
                if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(pic) && (!TextUtils.isEmpty(content) || !TextUtils.isEmpty(title)
                    || !TextUtils.isEmpty(description))) {
                    Properties properties = new Properties();
                    properties.put("url", "" + url);
                    TBSUtil.ctrlClicked(activity, "PageShare", properties);
                    shareSdk.title(title).image(pic).content(content).url(url).description(description);
                    mShareView.showBottomMenu();
                }
                // Returns false whether or not the sheet was shown.
                return false;
            }
        });
    }

    private void unRegisterShareHandler() {
        NavUtil.unRegisterHandler("miaojie://share");
    }

    /**
     * Every key starts as an empty string, so missing keys read as empty. Example: x?url=a&pic=b
     * gives url=a, pic=b and empty content, title and description.
     */
    public HashMap<String, String> getParaFromUrl(String[] keyStrings, String url) {
        HashMap<String, String> res = new HashMap<String, String>();
        for (int i = 0; i < keyStrings.length; i++) {
            res.put(keyStrings[i], "");
        }
        int pos = url.indexOf("?");
        // Without '?' indexOf gives -1, so the whole string is parsed as the query.
        url = url.substring(pos + 1);
        String[] pair = url.split("&");
        for (int i = 0; i < pair.length; i++) {
            try {
                // Each pair is decoded with the same lone-percent and plus protection as
                // shouldOverrideUrlLoadingDelegate; a later pair with the same key overwrites an
                // earlier one.
                String p = URLDecoder.decode(pair[i].replaceAll("%(?![0-9a-fA-F]{2})", "%25").replaceAll("\\+", "%2B"), "UTF-8");
                for (int j = 0; j < keyStrings.length; j++) {
                    if (p.contains(keyStrings[j] + "=")) {
                        res.put(keyStrings[j], p.substring((keyStrings[j] + "=").length()));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    private boolean phaseUrl(String url) {
        String[] keyStrings = new String[]{"url", "pic", "content", "title", "description"};
        HashMap<String, String> res = getParaFromUrl(keyStrings, url);
        if (url == null) {
            return false;
        }
        try {
            // Overwrites all five share fields, even when the result is incomplete.
            mShareUrl = res.get("url");
            mShareImage = res.get("pic");
            mShareContent = res.get("content");
            mShareTitle = res.get("title");
            mShareDescription = res.get("description");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The same completeness rule as the share scheme handler: url and picture plus at least
        // one text field.
        if (TextUtils.isEmpty(mShareUrl) || TextUtils.isEmpty(mShareImage) || (TextUtils.isEmpty(mShareContent) && TextUtils.isEmpty(mShareTitle)
            && TextUtils.isEmpty(mShareDescription))) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage) {
                return;
            }
            // A cancel or missing intent answers the page with null, and the callback is cleared
            // in both cases.
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null
                : intent.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        } else if (requestCode == REQUEST_CODE_SCAN) {
            String result = null;
            if (intent != null) {
                ScanResultInfo mScanResult = (ScanResultInfo) intent.getSerializableExtra("scan_result");
                if (mScanResult != null) {
                    result = mScanResult.codeString;
                }
            }
            // The scanned code, or null when nothing was scanned, is rebroadcast locally under the
            // scan result action.
            Intent oIntent = new Intent("wvorder.js.scan.result");
            oIntent.putExtra("scan_result", result);
            LocalBroadcastManager.getInstance(activity).sendBroadcast(oIntent);
        } else if (requestCode == REQUSET_LOGISTICS_MANAGER_CODE) {
            if (resultCode == Activity.RESULT_OK && intent != null) {
                LogisticsAddressinfo addressinfo = (LogisticsAddressinfo) intent.getSerializableExtra("SEL_ADDRESS");

                try {
                    JSONObject jsonObject = new JSONObject();

                    // The address is sent as a JSON string inside the value field, so the page
                    // must parse it again.
                    jsonObject.put("value", JSON.toJSONString(addressinfo));

                    WVCallBackContext callBackContext = jsCallBackMap.get("H5SelectExpressAddress");
                    if (callBackContext != null) {
                        callBackContext.success(jsonObject.toString());
                    }
                } catch (Exception e) {

                } finally {
                    // The stored callback is dropped after a successful pick; on cancel it stays
                    // in the map.
                    jsCallBackMap.remove("H5SelectExpressAddress");
                }
            }

        }

        // Every result, whatever its request code, is also passed to the picture helpers, the
        // share SDK and the web view.
        if (null != choosePicHelper) {
            choosePicHelper.onActivityResult(requestCode, resultCode, intent);
        }
        if (null != uploadManager) {
            uploadManager.onActivityResult(requestCode, resultCode, intent);
        }
        shareSdk.onActivityResult(requestCode, resultCode, intent);
        mWebView.onActivityResult(requestCode, resultCode, intent);
    }

}
