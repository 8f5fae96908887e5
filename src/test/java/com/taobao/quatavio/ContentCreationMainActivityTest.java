package com.taobao.quatavio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.android.mediapick.media.LocalMedia;
import com.taobao.android.mediapick.media.Media;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The publisher's picker, opened as WVMJPublisherApiPlugin opens it: the photos picked go back as
 * "imagesPath", a video as "videoPath" with its length.
 * (manifest: com.taobao.quatavio.ContentCreationMainActivity, see manifest-h30.xml. Not run yet: compiles once
 * fragment/AlbumFragment does, which waits on MagicIndicator, net.lucode.hackware.magicindicator.)
 */
@RunWith(RobolectricTestRunner.class)
public class ContentCreationMainActivityTest {

    private static ContentCreationMainActivity open(String mediaType) {
        Uri.Builder builder = ContentCreationMainActivity.getDefaultUriBuilder(5, 60, 3, "From_A");
        builder.appendQueryParameter("media_type", mediaType);
        Intent intent = new Intent(Intent.ACTION_VIEW, builder.build());
        return Robolectric.buildActivity(ContentCreationMainActivity.class, intent).setup().get();
    }

    private static LocalMedia photo(long id, String path) {
        LocalMedia media = new LocalMedia();
        media.id = id;
        media.path = path;
        return media;
    }

    @Test
    public void theLinkCarriesTheVideoLimitsAndMediaType() {
        ContentCreationMainActivity activity = open("video|photo");

        assertEquals(5, activity.getCurParams().minDuration);
        assertEquals("video|photo", activity.getCurrentMediaType());
        assertEquals(9, activity.getSupportSelectMaxImageCount());
    }

    @Test
    public void pickedPhotosGoBackInTheOrderPicked() {
        ContentCreationMainActivity activity = open("photo");
        Map<Integer, Media> picked = new LinkedHashMap<>();
        picked.put(4, photo(7, "/sdcard/b.jpg"));
        picked.put(1, photo(3, "/sdcard/a.jpg"));
        activity.updateAlbumSelectResultBottomSheet(picked);

        // the done bar shows the count and hands the paths back
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        TextView done = (TextView) root.getChildAt(1);
        assertEquals("完成(2)", done.getText().toString());
        done.performClick();

        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertArrayEquals(new String[]{"/sdcard/b.jpg", "/sdcard/a.jpg"},
                shadow.getResultIntent().getStringArrayExtra("imagesPath"));
    }

    @Test
    public void aChosenVideoGoesBackAsItIs() {
        ContentCreationMainActivity activity = open("video");
        activity.enterVideoEditor("/sdcard/clip.mp4", "12");

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("/sdcard/clip.mp4", shadow.getResultIntent().getStringExtra("videoPath"));
        assertTrue(shadow.getResultIntent().hasExtra("duration"));
    }
}
