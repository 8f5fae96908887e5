/*
 * Returns true only when the "fixWeexConsume" config value equals "1", which is also its default.
 */
package com.quanoto.android.feeds_video_bundle.second.config;

import com.quanoto.android.feeds_video_bundle.utils.OrangeUtils;

public class FeedsListServiceConfig {

    public static boolean fixWeexConsumeOnTarget() {
        String value = OrangeUtils.getConfig("fixWeexConsume", "1");
        return "1".equals(value);
    }
}
