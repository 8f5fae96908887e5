/*
 * Starts the AR navigation activity with an intent that carries the AR page URL. The tests call
 * its onJsCall bridge directly, with the method names the page would use, and read the views and
 * answers that result. One test covers the toolbar title and visibility, hiding the AR area, the
 * answer to a navigation start, and "back" finishing the activity. Another shows that ending
 * navigation answers with code 0 even when no start came first. The third grants the runtime
 * permissions and polls the main looper until an X5 WebView appears in the content area.
 */
package com.taobao.quatavio.ar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import com.taobao.quatavio.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The AR map screen: its page's JS calls set the bar and the AR area, and answer navigation starts. */
@RunWith(RobolectricTestRunner.class)
public class ARNavigationX5ActivityTest {

    @Test
    public void jsCallsDriveTheBarTheArAreaAndTheNavigationAnswer() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ARNavigationX5Activity.class)
                .putExtra("param_ar_url", "https://map.example/ar.html");
        ARNavigationX5Activity activity = Robolectric.buildActivity(ARNavigationX5Activity.class, intent).setup().get();

        Toolbar toolbar = activity.findViewById(R.id.toolBar);
        // A hidden value of 0 makes the toolbar visible, and the title from the same JSON object
        // becomes its title.
        activity.onJsCall("navigationBarHidden", new JSONObject("{\"hidden\":0,\"title\":\"Level 2\"}"), null);
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        assertEquals("Level 2", toolbar.getTitle().toString());

        // A hidden value of 1 takes the AR frame out of layout (GONE), not merely INVISIBLE.
        activity.onJsCall("ArHidden", new JSONObject("{\"hidden\":1}"), null);
        assertEquals(View.GONE, activity.findViewById(R.id.fl_ar_nav).getVisibility());

        // The third onJsCall argument is a callback that receives a JSON string. Collecting the
        // answers in a list lets the test read the first answer and check that its code is 0.
        final List<String> answers = new ArrayList<>();
        // For naviStartAR the parameter is a plain POI id string, not a JSON object.
        activity.onJsCall("naviStartAR", "poi-12", answers::add);
        assertEquals(0, new JSONObject(answers.get(0)).getInt("code"));

        assertFalse(activity.isFinishing());
        // "back" is sent with null params and a null callback, and it still finishes the activity.
        activity.onJsCall("back", null, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void endingNavigationBeforeArStartedStillAnswersThePage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ARNavigationX5Activity.class)
                .putExtra("param_ar_url", "https://map.example/ar.html");
        ARNavigationX5Activity activity = Robolectric.buildActivity(ARNavigationX5Activity.class, intent).setup().get();
        final List<String> answers = new ArrayList<>();
        // naviEndAR with no earlier naviStartAR must still call back with code 0.
        activity.onJsCall("naviEndAR", null, answers::add);
        assertEquals(0, new JSONObject(answers.get(0)).getInt("code"));
    }

    @Test
    public void withThePermissionsGivenThePageLoadsInTheWebArea() throws Exception {
        // All eight permissions are granted before the activity starts, so start-up can go on to
        // load the page in the web area.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ARNavigationX5Activity.class)
                .putExtra("param_ar_url", "https://map.example/ar.html");
        ARNavigationX5Activity activity = Robolectric.buildActivity(ARNavigationX5Activity.class, intent).setup().get();
        ViewGroup webArea = activity.findViewById(R.id.contentView);
        // The X5 SDK answers its init from its own thread, onto the main thread.
        boolean web = false;
        // Polls at most 200 times. Each round sleeps 50 ms of real time, about 10 s in all, and
        // then advances the main looper by one second so the SDK's posted callbacks run. The loop
        // stops as soon as a WebView child is seen.
        for (int wait = 0; wait < 200 && !web; wait++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // The |= keeps web true once any child of the content area is an X5 WebView.
            for (int i = 0; i < webArea.getChildCount(); i++) web |= webArea.getChildAt(i) instanceof com.tencent.smtt.sdk.WebView;
        }
        assertTrue(web);
        // The init label must be hidden once the web view is in place.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_init_x5).getVisibility());
    }
}
