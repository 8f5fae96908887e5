package com.taobao.quatavio.activity;

// Needs the manifest entry for LoginAuthActivity and the layout activity_login_auth (top_bar, hint_title,
// auth_agreement_tv, agree_btn, disagree_btn).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.model.PersonalModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The SSO consent page names the account's app and, once agreed, remembers the consent and closes
 * (the Alipay launch reports its failure through the login SDK the app's start set up: no Alipay
 * app is installed).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginAuthActivityTest {

    @Test
    public void agreeingRemembersTheConsentAndCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginAuthActivity.class)
                .putExtra(LoginAuthActivity.SSO_LOGIN_TYPE, LoginAuthActivity.ALIPAY);
        LoginAuthActivity activity = Robolectric.buildActivity(LoginAuthActivity.class, intent).setup().get();

        assertEquals(activity.getString(R.string.login_auth_hint_title, "支付宝"),
                ((TextView) activity.findViewById(R.id.hint_title)).getText().toString());
        assertFalse(PersonalModel.getInstance().isSsoLoginAuthed(LoginAuthActivity.ALIPAY));

        activity.findViewById(R.id.agree_btn).performClick();

        assertTrue(PersonalModel.getInstance().isSsoLoginAuthed(LoginAuthActivity.ALIPAY));
        assertFalse(PersonalModel.getInstance().isSsoLoginAuthed(LoginAuthActivity.TAOBAO));
        assertTrue(activity.isFinishing());
    }
}
