/* Stand-in for the birdnest engine's platform setup (com.alipay.birdnest.platform.Platform). See README. */
package com.alipay.birdnest.platform;

/** The template engine's native platform: this build has no engine library, so there is nothing to set up. */
public final class Platform {
    public static void init() {
    }
}
