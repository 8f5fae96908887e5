package com.taobao.quatavio.fragment;

// Needs the layout fragment_manual_login (btn_back, lt_header, iv_logo, btn_account_type_change,
// t_user_license_view, t_user_private) and the strings login_by_aliPay / login_by_taoBao.

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.ali.user.mobile.base.BaseFragmentActivity;
import com.ali.user.mobile.login.LoginType;
import com.taobao.quatavio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The manual login form switches between Taobao and Alipay accounts, naming the other one on its button. */
@RunWith(RobolectricTestRunner.class)
public class ManualLoginFragmentTest {

    @Test
    public void accountTypeButtonSwitchesBetweenTaobaoAndAlipay() {
        BaseFragmentActivity host = Robolectric.buildActivity(BaseFragmentActivity.class).setup().get();
        ManualLoginFragment fragment = new ManualLoginFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        View root = fragment.getView();
        TextView change = root.findViewById(R.id.btn_account_type_change);
        // No SSO is usable, so there is no way back to the quick login.
        assertEquals(View.GONE, root.findViewById(R.id.btn_back).getVisibility());
        assertEquals(LoginType.TAOBAO_ACCOUNT, fragment.getLoginType());

        change.performClick();
        assertEquals(LoginType.ALIPAY_ACCOUNT, fragment.getLoginType());
        assertEquals(host.getString(R.string.login_by_taoBao), change.getText().toString());

        change.performClick();
        assertEquals(LoginType.TAOBAO_ACCOUNT, fragment.getLoginType());
        assertEquals(host.getString(R.string.login_by_aliPay), change.getText().toString());
    }
}
