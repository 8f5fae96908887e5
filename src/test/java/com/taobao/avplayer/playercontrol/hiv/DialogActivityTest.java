// Needs: manifest entry com.taobao.avplayer.playercontrol.hiv.DialogActivity (handoff/manifest-h43.xml), layout hiv_danmaku_input_dialog.
package com.taobao.avplayer.playercontrol.hiv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.taobao.avplayer.playercontrol.danmaku.DWDanmakuWriteController;
import com.taobao.quatavio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The danmaku input dialog hands the typed text to the waiting callback once and closes. */
@RunWith(RobolectricTestRunner.class)
public class DialogActivityTest {

    @Test
    public void sendHandsTheTextToTheCallbackOnce() {
        final List<String> sent = new ArrayList<>();
        // The callback sits in a static holder and is set before the activity is built; on send
        // the activity takes it out of the holder.
        DialogActivity.danmakuWriteCallback.set(new DWDanmakuWriteController.DanmakuWriteCallback() {
            @Override
            public void callback(String text) {
                sent.add(text);
            }
        });
        // setup() runs the activity to resumed, so the input and send views exist.
        DialogActivity activity = Robolectric.buildActivity(DialogActivity.class).setup().get();

        ((EditText) activity.findViewById(R.id.et_danmaku_input)).setText("好看");
        // Clicking send hands the text on and finishes the activity.
        activity.findViewById(R.id.tv_danmaku_send_btn).performClick();

        // Exactly one call, carrying the text as typed.
        assertEquals(1, sent.size());
        assertEquals("好看", sent.get(0));
        assertTrue(activity.isFinishing());
        assertNull("the callback is taken, so a second tap sends nothing", DialogActivity.danmakuWriteCallback.get());
    }
}
