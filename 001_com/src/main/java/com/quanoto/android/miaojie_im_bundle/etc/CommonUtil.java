/*
 * Reads environment-dependent values for the IM bundle. It returns the current environment's name
 * and the app host from the environment switcher, and picks a trip host from two fixed origins.
 */
package com.quanoto.android.miaojie_im_bundle.etc;

import com.quanoto.android.common.compat.EnvValuePageUrl;
import com.quanoto.android.runtime.environment.EnvironmentSwitcher;

public class CommonUtil {

    public static String getMode(){
        return EnvironmentSwitcher.getCurrentEnv().name();
    }

    public static String getNodeHostName(){
        return EnvironmentSwitcher.getEnvValue(EnvValuePageUrl.ENV_APP_HOST.name());
}

    public static String getTakeTaxiNodeHostName(){
        // Only the PRE environment gets the first origin, and every other environment type falls
        // through to the second.
        if (EnvironmentSwitcher.EnvType.PRE == EnvironmentSwitcher.getCurrentEnv()) {
            return "https://pre-trip.partner.example";
        } else {
            return "https://trip.partner.example";
        }
    }
}
