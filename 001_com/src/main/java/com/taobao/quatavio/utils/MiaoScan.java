/*
 * Routes the text decoded from a scanned code to a screen. A shared special-URL handler gets the
 * first chance. Web-style links are then opened in a dedicated scan page, in the common H5 page
 * wrapped through a prefix URL, or through NavUtil, and text that is not a URL may be treated as a
 * checkout code when a remote switch allows it. The activity passed to scanResult is kept in
 * mActivity and used to start the chosen screen. NavWebView is an inner web view whose client
 * turns each page navigation into an app navigation read from the "android" query parameter, then
 * reports it to an optional Handler.
 */
package com.taobao.quatavio.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.quatavio.activity.H5CommonActivity;
import com.taobao.shoppingstreets.activity.ScanEWCodeActivity;
import com.taobao.quatavio.business.datatype.ScanResultInfo;
import com.taobao.quatavio.etc.ApiEnvEnum;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.utils.component.SafeHandler;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import com.taobao.shoppingstreets.utils.SpecialUrlHandlerUtil;

public class MiaoScan {

    public static String H5NAV_SHORT_URL_HTTP = "http://m.tb.cn";
    public static String H5NAV_SHORT_URL_HTTPS = "https://m.tb.cn";
    public static String H5NAV_SEC_URL_HTTP = "http://h5.m.taobao.com/clmj/portal/jump.html";
    public static String H5NAV_SEC_URL_HTTPS = "https://h5.m.taobao.com/clmj/portal/jump.html";

    private static int NAV_TIME_OUT_MESSAGE = 10001;
    private static int NAV_SUCCESS_MESSAGE = 10002;

    private BaseActivity mActivity;
    private SafeHandler handler;

    public void scanResult(BaseActivity activity, ScanResultInfo sr) {
        LogUtil.logD("MiaoScan", sr.toString());
        String resultString;
        Intent newIntent = new Intent();
        mActivity = activity;

        String uriString = sr.codeString;
        resultString = uriString;

        if (!TextUtils.isEmpty(resultString)) {

            LogUtil.logD("MiaoScan", "resultString : " + resultString);
            // The switch defaults to "1", so the checkout-code branch stays active unless the
            // remote config returns another value; it is read here but used only in the last
            // branch.
            boolean orderSwitch = OrangeConfigUtil.getConfig("OpenScanEnterOrder", "1").equalsIgnoreCase("1");
            // When the special handler returns true, no other branch runs.
            if(SpecialUrlHandlerUtil.handleUrl(activity,resultString)){
                // already handled by the special url handler
            }else if (URLUtil.isNetworkUrl(resultString) || isMiaojieUrl(resultString) || isWWWUrl(resultString)) {

                if (isWWWUrl(resultString)) {
                    resultString = "http://" + resultString;
                }
                // Links with this exact prefix are handed to ScanEWCodeActivity in the
                // "h5_url_address_meiwei" extra instead of being navigated directly.
                if ( isWeiXinUrl(resultString)) {
                    newIntent.putExtra("h5_url_address_meiwei", resultString);
                    newIntent.setClass(mActivity, ScanEWCodeActivity.class);
                    mActivity.startActivity(newIntent);
                }else if ( isYouBaoUrl(resultString)) {
                    //将原来的url拼接到新的URL中
                    newIntent.putExtra("load_url_key", getNewUrlForYouBao(resultString));
                    newIntent.setClass(mActivity, H5CommonActivity.class);
                    mActivity.startActivity(newIntent);
                } else {

                    NavUtil.startWithUrl(activity, resultString);
                }

            } else if(orderSwitch){
                //收银条码跳转
                if(ScanEnterOrderIntercepter.isAvailableCode(resultString)){
                    // Only the first 14 characters of the code become outTradeNo, appended to the
                    // environment's order URL with source=4; a code that isAvailableCode rejects
                    // is silently ignored.
                    String uri = CommonUtil.getEnvValue(ApiEnvEnum.OFFLINE_ORDER_URL,"") + "?outTradeNo=" + resultString.substring(0,14) + "&source=4";
                    NavUtil.startWithUrl(mActivity,uri);
                }
            }
        }
    }


    /**
     * Matches the "miaojie:" scheme by a case-sensitive prefix; null gives false.
     */
    public static boolean isMiaojieUrl(String url) {
        return url != null && url.startsWith("miaojie:");
    }

    public static boolean isWWWUrl(String url) {
        return url != null && url.startsWith("www.");
    }


    /**
     * 判断是不是微信公众号的链接
     *
     * @param url
     * @return isWeiXinUrl
     */
    public static boolean isWeiXinUrl(String url) {
        return url != null && url.startsWith("http://weixin.qq.com/q");
    }

    /**
     * 判断是不是优保商城的链接
     * url includes v.dev.uboxol.com/qr
     * @param url
     * @return isYouBaoUrl
     */
    public static boolean isYouBaoUrl(String url) {
        // This is a substring match, so the host text may appear anywhere in the URL, including
        // inside a query.
        return url != null && (url.contains("v.ubox.cn/qr") || url.contains("v.dev.uboxol.com/qr"));
    }

    /**
     * 拼接新的url给H5商铺页
     * env + "/clmj/portal/ubox.html?url=" + encoderUrl
     * @param url
     * @return the new url
     */
    public static String getNewUrlForYouBao(String url) {

        // The whole scanned URL is percent-encoded and appended as the url parameter; if the
        // charset were rejected, the catch leaves url unchanged and the original link is returned.
        try {
            url = CommonUtil.getEnvValue(ApiEnvEnum.YOUBAO_URL_PREFIX, null) + "/clmj/portal/ubox.html?url=" + URLEncoder.encode(url, "UTF8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url;
    }







    /**
     * Web view whose navigations are redirected into the app instead of being rendered; call
     * setHandler before a load if the caller wants NAV_SUCCESS_MESSAGE.
     */
    class NavWebView extends WVUCWebView {

        private Context mContext;
        private Handler mHandler;
        private WVUCWebViewClient mWebViewClient;

        public void setHandler(Handler handler) {
            mHandler = handler;
        }

        public NavWebView(Context context) {
            super(context);
            init(context);
        }

        private void init(Context context) {

            mContext = context;

            // The other overrides only call the superclass, so all of this client's own behaviour
            // is in shouldOverrideUrlLoading.
            mWebViewClient = new WVUCWebViewClient(context) {
                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                }

                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                    return super.shouldInterceptRequest(view, url);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    // The target comes from the "android" query parameter of the intercepted URL;
                    // for example, a link to a page with ?android=X navigates the app to X.
                    Map<?, ?> queryParams = NavUtil.getParamFromUrl(url);
                    String newUrl = (String) queryParams.get("android");

                    NavUtil.startWithUrl(view.getContext(), newUrl);


                    if (mHandler != null) {
                        Message msg = mHandler.obtainMessage(NAV_SUCCESS_MESSAGE);
                        mHandler.sendMessage(msg);
                    }

                    // Returning true tells the web view not to load the URL itself, since the app
                    // has already navigated.
                    return true;
                }
            };

            setWebViewClient(mWebViewClient);
        }
    }

}
