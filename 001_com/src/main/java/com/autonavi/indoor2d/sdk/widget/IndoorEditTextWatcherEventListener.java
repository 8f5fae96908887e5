/*
 * Callback contract like Android's TextWatcher, except each method also receives the View whose
 * text changed, so one listener can serve several fields.
 */
package com.autonavi.indoor2d.sdk.widget;

import android.text.Editable;
import android.view.View;

/**
 * TextWatcher 事件
 */
public interface IndoorEditTextWatcherEventListener {
    public void beforeTextChanged(View v, CharSequence s, int start,
                                  int count, int after);

    public void onTextChanged(View v, CharSequence s, int start, int before,
                              int count);

    public void afterTextChanged(View v, Editable s);
}
