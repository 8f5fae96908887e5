/*
 * Shows a time-limit label and a live countdown in a view built from a layout. initView finds both
 * text views, and each setTime call rewrites the label and replaces the countdown timer.
 */
package com.taobao.quatavio.aliweex.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.aliweex.utils.SimpleCountDownTimer;
import com.taobao.quatavio.view.SimpleView;

public class CountDownView extends SimpleView {
    private TextView limitTv;
    private TextView countDownTv;
    private SimpleCountDownTimer countDownTimer;
    public CountDownView(Context context) {super(context,R.layout.layout_wx_count_down);
    }

    @Override
    public void initView(View view) {
        limitTv=(TextView)view.findViewById(R.id.tv_time_limit);
        countDownTv=(TextView)view.findViewById(R.id.tv_time_count_down);
        // Setting a click listener makes the view clickable, so taps stop here and reach nothing
        // behind it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
           //do nothing
            }
        });
    }
    /**
     * Needs the text views from initView, so that must run first. Example: 60000 puts 60 in the
     * label. Any older timer is cancelled, so only one timer writes to countDownTv.
     */
    public void setTime(int time){
        int minutes=time/1000;
        limitTv.setText(String.format(getContext().getString(R.string.pai_limit_time_text),minutes));
        if(countDownTimer!=null)
        countDownTimer.cancel();
        countDownTimer= new SimpleCountDownTimer(time,countDownTv);
        countDownTimer.start();
    }
}
