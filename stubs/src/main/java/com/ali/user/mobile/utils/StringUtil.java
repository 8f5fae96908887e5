/* Stand-in for the Ali user login SDK (com.ali.user.*): nobody is signed in until a setting or a test signs in; its login screens report cancel. See README. */
package com.ali.user.mobile.utils;

public class StringUtil {

    /** Masks the middle of an account: the first 3 and last 4 characters stay (a phone: 138****1234). */
    public static String dataMasking(String text) {
        if (text == null || text.length() < 8) {
            return text;
        }
        StringBuilder b = new StringBuilder(text.substring(0, 3));
        for (int i = 3; i < text.length() - 4; i++) {
            b.append('*');
        }
        return b.append(text.substring(text.length() - 4)).toString();
    }
}
