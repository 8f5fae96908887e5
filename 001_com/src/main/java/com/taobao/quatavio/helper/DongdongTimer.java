/*
 * Counts down a span in one-second steps and shows the remaining hours, minutes and seconds as
 * two-digit text in three TextViews. The constructor paints the starting value at once by calling
 * onTick itself. Counting begins only when the inherited start() is called. At the end all three
 * views show "00", and the optional listener given to the chainable setter is notified.
 */
package com.taobao.quatavio.helper;

import android.os.CountDownTimer;
import android.widget.TextView;

public class DongdongTimer extends CountDownTimer{

    private static final long DEFAULT_INTERVAL = 1000;

    private TextView tvHourDisplay;
    private TextView tvMinuteDisplay;
    private TextView tvSecondDisplay;

    // 暂时只需要配置时，分，秒
    private int sec = 1000;//1000毫秒
    private int min = sec * 60;// 60000毫秒
    private int hr  = min * 60;//3600000毫秒

    private OnFinishListener onFinishListener;

    public DongdongTimer(long millisInFuture, TextView tvHourDisplay, TextView tvMinuteDisplay, TextView tvSecondDisplay) {
        super(millisInFuture, DEFAULT_INTERVAL);

        this.tvHourDisplay = tvHourDisplay;
        this.tvMinuteDisplay = tvMinuteDisplay;
        this.tvSecondDisplay = tvSecondDisplay;

        // 先初始化时间
        onTick(millisInFuture);
    }

    @Override
    public void onTick(long millisUntilFinished) {

        //转化为具体的钟
        long h = millisUntilFinished / hr;
        // For example, 3,725,000 ms gives h = 1, m = 125,000 / 60,000 = 2 and s = 5,000 / 1,000 =
        // 5, shown as 01, 02, 05.
        long m = (millisUntilFinished - h * hr) / min;
        long s = ((millisUntilFinished - h * hr) - m * min) / sec ;

        // 如果时间是个位数，拼上"0"
        String hStr1 = getTime(h);
        String mStr1 = getTime(m);
        String sStr1 = getTime(s);

        tvHourDisplay.setText(hStr1);
        tvMinuteDisplay.setText(mStr1);
        tvSecondDisplay.setText(sStr1);
    }

    private String getTime(long time){
        return time >= 10 ? String.valueOf(time) : "0" + time;
    }

    private String getMs(long time){
        String fl = String.valueOf(time);
        return time > 100 ? fl.substring(0, fl.length()-1) : "00";
    }

    public DongdongTimer setOnFinishListener(OnFinishListener listener){
        onFinishListener = listener;
        return this;
    }

    @Override
    public void onFinish() {
        tvHourDisplay.setText("00");
        tvMinuteDisplay.setText("00");
        tvSecondDisplay.setText("00");

        if(onFinishListener != null){
            onFinishListener.onFinish();
        }
    }

    public interface OnFinishListener{
        void onFinish();
    }
}
