/*
 * Dialog that collects a floor name, chosen through a caller-supplied handler on the floor row,
 * and a typed parking space number of at most 20 characters. The constructor stores the context,
 * listener and floor handler before initNoticeDialog inflates the layout, sizes the window to four
 * fifths of the screen width and wires the views. Any typed text makes the submit button active. A
 * button press reports its position to the listener, hides the soft keyboard and closes the
 * dialog, while curFloorNumber is only kept for callers to set and read back.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.utils.InputLowerToUpper;
import com.taobao.quatavio.utils.UIUtils;

public class InputCarParkingSpaceAndFindCarDialog extends WeakDialog implements View.OnClickListener {
    private static final String TAG = InputCarParkingSpaceAndFindCarDialog.class.getSimpleName();
    private Context context;
    private LinearLayout floorNameRl;
    private TextView floorNameTv;
    private EditText carParkingNoEdt;
    /**
     * Set to -1 at the end of initNoticeDialog and changed only through setCurFloorNumber; the
     * class itself only returns it from the getter.
     */
    private Integer curFloorNumber;
    private TextView cancelButton;
    private TextView submitButton;
    private LinearLayout buttonArea;
    private View space;
    private NoticeDialogListener listener;

    private View.OnClickListener floorNameClickListener;

    public InputCarParkingSpaceAndFindCarDialog(Context context, NoticeDialogListener listener, View.OnClickListener clickListener) {
        super(context, R.style.default_notice_dialog);
        this.context = context;
        this.listener = listener;
        this.floorNameClickListener = clickListener;
        initNoticeDialog();
    }


    private void initNoticeDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.input_car_parking_space_and_find_dialog, null);
        setContentView(view);
        int width = (int) UIUtils.getScreenWidth(context);
        WindowManager.LayoutParams params= new WindowManager.LayoutParams();
        Window window = getWindow();
        params.copyFrom(window.getAttributes());
        params.width= width * 4 / 5;
        params.height= WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        space = findViewById(R.id.space);

        floorNameRl = (LinearLayout) findViewById(R.id.floor_layout);
        // Attached once here, so the floor row only uses the handler given to the constructor.
        floorNameRl.setOnClickListener(floorNameClickListener);

        floorNameTv = (TextView) findViewById(R.id.notice_floor_name_textView);

        carParkingNoEdt = (EditText) findViewById(R.id.notice_input_car_parking_spcae_editText);
        // The transformation changes only the displayed text; getParkingNumber returns the
        // characters as typed.
        carParkingNoEdt.setTransformationMethod(new InputLowerToUpper());
        carParkingNoEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String s = editable.toString();
                // Any non-empty entry enables submit, and an empty box disables it and greys the
                // button text.
                if (s.length() >= 1) {
                    // Longer text is cut back to 20 characters. The delete fires this watcher
                    // again with the shorter text, and that nested call sets the button state, so
                    // this call returns. For example, pasting 25 characters deletes positions 20
                    // to 24, and the second pass enables submit.
                    if (s.length() > 20) {
                        editable.delete(20, s.length());
                        return;
                    }
                    submitButton.setClickable(true);
                    carParkingNoEdt.setTextColor(context.getResources().getColor(R.color.parking_enable_color));
                    submitButton.setTextColor(context.getResources().getColor(R.color.parking_enable_color));
                } else {
                    if (submitButton.isClickable()) {
                        submitButton.setClickable(false);
                    }

                    carParkingNoEdt.setTextColor(context.getResources().getColor(R.color.parking_dialog_button_text_color));
                    submitButton.setTextColor(context.getResources().getColor(R.color.gray));
                }
            }
        });

        cancelButton = (TextView) findViewById(R.id.cancel_button);
        submitButton = (TextView) findViewById(R.id.submit_button);
        buttonArea = (LinearLayout) findViewById(R.id.notice_button_area);
        cancelButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // Placed after setOnClickListener, which would otherwise leave the button clickable;
        // submit stays inactive until a character is typed.
        submitButton.setClickable(false);
        curFloorNumber = -1;
    }

    public void setDialogItemVisible(boolean isOnCallCar) {
        if (isOnCallCar) {
            floorNameRl.setVisibility(View.VISIBLE);
            space.setVisibility(View.VISIBLE);
        } else {
            floorNameRl.setVisibility(View.GONE);
            space.setVisibility(View.GONE);
        }
    }


    /*
     * 设置通知按钮，最多可设置两个按钮
     */
    public void setNoticeButtonText(String button1text, String button2Text) {
        if (!TextUtils.isEmpty(button1text)) {
            cancelButton.setText(button1text);
        }
        if (!TextUtils.isEmpty(button2Text)) {
            submitButton.setText(button2Text);
        }
    }

    public void setFloorName(String floorname){
        if(!TextUtils.isEmpty(floorname)){
            floorNameTv.setText(floorname);
        }
    }

    /**
     * Returns whatever the floor label shows, which is the layout's own text until setFloorName
     * gets a non-empty name.
     */
    public String getFloorName(){
        return floorNameTv.getText().toString();
    }
    
    public String getParkingNumber(){
        return carParkingNoEdt.getText().toString();
        
    }

    public void setCurFloorNumber(Integer number){
        curFloorNumber = number;
    }

    public Integer getCurFloorNumber(){
        return curFloorNumber;
    }

    public interface NoticeDialogListener {
        void onClick(View view, int i);
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            // Child positions 0 and 1 give 0 and positions 2 and 3 give 1. The keyboard is hidden
            // through the edit box's window token before dismissing, so it does not stay open over
            // the screen beneath. Without a listener the dialog stays open.
            listener.onClick(view, buttonArea.indexOfChild(view) / 2);
            InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(carParkingNoEdt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            dismiss();
        }
    }
}
