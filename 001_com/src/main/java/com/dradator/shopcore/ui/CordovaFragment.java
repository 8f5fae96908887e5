/*
 * Hosts a Cordova web view inside a fragment and decides when its page loads or reloads. onCreate
 * reads the config preferences, plugin entries and launch URL, and creates cordovaInterface;
 * onCreateView builds a vertical root layout and calls loadPageUrl, which builds the web view,
 * title bar and progress bar once and then loads the URL that PagesManager resolves. loadPageUrl
 * reads preferences and cordovaInterface, so onCreate must run before it. Lifecycle, menu,
 * permission and result callbacks pass through to the web view, its plugin manager or
 * cordovaInterface. onResume and onMessageEvent share the reloadNeeded flag and currentUrl to
 * choose between resuming the page and reloading it, and JavaScript queued through addLog is sent
 * as one batch once jsReady is set.
 */
package com.dradator.shopcore.ui;

import app.context.AppContextHolder2;
import app.context.ConsumeLongClickListener;
import app.context.CordovaWebChromeClient;
import app.context.CordovaWebViewClient;
import app.context.ErrorDialogRunnable;
import app.context.FragmentCordovaInterface;
import app.context.LoadUrlRunnable;
import app.context.PageErrorRunnable;
import app.context.TitleBarClickListener;

import window.WindowStyleHelper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dradator.shopcore.R;
import com.dradator.shopcore.manager.StatisticsManager;
import com.dradator.shopcore.manager.ConsoleMessageManager;
import com.dradator.shopcore.manager.TrackManager;
import com.dradator.shopcore.manager.PagesManager;
import com.dradator.shopcore.manager.SkinManager;
import com.dradator.shopcore.model.AppConfig;
import com.dradator.shopcore.model.Debug;
import com.dradator.shopcore.model.MessageEvent;
import com.dradator.shopcore.utils.ActivityLifecycleHelper;
import com.dradator.shopcore.utils.UrlUtils;
import com.dradator.shopcore.utils.PageConfig;
import com.dradator.shopcore.utils.AppUtil;
import com.dradator.shopcore.utils.HexChars;
import com.dradator.shopcore.utils.AppInfoUtil;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaWebViewEngine;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.LOG;
import org.apache.cordova.PluginEntry;
import org.apache.cordova.PluginManager;
import org.apache.cordova.engine.SystemWebViewEngine;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * fragment
 */
public class CordovaFragment extends BaseFragment implements IAppJsEvent, IProdDetail, ISALog {

    public static final int DEFAULT_CODE = 0;

    /**
     * Set by message events 9, 11 and 12 when the page should reload, cleared when loadPageUrl
     * actually loads a URL, and read in onResume.
     */
    public boolean reloadNeeded;

    /**
     * Stays null until onCreate has run; reloadUrl uses that null to tell that the fragment is not
     * created yet.
     */
    public CordovaPreferences preferences;

    //启动的url
    public String launchUrl;
    //页面标题，用于埋点的$title
    public String pageTitle;
    //当前页的最终url
    public String currentUrl;

    /**
     * Created only when the launch URL is an http URL, so it can stay null; other code reads it
     * through getProgressBar.
     */
    public ProgressBar progressBar;
    /**
     * Created in onCreate; permission results, activity results, saving state and
     * startActivityForResult all use it, so none of them may run before onCreate.
     */
    public FragmentCordovaInterface cordovaInterface;
    public ArrayList<PluginEntry> pluginEntries;

    /**
     * Read again from the "KeepRunning" preference on each load and passed to handlePause and
     * handleResume.
     */
    public boolean keepRunning = true;
    /**
     * The value "custom" drops the built-in title bar and applies the custom window style instead;
     * saved and restored with the instance state.
     */
    public String titleStyle = "default";
    /**
     * Set by reloadUrl; only clearLoadPending resets it.
     */
    public boolean loadPending;

    /**
     * Created lazily by the first loadPageUrl and never on systems below Android N, which is why
     * almost every method checks it for null.
     */
    public ShopCoreWebView webView;
    /**
     * Built once in onCreateView and returned again on later calls, so loadPageUrl can clear it
     * and fill it again.
     */
    public LinearLayout rootLayout;
    public CommonTitleBar titleBar = null;

    /**
     * Built on demand by getTrackProperties, which also writes the page title into it;
     * setSATrackProperties replaces it.
     */
    public JSONObject trackProperties;

    // Pending JS calls are only flushed once this is set
    public boolean jsReady = false;
    /**
     * JavaScript snippets waiting for the page; addLog always appends, and flushPendingJs empties
     * it once jsReady is true and the web view exists.
     */
    public ArrayList<String> pendingJsCalls = new ArrayList<>();

    public CordovaFragment() {
        super();
    }

    /**
     * A non-empty style replaces "default"; style must not be null, since isEmpty is called on it.
     */
    public CordovaFragment(String url, String style) {
        launchUrl = url;
        if (!style.isEmpty()) {
            titleStyle = style;
        }
    }

    // Shows the second left button only when the web view can go back.
    public static void updateSecondLeftView(CordovaFragment fragment) {
        CommonTitleBar bar = fragment.titleBar;
        if (bar != null) {
            bar.getSecondLeftView().setVisibility(fragment.webView.canGoBack() ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public static boolean isLoadPending(CordovaFragment fragment) {
        return fragment.loadPending;
    }

    public static void clearLoadPending(CordovaFragment fragment) {
        fragment.loadPending = false;
    }

    public static ProgressBar getProgressBar(CordovaFragment fragment) {
        return fragment.progressBar;
    }

    /**
     * Only sets the flag and does not flush: snippets already queued are sent with the next addLog
     * call.
     */
    public static void setJsReady(CordovaFragment fragment) {
        fragment.jsReady = true;
    }

    @Override
    public boolean isProdDetail() {
        // True only for a non-empty launch URL containing "item.html"; loadPageUrl applies the
        // same test when it picks the product-home icon.
        if (TextUtils.isEmpty(launchUrl) || !launchUrl.contains("item.html")) {
            return false;
        }
        Log.i("CordovaFragment", "isProdDetail: " + launchUrl);
        return true;
    }

    /**
     * Called when the fragment is first created.
     *
     * @param savedInstanceState
     */
    @SuppressLint("NewApi")
    @CallSuper
    @Override
    public void onCreate(Bundle savedInstanceState) {
        LOG.i("CordovaFragment", "Apache Cordova native platform version 9.1.0 is starting");
        LOG.d("CordovaFragment", "CordovaFragment.onCreate()");
        // The application context is recorded only once, by the first fragment that finds it
        // unset, and only then is the shop ID checked: an ID of 0 shows a toast.
        if ((AppContextHolder2.getAppContext() == null) && getContext() != null) {
            AppContextHolder2.setAppContext(getContext().getApplicationContext());
            if (AppConfig.getCurrentMchId() == 0) {
                Toast.makeText(getContext(), "店铺ID不能未空", Toast.LENGTH_LONG).show();
            }
        }

        // Preferences come from the Cordova config and are then overlaid with the hosting
        // activity's intent extras.
        ConfigXmlParser parser = new ConfigXmlParser();
        parser.parse(getActivity());
        preferences = parser.getPreferences();

        preferences.setPreferencesBundle(getActivity().getIntent().getExtras());

        // Launch URL precedence: the constructor URL, or the config's launch URL when none was
        // given, and a non-empty "url" argument overrides both; for example, constructor "a.html"
        // with argument "b.html" ends as "b.html".
        if (launchUrl == null || launchUrl.isEmpty()) {
            launchUrl = parser.getLaunchUrl();
        }

        pluginEntries = parser.getPluginEntries();

        if (getArguments() != null) {
            String orgUrl = getArguments().getString("url");
            if (orgUrl != null && !orgUrl.isEmpty()) {
                launchUrl = orgUrl;
            }
        }

        // cordovaInterface is created after super.onCreate, and its saved state is restored only
        // when the fragment is being recreated.
        super.onCreate(savedInstanceState);
        cordovaInterface = new FragmentCordovaInterface(this, getActivity());
        if (savedInstanceState != null) {
            cordovaInterface.restoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public void reloadUrl(String url) {
        // An empty URL keeps the previous launchUrl, so reloadUrl(null) reloads the current launch
        // page.
        if (!TextUtils.isEmpty(url)) {
            launchUrl = url;
        }
        loadPending = true;
        // Before onCreate there are no preferences to build a web view from, so only loadPending
        // records the request.
        if (preferences == null) {
            return;
        }
        // Type 1 is never filtered out at the end of loadPageUrl, so this always loads once the
        // web view exists.
        loadPageUrl(1, launchUrl);
    }

    @SuppressLint("WrongViewCast")
    public void loadPageUrl(int type, String url) {
        if (webView == null) {
            // Below Android N a message view replaces the content and webView stays null, so the
            // final load is skipped and this block runs again on later calls.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                TextView textView = new TextView(getActivity());
                textView.setText("当前手机系统版本过低，暂无法使用功能");
                textView.setGravity(Gravity.CENTER);
                textView.setId(R.id.shop_core_tv_low_version);
                textView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                rootLayout.removeAllViews();
                rootLayout.addView(textView);
            } else {
                CordovaWebViewEngine engine = CordovaWebViewImpl.createEngine(getActivity(), preferences);
                webView = new ShopCoreWebView(engine);
                // The listener consumes long clicks on the web view.
                webView.getView().setOnLongClickListener(new ConsumeLongClickListener());
                webView.getView().setId(100);
                webView.getView().setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

                View view = webView.getView();

                // Children are added in a fixed top-to-bottom order: title bar (unless custom),
                // progress bar (http only), then the web view.
                rootLayout.removeAllViews();
                if (!"custom".equals(titleStyle)) {
                    // The title bar is inflated once and re-added on later rebuilds, keeping its
                    // listener and icons.
                    if (titleBar == null) {
                        titleBar = (CommonTitleBar) (LayoutInflater.from(getActivity()).inflate(R.layout.shop_core_titlebar_default, null));
                        TitleBarClickListener listener = new TitleBarClickListener(this);
                        titleBar.setListener(listener);
                        if (launchUrl.contains("item.html")) {
                            if (SkinManager.getInstance().getLuxuryStyle() == 1) {
                                titleBar.setRightImageResource(R.drawable.shop_core_prod_home_luxury);
                            } else {
                                titleBar.setRightImageResource(R.drawable.shop_core_prod_home);
                            }
                        }
                        if (titleBar.getLeftView() != null) {
                            // The back view is hidden in a TabActivity unless IS_SDK is 1, and
                            // always in a FacadeActivity.
                            titleBar.getLeftView().setVisibility((getActivity() instanceof TabActivity && AppConfig.IS_SDK != 1)
                                    || (getActivity() instanceof FacadeActivity) ? View.INVISIBLE : View.VISIBLE);
                        }
                    }
                    rootLayout.addView(titleBar);
                } else {
                    // Clearing the bar makes updateSecondLeftView a no-op for custom-styled pages.
                    titleBar = null;
                    WindowStyleHelper.applyCustomTitleStyle(getActivity().getWindow());
                }

                if (AppUtil.isHttpUrl(launchUrl)) {
                    // A horizontal bar 5 pixels high with a range of 0 to 100, tinted with the
                    // skin's theme colour.
                    progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
                    progressBar.setMax(100);
                    progressBar.setProgressTintList(ColorStateList.valueOf(SkinManager.getInstance().getThemeColorId()));
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 5);
                    progressBar.setLayoutParams(params);
                    rootLayout.addView(progressBar);
                }
                // Add web view
                rootLayout.addView(view);

                // Initialize web view and plugins
                if (preferences.contains("BackgroundColor")) {
                    // A malformed BackgroundColor preference throws NumberFormatException; it is
                    // caught and the default background stays.
                    try {
                        int bgColor = preferences.getInteger("BackgroundColor", Color.BLACK);
                        webView.getView().setBackgroundColor(bgColor);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                webView.getView().requestFocusFromTouch();

                // init runs only on an uninitialised view, and cordovaInterface then receives the
                // plugin manager it routes callbacks to.
                if (!webView.isInitialized()) {
                    webView.init(cordovaInterface, pluginEntries, preferences);
                }
                cordovaInterface.onCordovaInit(webView.getPluginManager());

                // Wire the hardware volume controls to control media if desired.
                String volumePref = preferences.getString("DefaultVolumeStream", "");
                // The match ignores case, so "Media" or "MEDIA" also route the volume keys to the
                // music stream.
                if ("media".equals(volumePref.toLowerCase(Locale.ENGLISH))) {
                    getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
                }
                WebSettings settings = ((WebView) webView.getView()).getSettings();
                String userAgent = settings.getUserAgentString();
                // Appends a marker and the app's version name to the default user agent string, so
                // pages can detect this app.
                userAgent += (" SHOP2CNCOM-" + AppInfoUtil.getVersionName(getContext()));
                settings.setUserAgentString(userAgent);
                ((WebView) webView.getView()).setWebViewClient(new CordovaWebViewClient(this, (SystemWebViewEngine) webView.getEngine()));
                ((WebView) webView.getView()).setWebChromeClient(new CordovaWebChromeClient(this, (SystemWebViewEngine) webView.getEngine()));
                if (Debug.Companion.isDebug() == 1) {
                    try {
                        // Remote debugging of web contents is switched on only in debug builds.
                        WebView.setWebContentsDebuggingEnabled(true);
                    } catch (IllegalArgumentException e) {
                        LOG.d("CordovaFragment", "You have one job! To turn on Remote Web Debugging! YOU HAVE FAILED! ");
                        e.printStackTrace();
                    }
                }
            }
        }
        // Type 2 load requested while hosted in a TabActivity stops here; the build above has
        // still run.
        if (getContext() != null && (getContext() instanceof TabActivity) && type == 2) {
            return;
        }
        // Type 3 continues only in a TabActivity with no currentUrl yet; with any other context it
        // returns.
        if (type == 3) {
            if (getContext() == null) {
                return;
            }
            if (getContext() instanceof TabActivity) {
                if (!TextUtils.isEmpty(currentUrl)) {
                    return;
                }
            } else {
                return;
            }
        }
        Log.d("CordovaFragment", " loadUrl : " + url);
        keepRunning = preferences.getBoolean("KeepRunning", true);
        // currentUrl holds the URL resolved by PagesManager rather than the one requested, and
        // getCurUrl reports it.
        currentUrl = PagesManager.getInstance().getPageInfo(url);
        Log.d("CordovaFragment", " loadUrl realUrl : " + currentUrl);
        if (webView != null) {
            webView.loadUrlIntoView(currentUrl, true);
            // reloadNeeded is cleared only when a load really reaches the web view.
            reloadNeeded = false;
        }
    }

    @Override
    public void setSATrackProperties(JSONObject trackProperties) {
        this.trackProperties = trackProperties;
        // Tracking happens immediately with the new properties, not at the next resume.
        TrackManager.getInstance().track(this);
    }

    /**
     * Called by the system when the activity is going into the background.
     * Called before onStop.
     */
    @CallSuper
    @Override
    public void onPause() {
        super.onPause();
        LOG.d("CordovaFragment", "Paused the fragment.");
        if (webView != null) {
            // The hide message logs currentUrl when known, else launchUrl.
            webView.handlePause(keepRunning);
            ConsoleMessageManager.getInstance().addMessage("<-pages onHide-> " + launchUrl,
                    TextUtils.isEmpty(currentUrl) ? launchUrl : currentUrl);
        }
    }

    /**
     * Called by the system when the activity is going into the foreground.
     */
    @CallSuper
    @Override
    public void onResume() {
        super.onResume();
        LOG.d("CordovaFragment", "Resumed the fragment.");

        if (webView == null) {
            return;
        }

        ConsoleMessageManager.getInstance().addMessage("<-page onshow-> " + launchUrl, TextUtils.isEmpty(currentUrl) ? launchUrl : currentUrl);

        // Only http pages outside the local page base path are tracked here.
        if (!TextUtils.isEmpty(currentUrl) && AppUtil.isHttpUrl(currentUrl)) {
            if (!currentUrl.startsWith(PageConfig.INSTANCE.getPageBasePath())) {
                TrackManager.getInstance().track(this);
            }
        }

        // The decor view takes focus again if it lost it while the fragment was paused.
        if (!getActivity().getWindow().getDecorView().hasFocus()) {
            getActivity().getWindow().getDecorView().requestFocus();
        }

        // Covers whitelisted pages whose URL lacks the current shop ID as text; for example, with
        // shop ID 123, a whitelisted URL without "123" enters this branch.
        if (!TextUtils.isEmpty(currentUrl) && UrlUtils.isWhiteListed(currentUrl) && !currentUrl.contains(String.valueOf(AppConfig.getCurrentMchId()))) {
            boolean isURLConfigured = false;
            // A page matching a configured page name is just resumed and tracked; any other page
            // there is reloaded from launchUrl with type 1.
            for (String name : PageConfig.INSTANCE.getPageNames()) {
                if (currentUrl.contains(name)) {
                    isURLConfigured = true;
                    break;
                }
            }
            if (isURLConfigured) {
                if (webView != null) {
                    webView.handleResume(keepRunning);
                    if (trackProperties != null && trackProperties.length() > 0) {
                        TrackManager.getInstance().track(this);
                    }
                }
                return;
            }
            loadPageUrl(1, launchUrl);
        } else {
            // Reload is considered when no page is loaded, the page is not http, not whitelisted,
            // or HexChars.needsReload reports a difference from the resolved launch URL.
            if (TextUtils.isEmpty(currentUrl) || !AppUtil.isHttpUrl(currentUrl) || !UrlUtils.isWhiteListed(currentUrl)
                    || HexChars.needsReload(currentUrl, PagesManager.getInstance().getPageInfo(launchUrl))) {
                // Type 3 only loads in a TabActivity with no page yet; in every case the web view
                // is then resumed here instead of reloaded.
                if (TextUtils.isEmpty(currentUrl) || AppUtil.isHttpUrl(currentUrl) || !reloadNeeded) {
                    loadPageUrl(3, launchUrl);
                    if (webView == null) {
                        return;
                    }
                    webView.handleResume(keepRunning);
                    if (trackProperties != null && trackProperties.length() > 0) {
                        TrackManager.getInstance().track(this);
                    }
                    return;
                }
                // Reaching here means a non-http page with reloadNeeded set; the flag is cleared
                // before the reload below.
                reloadNeeded = false;
            }
            // Also reached when none of the reload conditions hold, so such a resume always
            // reloads launchUrl.
            reloadUrl(launchUrl);
        }
    }

    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        // Code 9 marks a reload only when PagesManager reports the current page needs it; 11
        // always marks one; 12 is handled below.
        switch (event.code) {
            case 9: {
                if (TextUtils.isEmpty(currentUrl) || !PagesManager.getInstance().needReloadByHot(currentUrl)) {
                    return;
                }
                reloadNeeded = true;
                break;
            }
            case 11: {
                reloadNeeded = true;
                break;
            }
            case 12: {
                // Code 12 does nothing when HexChars.needsReload is true; otherwise it reloads at
                // once if this fragment's activity is the latest one, or defers the reload to the
                // next resume.
                if (HexChars.needsReload(currentUrl, PagesManager.getInstance().getPageInfo(launchUrl))) {
                    return;
                }
                FragmentActivity activity = getActivity();
                Activity currentActivityFromHelper = ActivityLifecycleHelper.getLatestActivity();
                if (activity != null && currentActivityFromHelper != null
                        && currentActivityFromHelper == activity) {
                    reloadNeeded = false;
                    reloadUrl(launchUrl);
                } else {
                    reloadNeeded = true;
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        LOG.d("CordovaFragment", "CordovaFragment.onDestroy()");
        if (getActivity() != null) {
            super.onDestroy();
        }
        if (webView != null) {
            // Lets the web view release its resources once the fragment is gone.
            webView.handleDestroy();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        LOG.d("CordovaFragment", "Incoming Result. Request code = " + requestCode);
        super.onActivityResult(requestCode, resultCode, intent);
        // Results go on to cordovaInterface, which uses the request code saved in
        // startActivityForResult.
        cordovaInterface.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (webView == null) {
            return;
        }
        PluginManager pm = webView.getPluginManager();
        // The plugin manager may be missing, so configuration changes reach plugins only when it
        // exists.
        if (pm != null) {
            pm.onConfigurationChanged(newConfig);
        }
    }

    /**
     * Called by the system when the activity is no longer visible to the user.
     */
    @CallSuper
    @Override
    public void onStop() {
        super.onStop();
        LOG.d("CordovaFragment", "Stopped the fragment.");
        if (webView == null) {
            return;
        }
        // Stop and start reach the web view only after it has been built.
        webView.handleStop();
    }

    /**
     * Called by the system when the activity is starting.
     */
    @Override
    public void onStart() {
        super.onStart();
        LOG.d("CordovaFragment", "Started the fragment.");
        if (webView == null) {
            return;
        }
        webView.handleStart();
    }

    /**
     * Handles events reported by the web view.
     *
     * @param id   The event id
     * @param data The event data
     */
    public void handleEvent(String id, Object data) {
        // On a load error, an "errorUrl" preference is loaded instead unless the failing URL is
        // that page itself, which stops a failing error page from looping; for example, errorUrl
        // "e.html" failing again shows the error runnable.
        if ("onReceivedError".equals(id)) {
            JSONObject json = (JSONObject) data;
            try {
                int errorCode = json.getInt("errorCode");
                String description = json.getString("description");
                String url = json.getString("url");

                // Try to load the fallback URL
                String errorUrl = preferences.getString("errorUrl", null);

                if ((errorUrl != null) && !(url.equals(errorUrl)) && (webView != null)) {
                    this.getActivity().runOnUiThread(new LoadUrlRunnable(this, errorUrl));
                } else {
                    // -2: host lookup failed
                    boolean showErrorPage = errorCode != -2;
                    // Error code -2 passes showErrorPage as false; every other code passes true.
                    this.getActivity().runOnUiThread(new PageErrorRunnable(showErrorPage, this, description, errorCode));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("exit".equals(id)) {
            // exit 事件不做处理
        }
    }

    public void onNewIntent(Intent intent) {
        if (webView != null) {
            webView.onNewIntent(intent);
        }
    }

    /** Tells the page's plugins that its window gained or lost the focus. */
    public void onWindowFocusChanged(boolean hasFocus) {
        if (webView != null && webView.getPluginManager() != null) {
            // Plugins get focus changes only after the web view and its plugin manager exist.
            webView.getPluginManager().postMessage("onWindowFocusChanged", hasFocus);
        }
    }

    @Override
    public void sendAppJavascriptEvent(String javascriptEvent) {
        if (webView != null) {
            Log.d("CordovaFragment", "sendAppJavascriptEvent: " + javascriptEvent);
            webView.sendJavascriptEvent(javascriptEvent);

            if (TextUtils.equals("resume", javascriptEvent) || TextUtils.equals("pause", javascriptEvent)) {
                // "resume" is logged with the tag 'front_stage' and "pause" with 'back_stage';
                // other events are sent without a log.
                String tagListJsonArr = "'" + (TextUtils.equals("resume", javascriptEvent) ? "front_stage" : "back_stage") + "'";
                addLog(UrlUtils.buildYlogScript(tagListJsonArr));
            }
        }
    }

    public void runAppJs(String script, boolean noError) {
        // The script runs on the UI thread, and getActivity must not be null when this is called.
        this.getActivity().runOnUiThread(new ErrorDialogRunnable(this, this, script, noError));
    }

    @Override
    public void addLog(String js) {
        // Snippets are always queued first, so nothing is lost before the page signals jsReady.
        pendingJsCalls.add(js);
        if (jsReady) {
            flushPendingJs();
        }
    }

    public void flushPendingJs() {
        // Without a web view the queue is kept for a later flush.
        if (webView == null) {
            return;
        }
        if (pendingJsCalls.size() == 0) {
            return;
        }
        // Snippets join into one javascript: URL; for example, "a()" and "b()" become
        // "javascript:a();b();" and the iterator empties the queue as it goes.
        StringBuilder realJsLog = new StringBuilder("javascript:");
        Iterator<String> it = pendingJsCalls.iterator();
        while (it.hasNext()) {
            realJsLog.append(it.next()).append(";");
            it.remove();
        }
        webView.loadUrl(realJsLog.toString());
    }

    @Override
    public String getCurUrl() {
        return currentUrl;
    }

    @Override
    public Fragment getCurFragment() {
        return this;
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        // The stored object is created if needed and changed in place, so "$title" stays in it for
        // later tracking calls.
        if (trackProperties == null) {
            trackProperties = new JSONObject();
        }
        if (!TextUtils.isEmpty(pageTitle)) {
            trackProperties.put("$title", pageTitle);
        }
        return trackProperties;
    }

    @Override
    public String getScreenUrl() {
        return null;
    }

    /**
     * Launch an activity for which you would like a result when it finished. When this activity exits,
     * your onActivityResult() method will be called.
     *
     * @param intent      The intent to start
     * @param requestCode The request code that is passed to callback to identify the activity
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // The request code is recorded before the activity starts, so cordovaInterface can match
        // the result when it returns.
        cordovaInterface.setActivityResultRequestCode(requestCode);
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * Called with the result of a permission request.
     *
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        try {
            // Malformed permission parameters are logged and otherwise ignored.
            cordovaInterface.onRequestPermissionResult(requestCode, permissions, grantResults);
        } catch (JSONException e) {
            LOG.d("CordovaFragment", "JSONException: Parameters fed into the method are not valid");
            e.printStackTrace();
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        cordovaInterface.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
        // These keys are read back in onCreateView when the view is first built after recreation.
        outState.putString("launchUrl", launchUrl);
        outState.putString("titleStyle", titleStyle);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (webView != null) {
            webView.getPluginManager().postMessage("onOptionsItemSelected", item);
        }
        // Trace menu item is clicked.
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        // Always reports the item as handled, after plugins have been told about it.
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (webView != null) {
            webView.getPluginManager().postMessage("onCreateOptionsMenu", menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        if (webView != null) {
            webView.getPluginManager().postMessage("onPrepareOptionsMenu", menu);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call builds the layout and starts the type 2 load; later calls return the
        // same layout.
        if (rootLayout == null) {
            rootLayout = new LinearLayout(getActivity().getBaseContext());
            rootLayout.setOrientation(LinearLayout.VERTICAL);
            if (savedInstanceState != null) {
                launchUrl = savedInstanceState.getString("launchUrl");
                titleStyle = savedInstanceState.getString("titleStyle");
            }
            loadPageUrl(2, launchUrl);
        }

        return rootLayout;
    }
}
