package com.taobao.quatavio.activity;

// Needs the manifest entry for FirstActivity, the id first_root and the drawables ic_launch_first..fourth.

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.taobao.quatavio.R;
import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.fragment.NewFeatureFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** On the first launch the splash screen shows the new-feature guide and remembers that it did. */
@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {

    @Test
    public void firstLaunchShowsTheGuideOnce() {
        FirstActivity activity = Robolectric.buildActivity(FirstActivity.class).setup().get();

        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.first_root);
        assertTrue(String.valueOf(shown), shown instanceof NewFeatureFragment);
        assertTrue(SharePreferenceHelper.getInstance().isShowGuide());
    }
}
