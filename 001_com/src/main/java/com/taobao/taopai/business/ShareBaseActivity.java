/*
 * Base activity for share screens. It sets up a toolbar whose navigation icon finishes the
 * activity, applies the theme carried in the launch intent, and shows or hides a LoadingView
 * progress overlay. The overlay is created on the first showProgress and then reused.
 * dismissProgress, which also runs on back press, hides it if it exists. initToolbar looks views
 * up by id, so it works only after the subclass has set a layout containing them.
 */
package com.taobao.taopai.business;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.taobao.quatavio.R;
import com.taobao.taopai.business.bizrouter.BaseControllerActivity;
import com.taobao.taopai.business.common.BaseActivity;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.view.share.LoadingView;

import java.util.Map;

public class ShareBaseActivity extends BaseControllerActivity {

    /**
     * Stays null until showProgress first runs, then is kept and reused for the activity's
     * lifetime.
     */
    private LoadingView mLoadingView;
    protected boolean supported;
    /**
     * Public slot for a JsFinishedCallback. This class only holds it and never calls it.
     */
    public JsFinishedCallback jsCallback;

    public interface JsFinishedCallback {

        void jsFinished(Map<String, String> map);

        void jsBack();
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Installs the toolbar as the support action bar, with the up arrow on and the built-in title
     * hidden. It then makes the navigation icon finish the activity. If no view has toolbar_id,
     * toolbar is null and setNavigationOnClickListener throws a NullPointerException.
     */
    protected Toolbar initToolbar(int toolbar_id, int toolbar_title_id) {
        Toolbar toolbar = (Toolbar) findViewById(toolbar_id);
        setSupportActionBar(toolbar);
        ActionBar mActionBar = getSupportActionBar();
        if (null != mActionBar) {
            mActionBar.setDisplayHomeAsUpEnabled(true);
            mActionBar.setDisplayShowTitleEnabled(false);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareBaseActivity.this.finish();
            }
        });
        return toolbar;
    }

    /**
     * Same setup, but it first writes title_text into the separate TextView found by
     * toolbar_title_id. That TextView shows the title while the action bar's own title stays
     * hidden.
     */
    protected Toolbar initToolbar(int toolbar_id, int toolbar_title_id, String title_text) {
        Toolbar toolbar = (Toolbar) findViewById(toolbar_id);
        TextView toolbar_title = (TextView) findViewById(toolbar_title_id);
        toolbar_title.setText(title_text);
        setSupportActionBar(toolbar);
        ActionBar mActionBar = getSupportActionBar();
        if (null != mActionBar) {
            mActionBar.setDisplayHomeAsUpEnabled(true);
            mActionBar.setDisplayShowTitleEnabled(false);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareBaseActivity.this.finish();
            }
        });
        return toolbar;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling, so a visible overlay is hidden when the user backs
        // out.
        dismissProgress();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        if (intent != null) {
            int theme = TaopaiParams.getTheme(intent);
            // The intent's theme is applied only for subclasses that are not BaseActivity; those
            // activities keep whatever theme they set themselves.
            if(!(this instanceof BaseActivity)) {
                setTheme(theme);
            }
        }

    }

    @Deprecated
    public void showProgress() {
        showProgress(R.string.taopai_recorder_loading);
    }

    @Deprecated
    public void showProgress(@StringRes int loadingMsg) {
        if (isDestroyed() || isFinishing()) {//destroy or finishing状态不显示progressDialog
            return;
        }
        // Lazy creation: later calls reuse the same LoadingView.
        if (mLoadingView == null) {
            mLoadingView = new LoadingView(this);
        }
        mLoadingView.show();
        String msg = getString(loadingMsg);
        // If the string resource is empty, the text the view already shows is left as it is.
        if (!TextUtils.isEmpty(msg)) {
            mLoadingView.updateProgressText(msg);
        }
    }

    public void dismissProgress() {
        if (mLoadingView != null) {
            // Any Throwable from dismiss is caught and ignored, so this method returns normally
            // even if hiding the overlay fails.
            try {
                mLoadingView.dismiss();
            } catch (Throwable e) {
            }
        }
    }

}
