/*
 * Screen that takes a phone number to activate member privileges for a card and hands it to a
 * presenter. onCreate reads the card details from the intent extras, builds the views, then
 * constructs the presenter, which is handed back through setPresenter. The confirm button passes
 * the number, together with those extras, to the presenter. Both presenter callbacks show a toast
 * and close the screen.
 */
package com.taobao.shoppingstreets.miaocard.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.taobao.shoppingstreets.activity.ScrollActivity;
import com.taobao.shoppingstreets.leaguer.R;
import com.taobao.shoppingstreets.miaocard.business.presenter.MiaoCardActivationPresenter;
import com.taobao.shoppingstreets.miaocard.business.presenter.MiaoCardActivationPresenterContract;
import com.taobao.quatavio.ui.view.TopBar;

public class MiaoCardActivationActivity extends ScrollActivity implements MiaoCardActivationPresenterContract.View {
    public static final String KEY_MEMBER_RIGHTS = "key_member_rights";
    public static final String KEY_MEMBER_TITLE = "key_member_title";
    public static final String KEY_MEMBER_TYPE = "key_member_type";
    public static final String KEY_MEMBER_MALLID = "key_member_mallId";
    public static final String KEY_MEMBER_CARDNO = "key_member_cardNo";
    public static final String KEY_MEMBER_TRADENO = "key_member_tradeNo";

    private String memberDes;
    private String topbarTitle;
    private Integer type;
    private Long mallId;
    private String cardNo;
    private String tradeNo;

    private TopBar topBar;
    private TextView memberRights;
    private Button buttonConfirm;
    private EditText phoneEditText;

    private MiaoCardActivationPresenterContract.Presenter mPresenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_miaocard_activation);
        // Extras are read before initViews because initViews uses the title and rights text from
        // them to replace the default title and description.
        initIntents();
        initViews();
        new MiaoCardActivationPresenter(this);
    }

    private void initViews() {
        topBar = (TopBar) findViewById(R.id.topbar);
        topBar.setTopBarItemVisible(true, false, false, false, false);
        topBar.setTitle("激活会员高级特权");
        topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MiaoCardActivationActivity.this.finish();
            }
        });
        if (!TextUtils.isEmpty(topbarTitle)) {
            topBar.setTitle(topbarTitle);
        }

        memberRights = (TextView) findViewById(R.id.member_rights);
        if (!TextUtils.isEmpty(memberDes)) {
            memberRights.setText(memberDes);
        }

        buttonConfirm = (Button) findViewById(R.id.open_button);
        buttonConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phoneStr = phoneEditText.getText().toString();
                // If no presenter has been set or the field is empty, the click closes the screen
                // instead of sending anything. phoneEditText is assigned later in initViews, which
                // works because this body only runs on a click after setup has finished.
                if (mPresenter != null && !TextUtils.isEmpty(phoneStr)) {
                    // Input of 50 or more characters is refused with a toast and the screen stays
                    // open; a 49-character entry is sent.
                    if (phoneStr.length() >= 50) {
                        toast("请控制在50个字符以内");
                    } else {
                        mPresenter.cardInstancePhoneSet(phoneStr, type, tradeNo, mallId, cardNo);
                    }
                } else {
                    done();
                }
            }
        });

        phoneEditText = (EditText) findViewById(R.id.phone_edittext);
    }

    private void initIntents() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            memberDes = bundle.getString(KEY_MEMBER_RIGHTS);
            topbarTitle = bundle.getString(KEY_MEMBER_TITLE);
            // A missing type becomes -1 and a missing mall id becomes 0; if there are no extras at
            // all, type and mallId stay null as boxed fields.
            type = bundle.getInt(KEY_MEMBER_TYPE, -1);
            mallId = bundle.getLong(KEY_MEMBER_MALLID, 0);
            cardNo = bundle.getString(KEY_MEMBER_CARDNO);
            tradeNo = bundle.getString(KEY_MEMBER_TRADENO);
        }
    }

    @Override
    public void setPresenter(MiaoCardActivationPresenterContract.Presenter presenter) {
        // This is the only assignment of mPresenter; until it runs, the confirm button falls
        // through to done().
        this.mPresenter = presenter;
    }

    @Override
    public void cardInstancePhoneSetSuccess() {
        toast("上传手机号成功");
        done();
    }

    @Override
    public void cardInstancePhoneSetFailed(String msg) {
        toast("上传手机号失败");
        // Failure closes the screen just as success does, and msg is not shown to the user.
        done();
    }

    private void done() {
        finish();
    }
}
