package com.alibaba.ailabs.arnavigatorsdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.ailabs.arnavigatorsdk.bean.NavigationRemainingDistanceBean;
import com.alibaba.ailabs.arnavigatorsdk.callback.IQuitNavCallback;
import com.alibaba.ailabs.arnavigatorsdk.common.Constants;
import com.alibaba.ailabs.arnavigatorsdk.utils.JsonUtils;
import com.taobao.quatavio.R;

import manager.CallbackDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * (Needs layout sceneform_ux_fragment_layout and the ar_* strings of values/p20.xml; the host
 * activity is a test class, not in the manifest.)
 * The AR navigation fragment shows its overlay in the AR view, keeps the distance panel hidden
 * until a distance arrives, and reports "quit" to the app's callback when the user gives up.
 */
@RunWith(RobolectricTestRunner.class)
public class ArNavFragmentTest {

    /** A host screen; the fragment goes into its content frame. */
    public static class HostActivity extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
            super.onCreate(savedInstanceState);
        }
    }

    @Test
    public void quitButtonStopsNavigationAndTellsTheApp() {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        ArNavFragment fragment = new ArNavFragment();
        final int[] quits = {0, 0};
        fragment.setQuitNavCallback(new IQuitNavCallback() {
            @Override
            public void onNavComplete() {
                quits[1]++;
            }

            @Override
            public void onQuitNav() {
                quits[0]++;
            }
        });
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        View root = fragment.getView();
        assertNotNull(root);
        assertNotNull(fragment.getArSceneView());
        assertEquals(View.GONE, root.findViewById(R.id.rl_remaining_distance).getVisibility());
        TextView quit = root.findViewById(R.id.tv_quit_navigation);
        assertEquals("退出导航", quit.getText().toString());
        assertEquals(View.GONE, root.findViewById(R.id.tv_stop_navigation).getVisibility());

        quit.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, quits[0]);
        assertEquals(0, quits[1]);
        assertTrue(!fragment.navigationSession.isNavigationRunning());
    }

    @Test
    public void remainingDistanceShowsWholeMetresTurnAndTranslatedRoomName() {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        ArNavFragment fragment = new ArNavFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        fragment.navigationSession.clearPoiNameTranslation();
        fragment.navigationSession.setPoiNameTranslation("A101", "咖啡店");

        NavigationRemainingDistanceBean bean = new NavigationRemainingDistanceBean();
        bean.setDistanceInflexion("12.9");
        bean.setRemainDistance("120.7");
        bean.setNextPointType(Constants.PointType.LEFT_POINT.name());
        bean.setRoomName("A101");
        CallbackDispatcher.instance.dispatch("getRemainingDistanceResult", JsonUtils.toJson(bean));
        shadowOf(Looper.getMainLooper()).idle();

        View root = fragment.getView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.rl_remaining_distance).getVisibility());
        assertEquals("12m", ((TextView) root.findViewById(R.id.tv_distance_to_inflexion)).getText().toString());
        assertEquals("请向左转", ((TextView) root.findViewById(R.id.tv_next_point_type_description)).getText().toString());
        assertEquals("距离咖啡店还有120米", ((TextView) root.findViewById(R.id.tv_distance_to_end)).getText().toString());
        fragment.navigationSession.clearPoiNameTranslation();
    }
}
