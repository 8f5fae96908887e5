/*
 * Turns the component setup's integer status codes into log text, log levels and a reported-or-not
 * decision. Info.nameOf labels a code with its name and number, Info.levelOf picks an
 * android.util.Log priority, and Filter.isReported picks the codes that get reported. The three
 * CheckResult codes sit beside the setup's own negative codes, and the only shared state is the
 * static name map filled once when Info loads.
 */
package com.uc.webview.internal.setup.component;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/** Names, log levels and reporting of the component setup's status codes. */
final class StatusCodes {
    private StatusCodes() {
    }

    /** What each status code means and how loudly it is logged. */
    static final class Info {
        /**
         * Written only by the static block below and read afterwards; a code missing here still
         * works in nameOf and levelOf.
         */
        private static final Map<Integer, String> NAMES = new HashMap<>();

        static {
            NAMES.put(CheckResult.OK, "ok");
            NAMES.put(CheckResult.NOT_FOUND, "not found");
            NAMES.put(CheckResult.LIB_MISSING, "lib missing");
            NAMES.put(-100, "session start");
            NAMES.put(-101, "url, disabled");
            NAMES.put(-102, "url");
            NAMES.put(-103, "no url, disabled");
            NAMES.put(-104, "no url");
            NAMES.put(-105, "url set");
            NAMES.put(-106, "url changed");
            NAMES.put(-107, "url disabled");
            NAMES.put(-108, "download start");
            NAMES.put(-109, "download done");
            NAMES.put(-110, "no downloader");
            NAMES.put(-111, "download failed");
            NAMES.put(-112, "extract start");
            NAMES.put(-113, "extract done");
            NAMES.put(-114, "already extracted");
            NAMES.put(-115, "extract failed");
            NAMES.put(-116, "install failed");
            NAMES.put(-117, "verify");
            NAMES.put(-119, "verify start");
            NAMES.put(-120, "verify done");
            NAMES.put(-121, "installed");
            NAMES.put(-122, "installed, updated");
            NAMES.put(-123, "installed from cache");
            NAMES.put(-124, "installed, alternate");
            NAMES.put(-125, "installed, kept");
            NAMES.put(-150, "start task failed");
            NAMES.put(-151, "download task failed");
            NAMES.put(-450, "retry");
            NAMES.put(-454, "retry, later");
            NAMES.put(-455, "retry, given up");
            NAMES.put(-10000, "none");
        }

        private Info() {
        }

        static String nameOf(int code) {
            String name = NAMES.get(code);
            // A known code gets its name with the number after it, e.g. -2 gives "not found(-2)";
            // an unknown one, e.g. 7, gives just "7".
            return name != null ? name + "(" + code + ")" : Integer.toString(code);
        }

        /** Failures log as errors, everything else as info. */
        static int levelOf(int code) {
            // The listed codes, including the two CheckResult failures, log as Log.ERROR; any
            // other code, named or not, falls to Log.INFO.
            switch (code) {
                case CheckResult.NOT_FOUND:
                case CheckResult.LIB_MISSING:
                case -110:
                case -111:
                case -115:
                case -116:
                case -150:
                case -151:
                    return Log.ERROR;
                default:
                    return Log.INFO;
            }
        }
    }

    /** Which status codes end a step and are reported. */
    static final class Filter {
        private Filter() {
        }

        static boolean isReported(int code) {
            // The whole installed range, -125 to -121, counts as reported; this check runs first,
            // so those five codes need no cases below.
            if (code >= -125 && code <= -121) {
                return true;
            }
            // Each other reported code is listed singly; any code not listed, OK and the
            // CheckResult failures among them, is not reported.
            switch (code) {
                case -101:
                case -102:
                case -105:
                case -106:
                case -110:
                case -111:
                case -115:
                case -116:
                case -150:
                case -151:
                case -454:
                case -455:
                    return true;
                default:
                    return false;
            }
        }
    }
}
