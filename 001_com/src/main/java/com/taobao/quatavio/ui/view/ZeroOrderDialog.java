/*
 * A notice dialog that shows a caller-supplied note and one button. When it is created, it
 * inflates its layout, sets the window to four fifths of the screen width, and wires the button so
 * that clicks go to the listener and then close the dialog.
 */
package com.taobao.quatavio.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.view.WeakDialog;

public class ZeroOrderDialog extends WeakDialog implements View.OnClickListener {

    private static final String TAG = "QueueDialog";
    private Context context;
    private NoticeDialogListener listener;
    private RelativeLayout mButton;
    private TextView zeroNote;
    private String note;

    public ZeroOrderDialog(Context context, NoticeDialogListener listener, String note) {
        super(context, R.style.default_notice_dialog);
        this.context = context;
        this.listener = listener;
        this.note = note;
    }

    private void initZeroDialog() {
        setContentView(LayoutInflater.from(this.context).inflate(R.layout.zero_order_dialog, null));
        WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // Dialog takes four fifths of the screen width and wraps its content in height
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        Window dialogWindow = getWindow();
        // Copying the current window attributes first means only width and height change, and
        // every other setting from the style is kept.
        params.copyFrom(dialogWindow.getAttributes());
        // Multiplying before dividing keeps integer precision: a 1080-pixel screen gives 1080 * 4
        // / 5 = 864.
        params.width = width * 4 / 5;
        params.height = -2;
        dialogWindow.setAttributes(params);
        mButton = (RelativeLayout) findViewById(R.id.cancel_button);
        mButton.setOnClickListener(this);
        zeroNote = (TextView) findViewById(R.id.zero_note);
        zeroNote.setText(note);
    }

    public void onClick(View view) {
        // With a null listener, clicks are ignored and the dialog stays open.
        if (this.listener != null) {
            this.listener.onClick(view);
            dismiss();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is built only after the superclass has set up the window.
        this.initZeroDialog();
    }

    public interface NoticeDialogListener {
        void onClick(View view);
    }
}
