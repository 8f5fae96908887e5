/*
 * Holds two switches, beep and vibrate, that are fixed once built. The Builder collects them, and
 * both are false unless set. builder() copies the current values into a new config, so later
 * Builder calls do not change a config that is already built.
 */
package com.quanoto.android.miaojie_scan_bundle.model;

/** What a scan page does when a code is found: beep and/or vibrate. Built with {@link Builder}. */
public class MJScanConfig {
    private final boolean showBeep;
    private final boolean showVibrate;

    private MJScanConfig(Builder builder) {
        this.showBeep = builder.showBeep;
        this.showVibrate = builder.showVibrate;
    }

    public boolean isShowBeep() {
        return showBeep;
    }

    public boolean isShowVibrate() {
        return showVibrate;
    }

    public static class Builder {
        private boolean showBeep;
        private boolean showVibrate;

        public Builder isShowBeep(boolean showBeep) {
            this.showBeep = showBeep;
            return this;
        }

        public Builder isShowVibrate(boolean showVibrate) {
            this.showVibrate = showVibrate;
            return this;
        }

        /**
         * May be called more than once; each call returns a separate config with the values set at
         * that moment.
         */
        public MJScanConfig builder() {
            return new MJScanConfig(this);
        }
    }
}
