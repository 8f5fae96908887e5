/*
 * Shows a dialog with a title, one text input and two buttons, sized to four fifths of the screen
 * width with its height wrapping the content. Callers read the input through getEditText and
 * attach click handling to each button; this class attaches no click handling of its own.
 */
package com.taobao.quatavio.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.view.WeakDialog;

/**
 * 带标题和输入框的对话框
 *
 */
public class InputDialog extends WeakDialog {
    private static final String TAG = "InputDialog";

    /**
     * 属性
     */
    private Context context;

    private EditText editText;
    private TextView titleTv;
    private Button negativeButton;
    private Button positiveButton;

    public InputDialog(Context context) {
        super(context, R.style.default_notice_dialog);
        this.context = context;
        initInputDialog();
    }

    /**
     * Content must be set before the findViewById calls below, which search the dialog's content
     * view.
     */
    private void initInputDialog() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentview = inflater.inflate(R.layout.dialog_input_defaut, null);
        setContentView(contentview);
        // 设置弹出框的大小
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        Window window = this.getWindow();
        // Copies the current window attributes first so only width and height change and
        // everything else the style set is kept. Example: a 1080 px wide screen gives a dialog
        // width of 864 px.
        params.copyFrom(window.getAttributes());
        params.width = screenWidth * 4 / 5;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        titleTv = (TextView) findViewById(R.id.title);
        editText = (EditText) findViewById(R.id.edittext);
        negativeButton = (Button) findViewById(R.id.notice_button_1);
        positiveButton = (Button) findViewById(R.id.notice_button_2);
    }

    public EditText getEditText() {
        return editText;
    }

    public Button getNegativeButton() {
        return negativeButton;
    }

    public Button getPositiveButton() {
        return positiveButton;
    }

    /**
     * Replaces the button's click listener; nothing in this class dismisses the dialog on click,
     * so the listener must call dismiss if needed.
     */
    public void setOnNegativeListener(View.OnClickListener onNegativeListener) {
        negativeButton.setOnClickListener(onNegativeListener);
    }

    public void setOnPositiveListener(View.OnClickListener onPositiveListener) {
        positiveButton.setOnClickListener(onPositiveListener);
    }

    public void setTitle(String titleString) {
        titleTv.setText(titleString);
    }
}
