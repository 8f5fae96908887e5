/* Stand-in for the DingTalk share SDK (com.android.dingtalk.share.ddsharemodule.*): asks the package manager whether DingTalk is installed. See README. */
package com.android.dingtalk.share.ddsharemodule;

/**
 * Which DingTalk package shares go to.
 */
public final class DDShareConfiguration {
    private static final DDShareConfiguration INSTANCE = new DDShareConfiguration();

    private String targetPackageName = "com.alibaba.android.rimet";
    private boolean forceTarget;

    private DDShareConfiguration() {
    }

    public static DDShareConfiguration get() {
        return INSTANCE;
    }

    public DDShareConfiguration setTargetPackageName(String packageName) {
        this.targetPackageName = packageName;
        return this;
    }

    public DDShareConfiguration setForceTarget(boolean force) {
        this.forceTarget = force;
        return this;
    }

    public String getTargetPackageName() {
        return targetPackageName;
    }

    public boolean isForceTarget() {
        return forceTarget;
    }
}
