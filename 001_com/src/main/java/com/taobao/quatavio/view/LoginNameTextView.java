/*
 * Builds an account-name row around an AccountAutoCompleteTextView, with a clear button and a
 * down-arrow image, inflated from a layout and configured from autoCompleteTextView XML
 * attributes. The clear button follows the text alone: visible when the field has characters,
 * hidden when it is empty. Clicking it empties the field and then calls an optional outside
 * listener. The hint comes from a global appearance extension when that supplies one, otherwise
 * from XML.
 */
package com.taobao.quatavio.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.common.api.LoginApprearanceExtensions;
import com.taobao.quatavio.R;

public class LoginNameTextView extends LinearLayout implements View.OnClickListener{
    private AccountAutoCompleteTextView mAccountAutoCompleteTextView;
    private ImageView mDownArrow;
    private AdapterView.OnItemClickListener mItemClickListenr;
    private View.OnClickListener mCleanButtonOnClickListener;
    private ImageButton mCleanButton;
    /**
     * Inflates nothing; only the attribute constructor builds the child views, so the getters
     * return null for an instance made this way.
     */
    public LoginNameTextView(Context context) {
        super(context);
    }
    /**
     * Steps must stay in this order: the layout has to be inflated before views are looked up, and
     * views must exist before listeners and attributes are applied.
     */
    public LoginNameTextView(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        initLayoutView(context);
        findViewsFromLayout();
        initViewListener();
        TypedArray a = context.obtainStyledAttributes(attributeset,
				R.styleable.autoCompleteTextView);
        initViewAttr(a);
        a.recycle();
    }
    /**
     * Stored and passed straight to the auto-complete view, which calls it when a suggestion is
     * picked.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mItemClickListenr = listener;
        mAccountAutoCompleteTextView.setOnItemClickListener(mItemClickListenr);
    }
    public void setCleanButtonOnClickListener(View.OnClickListener listener){
        this.mCleanButtonOnClickListener = listener;
    }

    public ImageView getDownArrowView(){
        return mDownArrow;
    }
    public AccountAutoCompleteTextView getInputView(){
        return mAccountAutoCompleteTextView;
    }



    private void initLayoutView(Context context) {
        LayoutInflater.from(context).inflate(
                R.layout.view_login_autocomplete_textview, this);
    }

    private void findViewsFromLayout() {
        mAccountAutoCompleteTextView = (AccountAutoCompleteTextView) findViewById(R.id.accountCompleteTextView);
        mCleanButton = (ImageButton) findViewById(R.id.accountClearButton);
        mDownArrow = (ImageView) findViewById(R.id.accountSwithArrow);
    }

    private void initViewListener(){
        mDownArrow.setOnClickListener(this);
        mCleanButton.setOnClickListener(this);
        mAccountAutoCompleteTextView.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence charsequence, int start,
                                      int before, int count) {
            }

            public void beforeTextChanged(CharSequence charsequence,
                                          int start, int count, int after) {
            }

            // Visibility depends only on length, not focus, e.g. one character shows the button.
            public void afterTextChanged(Editable editable) {
                mCleanButton.setVisibility(editable.length() > 0 ? View.VISIBLE
                        : View.GONE);
            }
        });
    }
    private void initViewAttr(TypedArray a){
    	boolean isShowArrow = a.getBoolean(R.styleable.autoCompleteTextView_arrowVisiable, false);
    	mDownArrow.setVisibility(isShowArrow ? View.VISIBLE : View.GONE);

    	int autoInputHintColor = a.getColor(R.styleable.autoCompleteTextView_autoInputHintColor, getResources().getColor(R.color.colorccc));
		mAccountAutoCompleteTextView.setHintTextColor(autoInputHintColor);

        // Input text color falls back to the same colorccc used for the hint.
        int inputColor = a.getColor(R.styleable.autoCompleteTextView_inputcolor, getResources().getColor(R.color.colorccc));
        mAccountAutoCompleteTextView.setTextColor(inputColor);

        boolean useDefaultHint = a.getBoolean(R.styleable.autoCompleteTextView_useDefaultInputHint, false);
        LoginApprearanceExtensions mAppreanceExtentions = AliUserLogin.mAppreanceExtentions;
        // The global hint wins only when the extensions object exists, its hint is non-empty and
        // the XML did not set useDefaultInputHint to true.
        if(mAppreanceExtentions != null && !TextUtils.isEmpty(mAppreanceExtentions.getUserNameInputHint()) && !useDefaultHint){
        	mAccountAutoCompleteTextView.setHint(mAppreanceExtentions.getUserNameInputHint());
        }else {
        	// May be null when the XML gives no hint.
        	String autoInputHint = a.getString(R.styleable.autoCompleteTextView_autoInputHint);
        	mAccountAutoCompleteTextView.setHint(autoInputHint);
        }
    }
    /**
     * 外部调用，修改hint
     */
    public void setInputHint(String hint){
    	mAccountAutoCompleteTextView.setHint(hint);
    }

    @Override
    public void onClick(View v) {
        // Only the clear button's id is acted on; emptying the text fires the watcher above, which
        // hides the button before the listener runs.
        if(v.getId() == R.id.accountClearButton){
            try{
                mAccountAutoCompleteTextView.setText("");
                if(mCleanButtonOnClickListener != null)
                    mCleanButtonOnClickListener.onClick(mCleanButton);
            }catch (Exception e){
                e.printStackTrace();
            }
        } 
    }
}
