/* Stand-in for the Ali user login SDK (com.ali.user.*): nobody is signed in until a setting or a test signs in; its login screens report cancel. See README. */
package com.ali.user.mobile.login.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;

import com.ali.user.mobile.base.BaseFragment;
import com.ali.user.mobile.base.SdkForm;
import com.ali.user.mobile.login.LoginType;
import com.ali.user.mobile.login.biz.LoginBusiness;
import com.ali.user.mobile.login.biz.TemporarySession;
import com.ali.user.mobile.login.filter.LoginResultFilter;
import com.ali.user.mobile.login.param.LoginParam;
import com.ali.user.mobile.rpc.RpcResponse;

/**
 * The SDK's account-and-password login. The layout named by the {@code key_fragment_taobao} entry
 * of the state (or {@link #getLayoutContent()}) stands above plain account and password inputs and
 * a login button; the login goes to {@link LoginBusiness}, which has no server and reports an error.
 */
public class AliUserLoginFragment extends BaseFragment implements View.OnClickListener, LoginResultFilter {

    /** Told when the app has accepted a login. */
    public interface LoginResultCallback {
        void onSuccess();
    }

    protected LoginBusiness mLoginBusiness;
    protected LoginType mLoginType = LoginType.TAOBAO_ACCOUNT;
    protected AutoCompleteTextView mAccountCompleteTextView;
    protected AutoCompleteTextView mAccountInputView;
    protected EditText mPasswordInputBox;
    protected Button mLoginButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context c = inflater.getContext();
        mAccountCompleteTextView = new AutoCompleteTextView(c);
        mAccountInputView = mAccountCompleteTextView;
        mPasswordInputBox = new EditText(c);
        mPasswordInputBox.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mLoginButton = new Button(c);
        mLoginButton.setId(SdkForm.id(c, "aliuser_login_login_btn"));
        mLoginButton.setText(android.R.string.ok);
        mLoginButton.setOnClickListener(this);
        int layout = SdkForm.layout(c, savedInstanceState == null ? null : savedInstanceState.getString("key_fragment_taobao"));
        View root = SdkForm.column(c, inflater, layout != 0 ? layout : getLayoutContent(),
                mAccountCompleteTextView, mPasswordInputBox, mLoginButton);
        setScrollerHight();
        return root;
    }

    /** The app's layout for the screen; 0: none. */
    protected int getLayoutContent() {
        return 0;
    }

    public void setScrollerHight() {
    }

    public LoginType getLoginType() {
        return mLoginType;
    }

    @Override
    public void onClick(View v) {
        if (v == mLoginButton && mLoginBusiness != null) {
            LoginParam param = new LoginParam();
            param.loginAccount = mAccountCompleteTextView.getText().toString().trim();
            param.loginPassword = mPasswordInputBox.getText().toString();
            mLoginBusiness.login(param);
        }
    }

    /** The app accepts the session: the callback hears success. */
    protected void beforeLoginSuccess(TemporarySession temporarySession, LoginResultCallback loginResultCallback) {
        if (loginResultCallback != null) {
            loginResultCallback.onSuccess();
        }
    }

    @Override
    public void onError(RpcResponse rpcResponse) {
    }

    protected void closeInputMethod(View view) {
        if (view != null && getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }
}
