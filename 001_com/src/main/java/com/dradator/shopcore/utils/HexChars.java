package com.dradator.shopcore.utils;

/** The lowercase hexadecimal digits, indexed by nibble value (0..15). */
public final class HexChars {
    public static final char[] hexDigits = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Written from CordovaFragment, its only caller: true when the loaded URL is already the page
     * URL that PagesManager maps the launch URL to. On true the fragment keeps (resumes) the
     * page; on false it reloads it (onResume, event 12), so true means "same page", not "reload".
     */
    public static boolean needsReload(String currentUrl, String pageUrl) {
        return currentUrl == null ? pageUrl == null : currentUrl.equals(pageUrl);
    }

    private HexChars() {
    }
}
