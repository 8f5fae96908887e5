/*
 * Holds one process-wide Mtop client for the SDK. It is created on first use, either from an
 * injected IMtopGetter or from Mtop.instance with any stored environment mode. getMtop runs a
 * one-time init check before building the client and then caches it. Once a client is cached it is
 * never replaced, so setMtopGetter only matters before the first getMtop.
 */
package com.ali.money.shield.mssdk.util.network.mtop;

import android.content.Context;

import com.ali.money.shield.mssdk.util.LogUtil;
import com.ali.money.shield.mssdk.util.network.IMtopGetter;

import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.global.MtopSDK;
import mtopsdk.mtop.intf.Mtop;

public class MtopManager
{
    private static Mtop mtop;
    
    private static IMtopGetter mtopGetter;
    
    private static Boolean initialized = false;
    
    private static EnvModeEnum envMode = null;
    
    /**
     * Even if the init check fails, a client is still created and returned; initialized stays
     * false, so the check repeats on the next call.
     */
    public static Mtop getMtop(Context context) {
        if (!initialized.booleanValue())
            checkInit(context); 
        if (mtop == null) {
            if (mtopGetter != null) {
                mtop = mtopGetter.getMtop();
            } else {
                mtop = Mtop.instance(context);
                // A stored mode is applied only to clients made here, never to one supplied by the
                // getter.
                if (envMode != null)
                    mtop.switchEnvMode(envMode);
            } 
        } 
        return mtop;
    }
    
    /**
     * Codes 0 to 3 map to ONLINE, PREPARE, TEST and TEST_SANDBOX; any other code returns without
     * changing the stored mode.
     */
    public static void setEnvMode(int mode) {
        EnvModeEnum envModeEnum = null;
        switch (mode) {
            case 0:
                envModeEnum = EnvModeEnum.ONLINE;
                break;
            case 1:
                envModeEnum = EnvModeEnum.PREPARE;
                break;
            case 2:
                envModeEnum = EnvModeEnum.TEST;
                break;
            case 3:
                envModeEnum = EnvModeEnum.TEST_SANDBOX;
                break;
            default:
                return;
        } 
        envMode = envModeEnum;
        // An existing client built by this class is switched at once; a getter-supplied client is
        // left as it is.
        if (mtop != null && mtopGetter == null)
            mtop.switchEnvMode(envMode);
    }
    
    public static void setMtopGetter(IMtopGetter getter) {
        mtopGetter = getter;
    }
    
    // The SDK check is only needed when no external getter supplies the instance.
    private static void checkInit(Context context) {
        synchronized(MtopManager.class) {
            // Re-tested under the class lock so that concurrent first callers run the SDK check
            // only once.
            if (!initialized.booleanValue() && mtopGetter == null) {
                try {
                    LogUtil.logInfo("MS-SDK", "checkMtopSDKInit start");
                    MtopSDK.checkMtopSDKInit();
                    LogUtil.logInfo("MS-SDK", "checkMtopSDKInit end");
                    initialized = true;
                } catch (Throwable throwable) {
                    // On failure initialized stays false, so the next getMtop runs the check
                    // again.
                    throwable.printStackTrace();
                    LogUtil.logError("MS-SDK", "mtop init exception!!! " + throwable.getMessage());
                }
                return;
            }
            initialized = true;
        }
    }
}
