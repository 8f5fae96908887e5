/*
 * Hosts one ImagePreviewFragment that fills the window's content area and is built from the
 * launching intent's extras. onCreate reads TaopaiParams from the intent and applies its theme. It
 * then either reuses a fragment already attached to the content view or adds a new one, and the
 * back key is handed to that fragment. Pause and resume are reported to ImagePreviewPageTracker
 * together with the same params.
 */
package com.taobao.taopai.business.image.preview;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taobao.quatavio.R;
import com.taobao.taopai.business.bizrouter.BaseControllerActivity;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.image.preview.fragment.ImagePreviewFragment;
import com.taobao.taopai.business.ut.ImagePreviewPageTracker;
import com.taobao.taopai.utils.IntentSupport;

public class ImagePreviewActivity extends BaseControllerActivity {
    private ImagePreviewFragment mFragment;
    private TaopaiParams taopaiParams;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // A base theme is set before super.onCreate; the params theme replaces it once the params
        // have been read below.
        setTheme(R.style.Theme_AppBase_Light);
        super.onCreate(savedInstanceState);
        taopaiParams = IntentSupport.getSerializableExtra(getIntent(), "pissaro_taopai_param", TaopaiParams.class);
        Bundle bundle;
        try {
            bundle = getIntent().getExtras();
        } catch (Throwable e) {
            bundle = new Bundle();
        }
        setTheme(taopaiParams.theme);
        FragmentManager manager = getSupportFragmentManager();
        // After recreation the fragment manager has already restored the fragment in this
        // container, so it is reused rather than stacked under a second copy.
        if (manager.findFragmentById(android.R.id.content) instanceof ImagePreviewFragment) {
            mFragment = (ImagePreviewFragment) manager.findFragmentById(android.R.id.content);
            return;
        }
        mFragment = ImagePreviewFragment.newInstance(bundle);
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(android.R.id.content, mFragment);
        transaction.commit();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here; the fragment decides what going back means.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mFragment.onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        ImagePreviewPageTracker.TRACKER.onActivityPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ImagePreviewPageTracker.TRACKER.onActivityResume(this, taopaiParams);
    }
}
