/*
 * Exposes methods that a page in the plugin's platform WebView can call through a JavaScript
 * interface. Each method posts its work to plugin.handler, so the page's call returns at once and
 * the work runs later on the handler's thread. Requests go either to the plugin (camera, Bluetooth
 * status, sensors and beacon scan) or to its callback object. Replies go back by evaluating script
 * in the same WebView. The plugin field must be set before the page calls any method.
 */
package com.zalvania.wx.map;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.location.LocationManager;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import java.net.URLEncoder;

import org.json.JSONObject;

class BRTMapJsBridge {
    BRTMapWebViewPlugin plugin;

    /**
     * URLEncoder leaves only letters, digits and ".-*_" unescaped, so the result holds no quote or
     * backslash and can sit inside a single-quoted script literal. If encoding fails, an empty
     * string comes back.
     */
    private static String encodeURIComponent(String value) {
        try {
            // decodeURIComponent does not turn '+' back into a space
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
        } catch (Exception e) {
            return "";
        }
    }

    @JavascriptInterface
    @Keep
    public void bleEnable() {
        plugin.handler.post(new Runnable() {
            @Override
            public void run() {
                // 0: ok, 1: GPS disabled, 2: no Bluetooth adapter
                int ret = 0;
                BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                LocationManager locationManager = (LocationManager) plugin.activity.getSystemService(Context.LOCATION_SERVICE);
                boolean gpsEnable = locationManager
                        .isProviderEnabled(LocationManager.GPS_PROVIDER);
                // With GPS off and an adapter present, ret ends as 1.
                if (!gpsEnable) {
                    ret |= 0b00000001;
                }
                // The plain assignment drops any GPS bit, so a device with no adapter reports 2
                // whether GPS is on or off.
                if (bluetoothAdapter == null) {
                    ret = 0b00000010;
                } else{
                    if (!bluetoothAdapter.isEnabled()) {
                        // The result of enable() is not checked, so the page is told 0 or 1 even
                        // while the adapter is still switching on.
                        bluetoothAdapter.enable();
                    }
                }

                // This also runs when the adapter is missing (ret 2), so sensors and the beacon
                // scan start in that case too. The page gets the status first through
                // on_app_ble_enable_callback.
                plugin.bleEnabled = true;
                plugin.webView.evaluateJavascript("javascript:on_app_ble_enable_callback("+ret+");", null);
                plugin.registerSensors();
                plugin.beaconScanner.start();
            }
        });
    }

    @JavascriptInterface
    @Keep
    public void call(final String json) {
        plugin.handler.post(new Runnable() {
            @Override
            public void run() {
                if(plugin.callback != null) {
                    // The raw text reaches the callback before parsing, so a message with invalid
                    // JSON or no action is still seen here and then dropped.
                    plugin.callback.onJsCall(json);
                    JSONObject object = null;
                    try {
                        object = new JSONObject(json);
                        final String action = object.optString("action","").trim();
                        final boolean delete = object.optBoolean("delete", false);
                        // data keeps its parsed type: a JSONObject, JSONArray, string, number,
                        // boolean or JSONObject.NULL, or null when the key is absent.
                        final Object data = object.opt("data");
                        final String callbackName = object.optString("callback","").trim();
                        if (TextUtils.isEmpty(action)) {
                            return;
                        }

                        JSCallback callback = null;
                        // Without a callback name the handler receives null and has no way to
                        // reply.
                        if (!TextUtils.isEmpty(callbackName)) {
                            callback = new JSCallback() {
                                @Override
                                public void notify(String json) {
                                    if (json == null) {
                                        json = "";
                                    }
                                    // Example: "a b" encodes to "a+b" and then to "a%20b", which
                                    // decodeURIComponent turns back into "a b".
                                    try {
                                        // decodeURIComponent does not turn '+' back into a space
                                        json = URLEncoder.encode(json, "UTF-8").replace("+", "%20");
                                    } catch (Exception ignored) {}
                                    final String name = encodeURIComponent(callbackName);
                                    String jsString = "javascript:"
                                            + "try {window[decodeURIComponent('"+name+"')]"
                                            + "(decodeURIComponent('"+json+"'));";
                                    // With delete set, the page function is removed after its
                                    // first call, so the reply is one-shot. The enclosing
                                    // try/catch swallows a missing function or an error it throws.
                                    if (delete) {
                                        jsString += "delete window[decodeURIComponent('"+name+"')];";
                                    }
                                    jsString += "} catch(e) {}";
                                    plugin.webView.evaluateJavascript(jsString, null);
                                }
                            };
                        }

                        plugin.callback.onJsCall(action, data, callback);
                    } catch (Exception e) {
                        // Invalid JSON ends here: the stack trace is printed and the action
                        // handler is not called.
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @JavascriptInterface
    @Keep
    public void closeCamera() {
        plugin.handler.post(new Runnable() {
            @Override
            public void run() {
                // The camera view is stopped but kept, so the next openCamera restarts the same
                // view.
                plugin.stopCamera();
            }
        });
    }

    @JavascriptInterface
    @Keep
    public void detail(final String json) {
        plugin.handler.post(new Runnable() {
            @Override
            public void run() {
                if (null != plugin.callback) {
                    // When no callback is registered the request is skipped silently. share
                    // behaves the same way.
                    plugin.callback.onDetails(json);
                }
            }
        });
    }

    @JavascriptInterface
    @Keep
    public void openCamera() {
        plugin.handler.post(new Runnable() {
            @Override
            public void run() {
                plugin.startCamera();
            }
        });
    }

    @JavascriptInterface
    @Keep
    public void share(final String json) {
        plugin.handler.post(new Runnable() {
            @Override
            public void run() {
                if (null != plugin.callback) {
                    plugin.callback.onShare(json);
                }
            }
        });
    }
}
