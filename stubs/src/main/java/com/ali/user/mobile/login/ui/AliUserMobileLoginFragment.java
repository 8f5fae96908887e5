/* Stand-in for the Ali user login SDK (com.ali.user.*): nobody is signed in until a setting or a test signs in; its login screens report cancel. See README. */
package com.ali.user.mobile.login.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.ali.user.mobile.base.BaseFragment;
import com.ali.user.mobile.base.SdkForm;

/**
 * The SDK's login with a phone number and an SMS code: {@link #getLayoutContent()} above a plain
 * number input and a button. Sending a code needs the login server, which is not there: nothing is
 * sent.
 */
public class AliUserMobileLoginFragment extends BaseFragment implements View.OnClickListener {

    protected EditText mMobileET;
    protected Button mLoginButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context c = inflater.getContext();
        mMobileET = new EditText(c);
        mMobileET.setInputType(InputType.TYPE_CLASS_PHONE);
        mLoginButton = new Button(c);
        mLoginButton.setId(SdkForm.id(c, "aliuser_login_login_btn"));
        mLoginButton.setText(android.R.string.ok);
        mLoginButton.setOnClickListener(this);
        return SdkForm.column(c, inflater, getLayoutContent(), mMobileET, mLoginButton);
    }

    protected int getLayoutContent() {
        return 0;
    }

    /** The number the code goes to. */
    protected String getAccountName() {
        return mMobileET == null ? null : mMobileET.getText().toString().trim();
    }

    @Override
    public void onClick(View v) {
    }

    /** Told that a code was sent. */
    public void onSendSMSSuccess(long captchaId, boolean isVoice) {
    }
}
