/*
 * Lets the user write a reply, swap the soft keyboard for an emoji panel, and insert mentions
 * chosen in ForwardShopManagerActivity. handleIntent must run first, because initViews and initAt
 * read the fields it fills from the launch extras. Mentions come back through onActivityResult and
 * onGetAtResult, which append to models and insert text at the cursor. Send, back and the empty
 * view all end in finish with result code REPLAY_FEEDS_RESULT and the editor text. They also carry
 * the mention list when IS_FROM_FRESH was set, and only send adds SEND_RESULT true.
 */
package com.taobao.quatavio.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.model.FreshAtModels;
import com.taobao.shoppingstreets.ui.emoji.EmojiKeyBoardView;
import com.taobao.quatavio.utils.FreshHelper;
import com.taobao.quatavio.utils.LogUtil;
import com.taobao.quatavio.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;
import com.taobao.shoppingstreets.activity.ScrollActivity;

public class ReplyFeedsActivity extends ScrollActivity implements FreshHelper.AtPersonCallBack,EmojiKeyBoardView.OnEmojiSellectedListener{
	public static final String TEXT="text";
	public static final String HINT_TEXT="textForHint";
	public static final String SEND_RESULT="send";
	public static final String MALL_ID="MALL_ID";
	public static final String IS_FROM_FRESH="IS_FROM_FRESH";
	public static final String TEXT_RESULT="text";
	public static final String MODEL_RESULT="MODEL_RESULT";

	/**
	 * Used for both send and cancel, so the caller tells them apart by the SEND_RESULT extra, not
	 * by the code.
	 */
	public static final int REPLAY_FEEDS_RESULT=100;

	public EditText mFeedEditor;
	/**
	 * Null until the first accepted mention, so MODEL_RESULT can be null; entries are only ever
	 * appended.
	 */
	public ArrayList<FreshAtModels.Model> models;
	public long mallId;
	public boolean isFromFresh;

	public static final String IS_WITH_AT = "is_with_at";
	/**
	 * Holds the flag returned with the last picker result.
	 */
	public boolean isWithAt;
	public static final String IS_EMOJI_MODE="is_emoji_mode";
	public boolean isEmojiMode=false;

	public String text;
	public String hintText;

	public Button mSendBtn ;

	public CheckBox mEmojiBtn;
	public ImageView mForwardBtn;
	public EmojiKeyBoardView mEmojiKeyBoardView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feeds_reply);
		handleIntent();
		initViews();

		initAt();
	}

	private void handleIntent() {
		mallId = getIntent().getLongExtra(MALL_ID, 0);
		isFromFresh=getIntent().getBooleanExtra(IS_FROM_FRESH,false);
		text=getIntent().getStringExtra(TEXT);
		hintText=getIntent().getStringExtra(HINT_TEXT);
		isEmojiMode=getIntent().getBooleanExtra(IS_EMOJI_MODE,false);

	}

	private void initViews(){
		mFeedEditor = (EditText) findViewById(R.id.feed_detail_editor);

		mFeedEditor.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the EditText still handle the touch for cursor placement
                // and the keyboard, while the emoji panel is hidden.
                if(event.getAction() == MotionEvent.ACTION_UP  ||  event.getAction() == MotionEvent.ACTION_OUTSIDE){
                    mEmojiKeyBoardView.setVisibility(View.GONE);
                }
                return false;
            }
        });
		mFeedEditor.addTextChangedListener(new TextWatcher(){

			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// mSendBtn is only assigned further down, so no text change may happen before
				// that; the prefilled setText comes after it and so shows the button for non-empty
				// initial text.
				if (s.length() > 0)
                    mSendBtn.setVisibility(View.VISIBLE);
                else
                	mSendBtn.setVisibility(View.GONE);
			}
			
		});
		
		mEmojiBtn = (CheckBox) findViewById(R.id.chatting_biaoqing_btn);
		mForwardBtn = (ImageView) findViewById(R.id.chatting_forward_btn);
		mEmojiKeyBoardView = (EmojiKeyBoardView) findViewById(R.id.expandable_chat_frame);
		mEmojiBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				// Checking swaps the soft keyboard for the emoji panel, and unchecking swaps them
				// back.
				if (isChecked) {
					disableInputDialog();
					mEmojiKeyBoardView.setVisibility(View.VISIBLE);
				} else {
					enableInputDialog();
					mEmojiKeyBoardView.setVisibility(View.GONE);

				}
			}
		});
		// With true this fires the listener and opens the panel. With false the box is already
		// unchecked, so no change fires, hence the explicit keyboard call below.
		mEmojiBtn.setChecked(isEmojiMode);
		if (!isEmojiMode) {
			enableInputDialog();
		}
		
		mSendBtn = (Button) findViewById(R.id.feed_detail_send);
		mSendBtn.setOnClickListener(this);
		mForwardBtn.setOnClickListener(this);
		findViewById(R.id.empty).setOnClickListener(this);

		if(text != null){
			mFeedEditor.setText(text);
		}
		if(hintText != null){
			mFeedEditor.setHint(hintText);
		}
		
		// Puts the cursor after any prefilled text so typing and emoji inserts append.
		mFeedEditor.setSelection(mFeedEditor.getText().length());

	}

	private void atPerson(boolean isWithAt) {
		Intent intent = new Intent();
		intent.setClass(this, ForwardShopManagerActivity.class);
		Bundle mBundle = new Bundle();
		mBundle.putLong("key_mall_id",mallId);
		mBundle.putBoolean(IS_WITH_AT,isWithAt);
		intent.putExtras(mBundle);
		// The request code 254 must match the check in onActivityResult.
		startActivityForResult(intent,254);
	}

	@Override
	public void onClick(View v) {
		// The forward button asks the picker for a mention with isWithAt true, while the typing
		// watcher's onAtPerson asks with false.
		if(v.getId() == R.id.chatting_forward_btn){
			disableInputDialog();
			mEmojiKeyBoardView.setVisibility(View.GONE);
			atPerson(true);
		}else if(v.getId() == R.id.feed_detail_send){
			// Only the exact empty string is refused, so text of only spaces is still sent.
			if(!mFeedEditor.getText().toString().equals("")){
				disableInputDialog();
				String text = mFeedEditor.getText().toString();
				Intent intent = new Intent();
				intent.putExtra(TEXT, text);
				intent.putExtra(SEND_RESULT,true);
				if(isFromFresh) {
					intent.putParcelableArrayListExtra(MODEL_RESULT,models);
				}
				setResult(REPLAY_FEEDS_RESULT,intent);
				intent.putExtra(IS_WITH_AT,isWithAt);
				finish();
				overridePendingTransition(0,0);
			}else{
				ViewUtil.showToast(getResources().getString(R.string.feed_detail_comment_point));
			}

		}else if(v.getId() == R.id.empty){
			empty();
		}

	}

	// Consumes the back key and returns the current text as the result
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			empty();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onEmojiellected(String key) {
		// Emoji keys go in at the cursor, not at the end.
		int cursorposition = mFeedEditor.getSelectionStart();
		mFeedEditor.getText().insert(cursorposition, key);
	}

	@Override
	public void onDelete() {
		if (mFeedEditor != null){
			// Sends a DEL key-down to the editor, so the panel's delete removes text just as the
			// keyboard's backspace would.
			KeyEvent keyEventDown = new KeyEvent(KeyEvent.ACTION_DOWN , KeyEvent.KEYCODE_DEL);
			mFeedEditor.onKeyDown(KeyEvent.KEYCODE_DEL , keyEventDown);
		}
	}
	
	private void enableInputDialog() {
		if (mFeedEditor != null) {
			mFeedEditor.requestFocus();
			// Requests a visible keyboard with a resizing layout, then forces it open at once.
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);   
		}
	}

	public void disableInputDialog() {
		if (mFeedEditor != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mFeedEditor.getWindowToken(), 0);
		}
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.logD("FeedsMainActivity","requestCode "+requestCode+" resultCode "+resultCode);
		// A cancelled or empty picker result is ignored, and models stays as it was.
		if (requestCode == 254 && resultCode == RESULT_OK) {
			if(data!=null){
				List<FreshAtModels.Model> list=data.getParcelableArrayListExtra("REQUSET_FORWORD_DATA_KEY");
				isWithAt = data.getBooleanExtra(IS_WITH_AT, false);
				onGetAtResult(list,isWithAt);
			}
		}
	}

	@Override
	public void onBackPressed() {
		empty();
		super.onBackPressed();
	}

	/**
	 * Shared by the back key, onBackPressed and the empty view, so these exits return the text
	 * without SEND_RESULT.
	 */
	private void empty(){
		String text = mFeedEditor.getText().toString();
		Intent intent = new Intent();
		intent.putExtra(TEXT, text);
		if (isFromFresh) {
			intent.putParcelableArrayListExtra(MODEL_RESULT,models);
		}
		setResult(REPLAY_FEEDS_RESULT,intent);
		disableInputDialog();
		finish();
		overridePendingTransition(0,0);
	}
	private void initAt(){
		// A missing MALL_ID extra reads as 0, so mention tracking is only installed for a known
		// mall opened from the fresh flow.
		if(isFromFresh&&mallId!=0){
			mFeedEditor.addTextChangedListener(new FreshHelper.FreshAtTextWatcher()
					.context(this)
					.callback(this));
		}
	}

	@Override
	public void onGetAtResult( List<FreshAtModels.Model> list, boolean isWithAt) {
		if (list!=null&&list.size()>0){
			for (FreshAtModels.Model model : list) {
				addFreshAtModel(model, isWithAt);
			}
		}
	}
	private void addFreshAtModel(FreshAtModels.Model model, boolean isWithAt) {
		// A model that fails this check is dropped entirely, neither stored nor inserted.
		if (FreshAtModels.Model.isExactly(model)) {
			if (models==null){
				models=new ArrayList<FreshAtModels.Model>();
			}
			models.add(model);
			String str;
			// The flag comes back from the picker; for example the forward button opens it with
			// true, and if it returns that true, the first helper builds the text.
			if (isWithAt){
				str= FreshAtModels.Model.getAtStringWithOutBeginAt(model);
			}else{
				str= FreshAtModels.Model.getAtStringWithOutBegin(model);
			}

			// The model is kept in models even when its text is empty and nothing is inserted.
			if (!TextUtils.isEmpty(str)) {
				mFeedEditor.getText().insert(mFeedEditor.getSelectionStart(), str);
			}
		}
	}

	@Override
	public void onAtPerson() {
		// Called from the mention watcher on the editor while typing, and opens the picker with
		// isWithAt false.
		atPerson(false);
	}
}
