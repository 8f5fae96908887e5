/* Stand-in for the image picker's views (com.taobao.taopai.business.image.album.view): the round check mark that shows a picked image's number. See README. */
package com.taobao.taopai.business.image.album.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Unchecked it shows an empty mark; checked it shows the image's place in the selection (1, 2 ...).
 */
public class CheckableView extends TextView {

    private boolean checked;
    private int number;

    public CheckableView(Context context) {
        this(context, null);
    }

    public CheckableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        show();
    }

    private void show() {
        setText(checked ? String.valueOf(number) : "");
        setBackgroundColor(checked ? 0xFFFF5000 : 0x66000000);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        show();
    }

    /** Checks the mark with the number shown. */
    public void setNumber(int number) {
        this.number = number;
        this.checked = true;
        show();
    }

    /** As setNumber; the mark pops in. */
    public void setNumberWithAnimation(int number) {
        setNumber(number);
        setScaleX(0.8f);
        setScaleY(0.8f);
        animate().scaleX(1f).scaleY(1f).setDuration(150).start();
    }
}
