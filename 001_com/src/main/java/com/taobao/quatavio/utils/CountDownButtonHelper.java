package com.taobao.quatavio.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Counts down on a "get code" button: after {@link #start()} the button is disabled and shows the
 * seconds left through the given text, until the count ends and the finish listener runs (which
 * puts the button's own label back). {@link #cancel()} stops the count without calling the
 * listener.
 */
public class CountDownButtonHelper {

    /** Called when a count runs out. */
    public interface OnFinishListener {
        void finish();
    }

    private final TextView button;
    private final String text;
    private final CountDownTimer timer;
    private OnFinishListener listener;

    /**
     * @param button   the button that shows the count
     * @param text     the text shown with the seconds left: a format with one number in it
     *                 ("%d秒后重发"), or else a text put after the number
     * @param max      seconds to count down from
     * @param interval seconds between updates
     */
    public CountDownButtonHelper(TextView button, String text, int max, int interval) {
        this.button = button;
        this.text = text == null ? "" : text;
        this.timer = new CountDownTimer(max * 1000L + 100, interval * 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                show((int) (millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                button.setEnabled(true);
                if (listener != null) {
                    listener.finish();
                }
            }
        };
    }

    private void show(int seconds) {
        button.setText(text.contains("%") ? String.format(text, seconds) : seconds + text);
    }

    public void setOnFinishListener(OnFinishListener listener) {
        this.listener = listener;
    }

    public void start() {
        button.setEnabled(false);
        timer.start();
    }

    public void cancel() {
        timer.cancel();
    }
}
