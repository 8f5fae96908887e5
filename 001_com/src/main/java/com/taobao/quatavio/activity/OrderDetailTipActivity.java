/*
 * Lets the user edit a free-text note and returns it to the caller. The note arrives in the TIPKEY
 * extra and is shown in the edit field. On Save it is sent back as RESULT_OK, with the edited text
 * under the same key; Back closes without setting a result. The keyboard opens in onCreate and
 * closes in onPause.
 */
package com.taobao.quatavio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.quatavio.dynamictheme.topbar.business.BaseTopBarBusiness;
import com.quatavio.dynamictheme.topbar.factory.MiaoBarFactory;
import com.quatavio.dynamictheme.topbar.style.BaseTopBarStyle;
import com.taobao.quatavio.R;
import com.taobao.shoppingstreets.activity.ScrollActivity;

public class OrderDetailTipActivity extends ScrollActivity {

    private BaseTopBarBusiness tBarBusiness;
    private EditText editText;
    /**
     * Extra key used both for the incoming note and for the returned one.
     */
    public final static String TIPKEY = "TipKey";

    /**
     * Does nothing when no view currently has focus.
     */
    private void hideKeyboard(){
        View view = getCurrentFocus();
        if (view != null) {
            view.clearFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * SHOW_IMPLICIT is only a request, so the system may decline to show the keyboard.
     */
    private void showKeyboard(){
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText,InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_tip);
        tBarBusiness =  MiaoBarFactory.createTopBarBusiness(this,R.id.topbar, BaseTopBarBusiness.class,BaseTopBarStyle.class);
        editText = (EditText) findViewById(R.id.edit);

        String tip = getIntent().getStringExtra(TIPKEY);
        // An empty or missing note leaves the field with its layout's default content.
        if (!TextUtils.isEmpty(tip)){
            editText.setText(tip);
        }
        tBarBusiness.setTopBarItemVisible(true, false, true, false, false);
        tBarBusiness.setTitle("备注留言");
        tBarBusiness.rView.getTvRight().setText("保存");
        tBarBusiness.rView.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Save is always enabled, so an emptied field returns an empty string with RESULT_OK
        // rather than no result.
        tBarBusiness.rView.getTvRight().setEnabled(true);
        tBarBusiness.rView.getTvRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra(TIPKEY,editText.getText().toString());
                setResult(RESULT_OK,intent);
                finish();
            }
        });
        showKeyboard();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String tip = intent.getStringExtra(TIPKEY);
        // An empty note in a new intent keeps the current text rather than clearing it.
        if (!TextUtils.isEmpty(tip)){
            editText.setText(tip);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard when the screen leaves the foreground, pairing with showKeyboard in
        // onCreate.
        hideKeyboard();
    }
}
