/*
 * Shows a group info screen by hosting ImGroupInfoFragment in group_manager_base, and hands it the
 * launching intent's extras as its arguments. The status bar takes the im_group_info_top_color
 * colour. The lifecycle callbacks are wrapped in the same LaunchManager and PageManger trace marks
 * as the group chat screen.
 */
package com.quanoto.android.miaojie_im_bundle.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.efs.sdk.launch.LaunchManager;
import com.quanoto.android.miaojie_im_bundle.R;
import com.quanoto.android.miaojie_im_bundle.ui.fragment.ImGroupInfoFragment;
import com.quanoto.android.miaojie_im_bundle.utils.ImBarUtils;
import com.umeng.pagesdk.PageManger;

public class ImGroupInfoActivity extends AppCompatActivity {

    /**
     * Holds the fragment built in onCreate; a new one is created on every onCreate, recreation
     * included.
     */
    private ImGroupInfoFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_im_group_info);
        ImBarUtils.imStatusBar(this, ContextCompat.getColor(this, R.color.im_group_info_top_color), false);
        fragment = new ImGroupInfoFragment();
        // getExtras returns null when the activity was started without extras, and the fragment
        // then gets null arguments.
        fragment.setArguments(getIntent().getExtras());
        // replace, not add, so after recreation the fragment the system restored in the container
        // is swapped for the new one rather than doubled.
        getSupportFragmentManager().beginTransaction().replace(R.id.group_manager_base, fragment).commitAllowingStateLoss();
        // The end mark is placed after the fragment commit, so the traced onCreate span includes
        // layout and fragment setup.
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    @Override
    protected void onPause() {
        PageManger.onTracePageBegin(this,"onPause",true);
        super.onPause();
        PageManger.onTracePageEnd(this,"onPause",true);
    }

    @Override
    protected void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }

    @Override
    protected void onResume() {
        PageManger.onTracePageBegin(this,"onResume",true);
        super.onResume();
        PageManger.onTracePageEnd(this,"onResume",true);

        LaunchManager.onTracePage(this, "page_onResume", false);
    }

    @Override
    protected void onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        PageManger.onTracePageBegin(this,"onStart",true);
        super.onStart();
        PageManger.onTracePageEnd(this,"onStart",true);
    }

    @Override
    protected void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
    }
}
