/*
 * Draws seventeen thin vertical bars centred on the view's vertical middle, whose heights move in
 * fixed steps between 4 and 15.5 dp to form a wave. A main-thread Handler runs a Runnable every
 * 100 ms that advances each bar's height and requests a redraw. The loop starts in the constructor
 * and runs until reset() removes it. restart() reloads the starting heights and re-arms the loop
 * only when it is not already running.
 */
package com.taobao.message.chat.component.audiofloat.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.ColorInt;

import com.taobao.quatavio.R;

import java.util.ArrayList;
import java.util.List;

public class LineWaveVoiceView extends View {


    private static final String TAG = "LineWaveVoiceView";
    // 刷新间隔时间
    private static final int UPDATE_INTERVAL_TIME = 100;
    // 线宽
    private static final float LINE_W = 1.87f;

    // 默认的波形高度
    private static final float MAX_WAVE_H = 15.5f;
    private static final float MIN_WAVE_H = 4f;
    private static final float STEP = 2.875f; // = (15.5f - 4f) / 4;

    /**
     * Starting heights in dp: 4, 6.875, 9.75, 12.625, 15.5 and back down, repeated for seventeen
     * bars. Each is MIN_WAVE_H plus a whole number of STEPs, all multiples of 1/8, so the float
     * sums stay exact and the == tests in refreshElement match.
     */
    private final float[] DEFAULT_WAVE_HEIGHT = {
            MIN_WAVE_H, MIN_WAVE_H + STEP * 1, MIN_WAVE_H + STEP * 2, MIN_WAVE_H + STEP * 3, MIN_WAVE_H + STEP * 4,
            MIN_WAVE_H + STEP * 3, MIN_WAVE_H + STEP * 2, MIN_WAVE_H + STEP * 1, MIN_WAVE_H,
            MIN_WAVE_H + STEP * 1, MIN_WAVE_H + STEP * 2, MIN_WAVE_H + STEP * 3, MIN_WAVE_H + STEP * 4,
            MIN_WAVE_H + STEP * 3, MIN_WAVE_H + STEP * 2, MIN_WAVE_H + STEP * 1,
            MIN_WAVE_H
    };

    // 线架
    private final List<Float> mList = new ArrayList<>();

    // 线条颜色
    private Paint paint;
    private @ColorInt
    int lineColor;

    private float mDim;

    private boolean isRunning;

    public LineWaveVoiceView(Context context) {
        this(context, null);
    }

    /**
     * Moves every bar one STEP, carrying one direction sign along the list: a bar at MIN sets it
     * to up, a bar at MAX sets it to down, and bars in between reuse the last sign seen. From the
     * defaults 4, 6.875, 9.75, 12.625, 15.5, 12.625 the heights become 6.875, 9.75, 12.625, 15.5,
     * 12.625, 9.75, so the pattern shifts one bar to the left each tick.
     */
    private void refreshElement() {
        final List<Float> list = new ArrayList<>();
        float newVal;
        //默认从左至右
        int lineSign = 1;
        for (final float val : mList) {
            if (val == MAX_WAVE_H) {
                //反向从右至左
                lineSign = -1;
                newVal = val + lineSign * STEP;
            } else if (val == MIN_WAVE_H) {
                //正向从左至右
                lineSign = 1;
                newVal = val + lineSign * STEP;
            } else {
                //其他（变高 or 变低）
                newVal = val + lineSign * STEP;
            }
            // Only a height above MAX_WAVE_H is wrapped by the remainder; 12.625 + 2.875 lands
            // exactly on 15.5, which is not greater, so it stays.
            if (newVal > MAX_WAVE_H) {
                newVal %= MAX_WAVE_H;
            }
            list.add(newVal);
        }
        // Copied back only after the pass, so the for-each loop never iterates a list that is
        // being changed.
        mList.clear();
        mList.addAll(list);
    }

    private RectF rect = new RectF();

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //Y轴中心
        final int centerY = getHeight() / 2;
        // 设置画笔的颜色
        paint.setColor(lineColor);
        // 设置画笔的模式
        paint.setStyle(Paint.Style.FILL);
        // 设置画笔宽度
        paint.setStrokeWidth(mDim * LINE_W);
        // 设置抗锯齿
        paint.setAntiAlias(true);
        final int SIZE = mList.size();
        //线与线的间距
        float lineGap = LINE_W * 4;
        // Bars are LINE_W dp wide and start every 4 × LINE_W = 7.48 dp, with mList[i] dp of height
        // split evenly around centerY. At density 2, bar 1 spans x 14.96 to 18.7 px and is 13.75
        // px tall at 6.875 dp.
        for (int i = 0; i < SIZE; ++i) {
            rect.left = i * lineGap * mDim;
            rect.top = centerY - mList.get(i) / 2 * mDim;
            rect.right = rect.left + LINE_W * mDim;
            rect.bottom = centerY + mList.get(i) / 2 * mDim;
            canvas.drawRect(rect, paint);
        }
    }

    /**
     * Bound to the main looper, so refreshElement's changes to mList run on the same UI thread as
     * onDraw.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private Runnable mRunable = new Runnable() {
        @Override
        public void run() {
            refreshElement();
            postInvalidate();
            mHandler.postDelayed(this, UPDATE_INTERVAL_TIME);
        }
    };


    public void reset() {
        isRunning = false;
        mHandler.removeCallbacks(mRunable);
        mList.clear();
        for (float val : DEFAULT_WAVE_HEIGHT) {
            mList.add(val);
        }
    }

    public void restart() {
        if (!isRunning) {
            mList.clear();
            for (float val : DEFAULT_WAVE_HEIGHT) {
                mList.add(val);
            }
            isRunning = true;
            mHandler.postDelayed(mRunable, UPDATE_INTERVAL_TIME);
        }
    }

    public LineWaveVoiceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineWaveVoiceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LineWaveVoiceView);
        lineColor = a.getColor(R.styleable.LineWaveVoiceView_voiceLineColor, Color.parseColor("#FFFFFF"));
        a.recycle();

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        mDim = metrics.density;
        mList.clear();
        for (float val : DEFAULT_WAVE_HEIGHT) {
            mList.add(val);
        }
        // The animation starts at construction, and isRunning is set to match, so restart() does
        // nothing until reset() has been called.
        mHandler.postDelayed(mRunable, UPDATE_INTERVAL_TIME);
        isRunning = true;
    }

    public void updateVolumRate(int volumRateNow) {

    }


}
