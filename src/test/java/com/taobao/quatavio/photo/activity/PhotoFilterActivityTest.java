/*
 * Opens the filter screen the way ChoosePicHelper.filterImage does: a helper on a blank host gets
 * two picked images, ids 11 and 22, with their order, and the intent it starts is used to build
 * PhotoFilterActivity. Tests then press next and read the selection map and order set from the
 * result intent, tick the top bar's right icon to drop the shown image, or tap a filter and check
 * the copy written for that page. setUp and tearDown set and clear CommonApplication.application;
 * tearDown also ends any screen built, clears ViewUtil's static toast and restores invalid image
 * data.
 */
package com.taobao.quatavio.photo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.LinearLayout;

import com.taobao.quatavio.R;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.photo.ChoosePicHelper;
import com.taobao.quatavio.photo.model.ImageItem;
import com.taobao.quatavio.ui.view.ImageTopbar;
import com.taobao.quatavio.utils.ViewUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.LinkedHashSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The filter screen as ChoosePicHelper.filterImage opens it for the images already picked. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhotoFilterActivityTest {

    /**
     * Kept so tearDown can take the screen through the rest of its lifecycle; it stays null when a
     * test builds no screen.
     */
    private ActivityController<PhotoFilterActivity> controller;

    @Before
    public void setUp() {
        // The plain Application from @Config does not fill this static field, so the test sets it
        // for code that reads it.
        CommonApplication.application = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        CommonApplication.application = null;
        // ViewUtil keeps a toast in a static field; clearing it means the next test does not start
        // with this test's toast.
        ReflectionHelpers.setStaticField(ViewUtil.class, "toast", null);
        // One test turns invalid image data off; this restores the setting the other tests run
        // with.
        ShadowBitmapFactory.setAllowInvalidImageData(true);
    }

    /**
     * Sets the id and both paths; the zoom path is the same file as the image path.
     */
    private static ImageItem item(long id, String path) {
        ImageItem item = new ImageItem();
        item.setImageId(id);
        item.setImagePath(path);
        item.setZoomPath(path);
        return item;
    }

    private PhotoFilterActivity openFromHelper(int position) {
        return openFromHelper(position, "/sdcard/a.jpg");
    }

    /**
     * position is the index of the image the screen opens on. The first image's path can be
     * replaced with a real or an unreadable file; the second image is always /sdcard/b.jpg.
     */
    private PhotoFilterActivity openFromHelper(int position, String firstPath) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ChoosePicHelper helper = new ChoosePicHelper(host, null);
        helper.imageItems.add(item(11L, firstPath));
        helper.imageItems.add(item(22L, "/sdcard/b.jpg"));
        // The sort ids give the selection order, 11 then 22, which the result's order set must
        // keep.
        helper.imageSortIds.add(11L);
        helper.imageSortIds.add(22L);
        helper.filterImage(position);
        // filterImage starts the screen from the host, so the intent is taken from the host's
        // started activities.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(PhotoFilterActivity.class.getName(), started.getComponent().getClassName());
        controller = Robolectric.buildActivity(PhotoFilterActivity.class, started).setup();
        return controller.get();
    }

    @Test
    public void opensOnThePickedImageAndReturnsTheSelection() {
        PhotoFilterActivity activity = openFromHelper(1);
        ImageTopbar bar = activity.findViewById(R.id.top_bar);
        // Opened on position 1, the second of two images, the title reads 2/2.
        assertEquals("2/2", bar.getTvTitle().getText().toString());

        activity.findViewById(R.id.activity_photo_filter_next).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // With nothing changed, both picks stay selected, keyed by image id.
        HashMap<Long, ImageItem> selected = (HashMap<Long, ImageItem>) result.getSerializableExtra("MEDIA_RESULT_LIST");
        assertEquals(2, selected.size());
        LinkedHashSet<Long> order = (LinkedHashSet<Long>) result.getSerializableExtra("IMG_SELECTED_SORT");
        assertEquals("[11, 22]", order.toString());
    }

    @Test
    public void tickingTheShownImageDeselectsItAndDropsItFromTheOrder() {
        PhotoFilterActivity activity = openFromHelper(0);
        ImageTopbar bar = activity.findViewById(R.id.top_bar);
        // Opened on position 0, the right icon acts on image 11. After the tick it is gone from
        // the map, and the order keeps only 22.
        bar.getIvRight().performClick();

        activity.findViewById(R.id.activity_photo_filter_next).performClick();
        Intent result = shadowOf(activity).getResultIntent();
        HashMap<Long, ImageItem> selected = (HashMap<Long, ImageItem>) result.getSerializableExtra("MEDIA_RESULT_LIST");
        assertFalse(selected.containsKey(11L));
        LinkedHashSet<Long> order = (LinkedHashSet<Long>) result.getSerializableExtra("IMG_SELECTED_SORT");
        assertEquals("[22]", order.toString());
    }

    @Test
    public void aFilterWritesItsCopyOfThePictureForThatPage() throws Exception {
        // A real 40 by 30 red JPEG is written to the app's files directory, so the filter has a
        // picture it can decode.
        File source = new File(RuntimeEnvironment.getApplication().getFilesDir(), "shot.jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(source)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        PhotoFilterActivity activity = openFromHelper(0, source.getPath());

        // Tapping filter 1 must set lastFilterIndex to 1, store the path of a non-empty copy
        // ending in _1z.jpg under key 1, and activate the button's first child.
        activity.findViewById(R.id.activity_photo_filter_1).performClick();

        ImageItem shown = activity.getImageItem(0);
        assertEquals(1, shown.lastFilterIndex);
        String filtered = shown.filteredBitmapsPath.get(1);
        assertTrue(filtered, filtered.endsWith("_1z.jpg"));
        assertTrue(new File(filtered).length() > 0);
        assertTrue(((LinearLayout) activity.findViewById(R.id.activity_photo_filter_1)).getChildAt(0).isActivated());
    }

    @Test
    public void aPictureThatCannotBeReadShowsTheFailureAndKeepsNoCopy() {
        // With invalid image data not allowed, decoding the missing file fails instead of giving a
        // stub bitmap.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        PhotoFilterActivity activity = openFromHelper(0, "/nonexistent/a.jpg");

        activity.findViewById(R.id.activity_photo_filter_2).performClick();

        // The failure toast is matched by its exact text. No path is stored for filter 2, yet
        // lastFilterIndex still moves to 2.
        assertEquals("添加滤镜失败", ShadowToast.getTextOfLatestToast());
        ImageItem shown = activity.getImageItem(0);
        assertNull(shown.filteredBitmapsPath.get(2));
        assertEquals(2, shown.lastFilterIndex);
    }
}
