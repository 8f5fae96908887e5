/*
 * Reads a camera settings string that holds tokens wrapped in semicolons. From it, the code picks
 * a focus mode and applies optional focus and metering areas. setCameraParamConfigStr must be
 * called first; both readers do nothing, or answer null, while the string is empty. The string is
 * held in static state shared across the process.
 */
package com.alipay.camera.util;

import android.hardware.Camera;
import android.text.TextUtils;

import com.alipay.mobile.bqcscanservice.MPaasLogger;

/**
 * 解析和使用配置的相机参数
 */
public class CameraParamConfigUtils {

    private static final String TAG = "CameraParamConfigUtils";
    public static boolean isConfigEffect = false;

    //持续且自动对焦
    public static final String CONTINUOUS_AND_AUTO_FOCUS = "continous_and_autofocus";
    private static String cameraParamConfigStr;
    /**
     * Set by getCameraFocusModeConfig: reset to false on each check of a non-empty config, and set
     * to true when the continuous-and-autofocus token is present. It is left unchanged when the
     * config is empty.
     */
    public static boolean configContinuousAndAutoFocus;

    public static void setCameraParamConfigStr(String paramConfig) {
        // Matching looks for ";token;", so the config needs a semicolon on both sides of every
        // token. For example, ";focus-areas;auto;" matches both tokens, but "auto;" matches none.
        cameraParamConfigStr = paramConfig;
    }

    /**
     * 获取对焦模式参数的配置
     */
    public static String getCameraFocusModeConfig(){
        String focusModeStr =  null;

        if(TextUtils.isEmpty(cameraParamConfigStr)){
            MPaasLogger.d(TAG, "cameraParamConfigStr is null, return");
            return focusModeStr;
        }
        // Tokens are tried in a fixed order and the first hit wins: the combined token, then
        // continuous-picture, continuous-video and auto. For example, ";auto;continuous-video;"
        // yields continuous-video, and no hit yields null.
        configContinuousAndAutoFocus = false;
        //对焦模式：持续且自动对焦
        if(cameraParamConfigStr.contains(";"+CONTINUOUS_AND_AUTO_FOCUS+";")){
            configContinuousAndAutoFocus = true;
            //预览优化，走video对焦模式
            if(CameraConfigurationUtils.getPreviewOptimize()){
                focusModeStr = Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO;
                MPaasLogger.d(TAG, "FOCUS_MODE_CONTINUOUS_VIDEO");
            }else{
                //默认走picture对焦模式
                focusModeStr = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE;
                MPaasLogger.d(TAG, "FOCUS_MODE_CONTINUOUS_PICTURE");
            }
            return focusModeStr;
        }

        //对焦模式：拍照
        if(cameraParamConfigStr.contains(";"+Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE+";")){
            focusModeStr = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE;
            return focusModeStr;
        }

        //对焦模式：录像
        if(cameraParamConfigStr.contains(";"+Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO+";")){
            focusModeStr = Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO;
            return focusModeStr;
        }

        //对焦模式可配置自动
        if(cameraParamConfigStr.contains(";"+Camera.Parameters.FOCUS_MODE_AUTO+";")){
            focusModeStr = Camera.Parameters.FOCUS_MODE_AUTO;
            return focusModeStr;
        }

        return focusModeStr;
    }

    public static void setOthersConfigCameraParams(Camera.Parameters parameters){

        if(parameters == null){
            MPaasLogger.d(TAG, "params is null, return");
            return ;
        }
        if(TextUtils.isEmpty(cameraParamConfigStr)){
            MPaasLogger.d(TAG, "cameraParamConfigStr is null, return");
            return;
        }

        //配置参数setFocusArea
        if(cameraParamConfigStr.contains(";focus-areas;")){
            MPaasLogger.d(TAG, " Config setFocusArea is called");
            CameraConfigurationUtils.setFocusArea(parameters);
        }

        //配置参数setMetering
        if(cameraParamConfigStr.contains(";metering-areas;")){
            MPaasLogger.d(TAG, " Config setMetering is called");
            CameraConfigurationUtils.setMetering(parameters);
        }

    }
}
