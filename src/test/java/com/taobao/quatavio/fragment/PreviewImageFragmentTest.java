package com.taobao.quatavio.fragment;

// Needs layout fragment_content_creation_preview_image (PhotoView iv_photo).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import java.io.File;

import com.taobao.quatavio.R;
import com.taobao.quatavio.entity.PreviewImageData;
import com.taobao.quatavio.photo.PhotoView;
import com.taobao.phenix.request.SchemeInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The preview page loads the URL of the passed PreviewImageData into its PhotoView; when that load
 * fails (here: a file that is not there), the view shows its error picture (ic_feeds_default).
 */
@RunWith(RobolectricTestRunner.class)
public class PreviewImageFragmentTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void loadsThePassedImageAndShowsTheErrorPictureWhenItFails() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PreviewImageData data = new PreviewImageData();
        data.id = "1";
        String missing = new File(folder.getRoot(), "1.jpg").getAbsolutePath();
        data.url = missing;
        Bundle args = new Bundle();
        args.putParcelable(PreviewImageFragment.PreviewImageFragmentData, data);
        PreviewImageFragment fragment = new PreviewImageFragment();
        fragment.setArguments(args);

        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        PhotoView photo = fragment.getView().findViewById(R.id.iv_photo);
        assertNotNull(photo);
        assertEquals(missing, photo.getImageUrl());

        // the load runs off the main thread and reports its failure through the main looper
        for (int i = 0; i < 300 && missing.equals(photo.getImageUrl()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(SchemeInfo.wrapRes(R.drawable.ic_feeds_default), photo.getImageUrl());
    }
}
