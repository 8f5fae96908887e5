/*
 * Notice dialog with an optional title, a body text and up to three buttons revealed in order.
 * Each added button raises a counter that picks the button backgrounds, and a click reports the
 * button's position to the listener and then dismisses the dialog. The window is sized to four
 * fifths of the screen width, and the title is hidden either by the no-title constructor or by an
 * empty title.
 */
package com.taobao.quatavio.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.utils.MJLogUtil;
import com.taobao.quatavio.view.WeakDialog;

/**
 * 通知对话框，最多三个按钮
 *
 */
public class NoticeDialog extends WeakDialog implements View.OnClickListener {
    private static final String TAG = "NoticeDialog";

    /**
     * 接口
     */
    public interface NoticeDialogListener {
        /**
         * position is 0, 1 or 2, in the order the buttons were added.
         */
        public void onClick(View view, int position);
    }

    /**
     * 属性
     */
    private Context context;
    /**
     * Read only in initNoticeDialog, so it must be assigned before that call; only the constructor
     * taking it sets it.
     */
    private boolean isDismissTitle;// 是否隐藏标题

    private LinearLayout buttonArea;
    private TextView button1;
    private TextView button2;
    private TextView button3;
    private View space1;
    private View space2;

    private TextView noticeTitle;
    private TextView noticeText;

    /**
     * Number of buttons revealed so far, 0 to 3; decides which slot addNoticeButton fills next,
     * the button backgrounds, and the indexes getButton accepts.
     */
    private int buttonNumber = 0;
    /**
     * When null, button clicks do nothing and the dialog stays open.
     */
    private NoticeDialogListener listener;

    /**
     * 初始化
     */

    public NoticeDialog(Context context) {
        super(context, R.style.default_notice_dialog);
        this.context = context;

        initNoticeDialog();
    }

    public NoticeDialog(Context context, int theme, NoticeDialogListener noticeDialogListener) {
        super(context, theme);
        this.context = context;
        this.listener = noticeDialogListener;

        initNoticeDialog();
    }

    public NoticeDialog(Context context, NoticeDialogListener noticeDialogListener) {
        super(context, R.style.default_notice_dialog);
        this.context = context;
        this.listener = noticeDialogListener;

        initNoticeDialog();
    }

    // 构造一个不显示title的对话框
    public NoticeDialog(Context context, NoticeDialogListener listener2, boolean isDismissTitle) {
        super(context, R.style.default_notice_dialog);
        this.context = context;
        this.listener = listener2;
        this.isDismissTitle = isDismissTitle;

        initNoticeDialog();
    }

    /**
     * Inflates the layout, sizes the window to four fifths of the screen width with wrapped
     * height, caches the views and routes all three button clicks to onClick. Example: a 1080 px
     * wide screen gives 864 px.
     */
    private void initNoticeDialog() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentview = inflater.inflate(R.layout.dialog_notice_default, null);
        setContentView(contentview);

        // 设置弹出框的大小
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        Window window = this.getWindow();
        params.copyFrom(window.getAttributes());
        params.width = screenWidth * 4 / 5;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        // 获取控件引用
        noticeTitle = (TextView) findViewById(R.id.notice_title);
        noticeText = (TextView) findViewById(R.id.notice_text);
        button1 = (TextView) findViewById(R.id.notice_button_1);
        button2 = (TextView) findViewById(R.id.notice_button_2);
        button3 = (TextView) findViewById(R.id.notice_button_3);
        space1 = (View) findViewById(R.id.notice_space_1);
        space2 = (View) findViewById(R.id.notice_space_2);
        buttonArea = (LinearLayout) findViewById(R.id.notice_button_area);

        // 设置点击监听器
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        button3.setOnClickListener(this);

        // 设置是否显示title
        if (isDismissTitle) {
            noticeTitle.setVisibility(View.GONE);
        }
    }

    /**
     * One button gets the single background, two get left and right, three get left, plain middle
     * and right; with 0 buttons nothing changes.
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

    /**
     * 常用函数
     */

    public boolean addNoticeButton(String name) {
        // Fills the next slot and, for the second and third buttons, also shows the spacer before
        // it; once three exist it returns false and changes nothing.
        if (buttonNumber >= 3)
            return false;
        if (buttonNumber == 0) {
            button1.setVisibility(View.VISIBLE);
            button1.setText(name);
        } else if (buttonNumber == 1) {
            space1.setVisibility(View.VISIBLE);
            button2.setVisibility(View.VISIBLE);
            button2.setText(name);
        } else if (buttonNumber == 2) {
            space2.setVisibility(View.VISIBLE);
            button3.setVisibility(View.VISIBLE);
            button3.setText(name);
        }
        buttonNumber++;
        setButtonStyle();
        return true;
    }

    /**
     * Same as the one-argument version, and also sets the new button's text color.
     */
    public boolean addNoticeButton(String name, int textColor) {
        if (buttonNumber >= 3)
            return false;
        if (buttonNumber == 0) {
            button1.setVisibility(View.VISIBLE);
            button1.setText(name);
            button1.setTextColor(textColor);
        } else if (buttonNumber == 1) {
            space1.setVisibility(View.VISIBLE);
            button2.setVisibility(View.VISIBLE);
            button2.setText(name);
            button2.setTextColor(textColor);
        } else if (buttonNumber == 2) {
            space2.setVisibility(View.VISIBLE);
            button3.setVisibility(View.VISIBLE);
            button3.setText(name);
            button3.setTextColor(textColor);
        }
        buttonNumber++;
        setButtonStyle();
        return true;
    }

    /**
     * Getter & Setter
     */
    public TextView getButton(int i) {
        // Returns null for any index not yet added, so with two buttons getButton(2) is null.
        if (i < 0 || i >= buttonNumber)
            return null;
        switch (i) {
            case 0:
                return button1;
            case 1:
                return button2;
            case 2:
                return button3;
        }
        return null;
    }

    /**
     * Returns the same view as getNoticeText.
     */
    public TextView getContentText() {
        return noticeText;
    }

    public TextView getNoticeText() {
        return noticeText;
    }

    public TextView getNoticeTitle() {
        return noticeTitle;
    }

    /**
     * 接口函数
     */
    @Override
    public void onClick(View v) {
        MJLogUtil.logD(TAG, "On button clicked");
        if (listener != null) {
            // Relies on buttons and spacers alternating in the button area, so child indexes 0, 2
            // and 4 divide to positions 0, 1 and 2; the dialog is dismissed only after the
            // listener returns.
            listener.onClick(v, buttonArea.indexOfChild(v) / 2);
            this.dismiss();
        }
    }

    /**
     * 生命周期
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MJLogUtil.logD(TAG, "Enter onCreate");
    }
    
    /**
     * setter
     */
    
    public void setButtonTextColor(int color){
    	// Applies to all three buttons, including those not yet added.
    	button1.setTextColor(color);
    	button2.setTextColor(color);
    	button3.setTextColor(color);
    }
    
    public void setListener(NoticeDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Empty or null text hides the body. Non-empty text shows it again and sets the text.
     */
    public void setNotice(String title, String text) {
        setNoticeTitle(title);
        if (TextUtils.isEmpty(text)) {
            noticeText.setVisibility(View.GONE);
        } else {
            noticeText.setVisibility(View.VISIBLE);
            noticeText.setText(text);
        }
    }

    /**
     * Sets only the text; a body hidden by setNotice with empty text stays hidden.
     */
    public void setNoticeText(String text) {
        noticeText.setText(text);
    }

    public void setNoticeTitle(String title) {
        // An empty or null title hides the title; any non-empty one shows it again, even after the
        // no-title constructor hid it.
        if (TextUtils.isEmpty(title)) {
            noticeTitle.setVisibility(View.GONE);
        } else {
            noticeTitle.setVisibility(View.VISIBLE);
            noticeTitle.setText(title);
        }
    }

}
