package com.taobao.quatavio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

/**
 * The account input of a login name field: suggests earlier accounts from the list set on it, and
 * tells a registered listener the text and the number of matches each time filtering ends.
 */
public class AccountAutoCompleteTextView extends AutoCompleteTextView {

    private FilterCompleteListener filterCompleteListener;

    public AccountAutoCompleteTextView(Context context) {
        super(context);
    }

    public AccountAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AccountAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void registerFilterCompleteListener(FilterCompleteListener listener) {
        this.filterCompleteListener = listener;
    }

    @Override
    public void onFilterComplete(int count) {
        super.onFilterComplete(count);
        if (filterCompleteListener != null) {
            filterCompleteListener.filterComplete(getText().toString(), count);
        }
    }

    public interface FilterCompleteListener {
        void filterComplete(String text, int filterCount);
    }
}
