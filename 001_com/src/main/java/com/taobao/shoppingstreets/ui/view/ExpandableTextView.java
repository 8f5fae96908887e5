/*
 * Switches a TextView between at most three lines ending in an ellipsis and unlimited lines, and a
 * flag records which state is in force. The constructor starts it collapsed, and each tap flips it
 * to the other state.
 */
package com.taobao.shoppingstreets.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text that shows its first {@link #COLLAPSED_LINES} lines and opens to the whole text when
 * tapped; a second tap folds it again.
 */
public class ExpandableTextView extends AppCompatTextView {

    public static final int COLLAPSED_LINES = 3;

    private boolean expanded;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        collapse();
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (expanded) {
                    collapse();
                } else {
                    expand();
                }
            }
        });
    }

    public boolean isExpanded() {
        return expanded;
    }

    private void expand() {
        expanded = true;
        // Integer.MAX_VALUE lifts the line limit, and clearing ellipsize lets the full text show
        // with no trailing dots.
        setMaxLines(Integer.MAX_VALUE);
        setEllipsize(null);
    }

    private void collapse() {
        expanded = false;
        setMaxLines(COLLAPSED_LINES);
        setEllipsize(TextUtils.TruncateAt.END);
    }
}
