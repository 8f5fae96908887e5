/*
 * Dialog with a title, a body and up to three buttons, sized to four fifths of the display width.
 * Its views are inflated and found in the constructor, so setters work right after construction,
 * before show. Each addNoticeButton call reveals the next button slot and the spacer before it,
 * and setButtonStyle then restyles the visible buttons for the new count. A click reports the
 * button's index, taken from its position in buttonArea, to the listener and dismisses the dialog.
 */
package com.quanoto.android.intimedesign.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.android.intimedesign.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class NoticeDialog extends WeakDialog implements View.OnClickListener {
    private static final String TAG = "NoticeDialog";
    private TextView noticeTitle;
    private TextView noticeText;
    private TextView button1;
    private TextView button2;
    private TextView button3;
    private View space1, space2;
    private LinearLayout buttonArea;
    /**
     * Number of buttons added so far, from 0 to 3; it also serves as the next slot to fill.
     */
    private int buttonNumber = 0;
    private NoticeDialogListener listener;
    private Context context;
    /**
     * Only read by initNoticeDialog, so it must be set before that runs, as the four-argument
     * constructor does.
     */
    private boolean isDismissTitle;

    public NoticeDialog(Context context) {
        super(context, R.style.compat_default_notice_dialog);
        this.context = context;
        initNoticeDialog();
    }

    public NoticeDialog(Context context, int theme,
                        NoticeDialogListener listener) {
        super(context, theme);
        this.context = context;
        this.listener = listener;
        initNoticeDialog();
    }

    public NoticeDialog(Context context, NoticeDialogListener listener) {
        super(context, R.style.compat_default_notice_dialog);
        this.context = context;
        this.listener = listener;
        initNoticeDialog();
    }

    public NoticeDialog(Context context, NoticeDialogListener listener, boolean isDismissTitle) {
        super(context, R.style.compat_default_notice_dialog);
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
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_notice_default, null);
        setContentView(view);

        // Full display width in pixels.
        @SuppressWarnings("deprecation")
        int width = ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getWidth();
        WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
        Window window = getWindow();

        // Copies the current attributes so that only width and height change.
        windowParams.copyFrom(window.getAttributes());
        // Integer arithmetic, for example 1080 px gives 864 px.
        windowParams.width = width * 4 / 5;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(windowParams);

        noticeTitle = (TextView) findViewById(R.id.notice_title);
        noticeText = (TextView) findViewById(R.id.notice_text);
        button1 = (TextView) findViewById(R.id.notice_button_1);
        button2 = (TextView) findViewById(R.id.notice_button_2);
        button3 = (TextView) findViewById(R.id.notice_button_3);
        space1 = findViewById(R.id.notice_space_1);
        space2 = findViewById(R.id.notice_space_2);
        buttonArea = (LinearLayout) findViewById(R.id.notice_button_area);

        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        button3.setOnClickListener(this);

        // Hides the title at build time; a later setNoticeTitle call with non-empty text shows it
        // again.
        if (isDismissTitle)
            noticeTitle.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    public void setListener(NoticeDialogListener listener) {
        this.listener = listener;
    }

    public void setNoticeTitle(String text) {
        // Both null and empty text hide the title; non-empty text makes it visible again.
        if (TextUtils.isEmpty(text)) {
            noticeTitle.setVisibility(View.GONE);
        } else {
            noticeTitle.setVisibility(View.VISIBLE);
            noticeTitle.setText(text);
        }

    }

    public void setNotice(String title, String text) {
        setNoticeTitle(title);
        // Empty text hides the body; non-empty text shows it again.
        if (TextUtils.isEmpty(text)) {
            noticeText.setVisibility(View.GONE);
        } else {
            noticeText.setVisibility(View.VISIBLE);
            noticeText.setText(text);
        }
    }

    /**
     * Unlike setNotice, this leaves visibility alone, so a body hidden by setNotice with empty
     * text stays hidden.
     */
    public void setNoticeText(String text) {
        noticeText.setText(text);
    }

    private void setButtonStyle() {
        // Buttons already added are restyled on each call. For example, after the second add,
        // button1 changes from the double background to the left one.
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

    public TextView getContentText() {
        return noticeText;
    }

    public boolean addNoticeButton(String text) {
        // Once all three slots are used, it returns false and changes nothing. Buttons cannot be
        // removed, so the count only grows.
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
     * Same slot filling as addNoticeButton, plus a text colour for the new button.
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

    public void setButtonTextColor(int color) {
        // Applies to all three buttons, including slots not yet shown.
        button1.setTextColor(color);
        button2.setTextColor(color);
        button3.setTextColor(color);
    }

    public interface NoticeDialogListener {
        void onClick(View v, int buttonId);
    }

    @Override
    public void onClick(View v) {
        // Without a listener a click neither reports nor dismisses, so the dialog stays open.
        if (listener != null) {
            // 按钮与间隔交替排列，下标除以 2 得到按钮序号
            listener.onClick(v, buttonArea.indexOfChild(v) / 2);
            dismiss();
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public TextView getButton(int index) {
        // Slots that have not been added return null even though their views exist.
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
        }
        return null;
    }

}
