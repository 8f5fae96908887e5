/*
 * Implements ISafeOtpModule by forwarding each OTP request to the plugin's CryptoBridge, selecting
 * the operation by a numeric call id. The constructor makes one initialization call and keeps its
 * result in initCode, which every later method reports as its code. Each public method times its
 * bridge call, turns an EdgeException into an error code and a logged error, and returns null when
 * no token was assigned. When TrustedTerminalUtils.shouldSample accepts the error code, it passes
 * the cost and error to BehaviorReporter.
 */
package com.alipay.alipaysecuritysdk.modules.core;

import android.content.Context;

import com.alipay.blueshield.TrustedException;
import com.alipay.blueshield.TrustedTerminalUtils;
import com.alipay.edge.face.EdgeException;
import com.ant.blueshield.BlueShieldException;
import com.ant.blueshield.framework.IPlugin;
import com.ant.blueshield.stx.ISafeOtpModule;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class OtpModuleImpl implements ISafeOtpModule {
  private static final Object LOCK = new Object();

  private CryptoBridge invokeBridge = null;
  /**
   * initCode stays -1 when the initialization call throws, so reports can tell a failed
   * initialization from one that returned 0.
   */
  private int initCode = -1;

  private boolean initialized = false;
  private Context context = null;

  @SuppressWarnings("unchecked")
  public OtpModuleImpl(IPlugin pluginContext) {
    this.context = pluginContext.getContext();
    this.invokeBridge = pluginContext.getInvokeBridge();

    //sdkInit
    int errorCode = -1;
    long startTime = System.currentTimeMillis();
    try {
      // The bridge result is unboxed to an int. Initialization counts as successful only when it
      // is 0.
      this.initCode = (Integer) invokeBridge.invoke(-1904161268);
    } catch (EdgeException e) {
      errorCode = e.getErrorCode();
    }

    // errorCode starts at -1. A call that returns a nonzero value without throwing is therefore
    // reported as error -1, while a thrown EdgeException keeps its own code.
    if (this.initCode == 0) {
      errorCode = 0;
    }

    if (0 != errorCode) {
      Logger2.logError("SEC_SDK-ttm", "安全OTP初始化失败：", new BlueShieldException(errorCode));
    }

    long endTime = System.currentTimeMillis();

    // Sampling is decided by the error code, and the code field carries initCode. For example, a
    // thrown error 7 reports code "-1" with error "7".
    if (TrustedTerminalUtils.shouldSample(errorCode)) {
      String name = "SafeOtpModule";
      String method = "initialize";
      String code = String.valueOf(this.initCode);
      String cost = String.valueOf(endTime - startTime);
      String error = String.valueOf(errorCode);
      Map<String, String> params = new HashMap<String, String>();
      params.put("cost", cost);
      params.put("error", error);
      BehaviorReporter.report(name, method, code, params);
    }
  }

  @Override
  public String getOtpCommon(int type, String key, String salt, long time, int step, int digit) {
    String token = null;

    long startTime = System.currentTimeMillis();
    int errorCode = 0;
    try {
      // UTF-8 is always available in Java, but the checked exception must still be caught, and it
      // maps to error -1. A null key throws NullPointerException, which neither catch handles.
      byte[] keyBs = key.getBytes("UTF-8");
      // last argument 0: the key is passed as the bytes of a string
      token =
          (String)
              invokeBridge.invoke(-1572659691, type, keyBs, salt, time, step, digit, 0);
    } catch (EdgeException e) {
      Logger2.logError("SEC_SDK-ttm", "获取Common OTP失败：", new TrustedException(e.getErrorCode()));
      errorCode = e.getErrorCode();
    } catch (UnsupportedEncodingException e) {
      errorCode = -1;
    }

    long endTime = System.currentTimeMillis();

    if (TrustedTerminalUtils.shouldSample(errorCode)) {
      String name = "SafeOtpModule";
      String method = "getOtpCommon";
      // The reported code is the constructor's initCode, not this call's outcome.
      String code = String.valueOf(this.initCode);
      String cost = String.valueOf(endTime - startTime);
      String error = String.valueOf(errorCode);
      Map<String, String> params = new HashMap<String, String>();
      params.put("cost", cost);
      params.put("error", error);
      BehaviorReporter.report(name, method, code, params);
    }
    return token;
  }

  @Override
  public String getOtpCommonWithSecret(int otpType, byte[] secret, String salt, long otpValidTime,
                                       int maxTime, int hashType) {
    // The secret is passed to the bridge as given, so unlike getOtpCommon this path has no
    // encoding step.
    String token = null;
    int errorCode = 0;
    long startTime = System.currentTimeMillis();
    try {
      // last argument 1: the secret is passed as raw bytes
      token = (String)
          invokeBridge.invoke(-1572659691, otpType, secret, salt, otpValidTime, maxTime, hashType, 1);
    } catch (EdgeException e) {
      Logger2.logError("SEC_SDK-ttm", "获取Common OTP失败：", new BlueShieldException(e.getErrorCode()));
      errorCode = e.getErrorCode();
    }

    long endTime = System.currentTimeMillis();

    if (TrustedTerminalUtils.shouldSample(errorCode)) {
      String name = "SafeOtpModule";
      String method = "getOtpCommon";
      String code = String.valueOf(this.initCode);
      String cost = String.valueOf(endTime - startTime);
      String error = String.valueOf(errorCode);
      Map<String, String> params = new HashMap<String, String>();
      params.put("cost", cost);
      params.put("error", error);
      BehaviorReporter.report(name, method, code, params);
    }
    return token;
  }

  @Override
  public String getOtpSM3(String sessionKey, String salt,
                          long timeInMinute, int length) {
    String token = null;
    long startTime = System.currentTimeMillis();
    int errorCode = 0;
    try {
      // Uses a different bridge call id from the other two OTP methods, and sessionKey is passed
      // as a String.
      token = (String) invokeBridge.invoke(-1772306639,
          sessionKey, salt, timeInMinute, length);
    } catch (EdgeException e) {
      Logger2.logError("SEC_SDK-ttm", "获取SM3 OTP种子失败：", new BlueShieldException(e.getErrorCode()));
      errorCode = e.getErrorCode();
    }
    long endTime = System.currentTimeMillis();

    if (TrustedTerminalUtils.shouldSample(errorCode)) {
      String name = "SafeOtpModule";
      String method = "getOtpSM3";
      String code = String.valueOf(this.initCode);
      String cost = String.valueOf(endTime - startTime);
      String error = String.valueOf(errorCode);
      Map<String, String> params = new HashMap<String, String>();
      params.put("cost", cost);
      params.put("error", error);
      BehaviorReporter.report(name, method, code, params);
    }
    // token is null after an EdgeException, since it is only assigned when the bridge call
    // returns.
    return token;
  }


}
