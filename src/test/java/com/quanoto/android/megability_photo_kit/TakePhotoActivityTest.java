package com.quanoto.android.megability_photo_kit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectorConfig;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.glide.GlideEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The invisible screen that opens the picture picker with the settings of its data URI and hands
 * the picked media back. Needs its manifest entry and the strings mp_title_photo / mp_title_video /
 * mp_title_photo_video.
 */
@RunWith(RobolectricTestRunner.class)
public class TakePhotoActivityTest {

    private TakePhotoActivity open(String query) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TakePhotoActivity.class);
        if (query != null) {
            intent.setData(Uri.parse("miaojie://mega/photo?" + query));
        }
        // setup runs the lifecycle through resume, so the picker has already been started when
        // open returns.
        return Robolectric.buildActivity(TakePhotoActivity.class, intent).setup().get();
    }

    @Test
    public void aPhotoRequestOpensThePickerWithItsLimit() {
        // PictureSelector drops a start within 600 ms of the last (its double-tap guard reads
        // SystemClock.elapsedRealtime, which begins near 0 under Robolectric): let the clock run first
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TakePhotoActivity activity = open("media_type=photo&photo_max=3&photo_ratio=0000&max_import_image_size=500");

        SelectorConfig config = SelectorProviders.getInstance().getSelectorConfig();
        // photo_max=3 becomes a maxSelectNum of 3.
        assertEquals(3, config.maxSelectNum);
        assertTrue(config.imageEngine instanceof GlideEngine);
        assertNotNull(config.compressFileEngine);
        assertNotNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(1, activity.getWindow().getAttributes().width);
    }

    @Test
    public void theRatio0000TurnsCroppingOffAndAnyOtherRatioTurnsItOn() {
        // photo_ratio=0000 leaves cropFileEngine null, so no cropping step is set up, while 1:1
        // sets one.
        open("media_type=photo&photo_max=1&photo_ratio=0000");
        assertNull(SelectorProviders.getInstance().getSelectorConfig().cropFileEngine);

        open("media_type=photo&photo_max=1&photo_ratio=1:1");
        assertNotNull(SelectorProviders.getInstance().getSelectorConfig().cropFileEngine);
    }

    @Test
    public void withoutAMediaTypeThePickerIsSetForBothKinds() {
        open("photo_max=2&max_import_video_size=10000&max_import_video_duration=60&min_import_video_duration=2");

        SelectorConfig config = SelectorProviders.getInstance().getSelectorConfig();
        // With no media_type the mode is ofAll, covering photos and videos, and the video limits
        // in the query sit alongside photo_max.
        assertEquals(SelectMimeType.ofAll(), config.chooseMode);
        assertEquals(2, config.maxSelectNum);
    }

    @Test
    public void withoutADataUriNothingOpensAndTheScreenStays() {
        TakePhotoActivity activity = open(null);

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }
}
