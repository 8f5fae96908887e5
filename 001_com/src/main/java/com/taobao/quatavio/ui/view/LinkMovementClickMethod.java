package com.taobao.quatavio.ui.view;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

/**
 * Link movement that clicks a link only on a short tap: a press held longer than a long press is
 * left to the text view (for its copy menu), and a touch outside links is not taken.
 */
public class LinkMovementClickMethod extends LinkMovementMethod {
    private static LinkMovementClickMethod sInstance;
    private long mDownTime;

    public static LinkMovementClickMethod getInstance() {
        if (sInstance == null) {
            sInstance = new LinkMovementClickMethod();
        }
        return sInstance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            mDownTime = event.getEventTime();
        }
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
            return false;
        }
        Layout layout = widget.getLayout();
        if (layout == null) {
            return false;
        }
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        int off = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
        ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
        if (links.length == 0) {
            return false;
        }
        if (action == MotionEvent.ACTION_UP
                && event.getEventTime() - mDownTime < ViewConfiguration.getLongPressTimeout()) {
            links[0].onClick(widget);
        }
        return true;
    }
}
