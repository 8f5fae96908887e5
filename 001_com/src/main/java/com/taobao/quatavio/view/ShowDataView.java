/*
 * Draws a line chart of (value, timestamp) pairs across the whole view. It paints the background,
 * finds the smallest and largest values, prints them as text, and then joins the points into one
 * path. setData only stores the list and the time window, and new data appears on the next draw
 * pass. Only the background is drawn for a null or empty list or for a time length of zero or
 * less.
 */
package com.taobao.quatavio.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;

import com.taobao.verify.Verifier;

import java.util.List;

public class ShowDataView extends View {
    private static final String TAG = ShowDataView.class.getSimpleName();
    private Paint mBackgroundPaint;
    private List<Pair<Double, Long>> mDataList;
    private Paint mPointPaint;
    private Paint mTextPaint;
    private long mTimeLength;
    private long mTimeStart;

    public ShowDataView(Context context) {
        super(context);
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        initial();
    }

    public ShowDataView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initial();
    }

    private void initial() {
        this.mBackgroundPaint = new Paint();
        this.mBackgroundPaint.setColor(-1);
        this.mPointPaint = new Paint();
        this.mPointPaint.setColor(-65536);
        this.mPointPaint.setStyle(Paint.Style.STROKE);
        this.mTextPaint = new Paint();
        this.mTextPaint.setColor(-16776961);
        this.mTextPaint.setTextSize(30.0f);
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0.0f, 0.0f, (float) getWidth(), (float) getHeight(), this.mBackgroundPaint);
        // The length check also keeps the x division below from dividing by zero.
        if (this.mDataList != null && this.mDataList.size() > 0 && this.mTimeLength > 0) {
            double nextMin;
            double min = 0.0d;
            double max = 0.0d;
            boolean isFirst = true;
            // The first pair seeds both max and min, and later pairs raise max or lower min. For
            // values 3, 5 and 1 this ends with max 5, min 1 and range 4.
            for (Pair pair : this.mDataList) {
                if (isFirst) {
                    max = ((Double) pair.first).doubleValue();
                    isFirst = false;
                    nextMin = max;
                } else if (max < ((Double) pair.first).doubleValue()) {
                    max = ((Double) pair.first).doubleValue();
                    nextMin = min;
                } else if (min > ((Double) pair.first).doubleValue()) {
                    nextMin = ((Double) pair.first).doubleValue();
                } else {
                    nextMin = min;
                }
                min = nextMin;
            }
            double range = max - min;
            canvas.drawText("max: " + max, 0.0f, (float) (getHeight() / 2), this.mTextPaint);
            canvas.drawText("min: " + min, 0.0f, (float) getHeight(), this.mTextPaint);
            Path path = new Path();
            isFirst = true;
            for (Pair pair : this.mDataList) {
                // X is the time offset scaled to the view width using long math. For width 1000,
                // start 100, length 50 and time 125, it gives 500.
                int width = (int) ((getWidth() * (((Long) pair.second).longValue() - this.mTimeStart)) / this.mTimeLength);
                // Y is flipped so larger values sit higher. In the example above, 5 maps to 0, 1
                // maps to the full height and 3 to half. If all values are equal, range is 0 and
                // every point is drawn at mid height.
                int height = (int) (((double) getHeight()) * (1.0d - (range > 0.0d ? (((Double) pair.first).doubleValue() - min) / range : 0.5d)));
                if (isFirst) {
                    path.moveTo((float) width, (float) height);
                    isFirst = false;
                } else {
                    path.lineTo((float) width, (float) height);
                }
            }
            canvas.drawPath(path, this.mPointPaint);
        }
    }

    public void setData(List<Pair<Double, Long>> dataList, long timeStart, long timeLength) {
        this.mDataList = dataList;
        this.mTimeStart = timeStart;
        this.mTimeLength = timeLength;
    }
}
