/*
 * Hosts a GroupLisFragment in chat_fragment_container after applying the IM status bar style, with
 * the same page and launch trace markers around each lifecycle callback as the debug activity.
 */
package com.quanoto.android.miaojie_im_bundle.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.efs.sdk.launch.LaunchManager;
import com.quanoto.android.miaojie_im_bundle.R;
import com.quanoto.android.miaojie_im_bundle.ui.fragment.GroupLisFragment;
import com.quanoto.android.miaojie_im_bundle.utils.ImBarUtils;
import com.umeng.pagesdk.PageManger;

public class GroupListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_group_list);
        ImBarUtils.imStatusBar(this);
        // The fragment is added only on a fresh start; after recreation the fragment manager
        // restores the earlier one, and adding again would put a second copy in the container.
        if (savedInstanceState == null) {
            initView();
        }
        // The end marker follows fragment setup, so the traced onCreate span includes it.
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    private void initView() {
        GroupLisFragment fragment = new GroupLisFragment();
        // commitAllowingStateLoss lets the commit proceed even when state was already saved, at
        // the cost that the transaction can be lost if the activity is then restored.
        getSupportFragmentManager().beginTransaction().add(R.id.chat_fragment_container, fragment).commitAllowingStateLoss();
    }

    @Override
    protected void onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);
        super.onPause();
        PageManger.onTracePageEnd(this, "onPause", true);
    }

    @Override
    protected void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }

    @Override
    protected void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();
        PageManger.onTracePageEnd(this, "onResume", true);
        LaunchManager.onTracePage(this, "page_onResume", false);
    }

    @Override
    protected void onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        PageManger.onTracePageBegin(this, "onStart", true);
        super.onStart();
        PageManger.onTracePageEnd(this, "onStart", true);
    }

    @Override
    protected void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
    }
}
