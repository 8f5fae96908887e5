/*
 * Hosts the capture screen as a single SocialRecordVideoFragment placed over the activity's
 * content view. init stores mTaopaiParams in the launch intent under "pissaro_taopai_param" and
 * then hands the intent's extras to the fragment as its arguments, so the fragment reads the
 * parameters from there. mFragment is set only in init, and until then the result and permission
 * callbacks below skip forwarding.
 */
package com.taobao.taopai.business.record.fragment;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taobao.taopai.business.common.BaseActivity;

/**
 * 视频、图片 拍摄Activity
 */
public class SocialRecordVideoActivity_Module extends BaseActivity {

    private SocialRecordVideoFragment mFragment;


    @Override
    protected void attachBaseContext(Context newBase) {
        // Only AUDIO_SERVICE is redirected to the application context, so the audio manager is not
        // bound to this activity; every other service still resolves through the normal base
        // context.
        Context context = new ContextWrapper(newBase) {
            @Override
            public Object getSystemService(String name) {
                if (Context.AUDIO_SERVICE.equals(name)) {
                    return getApplicationContext().getSystemService(name);
                }
                return super.getSystemService(name);
            }
        };
        super.attachBaseContext(context);
    }

    @Override
    protected void beforeSuperCreate(Bundle savedInstanceState) {
        super.beforeSuperCreate(savedInstanceState);
        // Emptying the bundle discards any saved state, so a recreated activity takes the same
        // path as a fresh launch, with init adding a new fragment.
        if (savedInstanceState != null) {
            savedInstanceState.clear();
        }
    }

    @Override
    protected void init() {
        // Must come before getExtras is copied into the arguments, or the fragment would not see
        // the parameters.
        getIntent().putExtra("pissaro_taopai_param", mTaopaiParams);
        mFragment = new SocialRecordVideoFragment();
        mFragment.setArguments(getIntent().getExtras());
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(android.R.id.content, mFragment);
        // Lets the commit go through even if the activity state was already saved, instead of
        // throwing.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mFragment != null) {
            mFragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mFragment != null) {
            mFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
