/*
 * Opens the other-music page with an intent for its URL, built by the sub-type page test's helper,
 * and checks that the shown texts include the category name and the load-retry text.
 */
package com.taobao.taopai.business.music.subtype;

import static org.junit.Assert.assertTrue;

import com.taobao.taopai.business.util.PageUrlConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TPSelectOtherMusicActivityTest {

    @Test
    public void opensOnTheChosenCategory() {
        TPSelectOtherMusicActivity activity = Robolectric.buildActivity(TPSelectOtherMusicActivity.class,
                MusicSubTypeActivityTest.intentFor(TPSelectOtherMusicActivity.class,
                PageUrlConstants.OTHER_MUSIC_PAGE_URL)).setup().get();
        List<String> texts = MusicSubTypeActivityTest.shownTexts(activity);
        // The message lists every shown text, so a failure shows what the page did display.
        assertTrue(texts.toString(), texts.contains("Light music"));
        assertTrue(texts.toString(), texts.contains("加载失败，点击重试"));
    }
}
