/*
 * Forwards each of the three TextWatcher callbacks of this field to whichever listener is set at
 * that moment, adding the field itself as the first argument so one listener can serve several
 * fields. The listener is read on every callback, so setting or clearing it later takes effect at
 * the next change without registering anything again.
 */
package com.taobao.quatavio.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Search field of the indoor map screens: an EditText that reports its text changes to one
 * IndoorEditTextWatcherEventListener, passing itself as the source view.
 */
public class IndoorEditText extends EditText {

    /**
     * Null until set; while it is null every callback does nothing.
     */
    private IndoorEditTextWatcherEventListener listener;

    public IndoorEditText(Context context) {
        super(context);
        init();
    }

    public IndoorEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IndoorEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Called once per instance by whichever constructor runs; the watcher it adds stays for the
     * life of the view.
     */
    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (listener != null) {
                    listener.beforeTextChanged(IndoorEditText.this, s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (listener != null) {
                    listener.onTextChanged(IndoorEditText.this, s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null) {
                    listener.afterTextChanged(IndoorEditText.this, s);
                }
            }
        });
    }

    /** Replaces the listener; null stops the reports. */
    public void setTextWatcherEventListener(IndoorEditTextWatcherEventListener listener) {
        this.listener = listener;
    }
}
