/*
 * Consent screen shown before single sign-on. The SSO_LOGIN_TYPE extra, matched against TAOBAO or
 * ALIPAY without regard to case, picks the title text, the agreement page and the login flow.
 * Agreeing stores the type in PersonalModel, starts the matching login and closes the screen.
 * Disagreeing or going back just closes it.
 */
package com.taobao.quatavio.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.aliweex.utils.URLUtil;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.ui.view.TopBar;
import com.taobao.quatavio.util.LoginUtil;

import java.util.HashMap;
import java.util.Map;
import com.taobao.shoppingstreets.activity.BaseActivity;

/**
 * 单点登录授权页
 */

public class LoginAuthActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key; its value is compared case-insensitively with TAOBAO and ALIPAY.
     */
    public static final String SSO_LOGIN_TYPE = "ssoLoginType";
    public static final String TAOBAO = "taoBao";
    public static final String ALIPAY = "aliPay";

    private String ssoLoginType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_auth);
        initView();
    }

    private void initView() {
        TopBar topBar = (TopBar) findViewById(R.id.top_bar);
        topBar.setTopBarItemVisible(true, false, false, false, false);
        topBar.setTitle("登录授权");
        topBar.getIvLeft().setOnClickListener(this);

        findViewById(R.id.agree_btn).setOnClickListener(this);
        findViewById(R.id.disagree_btn).setOnClickListener(this);
        findViewById(R.id.auth_agreement_tv).setOnClickListener(this);

        // The starting intent must carry extras; if the type is missing, ssoLoginType is null and
        // neither constant matches.
        ssoLoginType = getIntent().getExtras().getString(SSO_LOGIN_TYPE);
        TextView title = (TextView) findViewById(R.id.hint_title);
        // The title format is filled with a name for each type, and the title stays empty when the
        // type matches neither constant.
        title.setText(TAOBAO.equalsIgnoreCase(ssoLoginType) ? String.format(
                getString(R.string.login_auth_hint_title), "手机淘宝") : ALIPAY.equalsIgnoreCase(ssoLoginType) ? String.format(
                getString(R.string.login_auth_hint_title), "支付宝") : "");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.auth_agreement_tv: {
                // 授权协议
                String url = null;
                Map<String, String> params = new HashMap<>();
                if (TAOBAO.equalsIgnoreCase(ssoLoginType)) {
                    // Each login type has its own page id, and both open through the same
                    // "tms-page" weex page.
                    params.put("id", "13805");
                    url = URLUtil.getWeexPageUrl("tms-page", params);
                } else if (ALIPAY.equalsIgnoreCase(ssoLoginType)) {
                    params.put("id", "13806");
                    url = URLUtil.getWeexPageUrl("tms-page", params);
                }
                NavUtil.startWithUrl(LoginAuthActivity.this, url);
                break;
            }
            case R.id.disagree_btn:
                finish();
                break;
            case R.id.agree_btn:
                // The type is stored before the login flow starts, even if it matches neither
                // constant.
                PersonalModel.getInstance().setSsoLoginAuth(ssoLoginType);
                if (TAOBAO.equalsIgnoreCase(ssoLoginType)) {
                    LoginUtil.onTbLoginClick(this);
                } else if (ALIPAY.equalsIgnoreCase(ssoLoginType)) {
                    LoginUtil.onAlipayLoginClick(this);
                }
                // The screen closes right after the login call, whichever branch ran.
                finish();
                break;
        }
    }
}
