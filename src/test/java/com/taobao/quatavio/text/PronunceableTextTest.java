package com.taobao.quatavio.text;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The spoken form of a paid amount: the characters the sound clips are looked up by. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PronunceableTextTest {

    @Test
    public void anAmountWithTheSuccessPrefixIsSpoken() {
        assertEquals("C十二点五零元", PronunceableText.convert("C12.50"));
    }

    @Test
    public void aLeadingLetterOtherThanCIsDroppedAndTheAmountSpoken() {
        assertEquals("C十二点五元", PronunceableText.convert("F12.5"));
    }
}
