package com.taobao.quatavio.activity;

// Needs the manifest entry for KaluliShareActivity, the layout activity_kaluli_share (lt_layout,
// kaluli_round_bg, ic_head, tv_title, kaluli_text, tv_kaluli, tv_location, tv_data, tv_dialog_text,
// lt_share, ic_close) and the string kaluli_share_text.

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.business.datatype.UploadKaluliResult;
import com.taobao.quatavio.kaluli.KaluliEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The calorie share card shows today's calories and city rank, and sharing saves the card and opens the share sheet (its KeepImageAsyncTask). */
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

        activity.findViewById(R.id.lt_share).performClick();
        Intent chooser = null;
        for (int i = 0; i < 500 && chooser == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            chooser = shadowOf(activity).getNextStartedActivity();
            Thread.sleep(10);
        }
        assertNotNull(chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
