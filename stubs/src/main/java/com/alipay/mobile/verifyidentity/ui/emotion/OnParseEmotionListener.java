/* Stand-in for the verify-identity SDK UI kit (com.alipay.mobile.verifyidentity.ui.*). See README. */
package com.alipay.mobile.verifyidentity.ui.emotion;

import android.content.Context;
import android.text.SpannableStringBuilder;

/** Replaces emotion codes in ssb (built from text) by images of emojiSize px; true when any was found. */
public interface OnParseEmotionListener {
    boolean parser(Context context, SpannableStringBuilder ssb, CharSequence text, int emojiSize);
}
