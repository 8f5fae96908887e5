/*
 * Masks an FBInput's inner EditText as a password field and forwards the real keystrokes to the
 * document's template password service, keyed by the input's hash code. Every change first goes
 * through a filter that empties the whole text if it contains a rejected character. onTextChanged
 * forwards or clears each edit, then afterTextChanged replaces every visible character with '*'.
 * The skipTextChanged flag makes the change event caused by that masking replace be ignored rather
 * than forwarded.
 */
package com.alipay.android.app.template;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.braletro.FBInput;

public class FBPasswordTextWatcher implements TextWatcher {
    private boolean skipTextChanged = false;
    private FBInput mEditText = null;
    private EditText mInput = null;
    /**
     * Key passed to the password service's onTextChanged and clear calls. It is fixed at
     * construction from the FBInput's hashCode.
     */
    private int mHashCode = -1;

    public FBPasswordTextWatcher(FBInput editText) {
        this.mEditText = editText;
        this.mInput = ((EditText) editText.getInnerView());
        this.mHashCode = this.mEditText.hashCode();
    }

    // Drops all characters if any Chinese character or full-width symbol is present
    private String filterChineseChar(CharSequence sequence) {
        // i works as a flag. Once any rejected character is seen, everything collected is thrown
        // away and "" is returned, so "ab中c" yields "" while "abc" yields "abc".
        int i = 0;
        int length = sequence.length();
        String result = "";
        for (int j = 0; ; j++) {
            char c;
            Character.UnicodeBlock block;
            if (j >= length) {
                if (i != 0) {
                    result = "";
                }
                return result;
            }
            c = sequence.charAt(j);
            block = Character.UnicodeBlock.of(c);
            if ((c == '÷') || (c == '￥') || (block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS) || (block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS) || (block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A) || (block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B) || (block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION) || (block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) || (block == Character.UnicodeBlock.GENERAL_PUNCTUATION)) {
                i = 1;
            } else {
                result = result + c;
            }
        }
    }

    public void afterTextChanged(Editable editable) {
        try {
            if (this.mEditText != null) {
                if(this.mInput == null) {
                    return ;
                }
                String filtered = filterChineseChar(editable);
                // filtered differs from the text only when it was emptied. In that case setText
                // clears the field and masking is skipped this round; otherwise each non-'*'
                // character is replaced.
                if ((this.mInput != null) && (!TextUtils.equals(filtered, editable.toString()))) {
                    this.mInput.setText(filtered);
                } else {
                    int len = editable.length();

                    for (int i = 0; i < len; i++) {
                        if (editable.charAt(i) != '*') {
                            // Set before each replace so the onTextChanged call that the replace
                            // triggers does not forward the '*' to the password service.
                            // onTextChanged resets it afterwards.
                            this.skipTextChanged = true;
                            editable.replace(i, i + 1, "*");
                        }
                    }
                }
            }
            return;
        } catch (Throwable e) {
            LogCatLog.e(getClass().getName(), e);
        }
    }

    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        String filtered = filterChineseChar(sequence);
        // A difference means a rejected character was typed. The field is cleared, and when the
        // result is empty the service's stored value for this input is cleared too. A null
        // anywhere in the FBInput, document, service chain ends the call quietly.
        if (!TextUtils.equals(filtered, sequence.toString())) {
            this.mInput.setText(filtered);
            if (TextUtils.isEmpty(filtered)) {
                if (this.mEditText == null) {
                    return;
                }
        
                if(this.mEditText.getFBDocument() == null) {
                    return ;
                }
                
                if(this.mEditText.getFBDocument().getTemplatePasswordService() == null) {
                    return ;
                }
                this.mEditText.getFBDocument().getTemplatePasswordService().clear(this.mHashCode);                
            }
        } else {
            // Forwards only user edits, passing the full current text with the change's start,
            // removed count and added count.
            if (!this.skipTextChanged) {
                if (this.mEditText == null) {
                    return ;
                }
        
                if(this.mEditText.getFBDocument() == null) {
                    return ;
                }
                
                if(this.mEditText.getFBDocument().getTemplatePasswordService() == null) {
                    return ;
                }        
                try {
                    this.mEditText.getFBDocument().getTemplatePasswordService()
                            .onTextChanged(this.mHashCode, sequence.toString(), start, before, count);
                } catch (Throwable e) {
                    LogCatLog.e(getClass().getName(), e);
                }
            }
            // Reset on every unfiltered change, so only the one event that follows a masking
            // replace is skipped.
            this.skipTextChanged = false;
        }
    }
}
