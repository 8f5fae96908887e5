/* Stand-in for the Alipay cashier engine (com.alipay.android.msp.plugin.manager): no wallet is present; nobody is signed in, no device token is issued. */
package com.alipay.android.msp.plugin.manager;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Gives the cashier's code the host wallet and base services. */
public final class PhoneCashierMspEngine {

    private static final MspWallet WALLET = new MspWallet();
    private static final MspBase BASE = new MspBase();

    public static MspWallet getMspWallet() {
        return WALLET;
    }

    public static MspBase getMspBase() {
        return BASE;
    }

    /** The host wallet: its user and ids (none here); its timing sections are not measured. */
    public static final class MspWallet {
        public String getUserId() {
            return null;
        }

        public String getTrId() {
            return null;
        }

        public String getProductId() {
            return null;
        }

        public String getExtractData() {
            return null;
        }

        public boolean isNetworkShutdown() {
            return false;
        }

        public boolean isUserAgednessVersion(int bizId) {
            return false;
        }

        public void destroyMsp() {
        }

        public void startSpiderSection(String biz, String section) {
        }

        public void endSpiderSection(String biz, String section) {
        }
    }

    /** The host's base services. */
    public static final class MspBase {
        /** The device token; none is issued here. */
        public String getApdidToken(Context context) {
            return null;
        }
    }
}
