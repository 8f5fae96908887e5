/*
 * Answers a devtools query with a snapshot of the device model, OS version and OS type, plus the
 * host app's name, version and package name, all read through DeviceUtils on each call. The
 * DeviceInfo object is returned directly as the JSON-RPC result.
 */
package com.taobao.android.dinamicx.devtools.modules;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;

import com.taobao.android.dinamicx.devtools.jsonrpc.JsonRpcRequest;
import com.taobao.android.dinamicx.devtools.jsonrpc.JsonRpcResult;
import com.taobao.android.dinamicx.devtools.jsonrpc.mapping.annotation.JsonProperty;
import com.taobao.android.dinamicx.devtools.jsonrpc.protocol.DevtoolsDomain;
import com.taobao.android.dinamicx.devtools.jsonrpc.protocol.DevtoolsMethod;
import com.taobao.android.dinamicx.devtools.utils.DeviceUtils;
import com.taobao.android.dinamicx.devtools.websocket.SimpleSession;

public class Device implements DevtoolsDomain {

  @DevtoolsMethod
  public JsonRpcResult queryDeviceInfo(@NonNull Context context, @NonNull SimpleSession holder,
      @NonNull JsonRpcRequest request) {
    // A fresh object is built per call with nothing cached, so the values reflect the moment of
    // the request; the three app fields are read from the passed context.
    DeviceInfo deviceInfo = new DeviceInfo();
    deviceInfo.model = DeviceUtils.getDeviceModel();
    deviceInfo.osVersion = DeviceUtils.getOSVersion();
    deviceInfo.osType = DeviceUtils.getOSType();
    deviceInfo.appName = DeviceUtils.getAppName(context);
    deviceInfo.appVersion = DeviceUtils.getAppVersion(context);
    deviceInfo.appPackageName = DeviceUtils.getPackageName(context);
    return deviceInfo;
  }

  @SuppressLint({"UsingDefaultJsonDeserializer", "EmptyJsonPropertyUse"})
  public static class DeviceInfo implements JsonRpcResult {

    @JsonProperty(required = true)
    public String model;

    @JsonProperty(required = true)
    public String osVersion;

    @JsonProperty(required = true)
    public String osType;

    @JsonProperty(required = true)
    public String appName;

    @JsonProperty(required = true)
    public String appPackageName;

    @JsonProperty(required = true)
    public String appVersion;
  }
}
