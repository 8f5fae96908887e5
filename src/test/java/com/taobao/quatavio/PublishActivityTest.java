package com.taobao.quatavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.taobao.quatavio.db.SharePreferenceHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The publish screen draws its controls; its handler ({@code MyHandler}): a failed upload or publish keeps the
 * screen with a hint; a published post clears the saved draft and closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishActivityTest {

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
}
