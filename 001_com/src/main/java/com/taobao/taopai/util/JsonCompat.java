package com.taobao.taopai.util;

import java.util.regex.Pattern;

/**
 * Mends the JSON of older documents and templates for the parser.
 */
public final class JsonCompat {

    /** A "@type" key: the parser's own name for the class key, which older files used. */
    private static final Pattern LEGACY_TYPE_KEY = Pattern.compile("\"@type\"(\\s*):");

    private JsonCompat() {
    }

    /**
     * Names the type key "type", as the document classes read it ({@code @JSONType(typeKey =
     * "type")}), where older files wrote "@type". For example {"@type":"text"} gives
     * {"type":"text"}. Other text stays as it is.
     */
    public static String fixTypeKey(String text) {
        if (text == null) {
            return null;
        }
        return LEGACY_TYPE_KEY.matcher(text).replaceAll("\"type\"$1:");
    }
}
