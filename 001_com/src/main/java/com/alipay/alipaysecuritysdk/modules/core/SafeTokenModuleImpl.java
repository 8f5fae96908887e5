/*
 * Uses a plugin's invoke bridge to get encrypted tokens and to encrypt, decrypt, sign and make pay
 * codes with them. The constructor runs an init call through the bridge and looks up the crypto
 * module. Each later method first checks that the module is present and its inputs are non-null,
 * then passes them to the bridge under a fixed operation number. Every call times itself, logs any
 * EdgeException with its code and, when TrustedTerminalUtils.shouldSample accepts the error code,
 * reports cost, error and initCode. An EdgeException is never passed to the caller; the methods
 * return null instead.
 */
package com.alipay.alipaysecuritysdk.modules.core;

import android.content.Context;

import com.alipay.blueshield.TrustedTerminalUtils;
import com.alipay.edge.face.EdgeException;
import com.ant.blueshield.BlueShieldException;
import com.ant.blueshield.framework.IPlugin;
import com.ant.blueshield.stx.IDynamicCryptoModule;
import com.ant.blueshield.stx.ISafeTokenModule;

import java.util.HashMap;

/** 安全Token模块 */
public class SafeTokenModuleImpl implements ISafeTokenModule {

  /** 安全加解密模块 */
  public IDynamicCryptoModule cryptoModule = null;
  private Context context = null;
  private CryptoBridge edgeInvoker = null;
  /**
   * Result of the init bridge call; stays -1 if that call throws, and is sent as the label of
   * every sampled report.
   */
  private int initCode = -1;

  /** 构造方法，初始化安全加解密模块 */
  public SafeTokenModuleImpl(IPlugin plugin) {
    // Stays -1 unless the init call throws, in which case it takes that exception's code.
    int initError = -1;
    initCode = -1;
    cryptoModule = null;
    context = null;
    edgeInvoker = plugin.getInvokeBridge();

    long start = System.currentTimeMillis();
    int error = 0;
    try {
      // 初始化操作
      initCode = (Integer) edgeInvoker.invoke(-1904161268);
    } catch (EdgeException e) {
      initError = e.getErrorCode();
    }

    try {
      cryptoModule =
          (IDynamicCryptoModule) plugin.getPluginManager().getModule(IDynamicCryptoModule.class);
      // Worked cases: init returns 0 and the module is found, so error stays 0; init returns 3, so
      // error becomes -1 from initError; init throws code 7, so initCode stays -1 and error
      // becomes 7.
      if (cryptoModule == null || initCode != 0) {
        error = initError;
      }
    } catch (Exception e) {
      // A failing getModule counts the same as a missing module.
      error = initError;
    }

    if (error != 0) {
      Logger2.error("SEC_SDK-ttm", "安全Token初始化失败：", new BlueShieldException(error));
    }

    long now = System.currentTimeMillis();

    // Reporting is gated on the error code, so whether successes are reported at all depends on
    // shouldSample.
    if (TrustedTerminalUtils.shouldSample(error)) {
      HashMap<String, String> params = new HashMap<>();
      params.put("cost", String.valueOf(now - start));
      params.put("error", String.valueOf(error));
      BehaviorReporter.reportEvent(
          "SafeTokenModule", "initialize", String.valueOf(initCode), params);
    }

    context = plugin.getContext();
  }

  /** 使用安全token加密 */
  @Override
  public byte[] encryptWithEncToken(byte[] rawData, byte[] encToken, int action) {

    byte[] encryptedData = null;

    // Only the module's presence is checked here and the work itself goes through edgeInvoker, so
    // a null module turns every call into a plain null return with no report.
    IDynamicCryptoModule crypto = cryptoModule;
    if (crypto == null || rawData == null || encToken == null) {
      return encryptedData;
    }

    long start = System.currentTimeMillis();

    int error = 0;
    try {
      // 加密操作
      encryptedData =
          (byte[]) edgeInvoker.invoke(587011947, new Object[] {rawData, encToken});
    } catch (EdgeException e) {
      // On a bridge error encryptedData stays null, which is what the caller gets; the code is
      // kept for the report.
      error = e.getErrorCode();
      BlueShieldException be = new BlueShieldException(error);
      Logger2.error("SEC_SDK-ttm", "encryptWithEncToken 失败：", be);
    }

    long now = System.currentTimeMillis();

    if (TrustedTerminalUtils.shouldSample(error)) {
      HashMap<String, String> params = new HashMap<>();
      // Cost is wall-clock milliseconds, e.g. start 1000 and now 1012 gives cost 12.
      params.put("cost", String.valueOf(now - start));
      params.put("error", String.valueOf(error));
      BehaviorReporter.reportEvent(
          "SafeTokenModule", "encryptWithEncToken", String.valueOf(initCode), params);
    }

    return encryptedData;
  }

  /** 使用安全Token解密 */
  @Override
  public byte[] decryptWithEncToken(byte[] encryptedData, byte[] encToken, int action) {

    byte[] rawData = null;

    IDynamicCryptoModule crypto = cryptoModule;
    // Same guard as encryption: nothing reaches the bridge without the module, the data and the
    // token.
    if (crypto == null || encryptedData == null || encToken == null) {
      return rawData;
    }

    long start = System.currentTimeMillis();
    int error = 0;
    try {
      // 解密操作
      rawData =
          (byte[]) edgeInvoker.invoke(1999016404, new Object[] {encryptedData, encToken});
    } catch (EdgeException e) {
      error = e.getErrorCode();
      BlueShieldException be = new BlueShieldException(error);
      Logger2.error("SEC_SDK-ttm", "decryptWithEncToken 失败：", be);
    }

    long now = System.currentTimeMillis();

    if (TrustedTerminalUtils.shouldSample(error)) {
      HashMap<String, String> params = new HashMap<>();
      params.put("cost", String.valueOf(now - start));
      params.put("error", String.valueOf(error));
      BehaviorReporter.reportEvent(
          "SafeTokenModule", "decryptWithEncToken", String.valueOf(initCode), params);
    }

    return rawData;
  }

  /** 使用安全Token签名 */
  @Override
  public String signWithEncToken(byte[] content, byte[] encToken, int action) {
    String result = null;

    IDynamicCryptoModule crypto = cryptoModule;
    if (crypto == null || content == null || encToken == null) {
      return result;
    }

    long start = System.currentTimeMillis();
    int error = 0;
    try {
      // 签名操作
      result = (String) edgeInvoker.invoke(-1596938304, new Object[] {content, encToken});
    } catch (EdgeException e) {
      error = e.getErrorCode();
      BlueShieldException be = new BlueShieldException(error);
      Logger2.error("SEC_SDK-ttm", "signWithEncToken 失败：", be);
    }

    long now = System.currentTimeMillis();

    if (TrustedTerminalUtils.shouldSample(error)) {
      HashMap<String, String> params = new HashMap<>();
      params.put("cost", String.valueOf(now - start));
      params.put("error", String.valueOf(error));
      BehaviorReporter.reportEvent(
          "SafeTokenModule", "signWithEncToken", String.valueOf(initCode), params);
    }

    // The signature is null on any guard miss or bridge error.
    return result;
  }

  /** 使用安全Token生成付款码 */
  @Override
  public String getPaycodeWithEncToken(
      byte[] encToken, long lockVersion, int codeLength) {

    String paycode = null;

    IDynamicCryptoModule crypto = cryptoModule;
    // A negative lockVersion is refused before the bridge; it is boxed and sent ahead of the
    // token.
    if (crypto == null || encToken == null || lockVersion < 0L) {
      return paycode;
    }

    long start = System.currentTimeMillis();
    int error = 0;
    try {
      // 生成付款码操作
      paycode =
          (String)
              edgeInvoker.invoke(-474855208, new Object[] {Long.valueOf(lockVersion), encToken});

    } catch (EdgeException e) {
      error = e.getErrorCode();
      BlueShieldException be = new BlueShieldException(error);
      Logger2.error("SEC_SDK-ttm", "getPaycodeWithEncToken 失败：", be);
    }

    long now = System.currentTimeMillis();

    if (TrustedTerminalUtils.shouldSample(error)) {
      HashMap<String, String> params = new HashMap<>();
      params.put("cost", String.valueOf(now - start));
      params.put("error", String.valueOf(error));
      BehaviorReporter.reportEvent(
          "SafeTokenModule", "getPaycodeWithEncToken", String.valueOf(initCode), params);
    }

    return paycode;
  }

  /** 获取加密token */
  @Override
  public byte[] getEncToken(String clientId, String tag, int action) {
    byte[] result = null;
    IDynamicCryptoModule crypto = cryptoModule;
    // Here the token comes out of the bridge, so only clientId is checked, and only for emptiness;
    // action is sent along with it.
    if (crypto == null || StringUtils2.isEmpty(clientId)) {
      return result;
    }

    long start = System.currentTimeMillis();

    int error = 0;
    try {
      // 获取加密token操作
      result =
          (byte[]) edgeInvoker.invoke(-10731954, new Object[] {clientId, Integer.valueOf(action)});
    } catch (EdgeException e) {
      error = e.getErrorCode();
      BlueShieldException be = new BlueShieldException(error);
      Logger2.error("SEC_SDK-ttm", "获取encToken失败：", be);
    }

    long now = System.currentTimeMillis();
    if (TrustedTerminalUtils.shouldSample(error)) {
      HashMap<String, String> params = new HashMap<>();
      params.put("cost", String.valueOf(now - start));
      params.put("error", String.valueOf(error));
      BehaviorReporter.reportEvent(
          "SafeTokenModule", "getEncToken", String.valueOf(initCode), params);
    }

    return result;
  }
}
