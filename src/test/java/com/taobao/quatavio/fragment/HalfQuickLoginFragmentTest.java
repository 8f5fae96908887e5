/*
 * Robolectric test of the quick-login guide with no single sign-on. Before the test, it stamps the
 * global time and runs the login init task. The test then grants phone and storage permissions and
 * starts the welcome activity. It places the guide fragment in content_container and checks that
 * the container ends up holding the password login fragment.
 */
package com.taobao.quatavio.fragment;

// Needs the layout fragment_half_quick_login (the three guide buttons, t_user_private, btn_register, t_user_license_view).

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.taobao.quatavio.R;
import com.taobao.quatavio.activity.WelcomeActivity;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.etc.inittask.TbLoginInitTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;

/** The quick-login guide with neither Taobao nor Alipay single sign-on usable hands the welcome screen over to the password login form. */
@RunWith(RobolectricTestRunner.class)
public class HalfQuickLoginFragmentTest {

    @Before
    public void setUp() {
        // The global time is set to now before the login init task runs.
        CommonApplication.mGlobal_time = System.currentTimeMillis();
        // Runs the login init task on the current thread with an empty parameter map.
        new TbLoginInitTask("TbLoginInitTask").run(RuntimeEnvironment.getApplication(), new HashMap<>());
    }

    @Test
    public void withoutSingleSignOnFallsBackToThePasswordForm() {
        Application app = RuntimeEnvironment.getApplication();
        // Grants these permissions before the activity starts, so its startup sees them as already
        // held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // One second of looper time lets the welcome activity's delayed startup work run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The guide replaces whatever is in content_container, so the lookup below sees what the
        // guide put there after it.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.content_container, new HalfQuickLoginFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        // findFragmentById returns the fragment now in content_container. The failure message
        // prints it.
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.content_container);
        assertTrue(String.valueOf(shown), shown instanceof ManualLoginFragment);
    }
}
