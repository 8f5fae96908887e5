/*
 * Drives a login screen: it reads start-up arguments into a LoginParam, binds the account,
 * password and check-code inputs, and either logs in at once with an account and token passed in
 * or fills the account box from stored login history. The history is read and sorted on a
 * background thread, then handed to an autocomplete adapter on the main thread. isDropdownAccount
 * and mCurrentSelectedAccount record whether the account box still shows a value picked from
 * history. getAccount reads them, and the account watcher clears them on the first edit. Every
 * login path fills mLoginParam through getLoginParams and passes it to LoginBusiness.login.
 */
package com.taobao.shoppingstreets.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.base.BaseFragment;
import com.ali.user.mobile.base.BaseFragmentActivity;
import com.ali.user.mobile.db.LoginHistoryOperater;
import com.ali.user.mobile.login.LoginType;
import com.ali.user.mobile.login.biz.LoginBusiness;
import com.ali.user.mobile.login.data.SecurityGuardManagerWraper;
import com.ali.user.mobile.login.filter.LoginResultFilter;
import com.ali.user.mobile.login.param.LoginParam;
import com.ali.user.mobile.rpc.HistoryAccount;
import com.ali.user.mobile.rpc.LoginHistory;
import com.ali.user.mobile.utils.BackgroundExecutor;
import com.ali.user.mobile.utils.MainThreadExecutor;
import com.ali.user.mobile.utils.Utils;
import com.alibaba.fastjson.JSON;
import com.taobao.android.sso.v2.launch.SsoLogin;
import com.taobao.shoppingstreets.R;
import com.taobao.shoppingstreets.adapter.LoginHistoryAdapter;
import com.taobao.shoppingstreets.ui.view.login.EditTextHasNullChecker;
import com.taobao.shoppingstreets.ui.view.login.InputMethodRelativeLayout;
import com.taobao.quatavio.view.AccountAutoCompleteTextView;
import com.taobao.quatavio.view.LoginCheckCodeLayout;
import com.taobao.quatavio.view.LoginNameTextView;
import com.taobao.quatavio.view.LoginPwdInputTextView;
import com.taobao.statistic.TBS;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Properties;

/**
 * Subclasses bind the views (mUserNameTextView, mPasswordTextView, mLoginChecker, mBackButton,
 * mInputMethodRelativeLayout and the others) before afterViews runs, because afterViews uses them
 * without null checks.
 */
public abstract class BaseLoginFragment extends BaseFragment implements View.OnClickListener, LoginResultFilter, InputMethodRelativeLayout.OnInputMethodChangedListener {

    private static final String TAG = "Login_BaseLoginFragment";
    protected View mBackButton;
    protected LinearLayout mLogoLayout;
    protected TextView mRegisterButton;
    protected Button mLoginButton;
    protected TextView mForgetButton;
    protected LoginBusiness mLoginBusiness;
    protected FragmentManager mFragmentManager;
    protected EditTextHasNullChecker mHasNullChecker;
    protected ImageView mLogoImageView;
    protected LinearLayout mLoginCheckLayout;
    protected LoginHistoryOperater mHistoryManager;

    /**
     * True while the account box shows a value set from history or picked from the drop-down;
     * getAccount then returns mCurrentSelectedAccount instead of the box text.
     */
    protected boolean isDropdownAccount;
    protected View mCheckCodeRefresh;
    protected String mCurrentSelectedAccount;

    protected LoginHistoryAdapter<HistoryAccount> mLoginHistoryAdapter;
    /**
     * Filled on a background thread by readRecentHistory; loginHistoryList stays null when no
     * usable history is found.
     */
    LoginHistory loginHistory;
    protected List<HistoryAccount> loginHistoryList;

    /**
     * 登陆所需参数
     */
    protected LoginParam mLoginParam = new LoginParam();
    protected LoginNameTextView mUserNameTextView;
    protected LoginPwdInputTextView mPasswordTextView;
    protected LoginCheckCodeLayout mLoginChecker;

    protected View mViewContainers;
    protected View mScreenView;
    protected ImageView mArrowDownView;
    protected AccountAutoCompleteTextView mAccountInputView;
    protected EditText mPasswordInput;
    protected EditText mCheckCodeInput;
    protected ImageView mCheckCodeImage;
    protected InputMethodRelativeLayout mInputMethodRelativeLayout;

    /**
     * 渲染开始时间
     */
    public long mRenderStartTime;

    public abstract LoginType getLoginType();

    /**
     * 加载最近登陆账号
     */
    protected abstract void loadRecentLoginedAccount();

    /**
     * fragment外部传进来的参数，通过从bundle获取
     */
    private void initParams() {
        // Runs from onCreate, after onAttach has created mLoginBusiness, so the writes to
        // mLoginBusiness below do not hit null.
        Bundle bundle = getArguments();

        if (bundle != null) {

            String loginString = (String) bundle.get("key_loginParam");

            //解析拿到LoginParam
            if (!TextUtils.isEmpty(loginString)) {
                // Replaces the default LoginParam. If parsing yields null, the else branch below
                // leaves registAccount empty, and later code that reads mLoginParam without a
                // check would fail.
                mLoginParam = JSON.parseObject(loginString, LoginParam.class);
            }

            //如果从注册页来的，那么添加从注册页进来的标志，用户统计
            if (mLoginParam != null) {
                // 设置注册标记
                mLoginBusiness.isFromRegist = mLoginParam.isFromRegister;
                // 注册账号
                mLoginBusiness.registAccount = mLoginParam.loginAccount;

            } else {
                mLoginBusiness.registAccount = "";
            }

            // 获取是否来自注册页，用户统计
            mLoginBusiness.utFromRegist = bundle.getBoolean("ut_from_register");

            //获取渲染开始时间，用于统计
            mRenderStartTime = bundle.getLong("startTime");
        }

        // A missing "startTime" argument reads as 0, so the render start falls back to the current
        // time.
        if (mRenderStartTime <= 0) {
            mRenderStartTime = System.currentTimeMillis();
        }

    }

    /**
     * 是否是从注册页来的
     */
    private boolean isLoginFromRegister() {
        // Both an account and a token are needed. An account alone only pre-fills the box in
        // updateRecentList and does not log in.
        return mLoginParam != null && !TextUtils.isEmpty(mLoginParam.loginAccount) && !TextUtils.isEmpty(mLoginParam.token);
    }

    /**
     * 从注册页面登陆
     */
    private void loginFromRegister() {

        // Cleared first so that getAccount, called in getLoginParams, reads the box that
        // initAccount has just filled.
        isDropdownAccount = false;
        mCurrentSelectedAccount = mLoginParam.loginAccount;
        initAccount(mCurrentSelectedAccount);
        getLoginParams(mLoginParam);
        // The register flag is kept only when the account being logged in matches the one recorded
        // from the register page; for example, registAccount "a" and loginAccount "b" clears it.
        if (mLoginBusiness.isFromRegist
                && !TextUtils.equals(mLoginBusiness.registAccount, mLoginParam.loginAccount)) {
            mLoginBusiness.isFromRegist = false;
        }
        mLoginBusiness.login(mLoginParam);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //判空处理
        mHasNullChecker = new EditTextHasNullChecker();

        //获取从注册页面传过来的账号数据封装于LoginParam
        initParams();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must be a BaseFragmentActivity; any other activity throws
        // ClassCastException here.
        mAttachedActivity = (BaseFragmentActivity) activity;
        mScreenView = activity.findViewById(R.id.loginContainer);

        //实例化登陆逻辑类
        if (mLoginBusiness == null) {
            mLoginBusiness = new LoginBusiness(mAttachedActivity, this);
        }
        mFragmentManager = (mAttachedActivity).getSupportFragmentManager();

        //最近登录过的账号初始化
        mHistoryManager = LoginHistoryOperater.getInstance();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recreated here in case the business object was released while the fragment was paused.
        if (mLoginBusiness == null) {
            mLoginBusiness = new LoginBusiness(mAttachedActivity, this);
        }
    }

    @Override
    protected void afterViews() {
        super.afterViews();

        //淘宝sso配置
        boolean needTbSso = DataProviderFactory.getDataProvider().isNeedTaobaoSsoGuide()
                && SsoLogin.isSupportTBSsoV2(DataProviderFactory.getApplicationContext());
        //支付宝sso配置
        boolean needAlipaySso = DataProviderFactory.getDataProvider().isNeedAlipaySsoGuide()
                && SsoLogin.isSupportAliaySso()
                && !TextUtils.isEmpty(DataProviderFactory.getDataProvider().getAlipaySsoDesKey());

        //没有可用的sso登陆时隐藏返回按钮
        if (!needAlipaySso && !needTbSso) {
            // The back button is hidden only when neither single-sign-on option is both enabled by
            // the data provider and supported on the device.
            mBackButton.setVisibility(View.INVISIBLE);
        }

        mArrowDownView = mUserNameTextView.getDownArrowView();
        mArrowDownView.setOnClickListener(this);

        mAccountInputView = mUserNameTextView.getInputView();
        mPasswordInput = mPasswordTextView.getEtContent();
        mCheckCodeInput = mLoginChecker.getCheckCodeInput().getEtContent();

        // The null checker is wired before any login attempt, so the login button state follows
        // the fields from the start.
        initViewChain();

        if (isLoginFromRegister()) {
            //从注册页登陆
            loginFromRegister();

        } else {
            //加载最近登陆账号
            loadRecentLoginedAccount();
        }

        mAccountInputView.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        //账号监听器
        if (mAccountTextWatcher == null) {
            mAccountTextWatcher = new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    // Any account edit drops the scene, token and check-code data that belonged to
                    // the previous account.
                    cleanData();/*账号改变时，需要清除其他数据*/
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The first edit to an account filled from history wipes the whole box, so the
                    // user starts a fresh entry instead of editing a remembered one. Code that
                    // sets the text itself clears isDropdownAccount beforehand so this does not
                    // fire.
                    if (isDropdownAccount) {
                        isDropdownAccount = false;
                        mCurrentSelectedAccount = "";
                        s.clear();
                    }
                }
            };
        }
        mAccountInputView.addTextChangedListener(mAccountTextWatcher);
        mAccountInputView.registerFilterCompleteListener(new AccountAutoCompleteTextView.FilterCompleteListener() {
            @Override
            public void filterComplete(String text, int filterCount) {
                // The drop-down opens only when there is typed text and the filter matched at
                // least one history entry.
                boolean isValid = !TextUtils.isEmpty(text) && filterCount > 0;
                setDropDown(isValid);
            }
        });

        if (mPasswdTextWatcher == null) {
            mPasswdTextWatcher = new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Fires on every keystroke, but cleanDataHodler only acts while a scene is
                    // set.
                    cleanDataHodler();/*密码改变时，需要清passhold等其他数据*/
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            };
        }
        mPasswordInput.addTextChangedListener(mPasswdTextWatcher);


        mAccountInputView.setDropDownHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mAccountInputView.setDropDownBackgroundResource(R.drawable.aliuser_history_user_down);
        // With a threshold of 1, suggestions appear after one typed character; setDropDown lowers
        // it to 0 when the list is opened on purpose.
        mAccountInputView.setThreshold(1);
        BackgroundExecutor.execute(new Runnable() {

            @Override
            public void run() {
                readRecentHistory();
            }
        });

        // Registered last, so keyboard changes only close the drop-down once the inputs are set
        // up.
        mInputMethodRelativeLayout.setOnInputMethodChangedListener(this);
    }

    private void readRecentHistory() {

        // 读取最近登录成功的账号
        loginHistory = SecurityGuardManagerWraper.getLoginHistory();
        // History is used only if it has at least one account and the data provider's isTaobaoApp
        // check returns false; otherwise loginHistoryList keeps its current value.
        if (loginHistory != null && loginHistory.accountHistory != null
                && loginHistory.accountHistory.size() > 0 && !DataProviderFactory.getDataProvider().isTaobaoApp()) {
            int curIndex = loginHistory.index;
            loginHistoryList = loginHistory.accountHistory;
            if (loginHistoryList != null) {
                Collections.sort(loginHistoryList, new Comparator<HistoryAccount>(){
                    @Override
                    public int compare(HistoryAccount historyAccount, HistoryAccount historyAccount2) {
                        // Compares the second item's time to the first, so the newest login comes
                        // first; for example, times 200 and 100 sort as [200, 100].
                        return Long.valueOf(historyAccount2.loginTime).compareTo(Long.valueOf(historyAccount.loginTime));
                    }

                });
            }
            if (curIndex < 0 || curIndex >= loginHistory.accountHistory.size()) {
                curIndex = loginHistory.accountHistory.size() - 1;
            }
        }

        // Adapter and view updates must run on the main thread, so the result of the background
        // read is posted there.
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                setRecentList();
            }
        });
    }

    private void setRecentList() {
        // loginHistoryList may be null here; updateRecentList then hides the arrow and skips
        // filling from history.
        mLoginHistoryAdapter = new LoginHistoryAdapter<>(mAttachedActivity, null, this, loginHistoryList);
        mAccountInputView.setAdapter(mLoginHistoryAdapter);
        updateRecentList();

    }

    private void updateRecentList() {
        if (mArrowDownView != null) {
            // The arrow is shown only when at least one history account exists.
            mArrowDownView.setVisibility(loginHistoryList != null && loginHistoryList.size() > 0 ? View.VISIBLE : View.GONE);
            String account = mAccountInputView.getText().toString();
            // An account passed in the arguments takes priority over history, and it triggers a
            // login only when a token came with it.
            if (mLoginParam != null && !TextUtils.isEmpty(mLoginParam.loginAccount)) {
                isDropdownAccount = false;
                mCurrentSelectedAccount = mLoginParam.loginAccount;
                initAccount(mCurrentSelectedAccount);

                if (!TextUtils.isEmpty(mLoginParam.token)) {
                    getLoginParams(mLoginParam);
                    if (mLoginBusiness.isFromRegist
                            && !TextUtils.equals(mLoginBusiness.registAccount, mLoginParam.loginAccount)) {
                        mLoginBusiness.isFromRegist = false;
                    }
                    mLoginBusiness.login(mLoginParam);
                }
            } else if (isDropdownAccount || TextUtils.isEmpty(account)) {
                isDropdownAccount = false;
                if (loginHistoryList != null && loginHistoryList.size() > 0) {
                    HistoryAccount historyAccount = loginHistoryList.get(0);
                    if (historyAccount != null) {
                        mCurrentSelectedAccount = historyAccount.userInputName;
                        initAccount(mCurrentSelectedAccount);
                        // Set after initAccount, so the watcher did not clear the text; getAccount
                        // now returns the history entry's userInputName.
                        isDropdownAccount = true;
                    }
                }
            }
        }
    }

    private void initAccount(String account) {
        int oldThreshold = mAccountInputView.getThreshold();
        // Raising the threshold to Integer.MAX_VALUE stops setText from opening the suggestion
        // list; the old value is restored afterwards.
        mAccountInputView.setThreshold(Integer.MAX_VALUE);
        mAccountInputView.requestFocus();
        if (!TextUtils.isEmpty(account)) {
            mAccountInputView.setText(account);
            mAccountInputView.setSelection(account.length());
        }
        mAccountInputView.setThreshold(oldThreshold);
    }

    /**
     * 清除部分数据
     */
    private void cleanDataHodler() {
        // Only a set scene triggers the reset, which drops the scene, the token and the
        // "_ap_action" extra together.
        if (!TextUtils.isEmpty(mLoginParam.scene)) {
            mLoginParam.scene = null;
            mLoginParam.token = null;
            if (mLoginParam.externParams != null) {
                mLoginParam.externParams.remove("_ap_action");
            }
        }
    }

    /**
     * 清除所有数据
     */
    protected void cleanData() {
        cleanDataHodler();
        resetCheckCode();
    }


    /**
     * 此函数重置checkcode参数，隐藏该view
     */
    protected void resetCheckCode() {
        // Clearing the code stops a stale check code from being sent, and hiding the layout
        // removes the input until setCheckCodeVisible shows it again.
        mLoginParam.checkCodeId = null;
        mLoginParam.checkCode = null;

        mLoginCheckLayout.setVisibility(View.GONE);
    }


    protected void setCheckCodeVisible() {
        mLoginCheckLayout.setVisibility(View.VISIBLE);
    }

    private void initViewChain() {

        //登陆按钮有效性监控
        mHasNullChecker.addNeedEnabledButton(mLoginButton);

        //账号输入有效性监控
        mHasNullChecker.addNeedCheckView(mAccountInputView);
        // The same checker watches all three inputs and controls the login button added above.
        mAccountInputView.addTextChangedListener(mHasNullChecker);

        //密码输入有效性监控
        mHasNullChecker.addNeedCheckView(mPasswordInput);
        mPasswordInput.addTextChangedListener(mHasNullChecker);

        //验证码输入有效性监控
        mHasNullChecker.addNeedCheckView(mCheckCodeInput);
        mCheckCodeInput.addTextChangedListener(mHasNullChecker);
    }

    @Override
    public void onDestroy() {

        // Each listener is detached before its reference is dropped. The null checks make a second
        // call harmless but assume the input views were bound.
        if (mHasNullChecker != null) {
            mAccountInputView.removeTextChangedListener(mHasNullChecker);
            mPasswordInput.removeTextChangedListener(mHasNullChecker);
            mCheckCodeInput.removeTextChangedListener(mHasNullChecker);

            mHasNullChecker.release();
            mHasNullChecker = null;

        }
        if (mAccountTextWatcher != null) {
            mAccountInputView.removeTextChangedListener(mAccountTextWatcher);
            mAccountTextWatcher = null;
        }
        if (mPasswdTextWatcher != null) {
            mPasswordInput.removeTextChangedListener(mPasswdTextWatcher);
            mPasswdTextWatcher = null;
        }
        super.onDestroy();
    }


    @Override
    protected void initPageViews() {

        List<View> inputViews = new ArrayList<>();
        inputViews.add(mAccountInputView);
        List<View> clickViews = new ArrayList<>();
        clickViews.add(mAccountInputView);
        clickViews.add(mLoginButton);
        List<View> hideViews = new ArrayList<>();
        hideViews.add(mScreenView);
        hideViews.add(mViewContainers);
    }

    @Override
    public void onClick(View view) {

        int viewId = view.getId();
        // R.id.name comes from a tapped history row, and R.id.accountSwithArrow comes from the
        // drop-down arrow.
        if (viewId == R.id.name) {
            onItemClick(view);

        } else if (viewId == R.id.accountSwithArrow) {
            setDropDown();

        }
    }

    @Override
    public void onInputMethodChanged(boolean isMethodVisible) {

        // Any keyboard show or hide closes the history list.
        setDropDown(false);
    }

    private void setDropDown(boolean isValid) {
        if (isValid) {
            mArrowDownView.setSelected(true);
            mAccountInputView.showDropDown();
            // A threshold of 0 keeps the list open even when the box is empty.
            mAccountInputView.setThreshold(0);
        } else {
            mArrowDownView.setSelected(false);
            mAccountInputView.dismissDropDown();
        }
    }

    private void setDropDown() {
        // The arrow's selected state records whether the list is open, so each tap toggles it.
        if (!mArrowDownView.isSelected()) {
            mArrowDownView.setSelected(true);
            mAccountInputView.showDropDown();
            mAccountInputView.setThreshold(0);

            Filter filter = mLoginHistoryAdapter.getFilter();
            if (filter != null) {
                // Filtering with null asks the adapter to list every history account instead of
                // only those matching the current text.
                filter.filter(null);
            }
        } else {
            mArrowDownView.setSelected(false);
            mAccountInputView.dismissDropDown();
        }
    }

    protected void onItemClick(View view) {
        mAccountInputView.setThreshold(Integer.MAX_VALUE);
        // The row's tag must be a HistoryAccount; any other tag throws ClassCastException.
        HistoryAccount account = (HistoryAccount) view.getTag();
        String ramAccount = account.userInputName;
        // Switching to a different account clears the password, while choosing the same account
        // again keeps it.
        if (TextUtils.isEmpty(mCurrentSelectedAccount) || !mCurrentSelectedAccount.equals(account.userInputName)) {
            mCurrentSelectedAccount = account.userInputName;
            mPasswordInput.setText(null);
        }
        // Cleared before setText so the account watcher does not wipe the chosen text, then set
        // again so getAccount returns the chosen account.
        isDropdownAccount = false;
        if (!TextUtils.isEmpty(ramAccount)) {
            mAccountInputView.setText(ramAccount);
            mAccountInputView.setSelection(ramAccount.length());
        }
        mAccountInputView.requestFocus();
        isDropdownAccount = true;
        setDropDown(false);
        mAccountInputView.setThreshold(0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 257 && (resultCode == 258
                || resultCode == 0 || resultCode == 259)) {
            // A result code of 0, or a "quit" action, abandons the flow: verification data and the
            // password are cleared, and no login is made.
            if ((data != null && "quit".equals(data.getStringExtra("action"))) || resultCode == 0) {
                cleanData();
                mPasswordInput.setText("");
                return;
            }
            // Result 259 with data retries the login, carrying the returned query string; other
            // accepted results retry only when the pending action is "continueLogin".
            if (data != null && resultCode == 259) {
                String h5QueryString = data.getStringExtra("aliusersdk_h5querystring");
                mLoginParam.h5QueryString = h5QueryString;
                loginInCurrentEnv();
            } else if (mLoginParam != null && mLoginParam.externParams != null
                    && "continueLogin".equals(mLoginParam.externParams.get("_ap_action"))) {
                mLoginParam.h5QueryString = data != null ? data.getStringExtra("aliusersdk_h5querystring") : null;
                loginInCurrentEnv();
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void loginInCurrentEnv() {
        // getLoginParams shows the same progress message again, so the second call repeats the
        // first.
        showProgress("登录中...");
        getLoginParams(mLoginParam);
        if (mLoginBusiness.isFromRegist
                && !TextUtils.equals(mLoginBusiness.registAccount, mLoginParam.loginAccount)) {
            mLoginBusiness.isFromRegist = false;
        }
        mLoginBusiness.login(mLoginParam);
    }

    private void getLoginParams(final LoginParam loginParam) {
        showProgress("登录中...");
        // The account comes from the history pick or the box through getAccount. Device token key
        // and user id are set only when a stored history account matches it.
        loginParam.loginAccount = getAccount();
        HistoryAccount account = SecurityGuardManagerWraper.matchHistoryAccount(loginParam.loginAccount);
        if (account != null) {
            loginParam.deviceTokenKey = account.tokenKey;
            loginParam.havanaId = account.userId;
        }
        loginParam.loginPassword = mPasswordInput.getText().toString();
        loginParam.loginType = getLoginType().getType();
        // Concatenating with "" stores the check code as a String; an empty input stores "".
        loginParam.checkCode = mCheckCodeInput.getText() + "";
        loginParam.tid = DataProviderFactory.getDataProvider().getTID();
        final String antiTrojanAccount = getAccount();
        // The event commit and the Utils.antiTrojan call run on their own thread, so the login
        // call that follows is not held up by them.
        new Thread(){
            @Override
            public void run(){
                Properties pro = new Properties();
                pro.put("action","userLogin");
                TBS.Ext.commitEvent("IAntiTrojan",pro);
                Utils.antiTrojan(antiTrojanAccount);
            }
        }.start();

    }


    /**
     * 获取用户输入的登录账号，下拉列表选择优先级大于输入框输入
     */
    private String getAccount() {
        // A history pick wins over the box text; for example, after a row is chosen the stored
        // account is returned even if the box shows the same text.
        return isDropdownAccount ? mCurrentSelectedAccount : mAccountInputView.getText().toString();
    }

    /**
     * Kept as fields so afterViews builds each watcher only once and onDestroy can remove the same
     * instance.
     */
    private TextWatcher mAccountTextWatcher;

    private TextWatcher mPasswdTextWatcher;

}
