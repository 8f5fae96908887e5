/*
 * Callback contract with TextWatcher's three hooks, plus the View whose text changed, so one
 * listener can serve several fields.
 */
package com.taobao.quatavio.view;

import android.text.Editable;
import android.view.View;

public interface IndoorEditTextWatcherEventListener
{
    public void beforeTextChanged(View view, CharSequence s, int start, int count, int after);
    public void onTextChanged(View view, CharSequence s, int start, int before, int count);
    public void afterTextChanged(View view, Editable s);
}
