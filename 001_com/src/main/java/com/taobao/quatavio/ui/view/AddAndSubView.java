/*
 * A quantity stepper made of a minus button, an editable number and a plus button, inflated from a
 * layout and reported to one optional OnNumChangeListener. The field num holds the current value.
 * Both buttons share one click listener class that tells them apart by tag, steps num within 0 to
 * 31 and writes it back to the text. A TextWatcher parses whatever is typed and updates num.
 * setNum writes num and the text, so the new text then passes through the watcher.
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

public class AddAndSubView extends LinearLayout{
	/**
	 * Current value. Button steps start from this field, not from the text, and only use the text
	 * to check that it is an integer.
	 */
	int num;
	Context context;
	Button subButton;
	EditText editText;
	Button addButton;
	OnNumChangeListener onNumChangeListener;
	private View mRootView;
	public interface OnNumChangeListener{
		 void onNumChange(View view,int num);
	}

    public AddAndSubView(Context context) {
        super(context);
        this.context = context;
        control();
    }

    public AddAndSubView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        control();
    }

    public AddAndSubView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        control();
    }

	/**
	 * Order matters here. The views must be looked up before setNum writes the text, and setNum(3)
	 * runs before the listeners are attached, so the starting value does not pass through the
	 * watcher.
	 */
	private void control() {
		mRootView = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.add_sub, null);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		addView(mRootView,lp);
		subButton = (Button)mRootView.findViewById(R.id.sub_button);
		// The tags are how OnButtonClickListener tells the two buttons apart.
		subButton.setTag("-");
		editText = (EditText)mRootView.findViewById(R.id.queue_wait_number);
		addButton = (Button)mRootView.findViewById(R.id.add_button);
		addButton.setTag("+");
		setNum(3);
		setViewListener();

		editText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
		       	// The field only becomes focusable by touch once it is clicked, and then takes
		       	// focus.
		       	editText.setFocusableInTouchMode (true);
				editText.requestFocus();
			}
		});

	}

	/**
	 * Accepts exactly what Integer.parseInt accepts. So "-5" counts as numeric, while null, "3.5"
	 * or a value past int range such as "9999999999" do not.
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
		editText.addTextChangedListener(new OnTextChangeListener());
	}
	
	class OnTextChangeListener implements TextWatcher{
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Maps the typed text to num. Empty, non-integer or values of 0 or less give 0. Values
			// 1 to 30 are kept as they are, with the cursor moved to the end. Anything above 30
			// gives 31, so typing "45" sets num to 31 while the text still reads 45. Every branch
			// notifies the listener.
			String etstring = s.toString();
			if(etstring == null || etstring.equals("")){
				num = 0;
				if(onNumChangeListener != null){
					onNumChangeListener.onNumChange(AddAndSubView.this,num);
				}
				return;
			}
			if(!isNumberic(etstring)){
				num = 0;
				if(onNumChangeListener != null){
					onNumChangeListener.onNumChange(AddAndSubView.this,num);
				}
				return;
			}
			int num1 = Integer.parseInt(etstring);
			if(num1 <= 0){
				num = 0;
				if(onNumChangeListener != null){
					onNumChangeListener.onNumChange(AddAndSubView.this,num);
				}
			}else if(num1 > 0 && num1 <31){
				editText.setSelection(editText.getText().toString().length());
				num = num1;
				if(onNumChangeListener != null){
					onNumChangeListener.onNumChange(AddAndSubView.this,num);
				}
			}else if(num1 > 30){
				num = 31;
				if(onNumChangeListener != null){
					onNumChangeListener.onNumChange(AddAndSubView.this,num);
				}
			}

		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	
	class OnButtonClickListener implements OnClickListener{
		@Override
		public void onClick(View view) {
			// Empty or non-integer text resets both the text and num to 0, and no step is taken.
			String etstring = editText.getText().toString();
			if(etstring == null || etstring.equals("")){
				num = 0;
				editText.setText("0");
				if(onNumChangeListener != null){
					onNumChangeListener.onNumChange(AddAndSubView.this,num);
				}
				return;
			}
			if(!isNumberic(etstring)){
				num = 0;
				editText.setText("0");
				if(onNumChangeListener != null){
					onNumChangeListener.onNumChange(AddAndSubView.this,num);
				}
				return;
			}
			if(view.getTag().equals("+")){
				// Plus from 30 gives 31. Plus from 31 gives 32, which is clamped back to 31.
				num++;
				if(num > 30){
					num = 31;
					editText.setText(String.valueOf(num));
					if(onNumChangeListener != null){
						onNumChangeListener.onNumChange(AddAndSubView.this,num);
					}
				}else if(num > 0 && num < 31){
					editText.setText(String.valueOf(num));
					if(onNumChangeListener != null){
						onNumChangeListener.onNumChange(AddAndSubView.this,num);
					}
				}else if(num <= 0){
					num = 0;
					editText.setText(String.valueOf(num));
					if(onNumChangeListener != null){
						onNumChangeListener.onNumChange(AddAndSubView.this,num);
					}
				}
			}else if(view.getTag().equals("-")){
				// Minus from 1 gives 0. Minus from 0 gives -1, which is clamped up to 0.
				num--;
				if(num <= 0){
					num = 0;
					editText.setText(String.valueOf(num));
					if(onNumChangeListener != null){
						onNumChangeListener.onNumChange(AddAndSubView.this,num);
					}
				}else if(num > 0 && num < 31){
					editText.setText(String.valueOf(num));
					if(onNumChangeListener != null){
						onNumChangeListener.onNumChange(AddAndSubView.this,num);
					}
				}else if(num > 31){
					num = 31;
					editText.setText(String.valueOf(num));
					if(onNumChangeListener != null){
						onNumChangeListener.onNumChange(AddAndSubView.this,num);
					}
				}
			}
		}
	}

	/**
	 * Parses the current text rather than reading num, and returns 0 when the text is not an
	 * integer.
	 */
	public int getNum() {
		String text = editText.getText().toString();
		if (isNumberic(text)) {
			return Integer.parseInt(text);
		}
		return 0;
	}

	public void setNum(int num) {
		this.num = num;
		editText.setText(String.valueOf(num));
	}
	
	public void setOnNumChangeListener(OnNumChangeListener onNumChangeListener){
		this.onNumChangeListener = onNumChangeListener;
	}
}
