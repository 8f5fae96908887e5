/*
 * Shows a single-line EditText as a platform view and copies the page's "value" and "placeholder"
 * attributes into its text and hint; once disposed, getView returns null and attribute updates are
 * ignored.
 */
package io.unicorn.plugin.platformview;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import io.unicorn.plugin.platform.PlatformView;

import java.util.HashMap;

/** The "input" platform view: a plain text field; attrs "value" and "placeholder" set its text and hint. */
public class PlatformViewInput extends PlatformView {
    private final int mId;
    private EditText mEditText;

    public PlatformViewInput(Context context, int id) {
        mId = id;
        mEditText = new EditText(context);
        mEditText.setSingleLine(true);
    }

    public int getId() {
        return mId;
    }

    @Override
    public View getView() {
        return mEditText;
    }

    @Override
    public void onUpdateAttrs(HashMap<String, String> attrs) {
        // Updates after dispose end here because dispose clears the field, and a null map counts
        // as no change.
        if (attrs == null || mEditText == null) {
            return;
        }
        if (attrs.containsKey("value")) {
            mEditText.setText(attrs.get("value"));
        }
        if (attrs.containsKey("placeholder")) {
            mEditText.setHint(attrs.get("placeholder"));
        }
    }

    @Override
    public void dispose() {
        mEditText = null;
    }
}
