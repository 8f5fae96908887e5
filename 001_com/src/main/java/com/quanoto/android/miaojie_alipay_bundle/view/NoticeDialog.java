/*
 * Notice dialog with a title, a text and up to three buttons, built from one inflated layout and
 * sized to four fifths of the display width. Each constructor stores the context and listener
 * first. initNoticeDialog then inflates the views, wires all three buttons to this class and
 * applies the hide-title flag. Callers fill in the text and add buttons one at a time, and
 * buttonNumber tracks how many are shown. That count drives both the button backgrounds and which
 * buttons getButton returns. A button tap reports the button's position to the listener and closes
 * the dialog.
 */
package com.quanoto.android.miaojie_alipay_bundle.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.android.miaojie_alipay_bundle.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class NoticeDialog extends WeakDialog implements View.OnClickListener {
    private static final String TAG = "NoticeDialog";

    private LinearLayout buttonArea;
    private TextView noticeTitle;
    private TextView noticeText;
    private TextView button1;
    private TextView button2;
    private TextView button3;
    private View space1;
    private View space2;

    /**
     * Count of buttons shown so far, from 0 to 3; it only grows, since no method removes a button.
     */
    private int buttonNumber = 0;

    private Context context;

    private NoticeDialogListener listener;
    /**
     * Read by initNoticeDialog, so it must be set before that call, as the four-argument
     * constructor does.
     */
    private boolean isDismissTitle;

    public NoticeDialog(Context context) {
        super(context, R.style.default_notice_dialog);
        this.context = context;
        initNoticeDialog();
    }

    /**
     * The style argument replaces the default dialog style that the other constructors use.
     */
    public NoticeDialog(Context context, int style, NoticeDialogListener listener) {
        super(context, style);
        this.context = context;
        this.listener = listener;
        initNoticeDialog();
    }

    public NoticeDialog(Context context, NoticeDialogListener listener) {
        super(context, R.style.default_notice_dialog);
        this.context = context;
        this.listener = listener;
        initNoticeDialog();
    }

    public NoticeDialog(Context context, NoticeDialogListener listener, boolean isDismissTitle) {
        super(context, R.style.default_notice_dialog);
        this.context = context;
        this.listener = listener;
        this.isDismissTitle = isDismissTitle;
        initNoticeDialog();
    }

    public TextView getNoticeTitle() {
        return noticeTitle;
    }

    public TextView getNoticeText() {
        return noticeText;
    }

    private void initNoticeDialog() {
        setContentView(LayoutInflater.from(context).inflate(R.layout.alp_dialog_notice_default, null));

        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        // The width uses integer math with the multiply first; for example, a 1080-pixel display
        // gives 1080 * 4 / 5 = 864 pixels. The height wraps the content.
        int width = wm.getDefaultDisplay().getWidth();
        WindowManager.LayoutParams p = new WindowManager.LayoutParams();
        Window window = getWindow();
        // Copying the current attributes keeps the style's window settings, so only the width and
        // height change.
        p.copyFrom(window.getAttributes());
        p.width = width * 4 / 5;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(p);

        noticeTitle = findViewById(R.id.notice_title);
        noticeText = findViewById(R.id.notice_text);
        button1 = findViewById(R.id.notice_button_1);
        button2 = findViewById(R.id.notice_button_2);
        button3 = findViewById(R.id.notice_button_3);
        space1 = findViewById(R.id.notice_space_1);
        space2 = findViewById(R.id.notice_space_2);
        buttonArea = findViewById(R.id.notice_button_area);

        // All three buttons share onClick, which tells them apart by their place in the button
        // area.
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        button3.setOnClickListener(this);

        // A later non-empty title from setNoticeTitle or setNotice shows the title again.
        if (isDismissTitle) {
            noticeTitle.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setListener(NoticeDialogListener listener) {
        this.listener = listener;
    }

    public void setNoticeTitle(String notice) {
        if (TextUtils.isEmpty(notice)) {
            noticeTitle.setVisibility(View.GONE);
        } else {
            noticeTitle.setVisibility(View.VISIBLE);
            noticeTitle.setText(notice);
        }
    }

    /**
     * An empty title hides the title and an empty notice hides the text. A non-empty notice shows
     * the text again.
     */
    public void setNotice(String title, String notice) {
        setNoticeTitle(title);
        if (TextUtils.isEmpty(notice)) {
            noticeText.setVisibility(View.GONE);
        } else {
            noticeText.setVisibility(View.VISIBLE);
            noticeText.setText(notice);
        }
    }

    /**
     * Unlike setNotice, this leaves visibility alone, so text hidden by an empty notice stays
     * hidden.
     */
    public void setNoticeText(String text){
        noticeText.setText(text);
    }

    /**
     * Picks backgrounds by count: one button gets the double style, two get left and right, and
     * three get left, none and right.
     */
    private void setButtonStyle() {
        if (buttonNumber == 1) {
            button1.setBackgroundResource(R.drawable.alp_selector_dialog_button_double);
        } else if (buttonNumber == 2){
            button1.setBackgroundResource(R.drawable.alp_selector_dialog_button_left);
            button2.setBackgroundResource(R.drawable.alp_selector_dialog_button_right);
        } else if (buttonNumber == 3) {
            button1.setBackgroundResource(R.drawable.alp_selector_dialog_button_left);
            button2.setBackgroundResource(R.drawable.alp_selector_dialog_button_none);
            button3.setBackgroundResource(R.drawable.alp_selector_dialog_button_right);
        }
    }

    public TextView getContentText(){
        return noticeText;
    }

    public boolean addNoticeButton(String text) {
        // A fourth call returns false and changes nothing. Otherwise the next free slot is filled
        // in order, and a spacer is shown before the second and third buttons.
        if (buttonNumber >= 3) {
            return false;
        } else if (buttonNumber == 0) {
            button1.setVisibility(View.VISIBLE);
            button1.setText(text);
        } else if (buttonNumber == 1) {
            space1.setVisibility(View.VISIBLE);
            button2.setVisibility(View.VISIBLE);
            button2.setText(text);
        } else if (buttonNumber == 2) {
            space2.setVisibility(View.VISIBLE);
            button3.setVisibility(View.VISIBLE);
            button3.setText(text);
        }

        // Styles are reapplied after each add, so adding a second button switches the first from
        // the double background to the left one.
        buttonNumber++;
        setButtonStyle();
        return true;
    }

    /**
     * Fills slots the same way as addNoticeButton(String) and also sets that button's text color.
     */
    public boolean addNoticeButton(String text, int color) {
        if (buttonNumber >= 3) {
            return false;
        } else if (buttonNumber == 0) {
            button1.setVisibility(View.VISIBLE);
            button1.setText(text);
            button1.setTextColor(color);
        } else if (buttonNumber == 1) {
            space1.setVisibility(View.VISIBLE);
            button2.setVisibility(View.VISIBLE);
            button2.setText(text);
            button2.setTextColor(color);
        } else if (buttonNumber == 2) {
            space2.setVisibility(View.VISIBLE);
            button3.setVisibility(View.VISIBLE);
            button3.setText(text);
            button3.setTextColor(color);
        }

        buttonNumber++;
        setButtonStyle();
        return true;
    }

    public void setButtonTextColor(int color){
        // Applies to all three buttons, including ones not yet added.
        button1.setTextColor(color);
        button2.setTextColor(color);
        button3.setTextColor(color);
    }


    @Override
    public void onClick(View v) {
        // Without a listener, a tap is neither reported nor closes the dialog; it is only tracked.
        if (listener != null) {
            // buttons are separated by spacer views, so the child index is halved
            listener.onClick(v, buttonArea.indexOfChild(v) / 2);
            // The dialog is dismissed only after the listener returns, so the listener can still
            // read the dialog's views.
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public TextView getButton(int which){
        // Only added buttons are returned. An index outside 0 to buttonNumber - 1 yields null; for
        // example, getButton(1) with one button returns null.
        if (which < 0 || which >= buttonNumber) {
            return null;
        } else {
            switch (which) {
                case 0:
                    return button1;
                case 1:
                    return button2;
                case 2:
                    return button3;
            }
        }
        return null;
    }

    public interface NoticeDialogListener {
        /**
         * which is the button's position, from 0 to 2, in the order the buttons were added.
         */
        void onClick(View view, int which);
    }

}
