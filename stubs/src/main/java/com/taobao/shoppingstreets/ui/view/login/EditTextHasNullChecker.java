/* Stand-in for the login SDK's input checker that the app's login screen imports under its own name (no first-commit file holds this package). */
package com.taobao.shoppingstreets.ui.view.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches the inputs it is given: after each change the buttons it was given are enabled only
 * while every shown input holds text (a hidden input, such as a check code that was not asked
 * for, does not count).
 */
public class EditTextHasNullChecker implements TextWatcher {

    private final List<View> buttons = new ArrayList<>();
    private final List<EditText> inputs = new ArrayList<>();

    public void addNeedEnabledButton(View button) {
        buttons.add(button);
    }

    public void addNeedCheckView(EditText input) {
        inputs.add(input);
    }

    public void release() {
        buttons.clear();
        inputs.clear();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        boolean filled = true;
        for (EditText input : inputs) {
            if (input.isShown() && TextUtils.isEmpty(input.getText())) {
                filled = false;
                break;
            }
        }
        for (View button : buttons) {
            button.setEnabled(filled);
        }
    }
}
