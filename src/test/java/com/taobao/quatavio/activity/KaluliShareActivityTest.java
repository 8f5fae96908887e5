package com.taobao.quatavio.activity;

// Needs the manifest entry for KaluliShareActivity, the layout activity_kaluli_share (lt_layout,
// kaluli_round_bg, ic_head, tv_title, kaluli_text, tv_kaluli, tv_location, tv_data, tv_dialog_text,
// lt_share, ic_close) and the string kaluli_share_text.

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.RealTouch;
import com.taobao.quatavio.business.datatype.UploadKaluliResult;
import com.taobao.quatavio.kaluli.KaluliEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The calorie share card shows today's calories and city rank, and pressing 分享 saves the whole card as a picture and opens the share sheet (its KeepImageAsyncTask). */
@RunWith(RobolectricTestRunner.class)
public class KaluliShareActivityTest {

    @Test
    public void showsTheCardAndSharesItsPicture() throws Exception {
        UploadKaluliResult.KaluliInfo info = new UploadKaluliResult.KaluliInfo();
        info.cityName = "杭州";
        info.rank = 5;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KaluliShareActivity.class)
                .putExtra(KaluliShareActivity.KALULI_KEY, new KaluliEvent(320, 3, info))
                .putExtra(KaluliShareActivity.MALL_ID, 12L);
        KaluliShareActivity activity = Robolectric.buildActivity(KaluliShareActivity.class, intent).setup().get();

        assertEquals(activity.getString(R.string.kaluli_share_text, 320, "杭州", 5),
                ((TextView) activity.findViewById(R.id.kaluli_text)).getText().toString());
        assertEquals("320", ((TextView) activity.findViewById(R.id.tv_kaluli)).getText().toString());
        assertEquals("杭州", ((TextView) activity.findViewById(R.id.tv_location)).getText().toString());

        // 分享 can be seen and pressed; the picture it shares is the whole card
        TextView share = activity.findViewById(R.id.lt_share);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("分享", share.getText().toString());
        assertTrue(share.isShown() && share.getHeight() > 0);
        RealTouch.tap(share);
        Intent chooser = null;
        for (int i = 0; i < 500 && chooser == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            chooser = shadowOf(activity).getNextStartedActivity();
            Thread.sleep(10);
        }
        assertNotNull(chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        Uri picture = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(picture.getPath(), bounds);
        assertTrue(bounds.outHeight >= activity.findViewById(R.id.tv_kaluli).getHeight() + activity.findViewById(R.id.kaluli_round_bg).getHeight());
    }
}
