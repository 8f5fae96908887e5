/*
 * A quantity picker built from an inflated layout holding a minus button, an edit text and a plus
 * button. Both buttons share one click handler, which steps the num field according to the tag set
 * on each button. A text watcher checks every change to the field: empty, non-integer or
 * non-positive text is replaced with 1, and other values become num. Every value the view sets or
 * accepts is passed, with this view, to the registered OnNumChangeListener.
 */
package com.taobao.quatavio.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.taobao.quatavio.R;

/**
 * Description:添加设置数量的button按钮
 */
public class AddAndSubNumView extends LinearLayout {


    Button subButton = null;
    Button addButton = null;
    EditText editText = null;
    Context context = null;
    /**
     * Holds the last value that was set or accepted; the buttons step from this field rather than
     * from the parsed text.
     */
    int num;

    /**
     * May be null; every notification first checks for it.
     */
    OnNumChangeListener onNumChangeListener;

    public AddAndSubNumView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        control();
    }

    public AddAndSubNumView(Context context) {
        super(context);
        this.context = context;
        control();
    }


    public AddAndSubNumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        control();
    }

    private View mRootView;

    private void control() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent and then added with explicit wrap-content params, so the
        // layout's root size attributes do not apply.
        mRootView = inflater.inflate(R.layout.add_sub_num, null);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(mRootView, params);

        subButton = mRootView.findViewById(R.id.sub_button);
        // The click handler uses these tags to tell minus from plus.
        subButton.setTag("-");

        editText = mRootView.findViewById(R.id.queue_wait_number);

        addButton = mRootView.findViewById(R.id.add_button);
        addButton.setTag("+");

        // Runs before the listeners are attached, so setting the first value does not reach the
        // text watcher or the listener.
        setNum(1);

        setViewListener();

        // A tap makes the field focusable in touch mode and focuses it.
        editText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();
            }
        });
    }

    /**
     * Accepts only text Integer.parseInt accepts: "12" and "-3" pass, while "1.5", " 12" and
     * values beyond the int range fail.
     */
    public static boolean isNumberic(String str) {
        try {
            Integer.parseInt(str);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private void setViewListener() {
        addButton.setOnClickListener(new OnButtonClickListener());
        subButton.setOnClickListener(new OnButtonClickListener());
        // From here on, every setText in this class also runs the watcher, including setNum.
        editText.addTextChangedListener(new OnTextChangeListener());
    }


    class OnButtonClickListener implements android.view.View.OnClickListener {

        /**
         * The text is checked first; only when it is a valid integer does the tag decide the step.
         */
        public void onClick(View v) {
            String numStr = editText.getText().toString();
            // If the field is empty, both the field and num reset to 1.
            if (numStr == null || numStr.equals("")) {
                num = 1;
                editText.setText("1");
                if (onNumChangeListener != null) {
                    onNumChangeListener.onNumChange(AddAndSubNumView.this, num);
                }

                return;
            }
            if (isNumberic(numStr) == false) {
                num = 1;
                editText.setText("1");
                if (onNumChangeListener != null) {
                    onNumChangeListener.onNumChange(AddAndSubNumView.this, num);
                }
                return;
            }
            // No upper limit applies: the branch above 30 and the branch for 1 to 30 do the same
            // thing, so 30 plus one shows 31.
            if (v.getTag().equals("+")) {
                num++;

                if (num > 30) {
                    try {
                        editText.setText(String.valueOf(num));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (onNumChangeListener != null) {
                        onNumChangeListener.onNumChange(AddAndSubNumView.this, num);
                    }
                } else if (num > 0 && num < 31) {
                    try {
                        editText.setText(String.valueOf(num));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (onNumChangeListener != null) {
                        onNumChangeListener.onNumChange(AddAndSubNumView.this, num);
                    }
                } else if (num <= 0) {
                    // Reached only if num was below zero before the increment; it is raised to 1.
                    num = 1;
                    try {
                        editText.setText(String.valueOf(num));
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                    if (onNumChangeListener != null) {
                        onNumChangeListener.onNumChange(AddAndSubNumView.this, num);
                    }
                }

            } else if (v.getTag().equals("-")) {

                num--;
                // The value never goes below 1: with num at 1, minus gives 0, which is reset to 1.
                if (num <= 0) {
                    num = 1;
                    try {
                        editText.setText(String.valueOf(num));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (onNumChangeListener != null) {
                        onNumChangeListener.onNumChange(AddAndSubNumView.this, num);
                    }
                    return;
                }
                // As with plus, values from 1 to 30 and values of 31 or more are shown the same
                // way.
                if (num > 0 && num < 31) {
                    try {
                        editText.setText(String.valueOf(num));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (onNumChangeListener != null) {
                        onNumChangeListener.onNumChange(AddAndSubNumView.this, num);
                    }
                } else if (num >= 31) {

                    try {
                        editText.setText(String.valueOf(num));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (onNumChangeListener != null) {
                        onNumChangeListener.onNumChange(AddAndSubNumView.this, num);
                    }

                }

            }

        }

    }

    /**
     * Reads the text, not num. It relies on the watcher to keep the text an integer; otherwise
     * parseInt throws.
     */
    public int getNum() {
        if (editText.getText().toString() != null) {
            return Integer.parseInt(editText.getText().toString());
        }

        return 0;
    }

    /**
     * Once the listeners are attached, setText runs the watcher. So setNum(0) ends with the field
     * and num both at 1, and the listener is notified.
     */
    public void setNum(int num) {
        this.num = num;
        editText.setText(String.valueOf(num));
    }

    /**
     * Runs on every change, whether it comes from typing or from setText in this class.
     */
    class OnTextChangeListener implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            int tmpNum;
            String numStr = s.toString();

            // Clearing the field puts 1 back right away, so the field can never stay empty.
            if (numStr == null || numStr.equals("")) {
                num = 1;
                try {
                    // Calling setText inside the watcher runs the watcher again. That inner run
                    // sees "1", takes the 1 to 30 branch and stops.
                    editText.setText(String.valueOf(num));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (onNumChangeListener != null) {
                    onNumChangeListener.onNumChange(AddAndSubNumView.this, num);
                }
                return;
            }
            if (isNumberic(numStr) == false) {
                num = 1;
                try {
                    editText.setText(String.valueOf(num));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (onNumChangeListener != null) {
                    onNumChangeListener.onNumChange(AddAndSubNumView.this, num);
                }
                return;
            }
            // Cannot throw, because the text passed the isNumberic check just above.
            tmpNum = Integer.parseInt(numStr);

            // Typing "0" or "-4" is replaced with "1".
            if (tmpNum <= 0) {
                num = 1;
                try {
                    editText.setText(String.valueOf(num));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (onNumChangeListener != null) {
                    onNumChangeListener.onNumChange(AddAndSubNumView.this, num);
                }
            } else if (tmpNum > 0 && tmpNum < 31) {
                // Keeps the cursor after the last digit. This happens only for values from 1 to
                // 30.
                editText.setSelection(editText.getText().toString().length());

                num = tmpNum;
                if (onNumChangeListener != null) {
                    onNumChangeListener.onNumChange(AddAndSubNumView.this, num);
                }
            } else if (tmpNum > 30) {

                    // Values above 30 are accepted as typed, for example 123, but the cursor is
                    // not moved.
                    num = tmpNum;
                    if (onNumChangeListener != null) {
                        onNumChangeListener.onNumChange(AddAndSubNumView.this, num);
                    }
            }


        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    public void setOnNumChangeListener(OnNumChangeListener onNumChangeListener) {
        this.onNumChangeListener = onNumChangeListener;

    }

    /**
     * Receives this view and the new value; num is at least 1 whenever the view itself set or
     * corrected it.
     */
    public interface OnNumChangeListener {
        void onNumChange(View view, int num);
    }


}
