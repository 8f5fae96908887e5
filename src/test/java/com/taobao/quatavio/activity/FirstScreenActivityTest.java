/*
 * Covers both paths of the splash screen. Without a cached ad, the activity starts MainActivity
 * during setup, passes the launch dispatchUrl through and finishes. For the ad path, the test
 * writes a JPEG and a launch API answer whose window runs from a minute ago to an hour ahead. It
 * then binds FirstScreenDownloadService to fetch and store the ad, polls until the stored data
 * appears, and only then builds the activity. It checks that the picture and the "跳过\n3s" skip
 * button are shown, and that a real touch on the button starts MainActivity.
 */
package com.taobao.quatavio.activity;

// Needs the manifest entries for FirstScreenActivity and MainActivity and the layout activity_first_screen.

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.service.FirstScreenDownloadService;

import mtopsdk.mtop.intf.Mtop;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The splash screen shows a cached splash ad with its skip button, else goes straight on to the last visited mall's home frame. */
@RunWith(RobolectricTestRunner.class)
public class FirstScreenActivityTest {

    /**
     * Holds the ad picture and the answers folder; deleted after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void withoutAnAdOpensTheMainFrameWithTheLaunchExtras() {
        // Both tests store a last visited mall before starting the screen.
        PersonalModel.getInstance().saveLastVisitMallId(42L);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FirstScreenActivity.class)
                .putExtra("dispatchUrl", "miaojie://mall/home?mallId=42");
        FirstScreenActivity activity = Robolectric.buildActivity(FirstScreenActivity.class, intent).setup().get();

        // Read right after setup with no looper idling, so the hand-off has to happen during setup
        // itself.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The launch link must reach MainActivity unchanged.
        assertEquals("miaojie://mall/home?mallId=42", next.getStringExtra("dispatchUrl"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aCachedAdShowsItsPictureAndItsSkipButtonLeadsOn() throws Exception {
        PersonalModel.getInstance().saveLastVisitMallId(42L);
        File picture = folder.newFile("ad.jpg");
        // A 90 by 160 red bitmap saved as JPEG at quality 90; its path goes into the answer's pic
        // field.
        Bitmap red = Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            red.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // startTime is now minus 60 000 ms and endTime now plus 3 600 000 ms, so now falls inside
        // the ad's window; staySec 3 is what the skip button shows as "3s".
        long now = System.currentTimeMillis();
        File answers = folder.newFolder("answers");
        // The file name is the launch API followed by "_1.0.json", its version.
        Files.write(new File(answers, "mtop.alibaba.mos.app.homepage.launch_1.0.json").toPath(),
                ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"success\":true,\"data\":[{\"id\":\"7\",\"pic\":\"" + picture.getPath()
                        + "\",\"staySec\":3,\"startTime\":" + (now - 60000) + ",\"endTime\":" + (now + 3600000) + "}]}}")
                        .getBytes(StandardCharsets.UTF_8));
        // the app's first-screen service asks for the ad and keeps its picture
        System.setProperty(Mtop.ANSWERS_PROPERTY, answers.getPath());
        // finally clears the property even if the service or the polling throws, so later tests do
        // not read this answers folder.
        try {
            Intent bind = new Intent(RuntimeEnvironment.getApplication(), FirstScreenDownloadService.class);
            ((FirstScreenDownloadService.MyBinder) Robolectric.buildService(FirstScreenDownloadService.class, bind)
                    .create().get().onBind(bind)).getFirstScreen();
            // Up to 300 rounds of looper idling plus a 10 ms sleep, until the service has stored
            // the ad data.
            for (int i = 0; i < 300 && FirstScreenDownloadService.getFirstScreenPreferenceData() == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } finally {
            System.clearProperty(Mtop.ANSWERS_PROPERTY);
        }

        // Built only after the ad is stored, so the activity finds it when it starts.
        FirstScreenActivity activity = Robolectric.buildActivity(FirstScreenActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FirstScreenActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ImageView ad = activity.findViewById(R.id.adv);
        Button skip = activity.findViewById(R.id.welcom_skip_btn);
        // Height above zero plus a drawable shows the picture was decoded and laid out, not just
        // marked visible.
        assertTrue(ad.isShown() && ad.getHeight() > 0 && ad.getDrawable() != null);
        assertEquals("跳过\n3s", skip.getText().toString());
        assertTrue(skip.isShown() && skip.getHeight() > 0);

        // The button's centre in window coordinates; the touch is sent through the decor view so
        // hit testing runs as for a finger, instead of calling performClick.
        int[] at = new int[2];
        skip.getLocationInWindow(at);
        float x = at[0] + skip.getWidth() / 2f, y = at[1] + skip.getHeight() / 2f;
        View root = activity.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        // DOWN at t and UP 50 ms later at the same point make one tap.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Lets work posted by the click handler run before the next started activity is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
