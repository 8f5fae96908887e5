package com.quanoto.android.android4login.ui;

/**
 * The full-page SMS code login: the captcha page of {@link LoginContainerActivity}, opened by
 * RemoteLoginImpl#openLoginSMSPage when no transparent page is asked for.
 */
public class FullPageUserLoginActivity extends LoginContainerActivity {
}
