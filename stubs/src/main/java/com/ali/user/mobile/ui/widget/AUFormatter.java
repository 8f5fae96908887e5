/* Stand-in for the Ali user login SDK (com.ali.user.*): nobody is signed in until a setting or a test signs in; its login screens report cancel. See README. */
package com.ali.user.mobile.ui.widget;

import android.text.Editable;

/** Formats the text of an input in place as it is typed. */
public interface AUFormatter {

    void format(Editable text);
}
