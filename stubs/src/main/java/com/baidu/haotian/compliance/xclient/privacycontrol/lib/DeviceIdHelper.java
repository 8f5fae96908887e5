/* Stand-in for the Haotian privacy-compliance SDK (com.baidu.haotian.compliance.* parts not in the tree): keeps the policy state and what it is given; no engine plugin or server is on board. */
package com.baidu.haotian.compliance.xclient.privacycontrol.lib;

import android.content.ContentResolver;
import android.provider.Settings;

import com.baidu.haotian.compliance.shell.PrivacyKit;

/** Reads device ids only once the user has agreed to the privacy policy. */
public class DeviceIdHelper {
    /** The secure setting of that name, or "" before the user agreed. */
    public static String O00000Oo(ContentResolver resolver, String name) {
        if (!PrivacyKit.isAgreePolicy() || resolver == null) {
            return "";
        }
        String value = Settings.Secure.getString(resolver, name);
        return value == null ? "" : value;
    }
}
