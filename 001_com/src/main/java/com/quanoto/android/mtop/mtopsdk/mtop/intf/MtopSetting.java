package com.quanoto.android.mtop.mtopsdk.mtop.intf;

/** The app's name for the mtop SDK's settings (app version, app key index). */
public final class MtopSetting extends mtopsdk.mtop.intf.MtopSetting {

    private MtopSetting() {
    }
}
