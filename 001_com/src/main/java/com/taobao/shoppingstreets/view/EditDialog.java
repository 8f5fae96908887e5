/*
 * Full-screen dialog with a title, a text field and OK and Cancel buttons. Callers set the title,
 * button labels and listeners before showing it, because onCreate reads those fields once, when
 * the first show() builds the views. OK passes the typed text to its listener. Cancel hides the
 * keyboard and then calls its listener. Neither button dismisses the dialog, so the listeners must
 * do that. show() focuses the input, opens the keyboard and stretches the window to fill the
 * screen.
 */
package com.taobao.shoppingstreets.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.taobao.shoppingstreets.R;

public class EditDialog extends Dialog {

    public EditDialog(Context context) {
        super(context, R.style.Edit_Dialog_Style);
    }

    private Button btn_ok, btn_cancel;
    private TextView titleTv;
    private String titleStr;
    private String messageStr;
    private onOkClickListener onOkClickListener;
    private onCancelClickListener onCancelClickListener;
    private String okBtnText;
    private String cancelBtnText;
    private EditText et_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_edit);
        // Touching outside does not close the dialog, so only the button listeners decide when it
        // goes away.
        setCanceledOnTouchOutside(false);
        // The views must be looked up first, because initData and initEvent use them.
        initView();
        initData();
        initEvent();
    }

    private void initEvent() {
        btn_ok.setOnClickListener(v -> {
            if (onOkClickListener != null) {
                onOkClickListener.onOkClick(et_content.getText().toString());
            }
        });
        btn_cancel.setOnClickListener(v -> {
            //收起键盘
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(et_content.getWindowToken(), 0);
            }
            if (onCancelClickListener != null) {
                onCancelClickListener.onCancelClick();
            }
        });
    }

    private void initData() {

        // Empty or null values keep the text from the layout.
        if (!TextUtils.isEmpty(titleStr)) {
            titleTv.setText(titleStr);
        }
        if (!TextUtils.isEmpty(cancelBtnText)) {
            btn_cancel.setText(cancelBtnText);
        }
        if (!TextUtils.isEmpty(okBtnText)) {
            btn_ok.setText(okBtnText);
        }
    }

    private void initView() {
        btn_ok = findViewById(R.id.btn_ok);
        btn_cancel = findViewById(R.id.btn_cancel);
        titleTv = findViewById(R.id.title);
        et_content = findViewById(R.id.et_content);

    }

    /**
     * Only takes effect if called before the first show(), since initData reads it once in
     * onCreate.
     */
    public void setTitle(String str) {
        titleStr = str;
    }

    public void setMessage(String str) {
        messageStr = str;
    }

    /**
     * An empty label is ignored and leaves the earlier label in place, but the listener is always
     * replaced, even with null.
     */
    public void setOnCancelClickListener(String cancelBtnText , onCancelClickListener listener){
        if(!TextUtils.isEmpty(cancelBtnText)) {
            this.cancelBtnText = cancelBtnText;
        }
        onCancelClickListener = listener;
    }

    public void setOnOkOnclickListener(String okBtnText , onOkClickListener listener){
        if(!TextUtils.isEmpty(okBtnText)) {
            this.okBtnText = okBtnText;
        }
        onOkClickListener = listener;
    }

    public interface onOkClickListener {
        void onOkClick(String editTextStr);
    }

    public interface onCancelClickListener {
        void onCancelClick();
    }

    @Override
    public void show() {
        // super.show() runs onCreate the first time, so et_content exists by the next line.
        super.show();
        et_content.requestFocus();
        // Posted so the keyboard request runs after the window is attached and focused.
        et_content.post(() -> {
            InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if(inputMethodManager != null) {
                inputMethodManager.showSoftInput(et_content, 0);
            }
        });
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.MATCH_PARENT;
        // Removes the decor padding so MATCH_PARENT fills the screen edge to edge.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(p);     //设置生效
    }
}
