/*
 * Opens ImagePreviewActivity under Robolectric with the picker's extras: the full image list and
 * the checked images as JSON strings, plus the start position and a TaopaiParams. Tests then read
 * the pager, the check box with its selection number, the ensure button and the fragments in the
 * support fragment manager. They click the check box to exercise the selection limit and the
 * disabling of ensure. The global image adapter and the Pissarro config are static state shared
 * across tests, so setUp installs ImageSupport and tearDown restores the previous adapter and
 * clears the config.
 */
package com.taobao.taopai.business.image.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.taobao.quatavio.R;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.image.Pissarro;
import com.taobao.taopai.business.image.album.view.CheckableView;
import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.image.external.Config;
import com.taobao.taopai.business.image.preview.fragment.CheckedBottomFragment;
import com.taobao.taopai.business.image.preview.fragment.ImagePreviewFragment;
import com.taobao.taopai.business.util.PageUrlConstants;
import com.taobao.taopai.common.ITPImageAdapter;
import com.taobao.taopai.common.TPAdapterInstance;
import com.taobao.taopai.embed.ImageSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class)
public class ImagePreviewActivityTest {

    private ITPImageAdapter imageAdapter;

    @Before
    public void setUp() {
        // Keeps the adapter that was installed before so tearDown can put it back.
        imageAdapter = TPAdapterInstance.mImageAdapter;
        // as the app's start does (MainInitTask)
        TPAdapterInstance.mImageAdapter = ImageSupport.getInstance();
    }

    @After
    public void tearDown() {
        TPAdapterInstance.mImageAdapter = imageAdapter;
        // Resets the shared config so a selection limit set in one test does not leak into the
        // next.
        Pissarro.instance().setConfig(null);
    }

    /**
     * Both extras lists are built with this, so a checked image carries the same id and path as
     * its entry in the full list.
     */
    private static MediaImage image(long id) {
        MediaImage m = new MediaImage();
        m.setId(id);
        m.setPath("/sdcard/DCIM/" + id + ".jpg");
        return m;
    }

    /** Opens the preview the way the flow's router does: the page's URL, with the picker's extras. */
    private ImagePreviewActivity open(int position, MediaImage... checked) {
        Application app = RuntimeEnvironment.getApplication();
        // Resolving the page URL through the package manager checks that the manifest maps it to
        // this activity, the same path the router takes.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(PageUrlConstants.IMAGE_PREVIEW_PAGE_URL))
                .setPackage(app.getPackageName());
        intent.putExtra("pissaro_taopai_param", new TaopaiParams());
        intent.putExtra("PREVIEW_ALL", JSON.toJSONString(Arrays.asList(image(1), image(2), image(3))));
        intent.putExtra("PREVIEW_CHECKED", JSON.toJSONString(Arrays.asList(checked)));
        intent.putExtra("PREVIEW_POSITION", position);
        ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
        assertEquals(ImagePreviewActivity.class.getName(), ri.activityInfo.name);
        // The resolved class name is set explicitly so Robolectric builds the activity from this
        // very intent.
        ImagePreviewActivity activity = Robolectric.buildActivity(ImagePreviewActivity.class,
                intent.setClassName(app, ri.activityInfo.name)).setup().get();
        // Runs posted main-thread work, such as fragment transactions, before the caller inspects
        // views.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void opensOnTheGivenImageWithItsSelectionNumber() {
        // Position 1 is image 2, which is second in the checked list (3, then 2), so its badge
        // reads "2": the number follows pick order, not list order.
        ImagePreviewActivity activity = open(1, image(3), image(2));

        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
        CheckableView check = activity.findViewById(R.id.media_check);
        assertTrue(check.isChecked());
        assertEquals("2", check.getText().toString());
        assertTrue(activity.findViewById(R.id.ensure).isEnabled());
        // the picked strip under the photo
        boolean strip = false;
        // Every fragment present must be one of the two known kinds, and at least one must be a
        // visible CheckedBottomFragment.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            strip |= f instanceof CheckedBottomFragment && f.isVisible();
            assertTrue(f instanceof ImagePreviewFragment || f instanceof CheckedBottomFragment);
        }
        assertTrue(strip);
    }

    @Test
    public void recreatedPageKeepsOnePreview() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, ImagePreviewActivity.class);
        intent.putExtra("pissaro_taopai_param", new TaopaiParams());
        intent.putExtra("PREVIEW_ALL", JSON.toJSONString(Arrays.asList(image(1), image(2))));
        intent.putExtra("PREVIEW_CHECKED", JSON.toJSONString(Arrays.asList(image(1))));
        // recreate() tears the activity down and rebuilds it from saved state. Exactly one
        // ImagePreviewFragment must remain, so the page must not add a new preview on top of the
        // restored one.
        ImagePreviewActivity activity = Robolectric.buildActivity(ImagePreviewActivity.class, intent)
                .setup().recreate().get();
        shadowOf(Looper.getMainLooper()).idle();

        int previews = 0;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            previews += f instanceof ImagePreviewFragment ? 1 : 0;
        }
        assertEquals(1, previews);
    }

    @Test
    public void checkingPastTheLimitIsRefused() {
        // With a limit of one and image 2 already checked, position 0 (image 1) starts unchecked,
        // and checking it would make two.
        Pissarro.instance().setConfig(new Config.Builder().setMaxSelectCount(1).build());
        ImagePreviewActivity activity = open(0, image(2));

        CheckableView check = activity.findViewById(R.id.media_check);
        assertFalse(check.isChecked());
        check.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(check.isChecked());
        // The refusal shows up as a dialog, and the check box stays unchecked.
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void uncheckingTheLastImageDisablesEnsure() {
        // Image 1 is both the shown image and the only checked one, so one click empties the
        // selection.
        ImagePreviewActivity activity = open(0, image(1));

        CheckableView check = activity.findViewById(R.id.media_check);
        check.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(check.isChecked());
        TextView ensure = activity.findViewById(R.id.ensure);
        assertFalse(ensure.isEnabled());
    }
}
