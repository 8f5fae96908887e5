/*
 * Handles touches on text with clickable spans, reacting only to down and up. It maps the touch
 * point to a character offset and looks for a ClickableSpan there. Down selects the span's text as
 * a highlight and up clicks it. A touch off any link clears the selection and is not taken.
 */
package com.taobao.quatavio.ui.view;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Link movement for text inside list rows: a touch on a link clicks it; a touch elsewhere is not
 * taken, so the row itself still gets its click.
 */
public class LocalLinkMovement extends LinkMovementMethod {
    /**
     * One shared instance serves every TextView, since the class keeps no per-touch state.
     */
    private static LocalLinkMovement sInstance;

    public static LocalLinkMovement getInstance() {
        if (sInstance == null) {
            sInstance = new LocalLinkMovement();
        }
        return sInstance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        // Moves and cancels are not taken, so scrolling gestures reach the parent.
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
            return false;
        }
        // Converts to layout coordinates by subtracting the padding and adding the scroll offset.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        Layout layout = widget.getLayout();
        if (layout == null) {
            return false;
        }
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);
        ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
        // Returning false lets the list row receive the touch as its own click.
        if (links.length == 0) {
            Selection.removeSelection(buffer);
            return false;
        }
        if (action == MotionEvent.ACTION_UP) {
            links[0].onClick(widget);
        } else {
            // On down the link's whole span is selected, which highlights it while pressed.
            Selection.setSelection(buffer, buffer.getSpanStart(links[0]), buffer.getSpanEnd(links[0]));
        }
        return true;
    }
}
