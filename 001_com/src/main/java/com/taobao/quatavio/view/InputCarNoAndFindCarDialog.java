/*
 * Dialog that collects a vehicle number made of a province label and a typed remainder, then
 * reports which button was pressed. Each constructor stores the context, listener and province
 * handler before calling initNoticeDialog, which inflates the layout, sizes the window and wires
 * the views, so the setters only work after construction. Typing in the edit box decides whether
 * button2 looks and acts enabled. A button click passes the button's position to the listener and
 * closes the dialog.
 */
package com.taobao.quatavio.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.utils.InputLowerToUpper;
import com.taobao.quatavio.utils.UIUtils;

public class InputCarNoAndFindCarDialog extends WeakDialog implements View.OnClickListener {
    private static final String TAG = InputCarNoAndFindCarDialog.class.getSimpleName();
    private Context context;
    private LinearLayout provinceNameRl;
    private TextView noticeTitleTv;
    private TextView noticeHintTv;
    private TextView provinceNameTv;
    private EditText carNoEdt;
    private TextView button1;
    private TextView button2;
    private LinearLayout buttonArea;
    private View space;
    private NoticeDialogListener listener;

    /**
     * Only read inside initNoticeDialog, so changing this field later does not change what the
     * province row does when tapped.
     */
    private View.OnClickListener provinceNameClickListener;

    public InputCarNoAndFindCarDialog(Context context) {
        super(context, R.style.default_notice_dialog);
        this.context = context;
        initNoticeDialog();
    }

    public InputCarNoAndFindCarDialog(Context context, NoticeDialogListener listener, View.OnClickListener clickListener) {
        super(context, R.style.default_notice_dialog);
        this.context = context;
        this.listener = listener;
        this.provinceNameClickListener = clickListener;
        initNoticeDialog();
    }

    public InputCarNoAndFindCarDialog(Context context, int theme, NoticeDialogListener listener, View.OnClickListener clickListener) {
        super(context, theme);
        this.context = context;
        this.listener = listener;
        this.provinceNameClickListener = clickListener;
        initNoticeDialog();
    }


    private void initNoticeDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.input_car_number_and_find_dialog, null);
        setContentView(view);
        int width = (int) UIUtils.getScreenWidth(context);
        WindowManager.LayoutParams params= new WindowManager.LayoutParams();
        Window window = getWindow();
        // Copying the current attributes first keeps the theme's other window settings, so only
        // width and height are overridden.
        params.copyFrom(window.getAttributes());
        // Width is four fifths of the screen width, e.g. a 1080-pixel screen gives 1080 * 4 / 5 =
        // 864 pixels.
        params.width= width * 4 / 5;
        params.height= WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        noticeTitleTv = (TextView) findViewById(R.id.notice_title);
        space = findViewById(R.id.space);

        provinceNameRl = (LinearLayout) findViewById(R.id.province_layout);
        provinceNameRl.setOnClickListener(provinceNameClickListener);

        provinceNameTv = (TextView) findViewById(R.id.notice_province_name_textView);

        carNoEdt = (EditText) findViewById(R.id.notice_input_car_number_editText);
        // A transformation method only changes how the text is shown; getText, and so
        // getCarNumber, still returns the characters as typed.
        carNoEdt.setTransformationMethod(new InputLowerToUpper());
        // The watcher uses button2, which is assigned further down; this works because
        // afterTextChanged only fires on edits made after initNoticeDialog has finished.
        carNoEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String s = editable.toString();
                // Six or more characters count as a complete entry, so button2 becomes clickable
                // and both texts take the enabled color; fewer characters, including an emptied
                // box, switch back to the disabled colors.
                if (s.length() >= 6) {
                    button2.setClickable(true);
                    carNoEdt.setTextColor(context.getResources().getColor(R.color.parking_enable_color));
                    button2.setTextColor(context.getResources().getColor(R.color.parking_enable_color));

                } else {
                    if (button2.isClickable()) {
                        button2.setClickable(false);
                    }

                    carNoEdt.setTextColor(context.getResources().getColor(R.color.parking_dialog_button_text_color));
                    button2.setTextColor(context.getResources().getColor(R.color.gray));
                }
            }
        });

        noticeHintTv = (TextView) findViewById(R.id.notice_hint_tv);

        button1 = (TextView) findViewById(R.id.notice_button_1);
        button2 = (TextView) findViewById(R.id.notice_button_2);
        buttonArea = (LinearLayout) findViewById(R.id.notice_button_area);
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);

        // Must come after setOnClickListener, because setting a click listener makes a view
        // clickable again; button2 stays inactive until six characters are typed.
        button2.setClickable(false);
    }



    /*
    * 设置通知标题
    */
    public void setNoticeTitle(String text) {
        // Null or empty text hides the title instead of showing a blank line.
        if (TextUtils.isEmpty(text)) {
            noticeTitleTv.setVisibility(View.GONE);
        } else {
            noticeTitleTv.setVisibility(View.VISIBLE);
            noticeTitleTv.setText(text);
        }
    }

    /**
     * false removes the province row and its spacer from the layout so they take no space.
     */
    public void setDialogItemVisible(boolean isOnCallCar) {
        if (isOnCallCar) {
            provinceNameRl.setVisibility(View.VISIBLE);
            space.setVisibility(View.VISIBLE);
        } else {
            provinceNameRl.setVisibility(View.GONE);
            space.setVisibility(View.GONE);
        }
    }

    /*
     * 设置通知内容
     */
    public void setNoticeHint(String text) {
        if (TextUtils.isEmpty(text)) {
            noticeHintTv.setVisibility(View.GONE);
        } else {
            noticeHintTv.setVisibility(View.VISIBLE);
            noticeHintTv.setText(text);
        }
    }

    /*
     * 设置通知按钮，最多可设置两个按钮
     */
    public void setNoticeButtonText(String button1text, String button2Text) {
        // A null or empty label keeps that button's current text.
        if (!TextUtils.isEmpty(button1text)) {
            button1.setText(button1text);
        }
        if (!TextUtils.isEmpty(button2Text)) {
            button2.setText(button2Text);
        }
    }

    public void setProvinceName(String provinceName){
        if(!TextUtils.isEmpty(provinceName)){
            provinceNameTv.setText(provinceName);
        }

    }

    /**
     * Joins the province label and the typed text with no separator; a label P and typed "AB1234"
     * give "PAB1234".
     */
    public String getCarNumber(){
        return provinceNameTv.getText().toString() + carNoEdt.getText().toString();
    }

    public interface NoticeDialogListener {
        void onClick(View view, int i);
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            // The index is the button's child position in buttonArea halved with integer division,
            // so positions 0 and 1 give 0 and positions 2 and 3 give 1. Without a listener nothing
            // happens and the dialog stays open.
            listener.onClick(view, buttonArea.indexOfChild(view) / 2);
            dismiss();
        }
    }
}
