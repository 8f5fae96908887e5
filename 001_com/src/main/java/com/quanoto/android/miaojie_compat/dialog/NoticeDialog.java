/*
 * Shows a notice dialog with an optional title and text and up to three buttons. The dialog's
 * width is set to four fifths of the screen. Buttons are revealed in order by addNoticeButton, and
 * buttonNumber tracks how many are shown. That count picks the background style for each button
 * and bounds getButton. A click reports the button's position to the NoticeDialogListener and then
 * closes the dialog.
 */
package com.quanoto.android.miaojie_compat.dialog;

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

import com.quanoto.android.common.utils.MJLogUtil;
import com.quanoto.android.miaojie_compat.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.quanoto.android.miaojie_scan_bundle.mlscan.dialog.WeakDialog;

public class NoticeDialog extends WeakDialog implements View.OnClickListener{

    private static final String TAG = "NoticeDialog";


    private TextView noticeTitle;
    private TextView noticeText;

    private TextView button1;
    private TextView button2;
    private TextView button3;
    private View space1;
    private View space2;

    private LinearLayout buttonArea;

    /**
     * Number of buttons revealed so far, from 0 to 3; it decides which slot the next add fills.
     */
    private int buttonNumber = 0;

    private NoticeDialogListener listener;
    private Context context;
    /**
     * Read only inside initNoticeDialog, so it must be assigned before that call, as the
     * four-argument constructor does.
     */
    private boolean isDismissTitle;

    public NoticeDialog(Context context) {
        super(context, R.style.compat_default_notice_dialog);
        // Context is stored before initNoticeDialog because inflation and the window service
        // lookup use it.
        this.context = context;

        initNoticeDialog();
    }

    public NoticeDialog(Context context,int style,NoticeDialogListener listener) {
        super(context, style);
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

    public NoticeDialog(Context context, NoticeDialogListener listener, boolean isDismissTitle){
        super(context, R.style.compat_default_notice_dialog);
        this.context = context;
        this.listener = listener;
        this.isDismissTitle = isDismissTitle;
        initNoticeDialog();
    }

    public TextView getNoticeTitle(){
        return noticeTitle;
    }

    public TextView getNoticeText(){
        return noticeText;
    }

    private void initNoticeDialog() {
        // Inflated without a parent, then installed as the content view so the findViewById calls
        // below resolve against it.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_notice_default, null);
        setContentView(view);

        //Set layout params.
        WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = mWindowManager.getDefaultDisplay();
        int width = display.getWidth();

        WindowManager.LayoutParams  lp = new WindowManager.LayoutParams ();
        Window window = getWindow();
        // Copies the current window attributes so that only width and height change; on a
        // 1080-pixel-wide display the width becomes 864.
        lp.copyFrom(window.getAttributes());
        lp.width = (int) (width*4/5);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        noticeTitle = (TextView) findViewById(R.id.notice_title);
        noticeText = (TextView) findViewById(R.id.notice_text);
        button1 = (TextView) findViewById(R.id.notice_button_1);
        button2 = (TextView) findViewById(R.id.notice_button_2);
        button3 = (TextView) findViewById(R.id.notice_button_3);
        space1 = (View) findViewById(R.id.notice_space_1);
        space2 = (View) findViewById(R.id.notice_space_2);
        buttonArea = (LinearLayout) findViewById(R.id.notice_button_area);

        // All three buttons share this dialog's onClick, which tells them apart by their position
        // in buttonArea.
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
        MJLogUtil.logD(TAG, "Enter onCreate");
    }

    public void setListener(NoticeDialogListener listener) {
        this.listener = listener;
    }

    /**
     * A null or empty title hides the title view instead of showing blank space.
     */
    public void setNoticeTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            noticeTitle.setVisibility(View.GONE);
        } else {
            noticeTitle.setVisibility(View.VISIBLE);
            noticeTitle.setText(title);
        }
    }

    public void setNotice(String title, String contentText) {
        setNoticeTitle(title);
        if (TextUtils.isEmpty(contentText)) {
            noticeText.setVisibility(View.GONE);
        } else {
            noticeText.setVisibility(View.VISIBLE);
            noticeText.setText(contentText);
        }
    }

    /**
     * Does not change visibility, so text hidden earlier by setNotice with empty content stays
     * hidden.
     */
    public void setNoticeText(String contentText) {
        noticeText.setText(contentText);
    }

    /**
     * One button gets the style with both corners, two get left and right, and three get left,
     * none and right.
     */
    private void setButtonStyle(){
        if(buttonNumber == 1){
            button1.setBackgroundResource(R.drawable.selector_dialog_button_double);
        }else if(buttonNumber == 2){
            button1.setBackgroundResource(R.drawable.selector_dialog_button_left);
            button2.setBackgroundResource(R.drawable.selector_dialog_button_right);
        }else if(buttonNumber == 3){
            button1.setBackgroundResource(R.drawable.selector_dialog_button_left);
            button2.setBackgroundResource(R.drawable.selector_dialog_button_none);
            button3.setBackgroundResource(R.drawable.selector_dialog_button_right);
        }
    }

    public TextView getContentText() {
        return noticeText;
    }

    /**
     * Fills the next free slot and, for the second and third buttons, also shows the spacer before
     * it. Returns false without changes once three buttons exist.
     */
    public boolean addNoticeButton(String text){
        if(buttonNumber >= 3){
            return false;
        }else if(buttonNumber == 0){
            button1.setVisibility(View.VISIBLE);
            button1.setText(text);
        }else if(buttonNumber == 1){
            space1.setVisibility(View.VISIBLE);
            button2.setVisibility(View.VISIBLE);
            button2.setText(text);
        }else if(buttonNumber == 2){
            space2.setVisibility(View.VISIBLE);
            button3.setVisibility(View.VISIBLE);
            button3.setText(text);
        }
        buttonNumber++;
        setButtonStyle();

        return true;
    }

    /**
     * Same slot logic as the text-only version, with a text colour for the new button only.
     */
    public boolean addNoticeButton(String text, int color){
        if(buttonNumber >= 3){
            return false;
        }else if(buttonNumber == 0){
            button1.setVisibility(View.VISIBLE);
            button1.setText(text);
            button1.setTextColor(color);
        }else if(buttonNumber == 1){
            space1.setVisibility(View.VISIBLE);
            button2.setVisibility(View.VISIBLE);
            button2.setText(text);
            button2.setTextColor(color);
        }else if(buttonNumber == 2){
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
        button1.setTextColor(color);
        button2.setTextColor(color);
        button3.setTextColor(color);
    }

    public void onClick(View view) {
        MJLogUtil.logD(TAG, "On button clicked");
        if(listener != null){
            // The child index is halved, so a button at child index 4 reports number 2. The dialog
            // is dismissed only when a listener is set.
            listener.onClick(view, buttonArea.indexOfChild(view)/2);
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public interface NoticeDialogListener{
        public abstract void onClick(View view, int number);
    }

    public TextView getButton(int index) {
        // Bounded by buttonNumber, so a slot that exists in the layout but has not been added
        // returns null.
        if (index < 0 || index >= buttonNumber) return null;
        switch (index) {
            case 0:
                return button1;
            case 1:
                return button2;
            case 2:
                return button3;
        }
        return null;
    }
}
