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

    private PhoneCashierMspEngine() {
    }

    public static MspWallet getMspWallet() {
        return WALLET;
    }

    public static MspBase getMspBase() {
        return BASE;
    }

    /** The host wallet: its user, ids and timing sections (kept in {@link #sections()}). */
    public static final class MspWallet {
        private final List<String> sections = Collections.synchronizedList(new ArrayList<>());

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

        public boolean isUserAgednessVersion(boolean sync) {
            return false;
        }

        public boolean isUserAgednessVersion(int bizId) {
            return false;
        }

        public void destroyMsp() {
            sections.clear();
        }

        public void startSpiderSection(String biz, String section) {
            sections.add("start|" + biz + "|" + section);
        }

        public void endSpiderSection(String biz, String section) {
            sections.add("end|" + biz + "|" + section);
        }

        /** Timing sections started and ended so far. */
        public List<String> sections() {
            synchronized (sections) {
                return new ArrayList<>(sections);
            }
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
