package com.taobao.quatavio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

/**
 * The account input of a login name field: suggests earlier accounts from the list set on it.
 */
public class MAUAccountAutoCompleteTextView extends AutoCompleteTextView {

    public MAUAccountAutoCompleteTextView(Context context) {
        super(context);
    }

    public MAUAccountAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MAUAccountAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
