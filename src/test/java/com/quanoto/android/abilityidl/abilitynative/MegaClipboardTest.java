/*
 * Sets a text through the clipboard ability after the init task, then reads it back from the
 * system ClipboardManager. It expects no error callback and the same text as the first item of the
 * primary clip.
 */
package com.quanoto.android.abilityidl.abilitynative;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;

import com.alibaba.ability.result.ErrorResult;
import com.quanoto.android.megability_kit.MegaInitTask;
import com.taobao.android.abilityidl.callback.IMegaAbilityCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Native code copies a text through the clipboard ability; it lands on the system clipboard. */
@RunWith(RobolectricTestRunner.class)
public class MegaClipboardTest {

    @Test
    public void setPutsTheTextOnTheClipboard() {
        Application app = RuntimeEnvironment.getApplication();
        new MegaInitTask().run(app, new HashMap<String, Object>());
        final List<ErrorResult> errors = new ArrayList<>();

        // The callback only records errors; success is judged by the empty list and by the
        // clipboard contents.
        MegaClipboard.createInstance().set("取件码 8342", new IMegaAbilityCallback() {
            @Override
            public void onError(ErrorResult result) {
                errors.add(result);
            }
        });

        assertEquals(errors.toString(), 0, errors.size());
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Item 0 of the primary clip is read straight after set returns, with no looper idle, so
        // set must fill it synchronously.
        assertEquals("取件码 8342", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
