/*
 * Builds a notice dialog with an optional title, body text and up to three buttons, inflated from
 * dialog_notice_default. Its width is four-fifths of the display. Each constructor stores the
 * context and listener before initNoticeDialog builds the view and routes all three buttons to
 * this class's onClick. Callers then set texts and call addNoticeButton once per button, in order.
 * The buttonNumber counter decides which slot is revealed next and which backgrounds the slots
 * get. A click reports the button index to the listener and dismisses the dialog, but only when a
 * listener is set.
 */
package com.quanoto.android.startup.promotionpopup.util;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.android.startup.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class NoticeDialog extends WeakDialog implements View.OnClickListener {

    private static final String TAG = "NoticeDialog";

    public interface NoticeDialogListener {
        public void onClick(View button, int index);
    }

    private Context context;

    private NoticeDialogListener listener;

    private TextView noticeTitle;
    private TextView noticeText;
    private TextView button1;
    private TextView button2;
    private TextView button3;
    private View space1;
    private View space2;
    /**
     * Number of buttons revealed so far, from 0 to 3; addNoticeButton advances it and getButton
     * bounds its index with it.
     */
    private int buttonNumber = 0;

    private LinearLayout buttonArea;
    /**
     * Read only inside initNoticeDialog, so it takes effect only when set before that call, as the
     * four-argument constructor does; a later non-empty setNoticeTitle shows the title again.
     */
    private boolean isDismissTitle;

    public NoticeDialog(Context context) {
        super(context, 0);
        this.context = context;
        initNoticeDialog();
    }

    public NoticeDialog(Context context, int theme, NoticeDialogListener listener) {
        super(context, theme);
        this.context = context;
        this.listener = listener;
        initNoticeDialog();
    }

    public NoticeDialog(Context context, NoticeDialogListener listener) {
        super(context, 0);
        this.context = context;
        this.listener = listener;
        initNoticeDialog();
    }

    public NoticeDialog(Context context, NoticeDialogListener listener, boolean isDismissTitle) {
        super(context, 0);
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

    /**
     * Runs at the end of every constructor, so the views are ready as soon as the dialog exists.
     */
    private void initNoticeDialog() {
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_notice_default, null);
        setContentView(root);
        WindowManager windowManager =
                (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        Window window = getWindow();
        // Copying the current attributes first keeps the window's other settings while only the
        // size changes.
        params.copyFrom(window.getAttributes());
        // On a display 1080 pixels wide, this makes the dialog 864 pixels wide; the height follows
        // the content.
        params.width = display.getWidth() * 4 / 5;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        noticeTitle = (TextView) findViewById(R.id.notice_title);
        noticeText = (TextView) findViewById(R.id.notice_text);
        button1 = (TextView) findViewById(R.id.notice_button_1);
        button2 = (TextView) findViewById(R.id.notice_button_2);
        button3 = (TextView) findViewById(R.id.notice_button_3);
        space1 = findViewById(R.id.notice_space_1);
        space2 = findViewById(R.id.notice_space_2);
        buttonArea = (LinearLayout) findViewById(R.id.notice_button_area);

        // All three buttons are wired here even though they stay hidden until addNoticeButton
        // reveals them.
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        button3.setOnClickListener(this);
        if(isDismissTitle){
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

    /**
     * A null or empty title hides the title view, and any other value shows it again.
     */
    public void setNoticeTitle(String titleText) {

        if (TextUtils.isEmpty(titleText)) {
            noticeTitle.setVisibility(View.GONE);
        } else {
            noticeTitle.setVisibility(View.VISIBLE);
            noticeTitle.setText(titleText);
        }

    }

    /**
     * Empty text2 hides the body, and non-empty text2 shows it again.
     */
    public void setNotice(String text1, String text2) {
        setNoticeTitle(text1);

        if (TextUtils.isEmpty(text2)) {
            noticeText.setVisibility(View.GONE);
        } else {
            noticeText.setVisibility(View.VISIBLE);
            noticeText.setText(text2);
        }
    }

    /**
     * Unlike setNotice, this leaves visibility alone, so a body hidden by an empty setNotice stays
     * hidden.
     */
    public void setNoticeText(String text2) {
        noticeText.setText(text2);
    }

    /**
     * Restyles every revealed button for the current count: a single button gets the "double"
     * selector, two buttons split left and right, and three buttons get left, none and right.
     */
    private void setButtonStyle() {
        if (buttonNumber == 1) {
            button1.setBackgroundResource(R.drawable.selector_dialog_button_double);
        } else if (buttonNumber == 2) {
            button1.setBackgroundResource(R.drawable.selector_dialog_button_left);
            button2.setBackgroundResource(R.drawable.selector_dialog_button_right);
        } else if (buttonNumber == 3) {
            button1.setBackgroundResource(R.drawable.selector_dialog_button_left);
            button2.setBackgroundResource(R.drawable.selector_dialog_button_none);
            button3.setBackgroundResource(R.drawable.selector_dialog_button_right);
        }
    }

    public TextView getContentText()
    {
        return noticeText;
    }

    /**
     * Reveals the next free slot, and from the second button on also the spacer before it; after
     * three buttons it returns false and changes nothing.
     */
    public boolean addNoticeButton(String text) {
        if (buttonNumber >= 3) {
            return false;
        }

        if (buttonNumber == 0) {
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

        buttonNumber++;

        setButtonStyle();

        return true;
    }

    /**
     * Same slot order and limit as the other overload, but it also colours the new button's text.
     */
    public boolean addNoticeButton(String text, int color) {
        if (buttonNumber >= 3) {
            return false;
        }

        if (buttonNumber == 0) {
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

    /**
     * Colours all three buttons, including hidden ones, so slots revealed later keep this colour
     * unless the coloured addNoticeButton overrides it.
     */
    public void setButtonTextColor(int color) {
        button1.setTextColor(color);
        button2.setTextColor(color);
        button3.setTextColor(color);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // buttons and spacers alternate in the button area
            int index = buttonArea.indexOfChild(v) / 2;
            listener.onClick(v, index);
            // Without a listener a click does not dismiss the dialog, but it is still tracked
            // below.
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Returns null for a slot not yet added; for example, getButton(2) is null after only two
     * addNoticeButton calls.
     */
    public TextView getButton(int index) {
        if (index >= 0 && index < buttonNumber) {
            switch (index) {
                case 0:
                    return button1;
                case 1:
                    return button2;
                case 2:
                    return button3;
                default:
                    return null;
            }
        } else {
            return null;
        }
    }

}
