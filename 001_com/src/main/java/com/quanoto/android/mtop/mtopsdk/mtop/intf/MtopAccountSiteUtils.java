package com.quanoto.android.mtop.mtopsdk.mtop.intf;

/** The app's name for the mtop SDK's account-site to instance binding. */
public final class MtopAccountSiteUtils extends mtopsdk.mtop.intf.MtopAccountSiteUtils {

    private MtopAccountSiteUtils() {
    }
}
