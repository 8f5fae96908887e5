/* Stand-in for the Ali user login SDK (com.ali.user.*): nobody is signed in until a setting or a test signs in; its login screens report cancel. See README. */
package com.ali.user.mobile.login.ui;

/** The SDK's login with a Taobao account. */
public class TaobaoUserLoginFragment extends AliUserLoginFragment {
}
