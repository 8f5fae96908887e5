/*
 * Implements the static crypto module by forwarding each encrypt or decrypt request to the
 * plugin's invoke bridge and timing it. Each public method picks a direction (1 to decrypt, 2 to
 * encrypt) and an algoption (0 for the plain byte methods, 1 for the Base64 ones), then calls
 * invokeBridge. Failures become an error code and a null result, never a thrown EdgeException.
 * When TrustedTerminalUtils.shouldSample allows that code, the cost, error and switch are reported
 * through BehaviorReporter. The bridge and context both come from the IPlugin given to the
 * constructor.
 */
package com.alipay.alipaysecuritysdk.modules.core;

import android.content.Context;

import com.alipay.blueshield.TrustedTerminalUtils;
import com.alipay.edge.face.EdgeException;
import com.ant.blueshield.BlueShieldException;
import com.ant.blueshield.framework.IPlugin;
import com.ant.blueshield.stx.IStaticCryptoModule;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class StaticCryptoImpl implements IStaticCryptoModule {
	
    /**
     * Read only when reports are built, where it becomes the switch field; nothing in this class
     * changes it from 0.
     */
    private int switchState = 0;
    private Context context;
    /**
     * Every crypto call goes through this bridge. If the plugin supplied null, each invoke would
     * throw a NullPointerException, which the public methods do not catch.
     */
    private CryptoBridge bridge = null;

    public StaticCryptoImpl(IPlugin plug) {
        context = plug.getContext();
        bridge = plug.getInvokeBridge();
    }

    /**
     * Direction 1 marks decryption for the bridge; algoption passes through unchanged.
     */
    private byte[] decryptDispatch(int algid, int algoption, String keyIndex, byte[] data, String param) throws EdgeException {
        return invokeBridge(1, algid, algoption, keyIndex, data, param);
    }

    /**
     * Direction 2 marks encryption; otherwise this is identical to decryptDispatch.
     */
    private byte[] encryptDispatch(int algid, int algoption, String keyIndex, byte[] data, String param) throws EdgeException {
        return invokeBridge(2, algid, algoption, keyIndex, data, param);
    }

    @Override
    public byte[] decrypt(int algid, String keyIndex, byte[] data, String param) {
        byte[] result = null;
        long startTime = System.currentTimeMillis();
        int error = 0;
        try {
            result = decryptDispatch(algid, 0, keyIndex, data, param);
        } catch (EdgeException e) {
            error = e.getErrorCode();
            Logger2.logMessage("SEC_SDK-ttm", "静态加解密失败：" + e.getErrorCode());
        }
        long endTime = System.currentTimeMillis();
        // Sampling sees 0 on success, so shouldSample alone decides whether successful calls are
        // reported.
        if (TrustedTerminalUtils.shouldSample(error)) {
            // The return code is always "0"; success or failure shows only in the error field.
            String _returnCode = String.valueOf(0);
            // Wall-clock milliseconds around the bridge call; for example, a start of 1000 and an
            // end of 1012 give "12".
            String _costTime = String.valueOf(endTime - startTime);
            String _rpcStatus =String.valueOf(error);
            Map<String, String> _biz = new HashMap<String, String>();
            _biz.put("cost", _costTime);
            _biz.put("error", _rpcStatus);
            _biz.put("switch", String.valueOf(switchState));
            String _module = "StaticCryptoModule";
            String _serviceName = "decrypt";
            BehaviorReporter.report(_module, _serviceName, _returnCode, _biz);
        }
        return result;
    }

    @Override
    public byte[] decryptBase64(int algid, String keyIndex, byte[] data, String param) {
        byte[] result = null;
        long startTime = System.currentTimeMillis();
        int error = 0;
        try {
            result = decryptDispatch(algid, 1, keyIndex, data, param);
        } catch (EdgeException e) {
            error = e.getErrorCode();
            Logger2.logMessage("SEC_SDK-ttm", "静态加解密失败：" + e.getErrorCode());
        }
        long endTime = System.currentTimeMillis();
        if (TrustedTerminalUtils.shouldSample(error)) {
            String _returnCode = String.valueOf(0);
            String _costTime = String.valueOf(endTime - startTime);
            String _rpcStatus =String.valueOf(error);
            Map<String, String> _biz = new HashMap<String, String>();
            _biz.put("cost", _costTime);
            _biz.put("error", _rpcStatus);
            _biz.put("switch", String.valueOf(switchState));
            String _module = "StaticCryptoModule";
            String _serviceName = "decryptBase64";
            BehaviorReporter.report(_module, _serviceName, _returnCode, _biz);
        }
        return result;
    }

    @Override
    public String decryptStringBase64(int algid, String keyIndex, String data, String param) {
        String result = null;
        long startTime = System.currentTimeMillis();
        int error = 0;
        try {
            byte[] barr = decryptDispatch(algid, 1, keyIndex, data.getBytes("UTF-8"), param);
            // A null bridge result leaves the returned string null rather than failing.
            if (barr != null) {
                result = new String(barr);
            }
        } catch (EdgeException e) {
            error = e.getErrorCode();
            Logger2.logMessage("SEC_SDK-ttm", "静态加解密失败：" + e.getErrorCode());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // 301 is set here for a failed UTF-8 encoding and is reported the same way as a bridge
            // error code.
            error = 301;
        }
        long endTime = System.currentTimeMillis();
        if (TrustedTerminalUtils.shouldSample(error)) {
            String _returnCode = String.valueOf(0);
            String _costTime = String.valueOf(endTime - startTime);
            String _rpcStatus =String.valueOf(error);
            Map<String, String> _biz = new HashMap<String, String>();
            _biz.put("cost", _costTime);
            _biz.put("error", _rpcStatus);
            _biz.put("switch", String.valueOf(switchState));
            String _module = "StaticCryptoModule";
            String _serviceName = "decryptStringBase64";
            BehaviorReporter.report(_module, _serviceName, _returnCode, _biz);
        }
        return result;
    }

    @Override
    public byte[] encrypt(int algid, String keyIndex, byte[] data, String param) {
        byte[] result = null;
        long startTime = System.currentTimeMillis();
        int error = 0;
        try {
            result = encryptDispatch(algid, 0, keyIndex, data, param);
        } catch (EdgeException e) {
            error = e.getErrorCode();
            Logger2.logMessage("SEC_SDK-ttm", "静态加解密失败：" + e.getErrorCode());
        }
        long endTime = System.currentTimeMillis();
        if (TrustedTerminalUtils.shouldSample(error)) {
            String _returnCode = String.valueOf(0);
            String _costTime = String.valueOf(endTime - startTime);
            String _rpcStatus =String.valueOf(error);
            Map<String, String> _biz = new HashMap<String, String>();
            _biz.put("cost", _costTime);
            _biz.put("error", _rpcStatus);
            _biz.put("switch", String.valueOf(switchState));
            String _module = "StaticCryptoModule";
            String _serviceName = "encrypt";
            BehaviorReporter.report(_module, _serviceName, _returnCode, _biz);
        }
        return result;
    }

    @Override
    public byte[] encryptBase64(int algid, String keyIndex, byte[] data, String param) {
        byte[] result = null;
        long startTime = System.currentTimeMillis();
        int error = 0;
        try {
            result = encryptDispatch(algid, 1, keyIndex, data, param);
        } catch (EdgeException e) {
            error = e.getErrorCode();
            Logger2.logMessage("SEC_SDK-ttm", "静态加解密失败：" + e.getErrorCode());
        }
        long endTime = System.currentTimeMillis();
        if (TrustedTerminalUtils.shouldSample(error)) {
            String _returnCode = String.valueOf(0);
            String _costTime = String.valueOf(endTime - startTime);
            String _rpcStatus =String.valueOf(error);
            Map<String, String> _biz = new HashMap<String, String>();
            _biz.put("cost", _costTime);
            _biz.put("error", _rpcStatus);
            _biz.put("switch", String.valueOf(switchState));
            String _module = "StaticCryptoModule";
            String _serviceName = "encryptBase64";
            BehaviorReporter.report(_module, _serviceName, _returnCode, _biz);
        }
        return result;
    }

    @Override
    public String encryptStringBase64(int algid, String keyIndex, String data, String param) {
        String result = null;
        long startTime = System.currentTimeMillis();
        int error = 0;
        try {
            byte[] barr = encryptDispatch(algid, 1, keyIndex, data.getBytes("UTF-8"), param);
            if (barr != null) {
                result = new String(barr);
            }
        } catch (EdgeException e) {
            error = e.getErrorCode();
            Logger2.logMessage("SEC_SDK-ttm", "静态加解密失败：" + e.getErrorCode());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            error = 301;
        }
        long endTime = System.currentTimeMillis();
        if (TrustedTerminalUtils.shouldSample(error)) {
            String _returnCode = String.valueOf(0);
            String _costTime = String.valueOf(endTime - startTime);
            String _rpcStatus =String.valueOf(error);
            Map<String, String> _biz = new HashMap<String, String>();
            _biz.put("cost", _costTime);
            _biz.put("error", _rpcStatus);
            _biz.put("switch", String.valueOf(switchState));
            String _module = "StaticCryptoModule";
            String _serviceName = "encryptStringBase64";
            BehaviorReporter.report(_module, _serviceName, _returnCode, _biz);
        }
        return result;
    }

    /**
     * Sends a fixed integer selector followed by the direction, algid, algoption, keyIndex and
     * data, and casts the result to byte[]. param is not among the arguments sent.
     */
    private byte[] invokeBridge(int dir, int algid, int algoption, String keyIndex, byte[] data, String param) throws EdgeException {
        try {
            return (byte[]) bridge.invoke(-637368573, dir, algid, algoption, keyIndex, data);
        } catch (EdgeException e) {
            // A nonzero code is logged here wrapped in a BlueShieldException; code 0 is rethrown
            // without logging.
            if (e.getErrorCode() != 0) {
                BlueShieldException exception = new BlueShieldException(e.getErrorCode());
                Logger2.logException("SEC_SDK-ttm", "静态加解密失败：", exception);
            }
            // Rethrown so the public method can record the code in its report and return null.
            throw e;
        }
    }
}
