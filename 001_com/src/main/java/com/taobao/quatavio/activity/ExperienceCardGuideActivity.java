/*
 * Help page for an experience card. The help URL and the service phone number come from intent
 * extras. Two tappable areas either open a confirm-call dialog for that number or open the help
 * URL in H5CommonActivity. initIntents runs before the views are built, and initViews creates the
 * dialog fragment that callPhone later shows.
 */
package com.taobao.quatavio.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.quatavio.dynamictheme.topbar.business.BaseTopBarBusiness;
import com.quatavio.dynamictheme.topbar.factory.MiaoBarFactory;
import com.quatavio.dynamictheme.topbar.style.BaseTopBarStyle;
import com.taobao.quatavio.R;
import com.taobao.quatavio.fragment.CallPhoneDialogFragment;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.Properties;
import com.taobao.shoppingstreets.activity.ScrollActivity;

public class ExperienceCardGuideActivity extends ScrollActivity {
    private BaseTopBarBusiness tBarBusiness;
    public static final String KEY_HELP_URL = "help_url";
    public static final String KEY_SERVICE_TEL = "service_tel";
    /**
     * Both stay null when the intent has no extras, and the matching action then does nothing.
     */
    public String helpUrl;
    public String serviceTel;
    public CallPhoneDialogFragment mCallPhoneDialogFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initIntents();
        setContentView(R.layout.activity_experience_card_guide);
        initViews();
    }

    private void callPhone(){
        // The isAdded check stops the same fragment instance from being shown twice on rapid taps,
        // and an empty number skips the dialog.
        if(!mCallPhoneDialogFragment.isAdded() && !TextUtils.isEmpty(serviceTel)){
            mCallPhoneDialogFragment.setPhoneNumber(serviceTel);
            mCallPhoneDialogFragment.show(getSupportFragmentManager());
        }
    }

    private void initIntents(){
        if(getIntent() == null){
            return;
        }
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            helpUrl = bundle.getString(KEY_HELP_URL);
            serviceTel = bundle.getString(KEY_SERVICE_TEL);
        }
    }

    private void initViews(){
        tBarBusiness = MiaoBarFactory.createTopBarBusiness(this, R.id.topbar, BaseTopBarBusiness.class, BaseTopBarStyle.class);
        tBarBusiness.setTopBarItemVisible(true, false, false, false, false);
        tBarBusiness.setTitle(getString(R.string.help));
        tBarBusiness.setBackgroundColor(getResources().getColor(R.color.experience_card_topbar_color));
        tBarBusiness.rView.getTitleView().setTextColor(Color.argb(255,255,255,255));
        tBarBusiness.rView.getLeftBtn().setIconColor(ContextCompat.getColor(this, R.color.topbar_view_white_color));
        tBarBusiness.rView.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void  onClick(View v)
            {
                // Back is recorded as a GoBack click before the page finishes.
                TBSUtil.ctrlClicked(ExperienceCardGuideActivity.this, "GoBack", new Properties());
                finish();
            }
        });
        // The activity itself is the listener, and onClick dispatches on the view id.
        findViewById(R.id.call_area).setOnClickListener(this);
        findViewById(R.id.help_area).setOnClickListener(this);

        mCallPhoneDialogFragment = new CallPhoneDialogFragment();
    }

    @Override
    public void onClick(View v) {
        // The parent's handler runs first for every click; after that only the two areas
        // registered in initViews are acted on.
        super.onClick(v);
        switch (v.getId()){
            case R.id.call_area:
                callPhone();
                break;
            case R.id.help_area:
                toHelpDetail();
                break;
        }
    }

    private void toHelpDetail(){
        if(!TextUtils.isEmpty(helpUrl)){
            Intent intent = new Intent();
            intent.setClass(this,H5CommonActivity.class);
            intent.putExtra("title_key", "使用帮助");
            intent.putExtra("load_url_key",helpUrl);
            // Passes a color resource id, not a resolved color: the same resource this page uses
            // for its top bar background.
            intent.putExtra("custom_topbar_color", R.color.experience_card_topbar_color);
            startActivity(intent);
        }
    }
}
