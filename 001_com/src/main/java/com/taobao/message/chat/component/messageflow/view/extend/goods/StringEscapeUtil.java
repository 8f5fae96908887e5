/*
 * Scans the text once, copying characters and replacing each reference decode knows; decode
 * returns null for anything else, and unescapeHtml then keeps that '&' as plain text and moves on
 * by one character.
 */
package com.taobao.message.chat.component.messageflow.view.extend.goods;

/** Turns HTML character references in goods titles back into characters. */
public final class StringEscapeUtil {
    private StringEscapeUtil() {
    }

    /** The text with &amp;lt; &amp;gt; &amp;quot; &amp;apos; &amp;nbsp; &amp;amp; and numeric references replaced. */
    public static String unescapeHtml(String text) {
        // Text with no '&' is returned unchanged without building a copy.
        if (text == null || text.indexOf('&') < 0) {
            return text;
        }
        StringBuilder out = new StringBuilder(text.length());
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            int end = c == '&' ? text.indexOf(';', i) : -1;
            // A reference needs a name of 1 to 9 characters before the nearest ';'; "&;" and
            // longer runs keep the '&'.
            if (end > i + 1 && end - i <= 10) {
                String entity = text.substring(i + 1, end);
                String replaced = decode(entity);
                if (replaced != null) {
                    out.append(replaced);
                    // The output is not decoded again, so "&amp;lt;" becomes "&lt;".
                    i = end + 1;
                    continue;
                }
            }
            out.append(c);
            i++;
        }
        return out.toString();
    }

    private static String decode(String entity) {
        switch (entity) {
            case "lt":
                return "<";
            case "gt":
                return ">";
            case "amp":
                return "&";
            case "quot":
                return "\"";
            case "apos":
                return "'";
            case "nbsp":
                return " ";
            default:
                break;
        }
        if (entity.startsWith("#")) {
            try {
                // NumberFormatException is an IllegalArgumentException, so "#x", "#1a" and a code
                // point out of range all end as null, keeping the text.
                int code = entity.length() > 1 && (entity.charAt(1) == 'x' || entity.charAt(1) == 'X')
                        ? Integer.parseInt(entity.substring(2), 16)
                        : Integer.parseInt(entity.substring(1));
                return new String(Character.toChars(code));
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
        return null;
    }
}
