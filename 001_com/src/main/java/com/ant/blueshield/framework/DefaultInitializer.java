/*
 * Runs the native security setup chain and returns the first nonzero code it meets, or 0. Context
 * holders and the crypto bridge are set up first, then an SCP event call, config loading, SCP
 * loading and SI init run in that order, each only if every earlier step returned 0.
 */
package com.ant.blueshield.framework;

import android.content.Context;

import com.alipay.alipaysecuritysdk.common.config.ConfigJNIBridge;
import com.alipay.alipaysecuritysdk.modules.core.AppContextHolder2;
import com.alipay.alipaysecuritysdk.modules.core.CryptoBridgeProvider;
import com.alipay.alipaysecuritysdk.modules.core.DeviceEnv;
import com.alipay.alipaysecuritysdk.modules.core.Logger2;
import com.alipay.alipaysecuritysdk.modules.core.ScpLoader;
import com.alipay.blueshield.TrustedException;
import com.alipay.edge.face.EdgeException;
import com.ant.blueshield.BlueShieldErrorCode;
import com.ant.blueshield.scp.ScpNativeBridge;

public class DefaultInitializer implements IInitializer {
    /**
     * Lazily created singleton; getInstance uses double-checked locking on the class.
     */
    private static DefaultInitializer instance = null;

    public static DefaultInitializer getInstance() {
        if (instance == null) {
            synchronized (DefaultInitializer.class) {
                if (instance == null) {
                    instance = new DefaultInitializer();
                }
            }
        }

        return instance;
    }

    private DefaultInitializer() {

    }

    /**
     * 初始化操作
     */
    @Override
    public int init(Context context, String secSdkSPId) {
        int code = BlueShieldErrorCode.ERROR_CODE_OK;
        long currentTm = System.currentTimeMillis();
        // These two calls always run, even when a later stage fails.
        AppContextHolder2.getInstance().init(context.getApplicationContext());
        CryptoBridgeProvider.getInstance().init(context);
        try {
            ScpNativeBridge.scpInvokeEvent(533853635);
        } catch (EdgeException e) {
            code = e.getErrorCode();
        }

        Logger2.log("SEC_SDK-ttm", "可信管理器初始化开始, 初始化Command: " + code);

        if (code == BlueShieldErrorCode.ERROR_CODE_OK) {
            // Config data is loaded from the edge directory before initScp, and only after the
            // event call succeeded.
            ConfigJNIBridge.initConfigData(DeviceEnv.getEdgeDirPath());
            //Scp初始化

            code = ScpLoader.initScp();
            Logger2.log("SEC_SDK-ttm", "可信管理器初始化开始, 初始化SCP: " + code);

            if (code == BlueShieldErrorCode.ERROR_CODE_OK) {
                // secSdkSPId is the appKey given to BlueShieldManager.getInstance, which is empty
                // for the one-argument overload.
                code = ScpNativeBridge.initSI(context, secSdkSPId);
                Logger2.log("SEC_SDK-ttm", "可信管理器初始化开始, 初始化图片: " + code);
            }
        }

        currentTm = System.currentTimeMillis() - currentTm;

        // Any nonzero code is logged once, wrapped in a TrustedException, and then returned to the
        // caller.
        if (code != BlueShieldErrorCode.ERROR_CODE_OK) {
            Logger2.logError("SEC_SDK-ttm", "可信管理器初始化失败：", new TrustedException(code));
        }
        return code;
    }
}
