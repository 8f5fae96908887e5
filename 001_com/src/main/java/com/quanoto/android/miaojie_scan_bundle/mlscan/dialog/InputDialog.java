/*
 * Shows a dialog with a title, a text field and two buttons, inflated from mjscan_dialog_input and
 * sized to four fifths of the display width. Callers set the title and click listeners, or reach
 * the views through the getters. Because it extends WeakDialog, show() does nothing while an
 * Activity host is finishing.
 */
package com.quanoto.android.miaojie_scan_bundle.mlscan.dialog;

import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quanoto.android.miaojie_scan_bundle.R;

public class InputDialog extends WeakDialog {

    private Context context;
    private TextView titleTv;
    private Button positiveButton;
    private Button negativeButton;
    private EditText editText;

    public InputDialog(Context context) {
        super(context, R.style.mjscan_default_notice_dialog);
        this.context = context;
        // Runs inside the constructor, so every view field is set before any setter or getter can
        // be called; calling a setter before this would dereference null.
        initInputDialog();
    }

    private void initInputDialog() {
        // Inflated with no parent, so the width is not taken from the layout root; it is set
        // explicitly on the window below.
        View view = LayoutInflater.from(context).inflate(R.layout.mjscan_dialog_input, null);
        setContentView(view);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window dialogWindow = getWindow();
        // Copying the window's current attributes first keeps theme values such as gravity and
        // dim, so only width and height change.
        lp.copyFrom(dialogWindow.getAttributes());
        // Integer arithmetic: on a display 1080 pixels wide this gives 1080 * 4 / 5 = 864 pixels.
        lp.width = d.getWidth() * 4 / 5;
        // The height follows the inflated content instead of filling the screen.
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        titleTv = findViewById(R.id.title);
        editText = findViewById(R.id.edittext);
        // notice_button_1 is the negative button and notice_button_2 the positive one, so the
        // layout order decides which listener each button gets.
        negativeButton = findViewById(R.id.notice_button_1);
        positiveButton = findViewById(R.id.notice_button_2);
    }

    public void setOnPositiveListener(View.OnClickListener onClickListener) {
        positiveButton.setOnClickListener(onClickListener);
    }

    public void setOnNegativeListener(View.OnClickListener onClickListener) {
        negativeButton.setOnClickListener(onClickListener);
    }

    public void setTitle(String title) {
        titleTv.setText(title);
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

}
