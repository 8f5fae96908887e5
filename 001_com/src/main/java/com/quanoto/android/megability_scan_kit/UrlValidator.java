package com.quanoto.android.megability_scan_kit;

import java.net.MalformedURLException;
import java.net.URL;

public class UrlValidator {
    public static boolean isValidHttpUrl(String urlString) {
        if (urlString == null || urlString.isEmpty()) {
            return false;
        }
        if (urlString.startsWith("miaojie://")){
            return true;
        }
        boolean isValid = false;
        try {
            URL url = new URL(urlString);
            // 检查协议是否为 http 或 https
            if ("http".equals(url.getProtocol()) || "https".equals(url.getProtocol())) {
                isValid = true;
            }
        } catch (MalformedURLException e) {
            // URL 格式不正确，返回 false
            return isValid;
        }
        return isValid;
    }
}
