package com.taobao.quatavio.activity;

// Needs the manifest entry for WelcomeActivity, the layout activity_welcome (content_container) and the
// layout fragment_manual_login (btn_back, lt_header, iv_logo, btn_account_type_change, t_user_license_view,
// t_user_private) that ManualLoginFragment binds.

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.taobao.login4android.Login;
import com.taobao.quatavio.R;
import com.taobao.quatavio.agoo.PushMainServiceManager;
import com.taobao.quatavio.agoo.PushModel;
import com.taobao.quatavio.etc.GlobalVar;
import com.taobao.quatavio.service.FirstScreenDownloadService;
import com.taobao.shoppingstreets.activity.ParkingNewMainActivity_;
import com.taobao.quatavio.fragment.ManualLoginFragment;

import com.taobao.quatavio.etc.inittask.TbLoginInitTask;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import mtopsdk.mtop.intf.Mtop;

/**
 * With the permissions granted and nobody signed in, the welcome screen falls back to the manual login form;
 * a signed-in member who taps a push's notification ends on the push's page.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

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

    /** What the welcome page asks for is declared, as a device denies any other ask without a dialog. */
    @Test
    public void thePermissionsItAsksForAreDeclared() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<String> declared = Arrays.asList(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        assertTrue(String.valueOf(declared), declared.containsAll(Arrays.asList(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)));
    }

    @Test
    public void aPushTappedByASignedInMemberEndsOnItsPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        Login.signIn("shopper", "42");
        // The member's profile, with no nick, picture or phone of its own.
        System.setProperty(Mtop.ANSWERS_PROPERTY, folder.getRoot().getAbsolutePath());
        Files.write(new File(folder.getRoot(), "mtop.taobao.taojie.userExtraInfo_2.0.json").toPath(),
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"success\":true,\"data\":{\"user\":{\"tbUserId\":\"42\",\"binded\":true}}}}"
                        .getBytes(StandardCharsets.UTF_8));
        Intent bind = new Intent(app, FirstScreenDownloadService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, FirstScreenDownloadService.class),
                Robolectric.buildService(FirstScreenDownloadService.class, bind).create().get().onBind(bind));
        PushModel push = new PushModel();
        push.title = "停车";
        push.text = "缴费成功";
        try {
            PushMainServiceManager.pushNotification(push, "miaojie://tool/parkfee");
            shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()
                    .get(0).contentIntent.send();
            shadowOf(Looper.getMainLooper()).idle();

            WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class,
                    shadowOf(app).getNextStartedActivity()).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // The screen it goes on to (the mall choice, with no mall visited yet) opens the push's page.
            Intent next = shadowOf(welcome).getNextStartedActivity();
            Activity landing = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();

            Intent opened = shadowOf(landing).getNextStartedActivity();
            assertEquals("miaojie://tool/parkfee", opened.getDataString());
            assertEquals(ParkingNewMainActivity_.class.getName(), opened.getComponent().getClassName());
        } finally {
            Login.logout();
            System.clearProperty(Mtop.ANSWERS_PROPERTY);
            GlobalVar.agooTimestamp = null;
            GlobalVar.agooNavUrls.clear();
        }
    }
}
