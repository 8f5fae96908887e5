package com.taobao.quatavio.activity;

// Needs the manifest entry for WelcomeActivity, the layout activity_welcome (content_container) and the
// layout fragment_manual_login (btn_back, lt_header, iv_logo, btn_account_type_change, t_user_license_view,
// t_user_private) that ManualLoginFragment binds.

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.taobao.quatavio.R;
import com.taobao.quatavio.fragment.ManualLoginFragment;

import com.taobao.quatavio.etc.inittask.TbLoginInitTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;

/** With the permissions granted and nobody signed in, the welcome screen falls back to the manual login form. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Before
    public void setUp() {
        // The login init task of the app's start graph (main process only) wires up the login service.
        new TbLoginInitTask("TbLoginInitTask").run(RuntimeEnvironment.getApplication(), new HashMap<>());
    }

    @Test
    public void showsManualLoginWhenAutoLoginFails() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.content_container);
        assertTrue(String.valueOf(shown), shown instanceof ManualLoginFragment);
    }
}
