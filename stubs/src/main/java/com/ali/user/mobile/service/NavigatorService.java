/* Stand-in for the Ali user login SDK (com.ali.user.*): nobody is signed in until a setting or a test signs in; its login screens report cancel. See README. */
package com.ali.user.mobile.service;

import android.content.Context;

import com.ali.user.mobile.model.RegistParam;

/** Opens the SDK's pages. */
public interface NavigatorService {

    void openRegisterPage(Context context, RegistParam param);
}
