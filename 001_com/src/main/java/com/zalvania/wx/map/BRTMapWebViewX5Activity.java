/*
 * Hosts a web page in the X5 WebView and feeds it device data: compass heading, GPS or network
 * location, Bluetooth beacon scan results and a camera preview behind the page. Startup is a chain
 * of calls. onCreate registers a Bluetooth state receiver and checks runtime permissions. That
 * leads to initX5, which builds the WebView once the X5 core is ready. It also leads to
 * checkBluetoothState, which continues to checkGpsState directly or, after asking the adapter to
 * turn on, through the receiver. The page calls in through the "zs" bridge, whose calls are moved
 * to the main thread. Results go back through evaluateJavascript on global window functions or on
 * callback names the page supplied.
 */
package com.zalvania.wx.map;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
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
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.zalvania.wx.map.beacon.Beacon;
import com.zalvania.wx.map.beacon.BeaconScanCallback;
import com.zalvania.wx.map.beacon.BeaconScanner;
import com.google.android.cameraview.CameraView;
import com.taobao.quatavio.R;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.PermissionRequest;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Subclasses can change the layout, URL and permission list, and react to page events, by
 * overriding the protected and public hooks that return empty values or do nothing here. The
 * beacon scanner reports to this activity through onUpdate.
 */
public class BRTMapWebViewX5Activity extends AppCompatActivity implements BeaconScanCallback {

  public static final String TAG = BRTMapWebViewX5Activity.class.getSimpleName();

  /**
   * Intent extra read in initWebview; a non-empty value wins over getURL().
   */
  public static final String PARAM_URL = "param_url";
  /**
   * Request code of the single runtime-permission request, which covers every permission from
   * getRuntimePermissions, not only location.
   */
  private static final int PERMISSION_REQUEST_LOCATION = 1;
  private TextView tvInitX5;
  private FrameLayout contentView;
  private CameraView cameraView;
  /**
   * Set by onPause only when it closed an open camera, so that onResume reopens the preview only
   * in that case.
   */
  private boolean cameraStoppedOnPause = false;
  /**
   * Created in initWebview but not started there; scanning starts when the page calls bleEnable.
   * Set to null again in onDestroy.
   */
  private BeaconScanner beaconScanner;
  /**
   * Stays null until initWebview runs after X5 initialisation, so loadURL and getWebView may see
   * null early.
   */
  protected WebView webView;

  private LocationListener gpsLocationListener;
  private SensorManager sm;
  private Sensor mMagneticField; //  磁场感应器
  private Sensor mAccelerometer; //  加速度感应器
  /**
   * Heading pushed to the page: azimuth minus roll in degrees, from the sensor listener.
   */
  private double rotateDegree = 0;
  /**
   * 旋转矩阵，作用是将
   * 在                      设备坐标系 和 世界坐标系 间转换坐标的值（矢量）
   * 从                      (x,y,z)
   * 到世界坐标系               （east，north，up）
   * float[9]: x(east) y(north) z(up) 互相垂直的单位向量 组成
   * 在 世界坐标系( east，north，up )
   */
  private float[] r = new float[9];
  /**
   * 方向向量（east，north，up）
   * 内容：
   * [0] : 绕z轴转动的角度，绕z轴转动call_y轴与north夹角
   * [1] : 绕x轴转动的角度，绕x轴转动call_z轴与up夹角
   * [2] : 绕y轴转动的角度，绕y轴转动call_x轴与east夹角
   */
  private float[] values = new float[3];

  /**
   * Latest accelerometer reading. It is replaced by the event's own array on each event, and is
   * all zeros until the first event.
   */
  private float[] accelerometerValues = new float[3];

  /**
   * Latest magnetic reading, kept the same way as the accelerometer values.
   */
  private float[] magneticFieldValues = new float[3];

  /**
   * Upper limit on beacons per report to the page; a value of 0 or less turns the limit off.
   */
  private int mMaxRangingBeacon = 8;
  /**
   * RSSI cut-off in onUpdate: the loop stops at the first beacon at or below this value.
   */
  private int mLeastRanginRssi = -90;

  /**
   * Time of the most recent GPS fix. It is never reset, so once any GPS fix has arrived, later
   * network fixes are dropped, even after GPS is stopped and started again.
   */
  private long lastGpsTimeMillis = 0;

  private String mURL;
  /**
   * Becomes true 1.5 s after a page finishes loading; beacon reports are dropped until then.
   */
  private boolean flagPageFinished = false;

  /**
   * Created in onCreate before the permission chain starts, because initX5 and the GPS retry both
   * go through it.
   */
  private BRTMapWebViewX5ActivityHandler handler = null;
  /**
   * Non-null while the page wants location updates. onResume uses it to restart updates after
   * onPause stopped them.
   */
  private JSCallback gpsCallBack = null;
  private JSCallback compassCallBack = null;
  /**
   * Six decimals for beacon distance, four for heading.
   */
  private DecimalFormat df = new DecimalFormat("0.000000");
  private DecimalFormat df_heading = new DecimalFormat("0.0000");
  private AlertDialog gpsEnableDialog = null;
  /**
   * A STATE_ON broadcast resumes the startup chain at checkGpsState. This is the path taken after
   * checkBluetoothState asked a disabled adapter to turn on. A missing extra defaults to 0 and
   * matches neither case.
   */
  private BroadcastReceiver mStatusReceive = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      //广播接收蓝牙状态
      switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0)) {
        //关闭状态
        case BluetoothAdapter.STATE_OFF: {
          break;
        }
        //开启状态
        case BluetoothAdapter.STATE_ON: {
          checkGpsState();
          break;
        }
      }
    }
  };
  private SensorEventListener sensorEventListener = new SensorEventListener() {

    private DecimalFormat decimalFormat = new DecimalFormat("0.0000");
    // Throttle timestamp private to this listener, separate from the GPS timestamp.
    private long lastSensorTimeMillis = 0;

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {

      if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
        accelerometerValues = sensorEvent.values;
      }

      if (sensorEvent.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
        magneticFieldValues = sensorEvent.values;
      }

      // Both sensors feed this one listener, so each event from either sensor recomputes the
      // orientation from the latest pair of readings.
      SensorManager.getRotationMatrix(r, null, accelerometerValues, magneticFieldValues); //  获得旋转矩阵
      SensorManager.getOrientation(r, values); //  获得方向

      values[0] = (float) Math.toDegrees(values[0]); //  弧度转角度
      values[1] = (float) Math.toDegrees(values[1]);
      values[2] = (float) Math.toDegrees(values[2]); //  控制方向的角度

      // Example: azimuth 30.0 and roll -5.0 give 35.0; the result is not wrapped into 0–360.
      rotateDegree = values[0] - values[2];

      long timeMillis = Calendar.getInstance().getTimeInMillis();
      // Pushes at most once per 100 ms, however fast events arrive. With events 20 ms apart,
      // roughly every fifth one is sent.
      if (timeMillis - lastSensorTimeMillis >= 100) {
        lastSensorTimeMillis = timeMillis;
        // The guarded call does nothing when the page has not defined the handler. Every change
        // also goes to a callback registered by the "compass" action.
        webView.evaluateJavascript("javascript:window.on_app_heading_callback && window.on_app_heading_callback(" +decimalFormat.format(rotateDegree)+");", null);
        if (compassCallBack != null) {
          compassCallBack.notify(decimalFormat.format(rotateDegree));
        }
      }

    }
  };

  /**
   * Exposed to the page as window.zs in initWebview. Its methods are called off the main thread,
   * so each one posts its work to the main thread before touching views or the WebView.
   */
  private Object jsObject = new Object() {

    // Expects JSON with "action", optional "data", an optional "callback" naming a window
    // function, and "delete" to remove that function after its first reply.
    @JavascriptInterface @Keep public void call(final String json)
    {
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          // The raw-string hook runs first, even for input that fails to parse or has no action.
          onJsCall(json);
          try
          {
            JSONObject jsonObject = new JSONObject(json);
            String action = jsonObject.optString("action", "").trim();
            boolean delete = jsonObject.optBoolean("delete", false);
            Object data = jsonObject.opt("data");
            final String callback = jsonObject.optString("callback", "").trim();
            if (TextUtils.isEmpty(action))
              return;

            JSCallback callbackDelegate = null;
            if (!TextUtils.isEmpty(callback)) {
              // The page gets this reply function only when it named a callback. Otherwise
              // onJsCall receives null.
              callbackDelegate = new JSCallback() {
                @Override
                public void notify(String param) {
                  if (param == null)
                    param = "";

                  try {
                    // Percent-encodes the reply so it can sit inside a single-quoted JS string.
                    // The "+" to "%20" swap is needed because decodeURIComponent does not turn "+"
                    // back into a space: "a b" becomes "a+b", then "a%20b", then decodes to "a b".
                    param = URLEncoder.encode(param, "UTF-8").replace("+", "%20");
                  }
                  catch (Exception ee1) {

                  }

                  // The callback name becomes a quoted literal used as window[...], so quotes in
                  // the name cannot break out of the script.
                  String callbackName = jsStringLiteral(callback);
                  String callBack = "javascript:try {" +
                          "window["+callbackName+"]" +
                          "(decodeURIComponent('"+param+"'));";
                  // With delete set, the window function is removed right after the call, so it
                  // can answer only once.
                  if (delete)
                    callBack += "delete window["+callbackName+"];";
                  // The try/catch keeps a missing or failing page callback from raising a script
                  // error.
                  callBack += "} catch(e) {}";
                  webView.evaluateJavascript(callBack, null);
                }
              };
            }
            onJsCall(action, data, callbackDelegate);
          }
          catch (Exception ee) {
            ee.printStackTrace();
          }
        }
      });
    }

    @JavascriptInterface @Keep public void detail(final String content)
    {
      // The handler was created on the main thread, so this runs there like runOnUiThread would.
      handler.post(new Runnable() {
        @Override
        public void run() {
          onRequestDetails(content);
        }
      });
    }

    @JavascriptInterface @Keep public void share(final String content)
    {
      handler.post(new Runnable() {
        @Override
        public void run() {
          onRequestShare(content);
        }
      });
    }

    @JavascriptInterface @Keep public void openCamera()
    {
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          BRTMapWebViewX5Activity.this.openCamera();
        }
      });
    }

    @JavascriptInterface @Keep public void closeCamera()
    {
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          BRTMapWebViewX5Activity.this.closeCamera();
        }
      });
    }

    // Tells the page 0 when an adapter exists and 2 when the device has none. It runs the
    // Bluetooth check, which may ask the adapter to turn on, then starts beacon scanning.
    @JavascriptInterface @Keep public void bleEnable() {
      handler.post(new Runnable() {
        @Override
        public void run() {
          int result = 0;
          BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
          if (adapter == null) {
            result = 2;
          }
          checkBluetoothState();
          webView.evaluateJavascript("javascript:on_app_ble_enable_callback(" + result + ");", null);
          beaconScanner.start();
        }
      });
    }
  };

  /**
   * JSONObject.quote adds the surrounding quotes and escapes quotes, backslashes and control
   * characters. U+2028 and U+2029 are also forced into escaped form because they can end a string
   * literal in older JavaScript engines.
   */
  private static String jsStringLiteral(String value) {
    return JSONObject.quote(value)
            .replace("\u2028", "\\u2028")
            .replace("\u2029", "\\u2029");
  }

  /**
   * Starts the activity with the given page URL in PARAM_URL.
   */
  public static void startActivity(Context context, String url)
  {
    Intent it = new Intent(context, BRTMapWebViewX5Activity.class);
    it.putExtra(BRTMapWebViewX5Activity.PARAM_URL, url);
    context.startActivity(it);
  }


  /**
   * Layout hook: 0 or less means the default layout. Any replacement must still hold a FrameLayout
   * with id contentView and the tv_init_x5 text, because onCreate looks both up.
   */
  public int getContentView() {
    return 0;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    int contentView = getContentView();
    if (contentView <= 0)
      contentView = com.taobao.quatavio.R.layout.activity_zalvania_wx_map_x5;
    setContentView(contentView);

    this.contentView = (FrameLayout) findViewById(R.id.contentView);
    tvInitX5 = (TextView) findViewById(R.id.tv_init_x5);

    // Must exist before checkRuntimePermissions, because the chain it starts can reach initX5,
    // which schedules a timeout on this handler.
    handler = new BRTMapWebViewX5ActivityHandler(this);

    IntentFilter stateFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
    // Unregistered in onDestroy, where a failure to unregister is ignored.
    registerReceiver(mStatusReceive, stateFilter);

    checkRuntimePermissions();
  }

  /**
   * Fallback URL used when the intent has no PARAM_URL; an empty result means no page is loaded.
   */
  protected String getURL() {
    return "";
  }

  /**
   * Builds the WebView, loads the page, registers the orientation sensors and creates the beacon
   * scanner. The null check turns later calls into no-ops, such as an init-timeout retry that
   * arrives after X5 has finished, but the loading text is hidden each time.
   */
  private void initWebview() {
    if (tvInitX5 != null)
      tvInitX5.setVisibility(View.GONE);

    if (webView != null)
      return;

    webView = new WebView(this);
    // Index 0 puts the WebView beneath the other children. The transparent background set below
    // lets a camera view added later at index 0 show through the page.
    contentView.addView(webView, 0, new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT));
    WebSettings webSettings = webView.getSettings();
    webSettings.setDatabaseEnabled(true);
    webSettings.setDomStorageEnabled(true);
    webSettings.setJavaScriptEnabled(true);
    webSettings.setGeolocationEnabled(true);
    webSettings.setAllowFileAccess(true);
    webSettings.setMediaPlaybackRequiresUserGesture(false);
    webView.setWebViewClient(new WebViewClient() {
      @Override
      public void onPageFinished(final WebView view, final String url) {
        super.onPageFinished(view, url);
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            BRTMapWebViewX5Activity.this.onPageFinished(view, url);
          }
        });
        // Runs after every finished page load, and the flag is never cleared, so beacon reports
        // flow from about 1.5 s after the first load onward.
        handler.postDelayed(new Runnable() {
          @Override
          public void run() {
            flagPageFinished = true;
          }
        }, 1500);
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url)
      {
        // non-http links are handed to other apps
        if (!url.startsWith("http")) {
          try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
          } catch (Exception e) {
            e.printStackTrace();
          }
          return true;
        }
        else {
          return super.shouldOverrideUrlLoading(view, url);
        }
      }
    });
    webView.setWebChromeClient(new WebChromeClient() {
      @Override
      public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissionsCallback callback) {
        //回调告诉WebView是否允许定位的权限，
        //注意参数Origin是定位的js所在页面的地址
        AlertDialog.Builder builder = new AlertDialog.Builder(BRTMapWebViewX5Activity.this);
        builder.setTitle("位置信息");
        // The origin is shown in the prompt, and either answer is retained, so the page is not
        // asked again for that origin.
        builder.setMessage((origin + "允许获取您的地理位置信息吗？")).setCancelable(true).setPositiveButton("允许", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            // origin, allow, remember
            callback.invoke(origin, true, true);
          }
        }).setNegativeButton("不允许", new DialogInterface.OnClickListener() {
           @Override
           public void onClick(DialogInterface dialog, int which) {
             // origin, allow, remember
             callback.invoke(origin, false, true);
           }
         });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
      }

      @Override
      public void onPermissionRequest(final PermissionRequest request) {
        // On older systems the request goes to the default handling without a dialog.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
          AlertDialog.Builder builder = new AlertDialog.Builder(BRTMapWebViewX5Activity.this);
          builder.setTitle("权限申请");
          StringBuilder resources = new StringBuilder();
          for (String permission : request.getResources()) {
            if (resources.length() != 0)
              resources.append(",");

            if (permission.equals("android.webkit.resource.AUDIO_CAPTURE"))
              resources.append("录音");
            else if (permission.equals("android.webkit.resource.VIDEO_CAPTURE"))
              resources.append("录相");
          }
          // For audio plus video capture the message reads "允许获取录音,录相权限吗？". Granting passes back
          // every requested resource, including types without a label.
          resources.insert(0, "允许获取").append("权限吗？");
          builder.setMessage(resources.toString()).setCancelable(true).setPositiveButton("允许", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              request.grant(request.getResources());
            }
          }).setNegativeButton("不允许", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              request.deny();
            }
          });
          AlertDialog alertDialog = builder.create();
          alertDialog.show();
        }
        else {
          super.onPermissionRequest(request);
        }
      }
    });
    webView.setBackgroundColor(0x00000000);
    // The page reaches the bridge as window.zs, e.g. zs.call(json).
    webView.addJavascriptInterface(jsObject, "zs");
    // Subclasses get the configured WebView before the first page load.
    onWebViewCreated(webView);


    String url = getIntent().getStringExtra(PARAM_URL);
    if (TextUtils.isEmpty(url))
      url = getURL();
    if (!TextUtils.isEmpty(url))
      webView.loadUrl(url);

    // Sensors are registered only here, after X5 init, and are unregistered in onDestroy. A device
    // missing either sensor keeps all zeros for that reading.
    sm = (SensorManager) getSystemService(SENSOR_SERVICE); //  获取传感器管理
    mMagneticField = sm.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD); //  获取磁场传感器
    mAccelerometer = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER); //  获取加速度传感器

    //  注册监听器
    if (mAccelerometer != null)
      sm.registerListener(sensorEventListener, mAccelerometer, SensorManager.SENSOR_DELAY_GAME);
    if (mMagneticField != null)
      sm.registerListener(sensorEventListener, mMagneticField, SensorManager.SENSOR_DELAY_GAME);

    // The scanner reports through onUpdate, but only after bleEnable has started it.
    beaconScanner = new BeaconScanner(this, this);
  }

  /**
   * If any permission is denied, onRequestPermissionFailed starts X5 but skips the Bluetooth and
   * GPS checks. If all are granted, the full chain runs. An empty result, such as a cancelled
   * request, counts as all granted.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    Set<String> failedPermissions = new HashSet<String>();
    for (int i = 0; i < grantResults.length; i++) {
      if (grantResults[i] != PackageManager.PERMISSION_GRANTED)
        failedPermissions.add(permissions[i]);
    }

    switch (requestCode) {
      case PERMISSION_REQUEST_LOCATION: {
        if (!failedPermissions.isEmpty()) {
          onRequestPermissionFailed();
        } else {
          onCheckRuntimePermissionsFinished(failedPermissions);
        }
      }
    }
  }

  /**
   * Called on the main thread with the X5 result, just before initWebview. initWebview runs
   * whether or not the core loaded.
   */
  protected void onX5InitFinished(boolean success) {
  }

  public void onRequestPermissionFailed() {
    initX5();
  }


  /**
   * When the core is not ready, a 45 s timeout is scheduled. If it fires, it calls initX5 again. A
   * finished init callback cancels it, and the already-ready branch skips it.
   */
  private void initX5() {
    QbSdk.setDownloadWithoutWifi(true);
    QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
      @Override
      public void onViewInitFinished(final boolean success) {
        // x5內核初始化完成的回调，为true表示x5内核加载成功
        handler.cancelX5InitTimeout();
        Log.d("app", " onViewInitFinished is " + success);

        // The init callback may arrive on another thread, so the activity is touched only on the
        // main thread, and not after it started finishing.
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            if (isFinishing())
              return;

            onX5InitFinished(success);
            initWebview();
          }
        });
      }

      @Override
      public void onCoreInitFinished() {
        Log.d(TAG, " onCoreInitFinished!");
      }
    };

    if (!QbSdk.isTbsCoreInited()) {
      handler.scheduleX5InitTimeout();
      QbSdk.initX5Environment(this, cb);
    }
    else {
      initWebview();
    }
  }

  /**
   * Below API 23 permissions are granted at install, so the chain goes straight on. Otherwise only
   * the missing permissions are requested, and the result continues in onRequestPermissionsResult.
   */
  protected void checkRuntimePermissions() {
    if (Build.VERSION.SDK_INT >= 23) {
      List<String> allPermissions = getRuntimePermissions();
      List<String> requestPermissions = new ArrayList<String>();
      for (String permission : allPermissions) {
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
          requestPermissions.add(permission);
        }
      }
      if (!requestPermissions.isEmpty()) {
        // The list is not empty here, so toArray returns an array sized to the list rather than
        // the one-element seed.
        requestPermissions(requestPermissions.toArray(new String[1]), PERMISSION_REQUEST_LOCATION);
        return;
      }
    }
    onCheckRuntimePermissionsFinished(new HashSet<String>());
  }

  protected List<String> getRuntimePermissions() {
    List<String> result = new ArrayList<String>();
    result.add(Manifest.permission.ACCESS_FINE_LOCATION);
    result.add(Manifest.permission.ACCESS_COARSE_LOCATION);
    result.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    result.add(Manifest.permission.READ_EXTERNAL_STORAGE);
    result.add(Manifest.permission.CAMERA);
    result.add(Manifest.permission.READ_PHONE_STATE);
    // BLUETOOTH_CONNECT and BLUETOOTH_SCAN are runtime permissions only from API 31, so they are
    // requested only there.
    if (android.os.Build.VERSION.SDK_INT >= 31) {
      result.add(Manifest.permission.BLUETOOTH_CONNECT);
      result.add(Manifest.permission.BLUETOOTH_SCAN);
    }
    return result;
  }

  /**
   * Starts X5 and runs the Bluetooth check side by side; the WebView does not wait for the
   * Bluetooth or GPS steps.
   */
  protected void onCheckRuntimePermissionsFinished(Set<String> failedPermissions) {
    initX5();

    checkBluetoothState();
  }

  protected void checkBluetoothState() {
    // On API 31+ without BLUETOOTH_CONNECT, the chain stops here and the GPS check is not reached
    // from this path.
    if (Build.VERSION.SDK_INT >= 31 && ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED)
      return;

    BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    //设备支持蓝牙
    if (adapter != null) {
      //检查蓝牙是否开启
      if (!adapter.isEnabled()) {
        // The chain pauses after asking the adapter to turn on. The STATE_ON broadcast later calls
        // checkGpsState. A device with no adapter goes straight on.
        adapter.enable();
        return;
      }
    }
    onCheckBluetoothStateFinished();
  }

  protected void onCheckBluetoothStateFinished() {
    checkGpsState();
  }

  /**
   * Shows at most one prompt at a time, and only while the GPS provider is off. Dismissing clears
   * gpsEnableDialog, so a later check can prompt again.
   */
  protected void checkGpsState() {
    LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    // 判断GPS模块是否开启，如果没有则开启
    if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            && gpsEnableDialog == null) {
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      gpsEnableDialog = builder.setMessage(R.string.gps_turn_on_confirm)
              .setPositiveButton(R.string.confirm,
                      new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                          dialog.dismiss();
                          Intent intent = new Intent();
                          intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                          startActivityForResult(intent, 1234);
                        }
                      })
              .setNegativeButton(R.string.cancel,
                      new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                          dialog.dismiss();
                        }
                      })
              .setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                  gpsEnableDialog = null;
                }
              })
              .setCancelable(false)
              .create();
      Window window = gpsEnableDialog.getWindow();
      window.setGravity(Gravity.BOTTOM);
      gpsEnableDialog.show();
    }
  }

  public BeaconScanner getBeaconScanner()
  {
    return beaconScanner;
  }

  public WebView getWebView() {
    return webView;
  }

  /**
   * Does nothing before initWebview has created the WebView.
   */
  public void loadURL(String url) {
    if (webView != null)
      webView.loadUrl(url);
  }

  protected void onPageFinished(WebView view, String url) {
  }

  public void onJsCall(String action) {
  }

  /**
   * "startGps" answers the callback at once with an empty string. It then sends one JSON reply per
   * accepted fix through the same callback. "stopGps" ends updates and drops the callback, so
   * onResume will not restart them. "compass" replaces the heading callback, and a null callback
   * clears it. Other actions are ignored here.
   */
  public void onJsCall(String action, Object data, JSCallback callback) {
    if (action.equalsIgnoreCase("startGps")) {
      gpsCallBack = callback;
      if (gpsCallBack != null)
        gpsCallBack.notify("");
      startGpsLocation();
    }
    else if (action.equalsIgnoreCase("stopGps")) {
      stopGpsLocation();
      gpsCallBack = null;
    }
    else if (action.equalsIgnoreCase("compass")) {
      compassCallBack = callback;
    }
  }

  public void onRequestDetails(String content) {
  }

  /**
   * JSON with a non-empty "link" becomes a link share. Anything else, including plain text such as
   * "hello" that fails to parse, is shared as raw text.
   */
  public void onRequestShare(String content) {
    if (TextUtils.isEmpty(content))
      return;

    try
    {
      JSONObject jsonObject = new JSONObject(content);

      String title = jsonObject.optString("title", "");
      String imgURL = jsonObject.optString("imgUrl", "");
      String desc = jsonObject.optString("desc", "");
      String link = jsonObject.optString("link", "");

      if (!TextUtils.isEmpty(link)) {
        share(title, imgURL, desc, link);
        return;
      }
    }
    catch (Exception ee) {
      ee.printStackTrace();
    }

    shareText(content);
  }

  protected void onWebViewCreated(WebView webView) {
  }

  /**
   * Restarts location updates that onPause stopped, but only while the page still wants them.
   */
  @Override protected void onResume() {
    super.onResume();
    if (gpsCallBack != null) {
      startGpsLocation();
    }
    if (cameraStoppedOnPause) {
      cameraStoppedOnPause = false;
      openCamera();
    }
    if (webView != null)
      webView.onResume();
  }

  /**
   * Stops location updates but keeps gpsCallBack, so onResume knows to restart them.
   */
  @Override protected void onPause() {
    super.onPause();
    stopGpsLocation();
    if (cameraView != null && cameraView.isCameraOpened()) {
      closeCamera();
      cameraStoppedOnPause = true;
    }
    if (webView != null)
      webView.onPause();
  }

  /**
   * Tears down in reverse: receiver, sensors, GPS, then pending handler work. The handler removal
   * drops the GPS retry, the X5 timeout and posted runnables, so none of them run on a destroyed
   * activity.
   */
  @Override protected void onDestroy() {
    try {
      unregisterReceiver(mStatusReceive);
    }
    catch (Exception ee) {
    }

    if (sm != null)
      sm.unregisterListener(sensorEventListener);

    stopGpsLocation();
    handler.removeCallbacksAndMessages(null);

    if (beaconScanner != null) {
      beaconScanner.release();
      beaconScanner = null;
    }

    if (webView != null) {
      webView.stopLoading();
      webView.destroy();
    }
    super.onDestroy();
  }

  @SuppressLint("MissingPermission")
  public void startGpsLocation() {
    if (gpsLocationListener != null)
      return;

    gpsLocationListener = new LocationListener() {
      @Override public void onLocationChanged(Location location) {
        if (isFinishing())
          return;

        long timeMillis = Calendar.getInstance().getTimeInMillis();
        // A GPS fix always passes and stamps the time. A network fix passes only while no GPS fix
        // has ever arrived.
        if (location.getProvider().equalsIgnoreCase(LocationManager.GPS_PROVIDER)) {
          lastGpsTimeMillis = timeMillis;
        }
        else if (lastGpsTimeMillis > 0) {
          return;
        }

        if (gpsCallBack != null) {
          try
          {
            // Reply shape: {"coords":{"longitude","latitude","speed","accuracy","heading"}}, with
            // heading taken from the fix's bearing.
            JSONObject data = new JSONObject();
            JSONObject coords = new JSONObject();
            coords.put("longitude", location.getLongitude());
            coords.put("latitude", location.getLatitude());
            coords.put("speed", location.getSpeed());
            coords.put("accuracy", location.getAccuracy());
            coords.put("heading", location.getBearing());
            data.put("coords", coords);
            gpsCallBack.notify(data.toString());
            Log.d(TAG, data.toString());
          }
          catch (Exception ee)
          {
            ee.printStackTrace();
          }
        }
      }

      @Override public void onStatusChanged(String provider, int status, Bundle extras) {

      }

      @Override public void onProviderEnabled(String provider) {
        // When GPS is switched back on, the listener is registered again so GPS updates resume.
        if (provider.equalsIgnoreCase(LocationManager.GPS_PROVIDER) && gpsCallBack != null)
          restartGpsLocation();
      }

      @Override public void onProviderDisabled(String provider) {

      }
    };

    ArrayList<String> providerNames = new ArrayList<String>();
    providerNames.add(LocationManager.GPS_PROVIDER);
    providerNames.add(LocationManager.NETWORK_PROVIDER);

    LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    boolean gpsProvider = false;
    for (String providerName : providerNames) {
      try {
        locationManager.requestLocationUpdates(providerName,
                1000, 0, gpsLocationListener);
      }
      catch (Exception ee) {
        ee.printStackTrace();
        if (providerName.equalsIgnoreCase(LocationManager.GPS_PROVIDER))
          gpsProvider = true;
      }
    }
    // Only a failed GPS registration triggers the retry, which stops and starts again 6 s later. A
    // network failure is just logged.
    if (gpsProvider) {
      Log.d(TAG, "GPS 启动失败，10秒钟后重试！");
      handler.scheduleGpsRetry();
    }
  }

  private void restartGpsLocation() {
    stopGpsLocation();
    startGpsLocation();
  }

  /**
   * The pending GPS retry is cancelled only when a listener exists. Calling this with none is
   * harmless.
   */
  public void stopGpsLocation() {
    LocationManager locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
    if (gpsLocationListener != null) {
      handler.cancelGpsRetry();
      locationManager.removeUpdates(gpsLocationListener);
      gpsLocationListener = null;
    }
  }

  /**
   * The scanner may call from any thread, so the list is read on the main thread. Example with the
   * default cut-off: readings -60, 0, -70, -95, -65 send -60 and -70. The 0 is skipped, the loop
   * stops at -95, and -65 is never reached.
   */
  @Override public void onUpdate(final List<Beacon> beacons)
  {
    runOnUiThread(new Runnable() {
      @Override public void run() {
        if (!flagPageFinished)
          return;

        // Each beacon carries the current compass heading and a fixed proximity of "1". All values
        // are strings except the array itself.
        String strHeading = df_heading.format(rotateDegree);
        try {
          final JSONObject jsonObject = new JSONObject();

          JSONArray proximities = new JSONArray();
          for (Beacon beacon : beacons) {
            if (beacon.getRssi() <= mLeastRanginRssi)
              break;
            if (beacon.getRssi() >= 0)
              continue;

            JSONObject proxObj = new JSONObject();
            proxObj.put("uuid", beacon.getUuid().toString());
            proxObj.put("major", String.valueOf(beacon.getMajor()));
            proxObj.put("minor", String.valueOf(beacon.getMinor()));
            proxObj.put("rssi", String.valueOf(beacon.getRssi()));
            proxObj.put("accuracy", df.format(beacon.getDistance()));
            proxObj.put("heading", strHeading);
            proxObj.put("proximity", "1");
            proximities.put(proxObj);

            if (mMaxRangingBeacon > 0 && proximities.length() >= mMaxRangingBeacon)
              break;
          }
          jsonObject.put("beacons", proximities);
          webView.evaluateJavascript("javascript:window.on_zalvania_beacon_search && window.on_zalvania_beacon_search(" + jsonObject.toString() + ");", null);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }

  /**
   * Sends the link with the description in front when one is present. The subject is the title,
   * and the chooser lets the user pick the target app.
   */
  protected void share(String title, String imgURL, String desc, String link) {
    Intent shareIntent = new Intent(Intent.ACTION_SEND);
    shareIntent.setType( "text/html" );
    shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
    if (!TextUtils.isEmpty(desc))
      shareIntent.putExtra(Intent.EXTRA_TEXT, desc + " " + link);
    else
      shareIntent.putExtra(Intent.EXTRA_TEXT, link);
    startActivity(Intent.createChooser(shareIntent, "分享到"));
  }

  protected void shareText(String content)
  {
    Intent shareIntent = new Intent(Intent.ACTION_SEND);
    shareIntent.setType( "text/html" );
    shareIntent.putExtra(Intent.EXTRA_TEXT, content);
    startActivity(Intent.createChooser(shareIntent, "分享到"));
  }

  /**
   * Stops the preview but keeps the view, so openCamera can start it again.
   */
  private void closeCamera()
  {
    if (cameraView != null)
      cameraView.stop();
  }

  /**
   * The view is created once and added at index 0, beneath the transparent WebView, so the page
   * draws over the live preview.
   */
  private void openCamera()
  {
    if (cameraView == null) {
      cameraView = new CameraView(this);
      cameraView.setAdjustViewBounds(true);
      cameraView.setFacing(0);
      contentView.addView(cameraView, 0);
    }
    cameraView.start();
  }

  /**
   * A weak reference keeps delayed messages from holding on to a finished activity. Message 10 is
   * the GPS retry and 11 is the X5 init timeout. It is built on the main thread, so messages run
   * there.
   */
  private static class BRTMapWebViewX5ActivityHandler extends Handler {
    private final WeakReference<BRTMapWebViewX5Activity> activityRef;

    public BRTMapWebViewX5ActivityHandler(BRTMapWebViewX5Activity activity) {
      super();
      activityRef = new WeakReference<BRTMapWebViewX5Activity>(activity);
    }

    /**
     * After 45 s without an X5 init callback, init is attempted again.
     */
    public void scheduleX5InitTimeout() {
      sendEmptyMessageDelayed(11, 45000);
    }

    public void scheduleGpsRetry() {
      sendEmptyMessageDelayed(10, 6000);
    }

    public void cancelX5InitTimeout() {
     removeMessages(11);
    }

    public void cancelGpsRetry() {
     removeMessages(10);
    }

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      // Messages for a collected or finishing activity are dropped.
      BRTMapWebViewX5Activity activity = activityRef.get();
      if (activity == null)
        return;
      if (activity.isFinishing())
        return;

      switch (msg.what)
      {
        case 10:
          activity.stopGpsLocation();
          activity.startGpsLocation();
          break;

        case 11:
          // If the core has become ready meanwhile, this goes straight to initWebview. Otherwise
          // it schedules a fresh 45 s timeout and starts init again.
          activity.initX5();
          break;
      }

    }
  }


}
