/*
 * A compound input row that pairs an account auto-complete field with an optional name label on
 * its left, a clear button and a drop-down arrow. The XML constructor inflates the row, looks up
 * its children, wires the listeners and then applies styled attributes for label text, colours,
 * sizes, label width and cursor drawable. A text watcher and a focus listener keep the clear
 * button visible only while the field has text, and the focus listener also hides it when focus is
 * lost. Tapping the clear button empties the field and then calls the caller's clear callback.
 * Item-click listeners are passed through to the inner auto-complete field.
 */
package com.taobao.quatavio.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.taobao.quatavio.R;

import java.lang.reflect.Field;

public class MAUAutoCompleteTextView extends LinearLayout implements View.OnClickListener {

    private TextView mNameFlag;
    private MAUAccountAutoCompleteTextView mAccountAutoCompleteTextView;
    private TextView mCleanButton;
    private ImageView mDownArrow;
    private int bgType;
    private float inputSize;
    private float defaultSize;
    private int inputNameType;
    private float inputNameTextSize;
    private int inputCursorDrawable;
    private int accountLength;
    private int accountColor;
    private AdapterView.OnItemClickListener mItemClickListenr;

    private OnClickListener mCleanButtonOnClickListener;

    /**
     * Unlike the attribute constructor, this one inflates nothing, so every child-view field stays
     * null.
     */
    public MAUAutoCompleteTextView(Context context) {
        super(context);
    }

    /**
     * The order matters: the views must be found before listeners and attributes touch them, and
     * findViewsFrom must set defaultSize before initViewAttr uses it as the fallback for both text
     * sizes.
     */
    public MAUAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initLayoutView(context);
        this.findViewsFromLayout();
        this.initViewListener();
        this.findViewsFrom(context);
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.autoCompleteTextView);
        this.initViewAttr(a);
        // The TypedArray is recycled right after being read, since initViewAttr keeps no reference
        // to it.
        a.recycle();
    }

    private void initViewAttr(TypedArray a) {
        String accountNameFlag = a
                .getString(R.styleable.autoCompleteTextView_nameFlag);
        // A missing or empty nameFlag attribute hides the label with GONE, so it takes no width in
        // the row.
        boolean isNameFlag = !TextUtils.isEmpty(accountNameFlag);

        if (isNameFlag) {
            mNameFlag.setText(accountNameFlag);
        }
        int nameFlagVisible = isNameFlag ? View.VISIBLE : View.GONE;
        mNameFlag.setVisibility(nameFlagVisible);

        boolean isArrowVisible = a.getBoolean(
                R.styleable.autoCompleteTextView_arrowVisiable, false);
        int arrowVisible = isArrowVisible ? View.VISIBLE : View.GONE;
        mDownArrow.setVisibility(arrowVisible);

        // The hint colour and the input colour both fall back to the same colour resource when
        // their attributes are absent.
        int colorHint = a.getColor(
                R.styleable.autoCompleteTextView_autoInputHintColor, this
                        .getResources().getColor(R.color.aliuser_color_ccc));
        this.mAccountAutoCompleteTextView.setHintTextColor(colorHint);

        int textColor = a.getColor(R.styleable.autoCompleteTextView_inputcolor,
                this.getResources().getColor(R.color.aliuser_color_ccc));
        this.mAccountAutoCompleteTextView.setTextColor(textColor);

        boolean useSystemHint = a.getBoolean(
                R.styleable.autoCompleteTextView_useDefaultInputHint, false);

        // getDimension returns pixels, which is why setInputSize applies them with
        // COMPLEX_UNIT_PX.
        inputSize = a.getDimension(
                R.styleable.autoCompleteTextView_autoinputTextSize, defaultSize);
        this.setInputSize(inputSize);

        inputNameTextSize = a.getDimension(
                R.styleable.autoCompleteTextView_accountSize, defaultSize);
        // The name type defaults to 1; only type 1 applies the label text size, and any other
        // value leaves the label at its layout size.
        inputNameType = a.getInt(
                R.styleable.autoCompleteTextView_autoinputNameType, 1);
        if (inputNameType == 1) {
            this.setInputNameTextSize(inputNameTextSize);
        }

        // The label width is set in ems and defaults to 4; getEms returns this stored value, not
        // one read back from the view.
        accountLength = a.getInt(R.styleable.autoCompleteTextView_accountLength,
                4);

        accountColor = a.getColor(R.styleable.autoCompleteTextView_accountColor,
                this.getResources().getColor(R.color.aliuser_color_black));
        mNameFlag.setEms(accountLength);
        mNameFlag.setTextColor(accountColor);

        bgType = a.getInt(R.styleable.autoCompleteTextView_autoInputBgType, 4);

        // 0 is the fallback when no cursor drawable is given, and it is still passed on to
        // setInputCursorDrawable.
        inputCursorDrawable = a.getResourceId(
                R.styleable.autoCompleteTextView_autoinputCursorDrawable, 0);

        this.setInputCursorDrawable(inputCursorDrawable);
    }


    private void initViewListener() {
        mDownArrow.setOnClickListener(this);
        mCleanButton.setOnClickListener(this);
        this.mAccountAutoCompleteTextView
                .addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start,
                            int before, int count) {

                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                            int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Any edit that leaves the field empty, including the clear button's own
                        // setText(""), hides the clear button again.
                        mCleanButton
                                .setVisibility(s.length() > 0 ? View.VISIBLE
                                        : View.GONE);
                    }
                });

        this.mAccountAutoCompleteTextView
                .setOnFocusChangeListener(new View.OnFocusChangeListener() {

                    @Override
                    public void onFocusChange(View v,
                            boolean hasFocus) {
                        // On focus change the button shows only when the field has text and has
                        // focus, so leaving the field always hides it.
                        mCleanButton
                                .setVisibility(mAccountAutoCompleteTextView
                                        .getText().length() > 0 && hasFocus ? View.VISIBLE
                                        : View.GONE);
                    }
                });
    }

    private void initLayoutView(Context context) {
        LayoutInflater inflate = LayoutInflater.from(context);
        // Inflating with this as root attaches the layout's views directly under this
        // LinearLayout.
        inflate.inflate(R.layout.autocompletetextview, this);
    }

    private void findViewsFromLayout() {
        mNameFlag = (TextView) this.findViewById(R.id.accountNameFlag);
        mAccountAutoCompleteTextView = (MAUAccountAutoCompleteTextView) this
                .findViewById(R.id.accountCompleteTextView);
        mCleanButton = (TextView) this.findViewById(R.id.accountClearButton);
        mDownArrow = (ImageView) this.findViewById(R.id.accountSwithArrow);
    }

    private void findViewsFrom(Context context) {
        // The 18-size dimension resource, in pixels, is the fallback for the input text size and
        // the label text size.
        defaultSize = context.getResources().getDimension(
                R.dimen.default_text_size_18);
        inputNameTextSize = defaultSize;

    }

    public ImageView getDownArrowView() {
        return mDownArrow;
    }

    public int getEms() {
        return accountLength;
    }

    /**
     * provide the interface for account input view
     */
    public MAUAccountAutoCompleteTextView getInputView() {
        return mAccountAutoCompleteTextView;
    }

    /**
     * Only the clear button is handled here; the arrow also routes its clicks to this method, but
     * its id matches no branch, so nothing happens.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.accountClearButton) {
            try {
                // The field is emptied before the callback runs, so the callback sees empty text,
                // and any exception from either step is printed and ignored.
                mAccountAutoCompleteTextView.setText("");
                if (mCleanButtonOnClickListener != null) {
                    mCleanButtonOnClickListener.onClick(this.mCleanButton);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public void setArrowImageSource(@DrawableRes int resId) {
        this.mDownArrow.setImageResource(resId);
    }

    /**
     * 清除按钮回调
     *
     * @param listener
     */
    public void setCleanButtonOnClickListener(View.OnClickListener listener) {
        this.mCleanButtonOnClickListener = listener;
    }

    /**
     * Sets TextView's private mCursorDrawableRes field by reflection; if the field cannot be found
     * or set, the exception is printed and the cursor stays as it was.
     */
    public void setInputCursorDrawable(int resId) {
        try {
            Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
            field.setAccessible(true);
            field.set(mAccountAutoCompleteTextView, resId);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 设置输入文字size
     */
    private void setInputSize(float size) {
        // Zero or negative sizes are ignored, so a missing attribute that resolved to 0 keeps the
        // layout's text size.
        if (size > 0) {
            mAccountAutoCompleteTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    size);
        }
    }

    /**
     * 设置名字部分文字size
     *
     * @param size
     */
    public void setInputNameTextSize(float size) {
        if (size > 0) {
            mNameFlag.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    /**
     * 设置业务名
     *
     * @param nameFlag
     */
    public void setNameFlag(String nameFlag) {
        // Null or empty hides the label; any other value is trimmed and shown, so a value of only
        // spaces shows an empty but visible label.
        if (nameFlag == null || "".equals(nameFlag)) {
            mNameFlag.setText("");
            mNameFlag.setVisibility(GONE);
        } else {
            String text = nameFlag.trim();
            mNameFlag.setText(text);
            mNameFlag.setVisibility(VISIBLE);
        }
    }

    /**
     * This sets the text as given, without trimming or changing visibility, unlike setNameFlag.
     */
    public void setNameFlagText(String nameFlag) {
        mNameFlag.setText(nameFlag);
    }

    public void setOnItemClickListener(
            AdapterView.OnItemClickListener onItemClickListener) {
        this.mItemClickListenr = onItemClickListener;
        this.mAccountAutoCompleteTextView
                .setOnItemClickListener(this.mItemClickListenr);
    }

}
