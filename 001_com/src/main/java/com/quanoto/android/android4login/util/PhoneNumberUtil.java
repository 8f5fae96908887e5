package com.quanoto.android.android4login.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/** Checks of the phone numbers the login pages take. */
public final class PhoneNumberUtil {

    /** A mainland mobile number: 11 digits, starting with 1. */
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    private PhoneNumberUtil() {
    }

    public static boolean isValidPhoneNumber(String phoneNumber) {
        return !TextUtils.isEmpty(phoneNumber) && MOBILE.matcher(phoneNumber.trim()).matches();
    }
}
