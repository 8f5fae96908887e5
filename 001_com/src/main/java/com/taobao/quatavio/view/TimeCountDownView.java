/*
 * Shows a countdown as hour, minute and second text fields, or only the hour and minute of a
 * timestamp. Both bind methods parse strings with the same date pattern. The two-argument form
 * computes target minus now and hands the remaining milliseconds and the three text views to a
 * DongdongTimer. The one-argument form cancels any running timer and shows a static time. The time
 * and now fields record the inputs of the active countdown, so a repeat bind with identical
 * strings leaves the timer running.
 */
package com.taobao.quatavio.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.helper.DongdongTimer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeCountDownView  extends SimpleView {

    private TextView hour;
    private TextView minute;
    private TextView second;

    private ViewGroup secondLayout;
    private DongdongTimer timer;
    private String time;
    private String now;

    public TimeCountDownView(Context context) {
        super(context, R.layout.layout_time_count_down);
    }

    public TimeCountDownView(Context context, AttributeSet attrs) {
        super(context, R.layout.layout_time_count_down, attrs);
    }

    public TimeCountDownView(Context context, AttributeSet attrs, int defStyle) {
        super(context, R.layout.layout_time_count_down, attrs, defStyle);
    }


    /**
     * Static display: seconds are hidden, any countdown is cancelled, and this.time is cleared so
     * the next two-argument bind always restarts. On a parse error the hour and minute text keep
     * their previous values.
     */
    public void bind(String time){
        secondLayout.setVisibility(GONE);
        if (timer != null) {
            timer.cancel();
        }
        this.time = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyy-MM-dd HH:mm:ss");
        Date timeDate = null;
        try {
            timeDate = simpleDateFormat.parse(time);
            SimpleDateFormat hourFormat = new SimpleDateFormat("HH");
            String h = hourFormat.format(timeDate);
            hour.setText(h);
            SimpleDateFormat minuteFormat = new SimpleDateFormat("mm");
            String m = minuteFormat.format(timeDate);
            minute.setText(m);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        }

    public void bind(String time,String now) {
        secondLayout.setVisibility(VISIBLE);
        // Rebinding with the same time and now while a countdown is active does nothing; for
        // example, a redraw with unchanged strings does not restart the timer.
        if(TextUtils.isEmpty(this.time)
                || !time.equals(this.time)
                || !now.equals(this.now)) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyy-MM-dd HH:mm:ss");
            Date nowDate = null;
            Date timeDate = null;
            try {
                nowDate = simpleDateFormat.parse(now);
                timeDate = simpleDateFormat.parse(time);
                // Remaining milliseconds; for example, time 10:30:00 and now 10:00:00 on the same
                // day give 1,800,000.
                long l = timeDate.getTime() - nowDate.getTime();
                if (timer != null) {
                    timer.cancel();
                }
                this.time = null;
                // A target earlier than now starts no timer and leaves this.time null, so the same
                // strings are parsed again on the next call.
                if (l >= 0) {
                    timer = new DongdongTimer(l,  hour, minute, second);
                    timer.start();
                    this.time = time;
                    this.now = now;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Looks up the text views and the seconds container used by both bind methods.
     */
    @Override
    public void initView(View view) {
        hour = (TextView) findViewById(R.id.hour);
        minute = (TextView) findViewById(R.id.minute);
        second = (TextView) findViewById(R.id.second);
        secondLayout = (ViewGroup) findViewById(R.id.lt_second);
    }
}
