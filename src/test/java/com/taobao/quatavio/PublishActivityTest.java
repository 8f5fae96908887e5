package com.taobao.quatavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.quatavio.db.SharePreferenceHelper;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * The publish screen draws its controls; its handler ({@code MyHandler}): a failed upload or publish keeps the
 * screen with a hint; a published post clears the saved draft and closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void tearDown() {
        SharePreferenceHelper.getInstance().clearPublishDraft();
    }

    @Test
    public void failuresHintAndAPublishedPostClosesTheScreen() {
        PublishActivity screen = Robolectric.buildActivity(PublishActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PublishActivity.class).putExtra("media_type", "video")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The page is drawn: its publish button has room on the screen.
        assertTrue(screen.findViewById(R.id.btn_publish).getHeight() > 0);
        Handler handler = ReflectionHelpers.getField(screen, "mHandler");

        handler.sendEmptyMessage(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("资源上传失败，请重试", ShadowToast.getTextOfLatestToast());

        handler.sendEmptyMessage(4);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("发布失败，请重试", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        SharePreferenceHelper.getInstance().savePublishDraft("{\"media_type\":\"video\"}");
        handler.sendEmptyMessage(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertTrue(TextUtils.isEmpty(SharePreferenceHelper.getInstance().getPublishDraft()));
        assertTrue(screen.isFinishing());
    }

    /** Opened with two photos, the grid shows them and the add tile, and the text box and publish button keep their room. */
    @Test
    public void thePhotoModeShowsItsPicturesAndItsControls() throws Exception {
        String[] paths = new String[2];
        for (int i = 0; i < paths.length; i++) {
            File photo = folder.newFile(i + ".png");
            ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "png", photo);
            paths[i] = photo.getPath();
        }
        PublishActivity screen = Robolectric.buildActivity(PublishActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PublishActivity.class).putExtra("media_type", "photo")
                        .putExtra(PublishActivity.Extra_ImagePath, paths)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView grid = screen.findViewById(R.id.rv_images);
        assertEquals(3, grid.getAdapter().getItemCount());
        assertTrue(grid.getChildAt(0).getHeight() > 0);
        int bottom = screen.getWindow().getDecorView().getHeight();
        for (int id : new int[]{R.id.et_word, R.id.btn_draft, R.id.btn_publish}) {
            View control = screen.findViewById(id);
            int[] at = new int[2];
            control.getLocationInWindow(at);
            assertTrue(control.getHeight() > 0 && at[1] + control.getHeight() <= bottom);
        }
    }
}
