package org.chromium.android_webview;

/** The web storage origins with each one's usage and quota (bytes), index by index. */
public final class Origins {
    public final String[] origins;
    public final long[] usages;
    public final long[] quotas;

    Origins(String[] origins, long[] usages, long[] quotas) {
        this.origins = origins;
        this.usages = usages;
        this.quotas = quotas;
    }
}
