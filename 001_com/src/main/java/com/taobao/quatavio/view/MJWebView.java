/*
 * A WebView subclass that sets up its own page client and chrome client when it is built, tracks
 * load state in public flags, and passes page events to one listener that callers can replace.
 * Page loads set and clear loadFailed, loadSuc and isRefreshing, and those flags decide whether
 * titles reach the listener and whether resources are served locally. Navigations to configured
 * login URLs are caught and handed to a native auto-login, which loads a redirect target
 * afterwards. A long press on an image opens a save popup built by reflection on private fields of
 * the grandparent class; this class decodes data-URI images itself and saves them to the media
 * store.
 */
package com.taobao.quatavio.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.taobao.windvane.extra.uc.WVUCWebChromeClient;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.taobao.windvane.util.TaoLog;
import com.taobao.quatavio.view.PopupWindowController;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;

import com.taobao.quatavio.R;
import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.quatavio.business.datatype.UserLoginInfo;
import com.taobao.quatavio.etc.Constant;
import com.taobao.quatavio.manager.ResourceIntercept;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.shoppingstreets.service.LoginAction;
import com.taobao.quatavio.service.MiaojieLogin;
import com.taobao.quatavio.service.MiaojieLoginCallBack;
import com.taobao.quatavio.service.TaobaoLogin;
import com.taobao.quatavio.tlog.H5TLog;
import com.taobao.quatavio.utils.BrowserUtil;
import com.taobao.quatavio.utils.DeviceUtil;
import com.taobao.quatavio.utils.LogUtil;
import com.taobao.quatavio.utils.OrangeConfigUtil;
import com.taobao.quatavio.utils.SystemUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;
import com.uc.webview.export.SslErrorHandler;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebSettings;
import com.uc.webview.export.WebView;

import java.io.File;
import java.lang.reflect.Field;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

/**
 * All three constructors call init, so every instance gets the same clients, settings and
 * long-press handler.
 */
public class MJWebView extends WVUCWebView {

    /**
     * Holds the context passed to init; the clients and the popup code read the inherited context
     * field through MJWebView.this.context instead of this one.
     */
    protected Context mContext;
    /**
     * When true, and the current load has not failed, shouldInterceptRequest asks
     * ResourceIntercept for a local copy before falling back to the superclass.
     */
    private boolean isOpenLocalIntercept = false;
    public boolean isRefreshing = false;//是否正在刷新
    /**
     * Set true by onPageFinished when no error was seen; nothing in this class clears it, so it
     * stays true across later loads.
     */
    public boolean loadSuc = false;
    /**
     * Cleared by onPageStarted and set by onReceivedError or by a matching console error; while it
     * is true, titles are withheld and local interception is skipped.
     */
    public boolean loadFailed = false;
    /**
     * Counts each request served by ResourceIntercept; it is never reset here, so it grows over
     * the whole life of the view.
     */
    public int cachedResNum = 0; // 本地缓存的资源数量, 包括js, css, img, html

    private WVUCWebViewClient mWebViewClient;
    private WVUCWebChromeClient mWebChromeClient;
    /**
     * A no-op default lets the clients call loadEventListener before a caller installs one;
     * because its shouldOverrideUrl returns false, non-login navigation goes to the superclass.
     */
    private OnLoadEventListener loadEventListener = new OnLoadEventListener() {
        @Override
        public void onOpenFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {

        }

        @Override
        public void onReceivedTitle(WebView view, String title) {

        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {

        }

        @Override
        public void onPageStart(WebView view, String url) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {

        }

        @Override
        public void onLoadError() {

        }

        @Override
        public boolean shouldOverrideUrl(WebView view, String url) {
            return false;
        }

    };

    /**
     * The flag is raised after super.reload() and lowered by onPageFinished, and in between
     * onReceivedTitle sends no title to the listener.
     */
    @Override
    public void reload() {
        super.reload();
        isRefreshing = true;
    }

    public MJWebView(Context context) {
        super(context);
        init(context);
    }

    public MJWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MJWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(final Context context) {
        mContext = context;
        // initClient must run before initSetting, because initSetting attaches mWebViewClient and
        // mWebChromeClient and would attach null otherwise.
        initClient();
        initSetting();
        OrangeConfigUtil.getConfig("H5LocalInterceptNew", "1");
        isOpenLocalIntercept =true;
        LogUtil.logD("MJWebView","isOpenLocalIntercept :"+isOpenLocalIntercept);

        // 长按保存图片
        setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // If the hit test throws, result stays null and the handler returns false, which
                // leaves the long press to default handling.
                HitTestResult result = null;
                try{
                    result = getHitTestResult();
                }catch(Exception e){
                }

                boolean longPressSaveImage;
                try {
                    // getClass() returns the runtime class, so for a plain MJWebView this lands on
                    // the superclass of WVUCWebView, where the private flag is read; if the field
                    // cannot be read, the feature defaults to on.
                    Class longPressSaveImageClass = MJWebView.this.getClass().getSuperclass().getSuperclass();
                    Field longPressSaveImageField = longPressSaveImageClass.getDeclaredField("longPressSaveImage");
                    longPressSaveImageField.setAccessible(true);
                    longPressSaveImage = (Boolean) longPressSaveImageField.get(MJWebView.this);
                } catch (Exception e) {
                    e.printStackTrace();
                    longPressSaveImage = true;// 默认打开功能
                }

                if(result!=null && longPressSaveImage) {
                     if(TaoLog.getLogStatus()) {
                        TaoLog.d("MJWebView", "Long click on WebView, " + result.getExtra());
                     }
                    // Only image hits are handled, and for them the press is consumed with true
                    // even when the reflective popup setup below throws.
                    if (result.getType() == HitTestResult.SRC_IMAGE_ANCHOR_TYPE ||
                            result.getType() == HitTestResult.IMAGE_TYPE) {
                        try {
                            final Field mPopupController;
                            Class superclass = MJWebView.this.getClass().getSuperclass().getSuperclass();
                            mPopupController = superclass.getDeclaredField("mPopupController");
                            mPopupController.setAccessible(true);
                            // The single menu entry is also the tag that the data-URI click
                            // listener compares with v.getTag(), so both must use the same string.
                            final String[] mPopupMenuTags = new String[]{"保存到相册"};

                            final String imgUrl = result.getExtra();
                            // Writing mImageUrl on the grandparent points the reused superclass
                            // listener at the image that was just pressed.
                            final Field field = superclass.getDeclaredField("mImageUrl");
                            field.setAccessible(true);
                            field.set(MJWebView.this, imgUrl);

                            OnClickListener popupClickListener;
                            // 处理Base64的图片(data:image/jpeg;base64,xxxx).
                            if (imgUrl.startsWith("data:image")) {
                                popupClickListener = new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            // 点击保存图片功能
                                            if (mPopupMenuTags != null && mPopupMenuTags.length > 0 &&
                                                    mPopupMenuTags[0].equals(v.getTag())) {
                                                String base64 = imgUrl.substring(
                                                        imgUrl.indexOf(",") + 1);
                                                saveImageWithBase64ToDCIM(base64);
                                            }
                                            ((PopupWindowController) (mPopupController.get(MJWebView.this))).hide();
                                        } catch (IllegalAccessException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                };
                            } else {
                                //取原webview的value来使用
                                Field field2 = superclass.getDeclaredField("popupClickListener");
                                field2.setAccessible(true);
                                popupClickListener = (OnClickListener) field2.get(MJWebView.this);
                            }
                            // A new controller replaces the stored one on every press, and the
                            // data-URI listener reads it back through the same field, so its
                            // hide() closes this popup.
                            mPopupController.set(MJWebView.this, new PopupWindowController(context, MJWebView.this, mPopupMenuTags, popupClickListener));
                            ((PopupWindowController) (mPopupController.get(MJWebView.this))).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Decodes the payload, inserts the bitmap through MediaStore and starts a media scan,
     * reporting through the grandparent's private mHandler: 404 after the full path runs, 405 on
     * each failure path. If the handler field cannot be read, mHandler stays null and the catch
     * sends nothing.
     */
    private void saveImageWithBase64ToDCIM(String base64) {
        Handler mHandler = null;
        Class superclass = getClass().getSuperclass().getSuperclass();
        try {
            Field field = superclass.getDeclaredField("mHandler");
            field.setAccessible(true);
            mHandler = (Handler) field.get(MJWebView.this);
            if (!TextUtils.isEmpty(base64) && Environment.MEDIA_MOUNTED.equals(
                    Environment.getExternalStorageState())) {
                // Invalid base64 makes Base64.decode throw IllegalArgumentException; bytes that
                // are not an image make decodeByteArray return null, so the log line throws. Both
                // cases end in the catch with a 405.
                byte[] imageBytes = Base64.decode(base64, Base64.DEFAULT);

                Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                LogUtil.logD("MJWebView", "bitmap width: " + bitmap.getWidth() + " bitmap height: " + bitmap.getHeight());
                String insertImage = MediaStore.Images.Media.insertImage(
                        context.getContentResolver(), bitmap, "wv_save_image", "");
                // A null from insertImage means nothing was stored, so this returns before the
                // scan steps.
                if (insertImage == null) {
                    mHandler.sendEmptyMessage(405);
                    return;
                }
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }

                // Below API 19, the stored file path is read from the DATA column of the returned
                // content URI and broadcast for a scan of that one file.
                if (!TextUtils.isEmpty(insertImage) && Build.VERSION.SDK_INT < 19) {
                    Cursor cursor = null;
                    try {
                        cursor = context.getContentResolver().query(Uri.parse(insertImage),
                                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            final String picturePath = cursor.getString(0);
                            context.sendBroadcast(new Intent(
                                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                    Uri.fromFile(new File(picturePath))));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }
                // The scan target is the public Pictures directory as a file URI; from KitKat on
                // it goes through MediaScannerConnection, and before that through a MEDIA_MOUNTED
                // broadcast.
                final String path =
                        "file://" + Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                // Notify the image-adding
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    MediaScannerConnection.scanFile(context, new String[]{path}, null, new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
                } else {
                    Intent intent = new Intent(Intent.ACTION_MEDIA_MOUNTED);
                    context.sendBroadcast(intent.setData(Uri.parse(path)));
                }
                mHandler.sendEmptyMessage(404);
            } else {
                mHandler.sendEmptyMessage(405);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mHandler != null) {
                mHandler.sendEmptyMessage(405);
            }
        }
    }

    /**
     * Builds both clients into fields without attaching them; initSetting attaches them, so
     * calling this again later only replaces the fields.
     */
    public void initClient() {
        mWebViewClient = new WVUCWebViewClient(context) {
            @Override
            public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // loadFailed is set before the 402 message goes out through onMessage with the
                // failing URL, so any handler of that message already sees the failure flag.
                loadFailed = true;
                // send failed callback message
                ((WVUCWebView) view).onMessage(402, failingUrl);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each page start clears the failure left by the previous load, which turns local
                // interception and title delivery back on.
                loadFailed = false;
                loadEventListener.onPageStart(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // loadSuc is raised only when no error arrived between start and finish;
                // isRefreshing is cleared here whatever the outcome.
                if (!loadFailed) loadSuc = true;
                loadEventListener.onPageFinished(view,url);
                if (isRefreshing)
                    isRefreshing = false;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load instead of proceeding.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                boolean flag;
                // URLs are matched against filter strings built from the loginurl string resource.
                // A match stops the page and, when the host is a BaseActivity, starts native
                // auto-login.
                if (BrowserUtil.isIndex(url, BrowserUtil.getFilterUrlStrs(MJWebView.this.context.getString(R.string.loginurl)))) {
                    view.stopLoading();

                    if (MJWebView.this.context instanceof BaseActivity) {

                        // The user id is captured before login so that onSuccess can tell whether
                        // the same account came back.
                        final long currentUserId = PersonalModel.getInstance().getCurrentUserId();

                        TaobaoLogin.getInstance().autoLogin(new MiaojieLoginCallBack(MJWebView.this.context) {
                            @Override
                            public void onFailed(LoginAction loginAction) {
                                super.onFailed(loginAction);
                                if (MJWebView.this.context == null)
                                    return;

                                // Only a cancelled login closes the host activity; other failures
                                // leave the page stopped.
                                if (LoginAction.NOTIFY_LOGIN_CANCEL.equals(loginAction)) {
                                    ((BaseActivity) MJWebView.this.context).finish();
                                }
                            }

                            @Override
                            public void onSuccess() {
                                super.onSuccess();
                                MiaojieLogin.removeCallback(this);
                                TaobaoLogin.getInstance().refreshCookie();
                                // Long.valueOf throws NumberFormatException if the stored id is
                                // null or not numeric. When the ids match, for example 100 before
                                // and 100 after, the URL that BrowserUtil.getRedirectUrl derives
                                // from the login link is loaded; a different account loads
                                // nothing.
                                long currentUserIdNew = Long.valueOf(UserLoginInfo.getInstance().getUserId());
                                if (currentUserId == currentUserIdNew) {
                                    String returnUrl = BrowserUtil.getRedirectUrl(url);
                                    if (view != null)
                                        view.loadUrl(returnUrl);
                                }
                            }
                        });
                    }
                    // Only a BaseActivity host logs in natively; elsewhere the page loads as before.
                    flag = MJWebView.this.context instanceof BaseActivity;
                } else {
                    //如果返回true, 表示执行回调，交由上层处理.
                    if (loadEventListener.shouldOverrideUrl(view, url))
                        return true;

                    // For non-login URLs, the listener is asked first, and the superclass decides
                    // only if the listener returns false.
                    return super.shouldOverrideUrlLoading(view, url);
                }
                return flag;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                WebResourceResponse response = null;
                // A local response adds to cachedResNum; a null from ResourceIntercept, disabled
                // interception or a failed load all fall back to the superclass.
                if (isOpenLocalIntercept && !loadFailed) {
                    response = ResourceIntercept.interceptResource(url);
                    if (response != null) {
                        cachedResNum++;
                    } else {
                        response = super.shouldInterceptRequest(view, url);
                    }
                } else {
                    response = super.shouldInterceptRequest(view, url);
                }
                return response;
            }
        };
        mWebChromeClient = new WVUCWebChromeClient() {
            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                loadEventListener.onOpenFileChooser(valueCallback, "image/*");
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
                loadEventListener.onOpenFileChooser(valueCallback, "*/*");
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                loadEventListener.onOpenFileChooser(valueCallback, "image/*");
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                final Resources resources = getResources();
                // Titles equal to the page_can_not_open or page_not_found resource strings are
                // blanked; title.equals throws if the title is null.
                if (title.equals(resources.getString(R.string.page_can_not_open))
                        || title.equals(resources.getString(R.string.page_not_found))) {
                    title = "";
                }
                // A failed load also withholds the title.
                if (isRefreshing || loadFailed) return; // 刷新的时候, 不显示网页的标题
                loadEventListener.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                loadEventListener.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                H5TLog.log("onConsoleMessage [message] " + consoleMessage.message() + " [lineNumber] " +
                        consoleMessage.lineNumber() + " [sourceID] " + consoleMessage.sourceId() + " [level] " +
                        consoleMessage.messageLevel());

                String message = consoleMessage.message();

                // JS报错捕获
                String errorStringConfig = OrangeConfigUtil.getConfig("H5_ERROR_TEXT", "Uncaught SyntaxError: Invalid or unexpected token");
                // The config value is split on a literal pipe, so "A|B" gives A and B; the first
                // prefix match counts as a load error and ends the loop.
                String[] errorStrings = errorStringConfig.split("\\|");
                for (String error : errorStrings) {
                    if (!TextUtils.isEmpty(message) && message.startsWith(error)) {
                        if (loadEventListener != null) {
                            TBSUtil.ctrlClickedRN("MJWebView", "MJWebViewConsoleError", new Properties());

                            loadEventListener.onLoadError();
                            // Setting loadFailed here also stops local interception and title
                            // delivery until the next onPageStarted.
                            loadFailed = true;
                            H5TLog.log("onConsoleMessage javascript errorCallBack :" + message);
                            break;
                        }
                    }
                }
                // The superclass result is returned whether or not an error matched.
                return super.onConsoleMessage(consoleMessage);
            }
        };
    }

    /**
     * Configures the web settings and attaches the clients.
     */
    private void initSetting() {
        WebSettings settings = getSettings();

        // The device level is appended to the existing user agent, so pages see the stock string
        // followed by " DeviceLevel/" and the level.
        final StringBuilder builder = new StringBuilder(settings.getUserAgentString());
        builder.append(" DeviceLevel/").append(DeviceUtil.getDeviceLevel().getLevel());
        settings.setUserAgentString(builder.toString());

        settings.setJavaScriptEnabled(true);
        // Autoplay without a user gesture is allowed only from API 17, where the setting exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            settings.setMediaPlaybackRequiresUserGesture(false);
        }
        // Pages loaded from file URLs can read neither other file URLs nor any other origin.
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        // Software rendering is forced only on API 11+ devices that SystemUtil flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && SystemUtil.shouldDisableWebViewHardwareAccelerate()) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        // Disable password saving.
        settings.setSavePassword(false);

        // From lollipop on, an https page loads http images and media but no http scripts or styles.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // The clients are attached last, after initClient has built them.
        requestFocus();
        setWebViewClient(mWebViewClient);
        setWebChromeClient(mWebChromeClient);
    }

    public String checkUrl(String url) {
        String result = "";

        if (TextUtils.isEmpty(url)) {
            return result;
        }

        result = url;

        URL urlObj = null;
        try {
            urlObj = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        if (urlObj == null) {
            return "";
        }

        if (!TextUtils.isEmpty(result) && !result.contains("ttid=")) {
            result += (urlObj.getQuery() == null ? "?ttid=" + Constant.TTID : "&ttid=" + Constant.TTID);
        }
        return result;

    }

    /**
     * Replaces the no-op default; passing null makes the callbacks that call the listener without
     * a null check throw NullPointerException.
     */
    public void setOnLoadEventListener(OnLoadEventListener listener) {
        this.loadEventListener = listener;
    }

    /**
     * Receives what the clients forward: file-chooser requests, filtered titles, progress, page
     * start and finish, console-detected load errors, and a say over non-login navigation, where
     * true keeps the URL from the superclass.
     */
    public interface OnLoadEventListener {
        void onOpenFileChooser(ValueCallback<Uri> valueCallback, String acceptType);

        void onReceivedTitle(WebView view, String title);

        void onProgressChanged(WebView view, int newProgress);

        void onPageStart(WebView view, String url);

        void onPageFinished(WebView view, String url);

        void onLoadError();

        boolean shouldOverrideUrl(WebView view, String url);
    }
}
