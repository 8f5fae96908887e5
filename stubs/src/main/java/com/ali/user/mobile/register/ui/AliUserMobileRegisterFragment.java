/* Stand-in for the Ali user login SDK (com.ali.user.*): nobody is signed in until a setting or a test signs in; its login screens report cancel. See README. */
package com.ali.user.mobile.register.ui;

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
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;

/**
 * The SDK's registration with a phone number: {@link #getLayoutContent()} above a plain number
 * input and a button. Registering needs the login server, which is not there: it reports cancel.
 */
public class AliUserMobileRegisterFragment extends BaseFragment implements View.OnClickListener {

    protected EditText mMobileET;
    protected Button mRegButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context c = inflater.getContext();
        mMobileET = new EditText(c);
        mMobileET.setInputType(InputType.TYPE_CLASS_PHONE);
        mRegButton = new Button(c);
        mRegButton.setText(android.R.string.ok);
        mRegButton.setOnClickListener(this);
        return SdkForm.column(c, inflater, getLayoutContent(), mMobileET, mRegButton);
    }

    protected int getLayoutContent() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        if (v == mRegButton) {
            registerAction();
        }
    }

    protected void registerAction() {
        if (getActivity() != null) {
            LoginBroadcastHelper.sendLoginBroadcast(getActivity().getApplicationContext(), LoginAction.NOTIFY_LOGIN_CANCEL);
        }
    }
}
