/*
 * Hosts a JavaScript-enabled WebView page and feeds it device data: Bluetooth beacon scan results,
 * a compass heading from the accelerometer and magnetic sensors, and GPS or network location
 * fixes. onCreate wires up the WebView clients, the "zs" JavaScript bridge, the sensor listeners,
 * the Bluetooth state receiver and the beacon scanner. The page calls into Java through the
 * bridge, and Java answers by running page functions with evaluateJavascript. A weakly held
 * Handler carries delayed work such as the page-ready flag and GPS restarts. onResume and onPause
 * start and stop location updates, and onDestroy tears everything down.
 */
package com.zalvania.wx.map;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.Keep;
import androidx.appcompat.app.AppCompatActivity;

import com.zalvania.wx.map.beacon.Beacon;
import com.zalvania.wx.map.beacon.BeaconScanCallback;
import com.zalvania.wx.map.beacon.BeaconScanner;
import com.google.android.cameraview.CameraView;
import com.taobao.quatavio.R;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Receives beacon lists through onUpdate, as the BeaconScanCallback passed to its own
 * BeaconScanner. Several overridable methods (getURL, getContentView, onJsCall, onRequestDetails,
 * onRequestPermissionFailed, onWebViewCreated) only return defaults or do nothing here, so an
 * extending class can supply the page address, the layout and its reactions.
 */
public class BRTMapWebViewActivity extends AppCompatActivity implements BeaconScanCallback {
    public static final String TAG = "BRTMapWebViewActivity";
    protected WebView webView;

    public BeaconScanner getBeaconScanner() {
        return beaconScanner;
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * Ignores the call while webView is null, which is only the case before onCreate has found the
     * view.
     */
    public void loadURL(String url) {
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    /**
     * Intent extra key read in onCreate; when the extra is missing or empty, getURL() supplies the
     * address instead.
     */
    public static final String PARAM_URL = "param_url";
    /**
     * Request code for the runtime permission prompt in needRequestPermission, which asks for the
     * camera as well as the two location permissions; onRequestPermissionsResult only reacts to
     * this code.
     */
    private static final int PERMISSION_REQUEST_LOCATION = 1;
    /**
     * Upper bound on the beacons sent to the page per onUpdate call; a value of 0 or less removes
     * the cap.
     */
    private int mMaxRangingBeacon = 8;
    /**
     * RSSI cut-off in dBm: the beacon loop in onUpdate stops at the first beacon whose RSSI is at
     * or below this value.
     */
    private int mLeastRanginRssi = -90;
    private BeaconScanner beaconScanner;
    private FrameLayout webViewFrameLayout;
    private LocationListener gpsLocationListener;
    /**
     * Becomes true 6000 ms after a page finishes loading; until then onUpdate discards beacon
     * lists.
     */
    private boolean flagPageFinished = false;
    private SensorManager sm = null;
    private Sensor mAccelerometer;
    private Sensor mMagneticField;
    /**
     * Horizontal heading in degrees, written by the sensor listener and read by onUpdate to stamp
     * each beacon entry.
     */
    private double rotateDegree = 0d;
    /**
     * 3x3 rotation matrix filled by SensorManager.getRotationMatrix; values then receives azimuth,
     * pitch and roll from getOrientation.
     */
    private float[] rotationMatrix = new float[9];
    private float[] values = new float[3];
    /**
     * Latest reading of each sensor; the listener replaces these references with the event's own
     * arrays rather than copying them.
     */
    private float[] accelerometerValues = new float[3];
    private float[] magneticFieldValues = new float[3];


    /**
     * Wall-clock time of the most recent GPS fix; 0 means none yet, which is the only state in
     * which network fixes reach the page.
     */
    private long lastGpsTimeMillis = 0;
    /**
     * Created first in onCreate because the WebViewClient, the bridge and the GPS retry all post
     * through it.
     */
    private BRTMapWebViewActivityHandler handler = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A positive layout id from getContentView replaces the default layout; the default
        // getContentView returns 0.
        int contentView = getContentView();
        setContentView(contentView > 0 ? contentView : R.layout.activity_zalvania_wx_map);
        handler = new BRTMapWebViewActivityHandler(this);
        // Listens for Bluetooth adapter state changes so that Bluetooth turning on triggers the
        // service check in mStatusReceive.
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(mStatusReceive, filter);
        webView = (WebView) findViewById(R.id.webView);
        // The camera preview is later added to this parent; if the WebView's parent is not a
        // FrameLayout, openCamera does nothing.
        if (webView.getParent() != null && webView.getParent() instanceof FrameLayout) {
            webViewFrameLayout = (FrameLayout) webView.getParent();
        }
        WebSettings settings = webView.getSettings();
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Sets the ready flag 6000 ms after every page finish; onDestroy drops a pending
                // Runnable through removeCallbacksAndMessages.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        flagPageFinished = true;
                    }
                }, 6000);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 若是http或者https协议则在webview中打开，否则认为是给应用分享的链接
                if (url.startsWith("http")) {
                    return super.shouldOverrideUrlLoading(view, url);
                }
                // Any URL not starting with "http" is handed to the system as an ACTION_VIEW
                // intent. Returning true keeps the WebView from loading it, and a missing handler
                // app only prints the exception.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
                // Asks the user once per origin; both answers pass true as the retain argument, so
                // WebView keeps the choice for that origin.
                AlertDialog.Builder builder = new AlertDialog.Builder(BRTMapWebViewActivity.this);
                builder.setTitle("位置信息");
                builder.setMessage(origin + "允许获取您的地理位置信息吗？").setCancelable(true).setPositiveButton("允许", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // origin, allow, remember
                        callback.invoke(origin, true, true);
                    }
                }).setNegativeButton("不允许", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, false, true);
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }

            @Override
            public void onPermissionRequest(final PermissionRequest permissionRequest) {
                // Below API 21 the default handling is used and no dialog is shown.
                if (Build.VERSION.SDK_INT < 21) {
                    super.onPermissionRequest(permissionRequest);
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(BRTMapWebViewActivity.this, R.style.WebViewAlertDialog);
                builder.setTitle("权限申请");
                // Builds a comma-separated label from the requested resources. Only audio and
                // video capture get a label, so any other resource leaves an empty slot; audio
                // plus an unknown resource gives the audio label followed by a bare comma.
                StringBuilder permissionLabel = new StringBuilder();
                for (String it : permissionRequest.getResources()) {
                    if (permissionLabel.length() != 0) {
                        permissionLabel.append(",");
                    }
                    if (it.equals(PermissionRequest.RESOURCE_AUDIO_CAPTURE)) {
                        permissionLabel.append("录音");
                    } else if (it.equals(PermissionRequest.RESOURCE_VIDEO_CAPTURE)) {
                        permissionLabel.append("录相");
                    }
                }
                builder.setMessage("允许获取" + permissionLabel.toString() + "权限吗？").setCancelable(true).setPositiveButton("允许", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Grants exactly the resources that were requested, all or nothing.
                        permissionRequest.grant(permissionRequest.getResources());
                    }
                }).setNegativeButton("不允许", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        permissionRequest.deny();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });
        // Transparent so that the camera preview, inserted beneath the WebView in openCamera,
        // shows through the page.
        webView.setBackgroundColor(Color.TRANSPARENT);
        // Exposes jsObject to page scripts as window.zs; only its @JavascriptInterface methods are
        // callable from the page.
        webView.addJavascriptInterface(jsObject, "zs");
        // Runs after the clients and bridge are set but before the first load, so an override can
        // adjust the WebView before any page runs.
        onWebViewCreated(webView);
        // An explicit URL from the intent wins; getURL() is the fallback.
        String url = getIntent().getStringExtra(PARAM_URL);
        if (TextUtils.isEmpty(url)) {
            url = getURL();
        }
        webView.loadUrl(url);
        sm = (SensorManager) getSystemService(SENSOR_SERVICE);
        mAccelerometer = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mMagneticField = sm.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

        // Each sensor is registered only if the device has it; with just one present, the listener
        // still combines its readings with the other's zero-filled default array.
        if (mAccelerometer != null) {
            sm.registerListener(sensorEventListener, mAccelerometer, sm.SENSOR_DELAY_GAME);
        }
        if (mMagneticField != null) {
            sm.registerListener(sensorEventListener, mMagneticField, sm.SENSOR_DELAY_GAME);
        }
        // The return value is not used; the outcome arrives in onRequestPermissionsResult.
        needRequestPermission();
        // Scanning does not start here; the page's bleEnable call runs beaconScanner.start().
        beaconScanner = new BeaconScanner(this, this);
    }


    /**
     * Receives the raw JSON string of every bridge call() before it is parsed; it does nothing
     * here.
     */
    public void onJsCall(final String jsonString) {

    }

    /**
     * Fallback page address for when the intent carries no PARAM_URL; it returns an empty string
     * here.
     */
    protected String getURL() {
        return "";
    }

    /**
     * Convenience launcher that passes url as PARAM_URL, which onCreate prefers over getURL().
     */
    public static void startActivity(Context context, String url) {
        Intent intent = new Intent(context, BRTMapWebViewActivity.class);
        intent.putExtra(PARAM_URL, url);
        context.startActivity(intent);
    }

    private BroadcastReceiver mStatusReceive = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra defaults to 0, which matches no case and is ignored.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
            switch (state) {
                // Bluetooth is on
                case BluetoothAdapter.STATE_ON:
                    // With Bluetooth just switched on, checkBluetoothNeedEnable returns false, so
                    // checkSystemServiceStatus goes on to the GPS prompt.
                    checkSystemServiceStatus();
                    break;
                default:
                    // Do nothing
                    break;
            }
        }
    };

    /**
     * Hook called once in onCreate after WebView setup and before the first load; it does nothing
     * here.
     */
    protected void onWebViewCreated(WebView webView) {

    }

    @Override
    protected void onDestroy() {
        // unregisterReceiver throws if the receiver is not registered, so the exception is
        // swallowed.
        try {
            unregisterReceiver(mStatusReceive);
        } catch (Exception ex) {

        }
        if (sm != null) {
            sm.unregisterListener(sensorEventListener);
        }
        stopGpsLocation();
        closeCamera();
        // Clears the pending ready-flag Runnable and any scheduled GPS retry so that neither runs
        // on a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        beaconScanner.release();
        if (webView != null) {
            // Destroyed last, after the sensor listener and the beacon scanner, which both call
            // into the WebView, have been stopped.
            webView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Bridge object registered as "zs". Its methods run on a WebView background thread, so each
     * one moves its work to the main thread through handler or runOnUiThread before touching
     * views.
     */
    private Object jsObject = new Object() {

        @JavascriptInterface
        @Keep
        public void bleEnable() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Status reported to the page: 2 when the device has no Bluetooth adapter and
                    // 0 otherwise, including when enable() was just requested.
                    int status = 0;
                    BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                    if (bluetoothAdapter == null) {
                        status = 2;
                    } else {
                        if (!bluetoothAdapter.isEnabled()) {
                            bluetoothAdapter.enable();
                            status = 0;
                        }
                    }
                    // Tells the page the status, then starts beacon scanning whatever the status.
                    webView.evaluateJavascript("javascript:on_app_ble_enable_callback(" + status + ");", null);
                    beaconScanner.start();
                }
            });
        }

        @JavascriptInterface
        @Keep
        public void openCamera() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Qualified with the outer class so it calls the activity's private openCamera
                    // instead of this bridge method.
                    BRTMapWebViewActivity.this.openCamera();
                }
            });
        }

        @JavascriptInterface
        @Keep
        public void closeCamera() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Qualified with the outer class so it reaches the activity's private
                    // closeCamera rather than recursing.
                    BRTMapWebViewActivity.this.closeCamera();
                }
            });
        }

        @JavascriptInterface
        @Keep
        public void call(final String obj) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onJsCall(obj);
                    try {
                        // Expected shape: {"action": name, "data": any JSON value, "callback":
                        // global function name, "delete": boolean}. A missing or blank action ends
                        // the call, after onJsCall(String) has already seen it.
                        JSONObject json = new JSONObject(obj);
                        final String action = json.optString("action", "").trim();
                        final boolean delete = json.optBoolean("delete", false);
                        final Object data = json.opt("data");
                        final String callbackName = json.optString("callback", "").trim();
                        if (TextUtils.isEmpty(action)) {
                            return;
                        }
                        // A callback is built only when a function name was given; otherwise the
                        // action handler gets null.
                        JSCallback callback = !TextUtils.isEmpty(callbackName) ? new JSCallback() {
                            @Override
                            public void notify(final String result) {
                                String resultTemp = result;
                                if (resultTemp == null) {
                                    resultTemp = "";
                                }
                                try {
                                    // Percent-encodes the result so it fits inside the
                                    // single-quoted literal below. It also turns "+" into "%20"
                                    // because decodeURIComponent does not map "+" back to a space:
                                    // "a b" becomes "a+b", then "a%20b", and decodes to "a b".
                                    resultTemp = URLEncoder.encode(resultTemp, "UTF-8").replace("+", "%20");
                                } catch (Exception ex2) {

                                }
                                // Calls window[callback] with the decoded result inside try/catch,
                                // so a missing function raises nothing in the page. With delete
                                // set, the global is removed after its first call, making it
                                // one-shot.
                                String js = "javascript:try {" + String.format("window['%s'](decodeURIComponent('%s'));", callbackName, resultTemp);
                                if (delete) {
                                    js += String.format("delete window['%s'];", callbackName);
                                }
                                js += "} catch(e) {}";
                                webView.evaluateJavascript(js, null);
                            }
                        } : null;
                        onJsCall(action, data, callback);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        }

        @JavascriptInterface
        @Keep
        public void share(final String json) {
            Log.d("Share", json);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Runs on the main thread via handler; the JSON string is passed through
                    // unchanged.
                    onRequestShare(json);
                }
            });
        }

        @JavascriptInterface
        @Keep
        public void detail(final String json) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onRequestDetails(json);
                }
            });
        }

    };

    /**
     * Dispatches bridge actions by case-insensitive name. "startGps" stores the callback, answers
     * "{}" at once and starts location updates; "stopGps" stops them and drops the callback;
     * "compass" stores the callback in compassCallBack. Unknown actions are ignored.
     */
    public void onJsCall(String event, Object data, JSCallback callback) {
        if (event.equalsIgnoreCase("startGps")) {
            gpsCallBack = callback;
            if (gpsCallBack != null) {
                gpsCallBack.notify("{}");
            }
            startGpsLocation();
        } else if (event.equalsIgnoreCase("stopGps")) {
            stopGpsLocation();
            gpsCallBack = null;
        } else if (event.equalsIgnoreCase("compass")) {
            compassCallBack = callback;
        }
    }


    /**
     * Shares title, description and link when the JSON has a non-empty "link". Otherwise,
     * including when the JSON cannot be parsed, the raw string is shared as plain text; an empty
     * string does nothing.
     */
    public void onRequestShare(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            String title = jsonObject.optString("title", "");
            String imgUrl = jsonObject.optString("imgUrl", "");
            String desc = jsonObject.optString("desc", "");
            String link = jsonObject.optString("link", "");
            if (!TextUtils.isEmpty(link)) {
                share(title, imgUrl, desc, link);
                return;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        shareText(json);
    }

    /**
     * Target of the bridge's detail() call, already on the main thread; it does nothing here.
     */
    public void onRequestDetails(String json) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Prompts to turn Bluetooth on each time the activity resumes with the adapter off.
        checkBluetooth();
        // Location resumes only if the page had asked for it, since onPause stops updates but
        // keeps gpsCallBack.
        if (gpsCallBack != null) {
            startGpsLocation();
        }
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops location updates while the activity is hidden; the callback stays so onResume can
        // restart them.
        stopGpsLocation();
        if (webView != null) {
            webView.onPause();
        }
    }

    /**
     * With a description, the text is the description, a space and the link, so desc "Hall A" and
     * link L give "Hall A L"; without one it is just the link. The chooser lets the user pick the
     * target app.
     */
    protected void share(String title, String imgUrl, String desc, String link) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/html");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        if (!TextUtils.isEmpty(desc)) {
            shareIntent.putExtra(Intent.EXTRA_TEXT, desc + " " + link);
        } else {
            shareIntent.putExtra(Intent.EXTRA_TEXT, link);
        }
        startActivity(Intent.createChooser(shareIntent, "分享到"));
    }

    protected void shareText(String text) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/html");
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(Intent.createChooser(shareIntent, "分享到"));
    }

    private void checkBluetooth() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
            // The dialog has only a confirm button; BluetoothDialogHandler enables the adapter on
            // click.
            AlertDialog dialog = new AlertDialog.Builder(this).setMessage(R.string.bluetooth_turn_on_confirm).setPositiveButton(R.string.confirm, new BluetoothDialogHandler(bluetoothAdapter)).create();
            dialog.show();
        }
    }

    private void checkGPS() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Offers to open the system location settings when the GPS provider is off;
        // setCancelable(false) means only the two buttons close the dialog.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            AlertDialog dialog = new AlertDialog.Builder(BRTMapWebViewActivity.this).setMessage(R.string.gps_turn_on_confirm).setPositiveButton(R.string.confirm, new OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, 1234);
                }
            }).setNegativeButton(R.string.cancel, new OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).setCancelable(false).create();
            dialog.getWindow().setGravity(Gravity.BOTTOM); // 显示在底部
            dialog.show();
        }
    }

    /**
     * Turns Bluetooth on directly, without asking, and returns true when it did; it returns false
     * when there is no adapter or the adapter is already on.
     */
    private boolean checkBluetoothNeedEnable() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
            bluetoothAdapter.enable();
            return true;
        }
        return false;
    }

    /**
     * Collects only the permissions not yet granted and requests them in one prompt, returning
     * true if a prompt was shown. Below Android 6.0 (M) permissions are granted at install, so
     * nothing is requested.
     */
    private boolean needRequestPermission() {
        boolean doRequest = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA};
            List<String> requestPermissions = new ArrayList<String>();
            for (String it : permissions) {
                if (checkSelfPermission(it) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions.add(it);
                }
            }
            if (!requestPermissions.isEmpty()) {
                // toArray allocates a larger array when the list has more than one entry, so the
                // size-1 array only fixes the element type.
                requestPermissions(requestPermissions.toArray(new String[1]), PERMISSION_REQUEST_LOCATION);
                doRequest = true;
            }
        }
        return doRequest;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_LOCATION) {
            // Any single denial counts as failure; an empty result array, as when the prompt is
            // interrupted, counts as success.
            boolean requestSucc = true;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    requestSucc = false;
                    break;
                }
            }
            if (!requestSucc) {
                onRequestPermissionFailed();
            }
        }
    }

    /**
     * Hook for a denied permission; it does nothing here.
     */
    public void onRequestPermissionFailed() {

    }

    @Override
    public void onUpdate(final List<Beacon> beaconList) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!flagPageFinished) {
                    return;
                }
                // One heading string is shared by every beacon entry in this update.
                final String heading = df_heading.format(rotateDegree);
                // Any exception while building or sending the JSON drops the whole update without
                // notice.
                try {
                    JSONObject result = new JSONObject();
                    JSONArray beacons = new JSONArray();
                    for (Beacon each : beaconList) {
                        // Stops at the first beacon whose RSSI is at or below mLeastRanginRssi, so
                        // any entries after it are dropped too; with -90, a beacon at -90 ends the
                        // loop while one at -89 is kept.
                        if (each.getRssi() <= mLeastRanginRssi) {
                            break;
                        }
                        // Non-negative RSSI readings are skipped rather than ending the loop.
                        if (each.getRssi() >= 0) {
                            continue;
                        }
                        JSONObject obj = new JSONObject();
                        obj.put("uuid", each.getUuid().toString());
                        obj.put("major", String.valueOf(each.getMajor()));
                        obj.put("minor", String.valueOf(each.getMinor()));
                        obj.put("rssi", String.valueOf(each.getRssi()));
                        // Distance is formatted to six decimals, so 1.5 becomes "1.500000"; all
                        // numeric fields are sent as strings, and proximity is always "1".
                        obj.put("accuracy", df.format(each.getDistance()));
                        obj.put("heading", heading);
                        obj.put("proximity", "1");
                        beacons.put(obj);
                        // With the default cap of 8, the loop ends after the eighth kept beacon.
                        if (mMaxRangingBeacon > 0 && beacons.length() >= mMaxRangingBeacon) {
                            break;
                        }
                    }
                    result.put("beacons", beacons);
                    // The page function is called only if it is defined, so updates sent before
                    // the page registers it do nothing.
                    String cmd = "javascript:window.on_zalvania_beacon_search && window.on_zalvania_beacon_search(" + result.toString() + ");";
                    webView.evaluateJavascript(cmd, null);
                } catch (Exception ex) {

                }
            }
        });
    }


    @SuppressLint("MissingPermission")
    public void startGpsLocation() {
        if (gpsLocationListener != null) {
            return;
        }
        gpsLocationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (isFinishing()) {
                    return;
                }
                // GPS fixes always pass and record their time; network fixes pass only while no
                // GPS fix has been seen. Because lastGpsTimeMillis is never reset, network fixes
                // are dropped for the life of the activity after the first GPS fix.
                long timeStamp = Calendar.getInstance().getTimeInMillis();
                if (location.getProvider().equalsIgnoreCase(LocationManager.GPS_PROVIDER)) {
                    lastGpsTimeMillis = timeStamp;
                } else if (lastGpsTimeMillis <= 0) {

                } else {
                    return;
                }
                // Sends {"coords": {longitude, latitude, speed, accuracy, heading}}, with heading
                // taken from the fix's bearing, not the compass.
                if (gpsCallBack != null) {
                    try {
                        JSONObject result = new JSONObject();
                        JSONObject coors = new JSONObject();
                        coors.put("longitude", location.getLongitude());
                        coors.put("latitude", location.getLatitude());
                        coors.put("speed", location.getSpeed());
                        coors.put("accuracy", location.getAccuracy());
                        coors.put("heading", location.getBearing());
                        result.put("coords", coors);
                        gpsCallBack.notify(result.toString());
                        Log.d(TAG, result.toString());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public void onProviderEnabled(String s) {
                // When the user turns GPS on, re-registers both providers, but only while the page
                // still wants location.
                if (s.equalsIgnoreCase(LocationManager.GPS_PROVIDER)) {
                    if (gpsCallBack != null) {
                        restartGpsLocation();
                    }
                }
            }

            @Override
            public void onProviderDisabled(String s) {

            }

            @Override
            public void onStatusChanged(String s, int i, Bundle bundle) {

            }
        };
        // Only a failure to register the GPS provider schedules a retry; a network provider
        // failure is just logged.
        ArrayList<String> locationProviders = new ArrayList<String>();
        locationProviders.add(LocationManager.GPS_PROVIDER);
        locationProviders.add(LocationManager.NETWORK_PROVIDER);
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        boolean startGpsFailed = false;
        for (String each : locationProviders) {
            try {
                locationManager.requestLocationUpdates(each, 1000, 0, gpsLocationListener);
            } catch (Exception ex) {
                ex.printStackTrace();
                if (each.equalsIgnoreCase(LocationManager.GPS_PROVIDER)) {
                    startGpsFailed = true;
                }
            }
        }
        if (startGpsFailed) {
            Log.d(TAG, "GPS 启动失败，10秒钟后重试！");
            // The retry arrives as handler message 10 after 6000 ms and restarts location from
            // scratch.
            handler.scheduleGpsRetry();
        }
    }

    /**
     * Does nothing when no listener is registered. Otherwise it cancels any pending retry and
     * unregisters, leaving the listener null so that startGpsLocation can register again.
     */
    public void stopGpsLocation() {
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        if (gpsLocationListener != null) {
            handler.cancelGpsRetry();
            locationManager.removeUpdates(gpsLocationListener);
            gpsLocationListener = null;
        }
    }

    /**
     * Stops before starting because startGpsLocation returns early while a listener exists.
     */
    private void restartGpsLocation() {
        stopGpsLocation();
        startGpsLocation();
    }

    /**
     * Set by the page's startGps action and cleared by stopGps; it also decides whether onResume
     * and onProviderEnabled restart location.
     */
    private JSCallback gpsCallBack = null;
    private JSCallback compassCallBack = null;

    private SensorEventListener sensorEventListener = new SensorEventListener() {
        // Formats the heading to four decimals, so 25.3 becomes "25.3000".
        private DecimalFormat headingFormat = new DecimalFormat("0.0000");
        // Time of the last heading sent to the page, used to send at most one every 100 ms.
        private long lastHeadingTimeMillis = 0;

        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                accelerometerValues = event.values;
            }
            if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                magneticFieldValues = event.values;
            }
            // Recomputes orientation on every event from whichever readings are newest;
            // getOrientation yields azimuth, pitch and roll in radians, converted to degrees
            // below.
            SensorManager.getRotationMatrix(rotationMatrix, null, accelerometerValues, magneticFieldValues);
            SensorManager.getOrientation(rotationMatrix, values);
            values[0] = (float) Math.toDegrees(values[0]);
            values[1] = (float) Math.toDegrees(values[1]);
            values[2] = (float) Math.toDegrees(values[2]);
            // 换算水平方向上的旋转角度
            rotateDegree = values[0] - values[2];
            long timeStamp = Calendar.getInstance().getTimeInMillis();
            // Throttles page updates to one per 100 ms, while rotateDegree itself is updated on
            // every event for use by onUpdate.
            if (timeStamp - lastHeadingTimeMillis >= 100) {
                lastHeadingTimeMillis = timeStamp;
                String heading = headingFormat.format(rotateDegree);
                webView.evaluateJavascript("javascript:window.on_app_heading_callback && window.on_app_heading_callback(" + heading + ");", null);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    /**
     * Layout resource used by onCreate when it is positive; 0 here selects the default layout.
     */
    public int getContentView() {
        return 0;
    }

    /**
     * Only stops the preview; the CameraView stays in the layout for reuse by openCamera.
     */
    private void closeCamera() {
        if (cameraView != null) {
            cameraView.stop();
        }
    }

    /**
     * Needs the WebView's FrameLayout parent. The CameraView is created once and added at index 0
     * so it lies behind the WebView, then started on every call.
     */
    private void openCamera() {
        if (webViewFrameLayout == null) {
            return;
        }
        if (cameraView == null) {
            cameraView = new CameraView(this);
            cameraView.setAdjustViewBounds(true);
            cameraView.setFacing(Camera.CameraInfo.CAMERA_FACING_BACK);
            webViewFrameLayout.addView(cameraView, 0);
        }
        cameraView.start();
    }

    private CameraView cameraView;

    /**
     * Static, with a weak reference, so queued messages do not keep a destroyed activity in
     * memory; messages that arrive after the activity is collected are ignored.
     */
    private static class BRTMapWebViewActivityHandler extends Handler {
        private final WeakReference<BRTMapWebViewActivity> activityRef;

        public BRTMapWebViewActivityHandler(BRTMapWebViewActivity activity) {
            activityRef = new WeakReference<BRTMapWebViewActivity>(activity);
        }

        /**
         * Message code 10 is the GPS retry; scheduleGpsRetry and handleMessage use the same code.
         */
        public void cancelGpsRetry() {
            removeMessages(10);
        }

        public void scheduleGpsRetry() {

            sendEmptyMessageDelayed(10, 6000);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BRTMapWebViewActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            if (msg.what == 10) {
                activity.stopGpsLocation();
                activity.startGpsLocation();
            }
        }
    }


    /**
     * Positive-button listener for the Bluetooth prompt; it holds the adapter captured when the
     * dialog was built.
     */
    private class BluetoothDialogHandler implements OnClickListener {
        private final BluetoothAdapter bluetoothAdapter;

        public BluetoothDialogHandler(BluetoothAdapter bluetoothAdapter) {
            this.bluetoothAdapter = bluetoothAdapter;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            bluetoothAdapter.enable();
        }
    }

    /**
     * Called when Bluetooth reaches STATE_ON. It enables Bluetooth and stops there if the adapter
     * is still off; otherwise it goes on to the GPS prompt.
     */
    private void checkSystemServiceStatus() {
        if (checkBluetoothNeedEnable()) {
            return;
        }
        checkGPS();
    }


    /**
     * df formats beacon distances to six decimals; df_heading formats the heading in onUpdate to
     * four.
     */
    private DecimalFormat df = new DecimalFormat("0.000000");
    private DecimalFormat df_heading = new DecimalFormat("0.0000");

}
