/*
 * Builds a login input row: an EditText with a clear button and an optional extra image button,
 * inflated into this LinearLayout and styled from the genericInputBox XML attributes. The
 * constructor first inflates the layout and loads default size and hint color. It then reads the
 * attributes into fields and pushes them to the EditText. Last it calls afterInflate, which wires
 * a text watcher, the clear button and a touch-to-focus handler. Clear-button visibility depends
 * on three things together: empty text, EditText focus and the isNeedShowClearButton flag. An
 * optional AUFormatter rewrites the text after each change while the EditText's filters are
 * lifted.
 */
package com.taobao.quatavio.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ali.user.mobile.ui.widget.AUFormatter;
import com.ali.user.mobile.ui.widget.AULineGroupItemInterface;
import com.taobao.quatavio.R;

import java.lang.reflect.Field;

public class LoginInputTextView extends LinearLayout implements View.OnFocusChangeListener, AULineGroupItemInterface {
    /**
     * Background group and item-position codes read by setItemPositionStyle; NORMAL is also the
     * default for bgGroup.
     */
    public static final int DARK = 17;
    public static final int NORMAL = 16;
    /**
     * Chooses which drawable family setItemPositionStyle uses; only NORMAL and DARK select
     * anything.
     */
    private int bgGroup;
    /**
     * XML bgType code, mapped to an item position in afterInflate: 1 to DARK, 2 to 19, 3 to 18,
     * anything else to NORMAL; stays 0 when no attributes are given.
     */
    private int bgType;
    /**
     * Pixel size from the default font dimension, also the fallback for the inputTextSize
     * attribute.
     */
    private float defaultSize = 0.0f;
    private OnClickListener mCleanButtonListener;
    protected ImageButton mClearButton;
    private OnFocusChangeListener mFouchesChangeListener;
    protected EditText mInputContent;
    /**
     * Image for the extra button; when null, setSepciaFunBtn hides the button.
     */
    private Drawable mSpecialFuncImg;
    protected ImageButton mSpecialFuncImgButton;
    private boolean isNeedShowClearButton = true;//是否需要显示清除按钮
    private AUFormatter mTextFormatter;
    private int hintTextColor;
    private String inputName;//EditText的名称
    private float inputTextSize;//EditText中输入的文字大小，字体大小
    private int inputTextColor;//EditText中输入的文字颜色,字体颜色
    private int inputType;//输入类型 如数字、文本 、密码等等
    private int maxlength;//限制输入长度
    private String hintString;//输入框内描述性文字，显示到控件上，需要有一段提示文字在输入框
    private boolean isBold = false;

    public LoginInputTextView(Context context) {
        this(context, null);
    }

    /**
     * Order matters: inflateLayout must run first because every setter below writes to
     * mInputContent, and findViewsFromThis must seed defaults before initViewAttr uses defaultSize
     * as its fallback.
     */
    public LoginInputTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mTextFormatter = null;
        this.bgGroup = NORMAL;
        this.inputName = null;
        this.inputTextColor = -16777216;
        this.inputType = InputType.TYPE_CLASS_TEXT;
        this.maxlength = -1;
        this.hintString = null;
        inflateLayout(context);
        findViewsFromThis(context);
        // Without attributes none of the setters run, so the EditText keeps the settings from its
        // layout.
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.genericInputBox);
            initViewAttr(ta);
            setInputTextSize(this.inputTextSize);
            setInputTextColor(this.inputTextColor);
            setInputType(this.inputType);
            setLength(this.maxlength);
            setHint(this.hintString);
            setHintTextColor(this.hintTextColor);
            setApprerance(this.isBold);
            setSepciaFunBtn();
            ta.recycle();
        }
        // Runs last so the watcher and the bgType mapping see the attribute values; subclasses
        // extend it to wire more views.
        afterInflate();
    }
    
    private void initViewAttr(TypedArray ta) {
        this.inputName = ta.getString(R.styleable.genericInputBox_inputName);
        this.inputTextSize = ta.getDimension(R.styleable.genericInputBox_inputTextSize, this.defaultSize);
        this.inputTextColor = ta.getColor(R.styleable.genericInputBox_inputTextColor, -16777216);
        // 1 is InputType.TYPE_CLASS_TEXT, the same value the constructor sets.
        this.inputType = ta.getInt(R.styleable.genericInputBox_inputType, 1);
        this.maxlength = ta.getInt(R.styleable.genericInputBox_maxLength, -1);
        this.hintString = ta.getString(R.styleable.genericInputBox_inputHint);
        this.hintTextColor = ta.getColor(R.styleable.genericInputBox_inputHintTextColor, getResources().getColor(R.color.colorccc));
        this.isBold = ta.getBoolean(R.styleable.genericInputBox_isBold, false);
        // The default 4 maps to NORMAL in afterInflate, which leaves the background unchanged.
        this.bgType = ta.getInt(R.styleable.genericInputBox_bgType, 4);
        this.bgGroup = ta.getInt(R.styleable.genericInputBox_bgGroup, NORMAL);
        this.mSpecialFuncImg = ta.getDrawable(R.styleable.genericInputBox_specialFuncImg);
    }
    
	private void setSepciaFunBtn() {
		boolean showSpecialFunBtn = false;
		if (null != this.mSpecialFuncImg) {
			showSpecialFunBtn = true;
		}
		if (showSpecialFunBtn) {
			this.mSpecialFuncImgButton.setImageDrawable(this.mSpecialFuncImg);
		}
		this.mSpecialFuncImgButton.setVisibility(showSpecialFunBtn ? View.VISIBLE : View.GONE);
	}

    /**
     * Finds no views; it only loads the default text size and hint color that initViewAttr and the
     * constructor fall back on.
     */
    private void findViewsFromThis(Context context) {
        this.defaultSize = context.getResources().getDimension(R.dimen.default_aliuser_fontsize);
        this.inputTextSize = this.defaultSize;
        this.hintTextColor = getResources().getColor(R.color.colorccc);
    }
    /**
     * Protected so a subclass can inflate another layout; an override must still assign
     * mInputContent, mClearButton and mSpecialFuncImgButton, since the base class uses all three.
     * It is called from the constructor, before any subclass field initializers run.
     */
    protected void inflateLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_login_input_textview,this, true);
        this.mInputContent = (EditText) findViewById(R.id.content);
        this.mClearButton = (ImageButton) findViewById(R.id.clearButton);
        this.mSpecialFuncImgButton = (ImageButton) findViewById(R.id.specialFuncImgButton);
    }
	protected void afterInflate() {
		addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
				// Recomputes clear-button visibility on every edit from emptiness and current
				// focus.
				onInputTextStatusChanged(s.length() == 0, mInputContent.hasFocus());
				if (mTextFormatter != null) {
					// Keeps the current filter array so it can be put back after formatting.
					InputFilter[] inputfilters = s.getFilters();
					if (!(inputfilters == null || inputfilters.length <= 0 || mTextFormatter == null)) {
						for (int i = 0; i < inputfilters.length; i++) {
							// Each LengthFilter found is handed to the formatter; with several,
							// the last one found wins.
							if (inputfilters[i] instanceof InputFilter.LengthFilter) {
								try {
									// hand the length limit over to the formatter's own filter field
									Field[] fields = mTextFormatter.getClass().getDeclaredFields();
									for (Field f : fields) {
										// Sets the first declared field whose type name starts
										// with InputFilter to a one-element array holding this
										// length filter; if no field matches, nothing is set.
										if (f.getType().getSimpleName().startsWith("InputFilter")) {
											f.setAccessible(true);
											f.set(mTextFormatter, new InputFilter[] { inputfilters[i] });
											break;
										}
									}
								} catch (Exception e) {
									// Reflection failures are only logged; formatting still goes
									// ahead.
									e.printStackTrace();
								}
							}
						}
					}
					// Filters are lifted while the formatter edits s, so characters it inserts or
					// replaces are not cut by the length limit, which was handed to the formatter
					// above.
					s.setFilters(new InputFilter[0]);
					mTextFormatter.format(s);
					// Puts the saved array back so later typing is filtered again.
					s.setFilters(inputfilters);
				}
			}
		});
		addClearListener();
		// Example: bgType 2 with bgGroup DARK reaches setItemPositionStyle(19) and sets the dark
		// center background; codes 1, 3, 4, 5 and unknown values set no background.
		switch (this.bgType) {
        case 1:
            setItemPositionStyle(DARK);
            break;
        case 2:
            setItemPositionStyle(19);
            break;
        case 3:
            setItemPositionStyle(18);
            break;
        case 4:
            setItemPositionStyle(NORMAL);
            break;
        case 5:
            setItemPositionStyle(NORMAL);
            break;
        default:
            setItemPositionStyle(NORMAL);
            break;
        }
		// Touching anywhere on the row moves focus to the EditText; returning false lets the touch
		// continue to other handlers.
		this.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (!mInputContent.hasFocus()) {
					mInputContent.requestFocus();
				}
				return false;
			}
		});
	}
	/**
	 * Used from the next text change on; passing null switches formatting off.
	 */
	public void setTextFormatter(AUFormatter formatter) {
        this.mTextFormatter = formatter;
    }
    private void addClearListener() {
        this.mClearButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Emptying the text fires the watcher, which also hides the button, so both paths
                // leave it GONE.
                LoginInputTextView.this.mInputContent.setText("");
                LoginInputTextView.this.mClearButton.setVisibility(GONE);
                // The callback receives the clear button as its view.
                if(LoginInputTextView.this.mCleanButtonListener != null) {
                    LoginInputTextView.this.mCleanButtonListener.onClick(LoginInputTextView.this.mClearButton);
                }
            }
        });
    }
    /**
     * Keeps the current typeface and only switches its style between bold and normal.
     */
    public void setApprerance(boolean isBold){
        Typeface tf = mInputContent.getTypeface();
        if(isBold){
        	mInputContent.setTypeface(tf,Typeface.BOLD);
        }else {
        	mInputContent.setTypeface(tf,Typeface.NORMAL);
        }
    }
    public void setOnEditorActionListener(TextView.OnEditorActionListener mOnEditorActionListener) {
        if(this.mInputContent != null) {
            this.mInputContent.setOnEditorActionListener(mOnEditorActionListener);
        }
    }
    public void addTextChangedListener(TextWatcher textWatcher) {
        if(this.mInputContent != null) {
            this.mInputContent.addTextChangedListener(textWatcher);
        }
    }
    /**
     * Stores the listener, and only once the EditText exists; this view is then registered as the
     * EditText's focus listener and onFocusChange forwards to it.
     */
    public void setOnFocusChangeListener(OnFocusChangeListener fouchesChangeListener) {
        if(this.mInputContent != null) {
            this.mFouchesChangeListener = fouchesChangeListener;
            this.mInputContent.setOnFocusChangeListener(this);
        }
    }
    public void setCleanButtonListener(OnClickListener cleanButtonListener) {
        this.mCleanButtonListener = cleanButtonListener;
    }
    public ImageButton getSpecialFuncImg() {
        return this.mSpecialFuncImgButton;
    }
    /**
     * After replacing the text, places the caret at its end, e.g. text of length 6 leaves the
     * caret at 6.
     */
    public void setText(CharSequence text) {
        this.mInputContent.setText(text);
        Editable editable = this.mInputContent.getText();
        if(editable instanceof Spannable) {
            Selection.setSelection((Spannable)editable, editable.length());
        }
    }
    public String getInputedText() {
        return this.mInputContent.getText().toString();
    }
    public EditText getEtContent() {
        return this.mInputContent;
    }
	/**
	 * Size is in pixels, matching getDimension; zero or negative values are ignored, so the layout
	 * size stays.
	 */
	public void setInputTextSize(float mZoomRatio) {
		if (mZoomRatio > 0) {
			this.mInputContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, mZoomRatio);
		}
	}
    public void setInputTextColor(int color){
        this.mInputContent.setTextColor(color);
    }
    public void setInputType(int inputType){
        this.mInputContent.setInputType(inputType);
    }
    /**
     * Null or empty hints are ignored, keeping whatever hint the layout set.
     */
    public void setHint(String hint){
        if(hint != null && !"".equals(hint)){
            this.mInputContent.setHint(hint);
        }
    }

    public void setHintTextColor(int color){
        this.mInputContent.setHintTextColor(color);
    }

    /**
     * Replaces all existing filters; a negative length, such as the default -1, removes every
     * filter, including any from the layout.
     */
    public void setLength(int length){
        if(length >= 0){
            this.mInputContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        }else {
            this.mInputContent.setFilters(new InputFilter[0]);
        }
    }

	/**
	 * Example: text "ab" with focus shows the button; empty text or lost focus hides it.
	 */
	protected void onInputTextStatusChanged(boolean isTextEmpty, boolean hasFouce) {
		if (isTextEmpty || !hasFouce) {
			setClearButtonVisiable(false);
		} else {
			setClearButtonVisiable(true);
		}
	}
 
    /**
     * The isNeedShowClearButton flag can only hide the button, never force it visible.
     */
    protected void setClearButtonVisiable(boolean canVisiable) {
        if (canVisiable && this.isNeedShowClearButton) {
            this.mClearButton.setVisibility(View.VISIBLE);
        } else {
            this.mClearButton.setVisibility(View.GONE);
        }
    }
    public ImageButton getClearButton() {
        return this.mClearButton;
    }
    public boolean isNeedShowClearButton() {
        return this.isNeedShowClearButton;
    }
    /**
     * Takes effect at the next text or focus change; the current visibility is left as it is.
     */
    public void setNeedShowClearButton(boolean needShowClearButton) {
        this.isNeedShowClearButton = needShowClearButton;
    }
    /**
     * Registered on the EditText by setOnFocusChangeListener, so hasFocus is the EditText's focus;
     * visibility is updated before the outside listener is told.
     */
    public void onFocusChange(View v, boolean hasFocus) {
        onInputTextStatusChanged(this.mInputContent.getText().length() == 0, hasFocus);
        if(this.mFouchesChangeListener != null) {
            this.mFouchesChangeListener.onFocusChange(v, hasFocus);
        }
    }
    /**
     * Only position 19 changes anything: it sets the center background of the current bgGroup;
     * bgGroup values other than NORMAL and DARK do nothing.
     */
    public void setItemPositionStyle(int position) {
        if (NORMAL == this.bgGroup) {
            switch (position) {
                case NORMAL:
                    break;
                case 18:
                    break;
                case 19:
                    setBackgroundResource(R.drawable.aliuser_input_center_normal);
                    break;
                default:
                    break;
            }
        } else if (DARK == this.bgGroup) {
            switch (position) {
                case NORMAL:
                    break;
                case 18:
                    break;
                case 19:
                    setBackgroundResource(R.drawable.aliuser_input_center_dark);
                    break;
                default:
                    break;
            }
        }
    }

	@Override
	public void setVisualStyle(int style) {
	}
}
