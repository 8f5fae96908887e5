package com.taobao.quatavio.aliweex.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

import java.util.Locale;

/**
 * Counts down the given milliseconds once a second and shows what is left in the text view as
 * mm:ss; shows 00:00 when done.
 */
public class SimpleCountDownTimer extends CountDownTimer {
    private final TextView mTextView;

    public SimpleCountDownTimer(long millisInFuture, TextView textView) {
        super(millisInFuture, 1000);
        mTextView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        show(millisUntilFinished);
    }

    @Override
    public void onFinish() {
        show(0);
    }

    private void show(long millis) {
        if (mTextView == null) {
            return;
        }
        long seconds = (millis + 999) / 1000;
        mTextView.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
    }
}
