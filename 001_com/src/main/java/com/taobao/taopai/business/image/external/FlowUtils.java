/*
 * Derives which editing steps are active from the Config currently held by the Pissarro singleton,
 * reading it anew on every call so setter changes take effect at once. The "Multiple" checks are
 * the matching "Unity" checks plus the clip flag.
 */
package com.taobao.taopai.business.image.external;

import com.taobao.taopai.business.image.Pissarro;

public class FlowUtils {
    public static boolean hasClip(){
        return Pissarro.instance().getConfig().isEnableClip();
    }

    public static boolean hasUnityEffect(){
        Config config = Pissarro.instance().getConfig();
        if (config.isEnableFilter() || config.isEnableSticker()
                || config.isEnableGraffiti() || config.isEnableMosaic()) {
            return true;
        }else {
            return false;
        }
    }

    /**
     * Example: with only enableClip true, hasClip and hasMultipleEffect return true while
     * hasUnityEffect returns false.
     */
    public static boolean hasMultipleEffect(){
        Config config = Pissarro.instance().getConfig();
        if (config.isEnableClip() ||
                config.isEnableFilter() || config.isEnableSticker()
                || config.isEnableGraffiti() || config.isEnableMosaic()) {
            return true;
        }else {
            return false;
        }
    }

    public static boolean hasUnityEdit(){
        Config config = Pissarro.instance().getConfig();
        if (config.isEnableGraffiti() || config.isEnableMosaic()) {
            return true;
        }else {
            return false;
        }
    }

    public static boolean hasMultipleEdit(){
        Config config = Pissarro.instance().getConfig();
        if (config.isEnableClip() ||
                config.isEnableGraffiti() || config.isEnableMosaic()) {
            return true;
        }else {
            return false;
        }
    }
}
