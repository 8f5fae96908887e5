/*
 * Robolectric test of the cached splash path. It writes a PNG, named by the SHA-1 of the picture
 * URL, into the cache folder under first_screen_cache, and stores preference data pointing at that
 * file. It then ends any splash the process-wide manager still holds and clears the lifecycle log.
 * Next it binds the host, loads the local data and starts the splash UI, in that order. Finally it
 * advances the main looper clock to watch the skip label count down, the dialog remove itself and
 * the single finish report.
 */
package com.taobao.quatavio.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alipay.mobile.h5container.util.SecurityUtil;
import com.taobao.quatavio.R;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.service.FirstScreenDownloadService;
import com.taobao.quatavio.service.FirstScreenManager;
import com.taobao.shoppingstreets.business.datatype.FirstScreenInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The launch splash: with a cached splash entry the first-screen manager shows the splash dialog,
 * which counts down its stay seconds on the skip button (its TimerHandler), closes itself and
 * reports the finish (FirstScreenManager's ScreenLifeHandler).
 */
@RunWith(RobolectricTestRunner.class)
public class FirstScreenFragmentDialogTest {

    @Test
    public void splashCountsDownClosesAndReportsTheFinish() throws Exception {
        // One "now" anchors the validity window: it started 60 000 ms ago and ends 3 600 000 ms
        // ahead, so the entry is current when the manager checks it.
        long now = System.currentTimeMillis();
        FirstScreenInfo info = new FirstScreenInfo();
        info.id = "s1";
        info.rid = "r1";
        info.pic = "https://img.example.com/splash/s1.jpg";
        // A three-second stay makes the first skip label read "跳过3s".
        info.staySec = 3;
        info.startTime = now - 60_000L;
        info.endTime = now + 3_600_000L;
        File dir = new File(CommonApplication.application.getCacheDir(), "first_screen_cache");
        dir.mkdirs();
        // The picture file is named by the SHA-1 of its URL inside the cache folder made above.
        File picture = new File(dir, SecurityUtil.getSHA1(info.pic));
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 90 by 160 ARGB bitmap is written as PNG, so a decodable image exists at the stored
            // path. The quality value of 100 has no effect on lossless PNG.
            Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        FirstScreenDownloadService.FirstScreenPreferenceData data = new FirstScreenDownloadService.FirstScreenPreferenceData();
        data.info = info;
        data.savedUrl = picture.getPath();
        // Persists the entry that preLoadFirstScreenDataFromLocal reads back below.
        FirstScreenDownloadService.putFirstScreenPreferenceData(data);

        final List<String> life = new ArrayList<>();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FirstScreenManager.OnScreenLifeListener listener = new FirstScreenManager.OnScreenLifeListener() {
            @Override
            public void onStart() {
                life.add("start");
            }

            @Override
            public void onFinish() {
                life.add("finish");
            }
        };
        // the manager is process-wide: end any splash an earlier screen left showing
        FirstScreenManager.getInstance().bindScreenLifeListener(listener).getScreenLifeHandler().sendFinishMsg();
        // Draining the looper delivers the finish message, and the clear after it drops whatever
        // that produced, so the log holds only this run's events.
        shadowOf(Looper.getMainLooper()).idle();
        life.clear();
        // The order matters: the host is bound, then the local entry is loaded, then the splash UI
        // starts.
        FirstScreenManager.getInstance().bind(host).preLoadFirstScreenDataFromLocal().startScreenUI();
        shadowOf(Looper.getMainLooper()).idle();

        Fragment shown = host.getSupportFragmentManager().findFragmentByTag("firstScreenAdShow");
        // The failure message prints whatever fragment was found under the tag, or null.
        assertTrue(String.valueOf(shown), shown instanceof FirstScreenFragmentDialog);
        assertTrue(FirstScreenManager.getInstance().isInShowing());
        Button skip = shown.getView().findViewById(R.id.first_screen_skip_button_id);
        assertEquals("跳过3s", skip.getText().toString());

        // Advancing the clock by 1000 ms delivers one tick, taking the label from 3 s to 2 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("跳过2s", skip.getText().toString());

        // This brings the clock to 3100 ms in all, a little past the three-second stay, so the
        // dialog has closed itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertNull(host.getSupportFragmentManager().findFragmentByTag("firstScreenAdShow"));
        // The log holds "finish" alone: no "start" was recorded after the clear.
        assertEquals("[finish]", life.toString());
        assertFalse(FirstScreenManager.getInstance().isInShowing());
    }
}
