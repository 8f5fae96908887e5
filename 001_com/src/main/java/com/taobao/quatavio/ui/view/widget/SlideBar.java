/*
 * Vertical index bar that draws a list of short labels centred in the view, one per 15dp row, and
 * maps a finger's y to a row. setLetterList supplies the labels. dispatchTouchEvent turns down and
 * move events into a row index and reports changes to the listener, while lifting or cancelling
 * clears the choice with index -1. Labels longer than two characters are cut to their first two,
 * both when drawn and when reported.
 */
package com.taobao.quatavio.ui.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class SlideBar extends View{

    private Paint mPaint = new Paint();
    private float mScale = 0;
    /**
     * Index of the last reported row, -1 when none; comparing against it means moves within one
     * row are reported only once.
     */
    private int mChoose = -1;
    private List<String> mLetterList = new ArrayList<String>();
    private OnTouchLetterChangeListenner listenner;

    public SlideBar(Context context) {
        super(context);
        mScale = getResources().getDisplayMetrics().density;
    }


    /**
     * Rounds half up: 10dp at density 1.5 gives 15 + 0.5, stored as 15.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Inverse of dip2px: 15px at density 1.5 gives 10 + 0.5, stored as 10.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        final float y = event.getY();
        final int oldChoose = mChoose;

        //计算选中的字母序号
        final int height = getHeight();
        final int singleHeight = (int) (15*mScale + 0.5f);
        // Rows sit centred, so the list starts at (height - rows*singleHeight)/2. With density 2 a
        // row is 30px, and 5 rows in a 200px view start at 25, so y=85 gives (85-25)/30 = 2.
        final int c = (int) ((y - (height - singleHeight * mLetterList.size()) / 2) / singleHeight );

        switch (event.getAction()) {
            //滑动选中
            case MotionEvent.ACTION_MOVE:
            //点击选中
            case MotionEvent.ACTION_DOWN:
                // The choice is stored only while a listener is set; nothing happens when the
                // finger stays in the same row or is outside the list.
                if (oldChoose != c  && listenner != null) {
                    if (c >= 0 && c < mLetterList.size()) {
                        mChoose = c;
                        String letter = mLetterList.get(mChoose);
                        String showString = letter;
                        if (letter.length() > 2) {
                            showString = letter.substring(0, 2);
                        }
                        listenner.onTouchLetterChange(event, mChoose, showString);
                        invalidate();
                    }
                }
                break;
            // Up, cancel and any other action clear the choice and notify with -1 and an empty
            // string.
            default:
                mChoose = -1;
                if (listenner != null)
                    listenner.onTouchLetterChange(event, -1, "");
                invalidate();
                break;
        }
        // Consuming every event keeps the following moves and the final up coming to this view.
        return true;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();

        if (mLetterList.isEmpty())
            return;

        // 获取每一个字母的高度
        int singleHeight = (int) (15*mScale + 0.5f);
        int top = (height - singleHeight * mLetterList.size()) / 2;


        float fontSize = 12*mScale + 0.5f;
        for (int i = 0; i < mLetterList.size(); i++) {
            String letter = mLetterList.get(i);
            mPaint.setColor(Color.parseColor("#333333"));
            mPaint.setAntiAlias(true);
            if (letter.length() > 2) {
                letter = letter.substring(0, 2);
                mPaint.setTextSize(fontSize);
            } else {
                mPaint.setTextSize(fontSize);
            }
            float xPos = width / 2 - mPaint.measureText(letter) / 2 ;
            // ascent is negative, so subtracting half of ascent+descent moves the baseline down
            // until the glyphs are centred vertically in their row.
            float yPos = top + i * singleHeight + singleHeight / 2f - (mPaint.ascent() + mPaint.descent()) / 2;
            canvas.drawText(letter, xPos, yPos, mPaint);
            // Reset clears size and colour, which is why both are set again on each pass.
            mPaint.reset();
        }

    }

    /**
     * 设置字符串列表
     *
     * @param stringList
     *            String列表字符数据
     */
    public void setLetterList(List<String> stringList) {
        // Copies the elements, so later changes to the caller's list are not seen until this is
        // called again.
        mLetterList.clear();
        mLetterList.addAll(stringList);
        invalidate();
    }


    /**
     * 向外公开的方法
     *
     * @param listenner
     */
    public void setOnTouchLetterChangeListenner(
            OnTouchLetterChangeListenner listenner) {
        this.listenner = listenner;
    }

    /**
     * 接口
     */
    public interface OnTouchLetterChangeListenner {
        public void onTouchLetterChange(MotionEvent event, int index, String s);
    }
    public SlideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScale = getResources().getDisplayMetrics().density;
    }

    public SlideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScale = getResources().getDisplayMetrics().density;
    }
}
