/*
 * Hosts image picking for an editing flow. onCreate first resolves TaopaiParams from the intent
 * and closes if there are none. It then either hands off to FallbackImagePickerLauncher, when
 * OrangeUtil marks the biz scene as downgraded, or, after storage permission, adds a gallery
 * fragment chosen by the Pissarro config. A non-null fallbackLauncher marks fallback mode, which
 * changes how results and key presses are routed.
 */
package com.taobao.taopai.business.image.album;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.taobao.quatavio.R;
import com.taobao.taopai.business.ICheckParamsAvailable;
import com.taobao.taopai.business.bizrouter.BaseControllerActivity;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.image.ImageConfig;
import com.taobao.taopai.business.image.Pissarro;
import com.taobao.taopai.business.image.album.fragment.BasicGalleryFragment;
import com.taobao.taopai.business.image.album.fragment.ImageGalleryFragment;
import com.taobao.taopai.business.image.album.fragment.UnityGalleryFragment;
import com.taobao.taopai.business.image.external.Config;
import com.taobao.taopai.business.image.util.permission.PermissionGainer;
import com.taobao.taopai.business.ut.ImageGalleryPageTracker;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.business.util.ToastUtil;

public class ImageGalleryActivity extends BaseControllerActivity implements ICheckParamsAvailable {
    /**
     * Request code of the page opened after a fallback pick; its result is handed back to this
     * activity's caller.
     */
    private static final int REQUEST_CODE_NEXT = 2;

    /**
     * Request code of the system picker in fallback mode.
     */
    private static final int REQUEST_CODE_GET_CONTENT_IMAGE = 1;

    //请求权限Strings,需要拿到权限才可以使用相册功能
    private String[] mPermissions = new String[] {Manifest.permission.READ_EXTERNAL_STORAGE};

    private TaopaiParams mTaopaiParams;

    /**
     * Stays null in fallback mode.
     */
    private BasicGalleryFragment mFragment;
    private FallbackImagePickerLauncher fallbackLauncher;

    private boolean isFallbackMode() {
        return null != fallbackLauncher;
    }

    @Override
    public void finish() {
        // Runs on every finish, including the early exits from onCreate and the permission-denied
        // path.
        super.finish();
        overridePendingTransition(R.anim.abc_fade_in,R.anim.abc_slide_out_bottom);
    }

    @Override
    public boolean isParamsAvailable(Intent intent ) {
        if (intent == null) return false;

        if (null == getIntent().getSerializableExtra("pissaro_taopai_param")) {
            mTaopaiParams = TaopaiParams.from(intent.getData());
            if (mTaopaiParams!= null) {
                getIntent().putExtra("pissaro_taopai_param", mTaopaiParams);
            }
        } else {
            mTaopaiParams = (TaopaiParams) getIntent().getSerializableExtra("pissaro_taopai_param");
        }

        if (mTaopaiParams == null) {
            return false;
        }
        ImageConfig.Config(mTaopaiParams, mTaopaiParams.photoMax);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The gallery fragment, when there is one, receives every result. In fallback mode the
        // picker's result goes to the launcher, which opens the next page with REQUEST_CODE_NEXT.
        // That page's result code and data are then passed to this activity's caller, and the
        // activity closes.
        super.onActivityResult(requestCode, resultCode, data);
        if (null != mFragment) {
            mFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (isFallbackMode()) {
            switch (requestCode) {
                case REQUEST_CODE_GET_CONTENT_IMAGE:
                    fallbackLauncher.onImagePickerResult(resultCode, data, REQUEST_CODE_NEXT);
                    break;
                case REQUEST_CODE_NEXT:
                    setResult(resultCode, data);
                    finish();
                    break;
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // A base theme is set before super.onCreate; the params' own theme is applied later, and
        // only on the gallery path.
        setTheme(R.style.Theme_AppBase_Light);

        super.onCreate(savedInstanceState);

        if (!isParamsAvailable(getIntent())) {
            finish();
            return;
        }

        if (OrangeUtil.getImageGalleryDowngrade(mTaopaiParams.bizScene)) {
            // mTaopaiParams is non-null here because isParamsAvailable returned true, so photoMax
            // becomes the launcher's maxCount.
            int limit = null != mTaopaiParams ? mTaopaiParams.photoMax : 1;
            fallbackLauncher = new FallbackImagePickerLauncher(this, limit);
            fallbackLauncher.launch(REQUEST_CODE_GET_CONTENT_IMAGE);
            return;
        }

        setTheme(mTaopaiParams.theme);

        Config config = Pissarro.instance().getConfig();
        Bundle bundle = null;
        // Reading extras can throw; on failure an empty Bundle is used, and the fragment receives
        // it as its arguments.
        try {
            bundle = getIntent().getExtras();
        } catch (Throwable error) {
            error.toString();
        }
        if (null == bundle) {
            bundle = new Bundle();
        }
        if (config.isMultiple()) {
            mFragment = new ImageGalleryFragment();
        } else {
            mFragment = new UnityGalleryFragment();
        }
        mFragment.setArguments(bundle);

        PermissionGainer.buildPermissionTask(this, mPermissions)
                .setRationalStr(getString(R.string.taopai_pissarro_album_rational_str))
                .setTaskOnPermissionGranted(new Runnable() {
                    @Override
                    public void run() {
                        FragmentActivity activity = ImageGalleryActivity.this;
                        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                        // commitAllowingStateLoss avoids an exception if the permission callback
                        // runs after the activity state was saved.
                        transaction.add(android.R.id.content, mFragment);
                        transaction.commitAllowingStateLoss();
                    }
                })
                .setTaskOnPermissionDenied(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.toastShow(ImageGalleryActivity.this, R.string.taopai_pissarro_album_rational_str);
                        finish();
                    }
                })
                .execute();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In gallery mode, Back is always consumed and forwarded to the fragment, which decides
        // what happens; in fallback mode every key keeps the default handling.
        if (isFallbackMode()) {
            return super.onKeyDown(keyCode, event);
        }
        // Back键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mFragment.onKeyDown(keyCode);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();

        ImageGalleryPageTracker
                .TRACKER.onActivityPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Page tracking reports the resume together with the current params, matching the pause
        // report in onPause.
        ImageGalleryPageTracker
                .TRACKER.onActivityResume(this, mTaopaiParams);
    }
}
