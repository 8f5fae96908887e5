package com.quanoto.android.miaojie_scan_bundle;

import java.net.MalformedURLException;
import java.net.URL;

public class UrlValidator {
    public static boolean isValidHttpUrl(String url) {
        if (url == null || url.isEmpty()) return false;
        try {
            if (url.startsWith("miaojie://")) {
                return true;
            }
            URL urlObj = new URL(url);
            return "http".equals(urlObj.getProtocol()) || "https".equals(urlObj.getProtocol());
        } catch (MalformedURLException e) {
            return false;
        }
    }

    public static boolean isQuickScan(String url) {
        // Case-sensitive match anywhere in the string, including the query.
        return url != null && url.contains("MJ_QUICK_SCAN");
    }
}
