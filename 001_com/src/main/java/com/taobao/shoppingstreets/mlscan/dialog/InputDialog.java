/*
 * Shows a dialog with a title, a text field and two buttons. The constructor inflates the layout,
 * makes the window four fifths of the display width with a height that wraps its content, and
 * looks up the four views. The setters and getters below only read fields filled during
 * construction.
 */
package com.taobao.shoppingstreets.mlscan.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quanoto.android.miaojie_scan_bundle.mlscan.dialog.WeakDialog;
import com.quanoto.big_garbage.R;

public class InputDialog extends WeakDialog {

    private static final String TAG = "InputDialog";

    private TextView titleTv;
    private Button negativeButton;
    private Button positiveButton;
    private EditText editText;

    private Context context;

    public InputDialog(Context context) {
        super(context, R.style.garbage_default_notice_dialog);
        this.context = context;
        initInputDialog();
    }

    private void initInputDialog() {
        // The layout is inflated with no parent, so its root layout params are dropped; the window
        // size is set by hand below instead.
        View contentView = LayoutInflater.from(context).inflate(R.layout.garbage_dialog_input_defaut, null);
        setContentView(contentView);

        int width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getWidth();

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        Window window = getWindow();
        // Copying the current attributes keeps what the dialog style set, so only the width and
        // height change.
        params.copyFrom(window.getAttributes());
        // The math is integer math, multiplying first: a 1080 px display gives 1080 * 4 / 5 = 864
        // px.
        params.width = width * 4 / 5;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        // Each id has to exist in the inflated layout; otherwise findViewById returns null and the
        // matching setter or getter caller fails with a NullPointerException.
        titleTv = (TextView) findViewById(R.id.title);
        editText = (EditText) findViewById(R.id.edittext);
        negativeButton = (Button) findViewById(R.id.notice_button_1);
        positiveButton = (Button) findViewById(R.id.notice_button_2);
    }

    /**
     * Setting a listener replaces the one set before; nothing here dismisses the dialog on a
     * click.
     */
    public void setOnPositiveListener(View.OnClickListener onPositiveListener) {
        positiveButton.setOnClickListener(onPositiveListener);
    }

    public void setOnNegativeListener(View.OnClickListener onNegativeListener) {
        negativeButton.setOnClickListener(onNegativeListener);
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
