package com.alipay.android.app.template;

/**
 * Receives what the user types into a template's password fields, by field (its hash code), so
 * the clear text never stays in the view.
 */
public interface TemplatePasswordService {

    /** The field's text changed: text is its current content; start, before, count as in TextWatcher. */
    void onTextChanged(int fieldHash, String text, int start, int before, int count);

    /** Forgets what was typed into the field. */
    void clear(int fieldHash);
}
