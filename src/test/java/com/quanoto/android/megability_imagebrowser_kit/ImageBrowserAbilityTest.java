/*
 * Sends "show" and "hide" calls to the ImageBrowser ability through AbilityHubAdapter on a
 * FragmentActivity that is also set as IntimeRuntime's top activity. The browser is found by its
 * fragment tag "ImageBrowserAbilityDialog", and its indicator text shows the 1-based position out
 * of the picture count. One test opens and closes it; the other checks that a start index past the
 * end shows the last picture.
 */
package com.quanoto.android.megability_imagebrowser_kit;

// Needs the layout fragment_image_preview (view_pager, tv_indicator).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alibaba.ability.MegaNativeAbilityLoader;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.ability.callback.IOnCallbackListener;
import com.alibaba.ability.env.AbilityEnv;
import com.alibaba.ability.hub.AbilityHubAdapter;
import com.alibaba.ability.result.ExecuteResult;
import com.quanoto.android.megability_imagebrowser_kit.core.ImagePreviewDialogFragment;
import com.quanoto.android.megability_kit.MegaInitTask;
import com.quanoto.android.runtime.environment.IntimeRuntime;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** A page opens the image browser on its second picture (the counter reads "2 / 3") and closes it again. */
@RunWith(RobolectricTestRunner.class)
public class ImageBrowserAbilityTest {

    /**
     * Both calls are judged only by what appears on screen, so their results are dropped.
     */
    private static final IOnCallbackListener IGNORE = new IOnCallbackListener() {
        @Override
        public void onCallback(ExecuteResult result) {
        }
    };

    /**
     * The top activity is static, so it is cleared after each test to keep one test's page out of
     * the next.
     */
    @After
    public void tearDown() {
        IntimeRuntime.setTopActivity(null);
    }

    @Test
    public void opensOnTheChosenPictureAndCloses() {
        new MegaInitTask().run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());
        assertTrue(MegaNativeAbilityLoader.load("ImageBrowser", "native") instanceof ImageBrowserAbility);
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        IntimeRuntime.setTopActivity(page);
        AbilityHubAdapter hub = new AbilityHubAdapter(new AbilityEnv("page", "web").withContext(page));
        Map<String, Object> params = new HashMap<>();
        params.put("pics", Arrays.asList("https://img.example.com/a.jpg", "https://img.example.com/b.jpg",
                "https://img.example.com/c.jpg"));
        // The index counts from zero: index 1 is the second of three pictures, shown as "2 / 3".
        params.put("index", 1);

        hub.asyncCall("ImageBrowser", "show", null, params, IGNORE);
        shadowOf(Looper.getMainLooper()).idle();

        Fragment shown = page.getSupportFragmentManager().findFragmentByTag("ImageBrowserAbilityDialog");
        assertTrue(String.valueOf(shown), shown instanceof ImagePreviewDialogFragment);
        TextView counter = shown.getView().findViewById(R.id.tv_indicator);
        assertEquals("2 / 3", counter.getText().toString());

        // hide takes an empty map; idling lets the dismissal commit before the tag lookup.
        hub.asyncCall("ImageBrowser", "hide", null, new HashMap<String, Object>(), IGNORE);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(page.getSupportFragmentManager().findFragmentByTag("ImageBrowserAbilityDialog"));
    }

    @Test
    public void aStartIndexPastTheLastPictureCountsTheLastOne() {
        new MegaInitTask().run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        IntimeRuntime.setTopActivity(page);
        AbilityHubAdapter hub = new AbilityHubAdapter(new AbilityEnv("page", "web").withContext(page));
        Map<String, Object> params = new HashMap<>();
        params.put("pics", Arrays.asList("https://img.example.com/a.jpg", "https://img.example.com/b.jpg",
                "https://img.example.com/c.jpg"));
        // Index 5 is past the last index, 2; the expected "3 / 3" means the browser moves to the
        // last picture instead of failing.
        params.put("index", 5);

        hub.asyncCall("ImageBrowser", "show", null, params, IGNORE);
        shadowOf(Looper.getMainLooper()).idle();

        Fragment shown = page.getSupportFragmentManager().findFragmentByTag("ImageBrowserAbilityDialog");
        assertTrue(String.valueOf(shown), shown instanceof ImagePreviewDialogFragment);
        TextView counter = shown.getView().findViewById(R.id.tv_indicator);
        assertEquals("3 / 3", counter.getText().toString());
    }
}
