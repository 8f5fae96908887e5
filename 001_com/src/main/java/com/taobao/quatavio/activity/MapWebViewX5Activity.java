/*
 * Checks an incoming AR navigation URL, asks for location, storage and camera permissions, loads
 * the "ar" native component through SoDynamicManager, and then hands the URL to
 * ARNavigationX5Activity before closing itself. onCreate decodes the "param_ar_url" extra into
 * AR_URL, and the load-success callback later forwards that field. The field must therefore be set
 * before the permission task runs. A URL that fails urlIsValid shows an alert instead, and
 * dismissing that alert ends the activity.
 */
package com.taobao.quatavio.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.taobao.message.uikit.permission.PermissionHelper;
import com.quanoto.android.runtimepermission.PermissionUtil;
import com.taobao.quatavio.ar.ARNavigationX5Activity;
import com.taobao.quatavio.etc.SoDynamicManager;
import com.taobao.quatavio.manager.H5UrlHelper;
import com.taobao.quatavio.nav.NavUrls;
import com.taobao.quatavio.utils.UIHelper;
import com.taobao.quatavio.utils.ViewUtil;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.util.Locale;
import com.taobao.shoppingstreets.activity.BaseActivity;

public class MapWebViewX5Activity extends BaseActivity{

    /**
     * Holds the decoded target URL, which is set in onCreate and read by the load-success
     * callback. An empty value means there is no usable URL, and urlIsValid rejects it.
     */
    private String AR_URL = "";

    /**
     * Only an Activity context starts the screen; any other context is ignored, since the intent
     * carries no new-task flag. The fixed URL has no percent escapes or plus signs, so decoding it
     * in onCreate leaves it unchanged.
     */
    public static void jump2BrtMap(Context context){
        if(context instanceof Activity){
            Intent intent = new Intent(context, MapWebViewX5Activity.class);
            intent.putExtra("param_ar_url","https://p.zalvania.net/test/local/WebSDK/parking.html?param_appid=YOUR_APP_ID&param_appkey=YOUR_APP_KEY&param_building_id=EXAMPLE_B");
            context.startActivity(intent);
        }
    }

    private boolean urlIsValid(String url){
        return !TextUtils.isEmpty(url)
                &&(isBrtHost(url) || H5UrlHelper.isOutSideTrustUrl(url));
    }

    /**
     * Accepts only http or https whose host is exactly zalvania.net or ends in ".zalvania.net",
     * compared case-insensitively. A parse error or a missing scheme or host returns false.
     */
    private boolean isBrtHost(String url){
        try {
            URI uri = new URI(url);
            String scheme = uri.getScheme();
            String host = uri.getHost();
            if (scheme == null || host == null) {
                return false;
            }
            scheme = scheme.toLowerCase(Locale.US);
            if (!"https".equals(scheme) && !"http".equals(scheme)) {
                return false;
            }
            host = host.toLowerCase(Locale.US);
            // The leading dot makes "p.zalvania.net" match while "xbrtbeacon.net" does not.
            return host.equals("zalvania.net") || host.endsWith(".zalvania.net");
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Runs on the intent before the extra is read below.
        NavUrls.handleBrtmapIntent(intent);
        try {
            // A missing extra makes decode throw NullPointerException, and a malformed percent
            // escape throws IllegalArgumentException. Both leave AR_URL empty, so the alert branch
            // runs. The encoding catch keeps the raw, undecoded extra.
            AR_URL = URLDecoder.decode(intent.getStringExtra("param_ar_url"),"utf-8");
        } catch (UnsupportedEncodingException e) {
            AR_URL = intent.getStringExtra("param_ar_url");
        } catch (IllegalArgumentException | NullPointerException e) {
            AR_URL = "";
        }
        if(urlIsValid(AR_URL)){
            // Location, storage and camera are requested together as one task. The denial callback
            // below reads this array, which compiles because the array is never reassigned.
            String[] permissions = new String[]{"android.permission.ACCESS_FINE_LOCATION",
                    "android.permission.ACCESS_COARSE_LOCATION",
                    "android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.CAMERA"};
            PermissionUtil.PermissionRequestTask permissionTask = PermissionUtil.buildPermissionTask(this, permissions);
            // This rationale text is shown because setShowRational is set to true.
            permissionTask.setRationalStr("喵街想访问您的相机，为您提供扫码服务");
            permissionTask.setShowRational(true);
            permissionTask.setBizName("mj");
            permissionTask.setTaskOnPermissionDenied(new Runnable() {
                @Override
                public void run() {
                    PermissionHelper.onPermissionDenied(MapWebViewX5Activity.this,permissions);
                }
            });
            permissionTask.setTaskOnPermissionGranted(new Runnable() {
                @Override
                public void run() {
                    // The "ar" component is loaded only from the granted callback. The load
                    // callback shows and hides the progress dialog and decides whether to forward
                    // to the AR screen or to close.
                    SoDynamicManager.checkAndLoad("ar"
                            , new SoDynamicManager.SimpleSoLoadCallback() {
                                @Override
                                public void onDismissDialog() {
                                    dismissProgressDialog();
                                }

                                @Override
                                public void onLoadFail() {
                                    super.onLoadFail();
                                    dismissProgressDialog();
                                    ViewUtil.showToast("ar导航暂不可用，请稍后再试");
                                    finish();
                                }

                                @Override
                                public void onLoadSuccess() {
                                    super.onLoadSuccess();
                                    dismissProgressDialog();
                                    // The AR screen receives the already decoded URL, and this
                                    // activity finishes so that Back does not return to it.
                                    Intent intent = new Intent(MapWebViewX5Activity.this, ARNavigationX5Activity.class);
                                    intent.putExtra("param_ar_url",AR_URL);
                                    startActivity(intent);
                                    finish();
                                }

                                @Override
                                protected void onShowDialog() {
                                    showProgressDialog("ar导航组件初始化中，请稍后");
                                }
                            });
                }
            });
            permissionTask.execute();
        }else {
            // For a rejected URL, the alert's only click handler finishes the activity; the other
            // two listener slots are null.
            new UIHelper(this).alert("链接异常", "请检查跳转链接", "知道了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    finish();
                }
            }, null, null);
        }
    }
}
