/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.uikit.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** An A-Z index bar: touching a letter tells the listener. */
public class AlphaListView extends View {
    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String letter);

        /** Whether the letter is offered; a letter that is not is neither drawn as chosen nor told. */
        boolean isAlphaIndex(String index);

        /** A finger went down on the letter. */
        void onTouchingLetterDown(String index);

        /** The finger left the bar; the letter is the one last touched. */
        void onTouchingLetterUp(String letter);
    }

    private static final String[] LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener listener;
    private Context hostContext;
    private int chosen = -1;

    public AlphaListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContext(Context context) {
        this.hostContext = context;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int h = getHeight() / LETTERS.length;
        paint.setTextSize(Math.max(10, h * 0.7f));
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == chosen ? Color.BLUE : Color.GRAY);
            float x = (getWidth() - paint.measureText(LETTERS[i])) / 2f;
            canvas.drawText(LETTERS[i], x, h * (i + 1), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int i = (int) (event.getY() / Math.max(1, getHeight()) * LETTERS.length);
        if (listener != null && i >= 0 && i < LETTERS.length && !listener.isAlphaIndex(LETTERS[i])) {
            i = -1;
        }
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (listener != null && chosen >= 0) {
                listener.onTouchingLetterUp(LETTERS[chosen]);
            }
            chosen = -1;
        } else if (event.getAction() == MotionEvent.ACTION_DOWN && i >= 0 && i < LETTERS.length) {
            chosen = i;
            if (listener != null) {
                listener.onTouchingLetterDown(LETTERS[i]);
            }
        } else if (i >= 0 && i < LETTERS.length && i != chosen) {
            chosen = i;
            if (listener != null) {
                listener.onTouchingLetterChanged(LETTERS[i]);
            }
        }
        invalidate();
        return true;
    }
}
