/*
 * Attaches CustomMobileFragment to a bare FragmentActivity, types a phone number containing spaces
 * into the private mMobileET field of its SDK parent class, and checks that getAccountName returns
 * the digits without spaces.
 */
package com.taobao.shoppingstreets.fragment;

// Needs the layout fragment_custom_mobile_login.

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.ali.user.mobile.login.ui.AliUserMobileLoginFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/**
 * The app's own phone-number login page of the sign-in SDK sends the typed number with its spaces
 * taken out.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomMobileFragmentTest {

    @Test
    public void theTypedNumberGoesWithoutSpaces() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CustomMobileFragment login = new CustomMobileFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, login).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        // The field is declared on the parent class AliUserMobileLoginFragment, and
        // getDeclaredField only sees fields declared on the exact class it is called on.
        Field field = AliUserMobileLoginFragment.class.getDeclaredField("mMobileET");
        field.setAccessible(true);
        ((EditText) field.get(login)).setText(" 138 0013 8000 ");

        // " 138 0013 8000 " has four spaces (leading, two inner, trailing); removing all of them
        // leaves the 11 digits.
        assertEquals("13800138000", login.getAccountName());
    }
}
