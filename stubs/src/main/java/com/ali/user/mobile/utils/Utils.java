/* Stand-in for the Ali user login SDK (com.ali.user.*): nobody is signed in until a setting or a test signs in; its login screens report cancel. See README. */
package com.ali.user.mobile.utils;

public class Utils {

    /** The SDK's check of the account against screen-reading malware: nothing to check here. */
    public static void antiTrojan(String account) {
    }
}
