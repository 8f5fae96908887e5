package com.taobao.taopai.business;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.taopai.business.common.BaseActivity;
import com.taobao.taopai.business.common.ObjectLocator;
import com.taobao.taopai.business.util.PageUrlConstants;
import com.taobao.taopai.container.edit.BaseEditorContainerV2;

/**
 * The video editor a recording goes on to: the page of the workflow's "previewrefactor"
 * (PageUrlConstants.SOCIAL_VIDEO_PREVIEW_PAGE_REFACTOR_URL) and of the workflow graph's
 * "videoEdit" (SOCIAL_VIDEO_PREVIEW_PAGE_URL), which the record page goes to next. It hosts the
 * editor container: the preview, the module panels and the hub. The container's calls go on to the
 * merge page or the cover choice through the flow's controller, or close the page. The filter
 * panel finds the page's EditorComponent through ObjectLocator.
 */
public class TPVideoEditorActivity extends BaseActivity
        implements BaseEditorContainerV2.ActivityCallback, ObjectLocator<Object> {

    private BaseEditorContainerV2 mContainer;
    private EditorComponent mComponent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BaseActivity has closed the page or shown its unsupported-device screen
        if (mTaopaiParams == null || !supported) {
            return;
        }
        mComponent = DaggerEditorComponent.builder().setActivity(this)
                .setParams(mTaopaiParams).setSessionClient(session).get();
        mContainer = new BaseEditorContainerV2(this, getSupportFragmentManager(), session,
                mTaopaiParams, bootstrap, this);
        setContentView(mContainer.getContainView());
        mContainer.create();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mContainer != null) {
            mContainer.start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mContainer != null) {
            mContainer.resume();
        }
    }

    @Override
    protected void onPause() {
        if (mContainer != null) {
            mContainer.pause();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        if (mContainer != null) {
            mContainer.stop();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // the container closes its player before the session
        if (mContainer != null) {
            mContainer.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void gotoMergeActivity() {
        TPControllerInstance.getInstance(this).nextTo(PageUrlConstants.MERGE_VIDEO_PAGE_URL, nextPageData(), "merge");
    }

    @Override
    public void openSelectCover() {
        TPControllerInstance.getInstance(this).nextTo(PageUrlConstants.SHARE_VIDEO_COVER_PAGE_URL, nextPageData(), "videoCover");
    }

    @Override
    public <T> T locate(Object qualifier, Class<T> type) {
        return type == EditorComponent.class ? type.cast(mComponent) : null;
    }

    /** The session's project and the flow's params, as the next page of the flow reads them. */
    private Bundle nextPageData() {
        Bundle bundle = new Bundle();
        session.fillSessionData(bundle);
        bundle.putSerializable("taopai_enter_param", mTaopaiParams);
        return bundle;
    }
}
