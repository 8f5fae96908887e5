/*
 * Reads two feature switches from the "taopai" group of Orange remote config, asking before
 * recording for audio permission and updating face shape; both default to true when the key is
 * missing.
 */
package com.taobao.taopai.orange;

import com.taobao.orange.OrangeConfig;

/**
 * taopai sdk 中的轻舟配置
 */
public class TpSdkOrangeHelper {
    private static final String TP_ORANGE_GROUP_NAME = "taopai";

    //录制前是否请求录音权限
    private static final String ENABLE_AUDIO_PERMISSION = "enable_audio_permission";
    //是否开启脸型更新
    private static final String ENABLE_FACE_SHAPE_UPDATE = "enable_face_shape_update";





    public static boolean isOpenAudioPermission(){
        return getBooleanConfig(ENABLE_AUDIO_PERMISSION, true);
    }
    public static boolean isOpenFaceShapeUpdate(){
        return getBooleanConfig(ENABLE_FACE_SHAPE_UPDATE, true);
    }
    private static boolean getBooleanConfig(String key, boolean defaultValue) {
        OrangeConfig orangeConfig = OrangeConfig.getInstance();
        return getBooleanConfig(orangeConfig, key, defaultValue);
    }

    private static boolean getBooleanConfig(OrangeConfig orangeConfig,String key, boolean defaultValue) {
        // A null value returns the default. Otherwise only "true", ignoring case, counts as true,
        // so a value such as "1" turns the switch off.
        String value = orangeConfig.getConfig(TP_ORANGE_GROUP_NAME, key, defaultValue ? "true" : "false");
        if (value == null) {
            return defaultValue;
        }
        try {
            return Boolean.parseBoolean(value);
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
