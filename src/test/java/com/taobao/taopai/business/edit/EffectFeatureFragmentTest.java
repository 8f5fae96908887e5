package com.taobao.taopai.business.edit;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.quatavio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The effect tab of the edit page: the timeline of the video and the effect buttons, one for
 * each effect and an undo button.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EffectFeatureFragmentTest {

    @Test
    public void showsTheTimelineAndTheEffects() {
        EditorTestHost page = EditorTestHost.open("");
        EffectFeatureFragment effect = page.show(new EffectFeatureFragment());

        RecyclerView timeline = effect.getView().findViewById(R.id.rv_timeline);
        RecyclerView effects = effect.getView().findViewById(R.id.rv_effect_list);
        assertEquals(4, effects.getAdapter().getItemCount());
        // an empty project: no second of video to show
        assertEquals(0, timeline.getAdapter().getItemCount());
    }
}
