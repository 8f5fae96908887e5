/*
 * Base for the capture and editing screens: onCreate reads TaopaiParams from the launch Intent,
 * builds a session, tracker mission and upload client, and finishes early when no parameters could
 * be read. Lifecycle callbacks are forwarded to the session. goNext decides where a finished step
 * goes: back to the caller with a result, through an upload first, or on to the subclass's normal
 * next screen. Upload results become a SessionResult bundle that is handed to the flow controller,
 * and only when the controller declines it is the bundle set as this Activity's result before
 * finishing.
 */
package com.taobao.taopai.business.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.taobao.quatavio.R;
import com.taobao.taopai.business.ICheckParamsAvailable;
import com.taobao.taopai.business.ShareBaseActivity;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.module.upload.UploadManagerClient;
import com.taobao.taopai.business.module.upload.UploadObservables;
import com.taobao.taopai.business.session.DefaultTrackerFactory;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.business.session.SessionResult;
import com.taobao.taopai.business.session.Sessions;
import com.taobao.taopai.business.share.model.PublishInfoBuilder;
import com.taobao.taopai.business.share.model.ShareVideoInfo;
import com.taobao.taopai.business.ut.MediaModuleTracker;
import com.taobao.taopai.business.util.KitKatCompat;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.business.util.TaoPaiUtil;
import com.taobao.taopai.business.util.ToastUtil;
import com.taobao.taopai.custom.CustomManager;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.tracking.PublishTracker;
import com.taobao.taopai.tracking.TixelMission;
import com.taobao.taopai.utils.TPLogUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseActivity extends ShareBaseActivity implements ICheckParamsAvailable {
    private static final String TAG = "taopai-BaseActivity";
    public TaopaiParams mTaopaiParams;
    protected boolean returnValid;
    protected SessionBootstrap bootstrap;
    protected Context mContext;
    /**
     * Request code used by startActivityWithTPParam; onActivityResult forwards OK results carrying
     * this code back to this Activity's own caller.
     */
    public static final int ACTIVITY_RESUT_FORWRAD_RQ_CODE = 110;

    protected SessionClient session;

    protected TixelMission mTixelMission;

    private UploadManagerClient uploadClient;

    protected UploadManagerClient getUploadClient() {
        return uploadClient;
    }

    /**
     * Prefers the serialized TaopaiParams extra; only when it is absent and the Intent carries a
     * data URI are the params parsed from that URI, and then only if taoPaiSupported passes,
     * otherwise mTaopaiParams stays null. The extra branch marks the device supported without
     * checking it, and if neither source exists the params end up null there as well.
     */
    private void initTaopaiParams(Intent intent) {
        if (intent.getSerializableExtra("taopai_enter_param") == null && intent.getData() != null) {
            if (!taoPaiSupported()) {
                return;
            }
            mTaopaiParams = TaopaiParams.from(intent.getData());
            KitKatCompat.downgrading(mTaopaiParams);
        } else {
            mTaopaiParams = (TaopaiParams) intent.getSerializableExtra("taopai_enter_param");
            KitKatCompat.downgrading(mTaopaiParams);
            supported = true;
        }

    }

    @Override
    public boolean isParamsAvailable(Intent intent) {
        return true;
    }

    protected void beforeSuperCreate(Bundle savedInstanceState) {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        final Intent intent = getIntent();

        // Params must be read before the bootstrap below, because the tracker factory is built
        // from them.
        this.initTaopaiParams(intent);

        this.uploadClient = new UploadManagerClient(this);

        // make session
        this.bootstrap = Sessions.bootstrap(this, savedInstanceState);
        this.bootstrap.setTrackerFactory(new DefaultTrackerFactory(this.mTaopaiParams));
        this.session = this.bootstrap.createSessionClient();
        this.mTixelMission = this.bootstrap.createMission(session);

        // Subclass hook that runs once the session and mission exist but before the platform
        // onCreate.
        this.beforeSuperCreate(savedInstanceState);

        Log.e(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // Reached whenever no params could be read, including the URI path on an unsupported
        // device.
        if (mTaopaiParams == null) {
            ToastUtil.toastShow(this, getString(R.string.taopai_not_support_phone));
            finish();
            return;
        }

        if (!this.supported) {
            return;
        }

        CustomManager.getInstance().setTaopaiParameters(mTaopaiParams);
        mTaopaiParams.fixReturnPage();

        //参数异常直接返回
        if (!isParamsAvailable(intent)) {
            ToastUtil.toastShow(this, "参数异常！");
            // Passing false finishes without setting any result, even on a return page.
            finishPage(false);
            return;
        }

        if (!TextUtils.isEmpty(mTaopaiParams.uri)) {
            Uri uri = Uri.parse(mTaopaiParams.uri);
            Map<String, String> bizInfo = new HashMap<>();
            for (String key : uri.getQueryParameterNames()) {
                bizInfo.put(key, uri.getQueryParameter(key));
            }
            session.setBizInfo(bizInfo);
        }

        setTheme(mTaopaiParams.theme);
        init();
        // The JS back action advances the flow exactly as goNext does; a finished callback does
        // nothing.
        jsCallback = new JsFinishedCallback() {
            @Override
            public void jsFinished(Map<String, String> params) {
            }

            @Override
            public void jsBack() {
                goNext();
            }
        };
    }

    public TixelMission getTixelMission() {
        return this.mTixelMission;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.session != null) {
            this.session.close();
        }
    }

    @Override
    protected void onPause() {
        // The session is paused and stopped before the platform callback, and started and resumed
        // after it, so its notifications nest inside the Activity's own.
        if (this.session != null) {
            this.session.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.session != null) {
            this.session.onResume();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (this.session != null) {
            this.session.onStart();
        }
    }

    @Override
    protected void onStop() {
        if (this.session != null) {
            this.session.onStop();
        }
        super.onStop();
    }

    @Deprecated
    protected void init() {
    }

    /**
     * Extras for the return-page result that finishPage builds; null means the result Intent
     * carries no extras.
     */
    protected Bundle createResult() {
        return null;
    }

    /**
     * Stores in supported whether TaoPaiUtil reports state 0 and returns it; on any other state it
     * replaces the content with the unsupported page, whose confirm button finishes the Activity,
     * and shows a hint chosen from the state code.
     */
    protected boolean taoPaiSupported() {
        int state = TaoPaiUtil.isSupported();
        supported = state == 0;
        if (!supported) {
            setContentView(R.layout.taopai_activity_share_result);
            initToolbar(R.id.toolbar_taopai_share_result, R.id.toolbar_taopai_share_result_title, "视频录制");
            findViewById(R.id.btn_taopai_share_result_confirm_share_result).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isFinishing()) {
                        return;
                    }
                    finish();
                }
            });
            String hint;
            if (state == 1) {
                hint = getResources().getString(R.string.taopai_qn_recorder_low_sdk);
            } else if (state == 2) {
                hint = getResources().getString(R.string.taopai_qn_recorder_not_support_phone);
            } else if (state == 3 && TextUtils.equals(this.getApplication().getPackageName(), "com.taobao.qianniu")) {
                hint = getResources().getString(R.string.taopai_qn_recorder_update_qn);
            } else {
                hint = getResources().getString(R.string.taopai_recorder_open_fail);
            }
            TextView tvHint = (TextView) findViewById(R.id.taopai_share_result_review_tip);
            tvHint.setText(hint);
        }
        // Old SDK levels are reported to tracking whether or not the device was judged supported.
        if (Build.VERSION.SDK_INT < 21) {
            TPUTUtil.onUnsupportedSystemVersion(Build.VERSION.SDK_INT);

        }
        return supported;
    }

    /**
     * On a return page returnValid is set so finishPage will attach a result; with syncUpload the
     * result is produced after the upload instead. Returns whether this is a return page, so false
     * means goToNormalNext ran.
     */
    public boolean goNext() {
        if (isReturnPage() && !mTaopaiParams.syncUpload) {
            returnValid = true;
            finishPage(true);
        } else if (isReturnPage() && mTaopaiParams.syncUpload) {
            returnValid = true;
            syncUpload();
        } else {
            goToNormalNext();
        }
        return isReturnPage();
    }

    protected final boolean isReturnPage() {
        // False when params are missing, which sends goNext down the normal path.
        return null == mTaopaiParams ? false : mTaopaiParams.isReturnPage(this);
    }

    protected final boolean isReturnPage(Activity activity) {
        return null == mTaopaiParams ? false : mTaopaiParams.isReturnPage(activity);
    }

    /**
     * 普通流程跳转
     */
    protected void goToNormalNext() {
    }

    /**
     * 发布
     */
    protected void syncUpload() {
        // Default publish info uses the params' bizType in both title and description.
        String title = "from sync_publish,bizType=" + mTaopaiParams.bizType;
        ShareVideoInfo publishInfo = new PublishInfoBuilder()
                .initialize(mTaopaiParams)
                .setTitle(title)
                .setDescription(title).get();
        syncUpload(publishInfo);
    }

    protected void syncUpload(ShareVideoInfo info) {
        this.syncUpload(info, false);
    }

    protected void syncUpload(ShareVideoInfo info, boolean updateCover) {
        this.syncUpload(info, updateCover, null);
    }

    /**
     * uploadCover is stored on info before either path reads it. With syncPublish the upload goes
     * through the upload client and TaskSubscriber handles the result; otherwise a progress dialog
     * is shown, the video observable runs, and each stage is reported to tracker only when one was
     * given.
     */
    protected void syncUpload(ShareVideoInfo info, boolean uploadCover, PublishTracker tracker) {
        info.uploadCover = uploadCover;

        if (mTaopaiParams.syncPublish) {
            uploadClient.newWeitaoUpload(info, tracker)
                    .subscribe(new TaskSubscriber(this));
        } else {
            showProgress();
            final BaseActivity activity = this;
            // RxJava's two-argument subscribe passes either the info or the error to
            // onSyncUploadResponse, which also dismisses the progress dialog.
            UploadObservables.videoObservable(
                    info, new UploadObservables.UploadCallback() {
                        @Override
                        public void onError() {
                        }

                        @Override
                        public void onCoverStart() {
                            if (tracker != null) {
                                tracker.uploadImageBegin(info.mLocalVideoCoverPath);
                            }
                        }

                        @Override
                        public void onCoverUploadCompleted(String imageUrl) {
                            if (tracker != null) {
                                tracker.uploadImageSuccess(info.mLocalVideoCoverPath, imageUrl);
                            }
                        }

                        @Override
                        public void onCoverError(Throwable throwable) {
                            if (tracker != null) {
                                tracker.uploadImageFailed(throwable);
                            }
                        }

                        @Override
                        public void onCoverProgress(int progress) {

                        }

                        @Override
                        public void onVideoStart() {
                            if (tracker != null) {
                                tracker.uploadVideoBegin(info.mLocalVideoPath);
                            }
                        }

                        @Override
                        public void onVideoUploadCompleted(String videoUrl, String accessId) {
                            if (tracker != null) {
                                tracker.uploadVideoSuccess(info.mLocalVideoPath, accessId,
                                        videoUrl);
                            }
                        }

                        @Override
                        public void onVideoProgress(int progress) {

                        }

                        @Override
                        public void onVideoError(Throwable throwable) {
                            if (tracker != null) {
                                tracker.uploadVideoFailed(throwable);
                            }
                        }

                        @Override
                        public void onProgress(int progress) {

                        }

                        @Override
                        public void onSuccess() {

                        }


                    }
            )
                    .subscribe(
                            (info1, e) -> activity.onSyncUploadResponse(info1, e)
                    );
        }
    }

    /**
     * Builds the result bundle from params, session, upload info and error, and lets the flow
     * controller continue; if the controller does not take it, the bundle becomes this Activity's
     * result and the Activity finishes.
     */
    private void onSyncUploadResponse(ShareVideoInfo info, Throwable e) {
        dismissProgress();
        Bundle bundle = new SessionResult.Builder()
                .setProject(mTaopaiParams)
                .setSession(session)
                .setUploadInfo(info)
                .setError(e)
                .get();
        if (!TPControllerInstance.getInstance(this).next(bundle)) {
            this.finishSession(bundle);
        }
    }


    /**
     * Result observer for the syncPublish path. Both outcomes build a SessionResult; when bizScene
     * is set and OrangeUtil.useOldRecord accepts it, the bundle finishes the session directly
     * without the flow controller, otherwise the controller gets it first.
     */
    public class TaskSubscriber implements SingleObserver<ShareVideoInfo> {
        Activity mActivity;

        TaskSubscriber(Activity activity) {
            mActivity = activity;
        }

        @Override
        public void onError(Throwable e) {
            // Only a fixed error string is stored; the Throwable itself is not put into the
            // bundle.
            Bundle bundle = new SessionResult.Builder()
                    .setProject(mTaopaiParams)
                    .setSession(session)
                    .setError("publish error")
                    .get();
            if (!TextUtils.isEmpty(mTaopaiParams.bizScene) && OrangeUtil.useOldRecord(mTaopaiParams.bizScene)) {
                finishSession(bundle);
            } else if (!TPControllerInstance.getInstance(mActivity).next(bundle)) {
                BaseActivity.this.finishSession(bundle);
            }
            TPLogUtils.d("onError: ");
        }

        @Override
        public void onSuccess(ShareVideoInfo shareVideoInfo) {
            TPLogUtils.d("onNext: ");
            Bundle bundle = new SessionResult.Builder()
                    .setProject(mTaopaiParams)
                    .setSession(session)
                    .setUploadInfo(shareVideoInfo)
                    .get();
            if (!TextUtils.isEmpty(mTaopaiParams.bizScene) && OrangeUtil.useOldRecord(mTaopaiParams.bizScene)) {
                finishSession(bundle);
            } else if (!TPControllerInstance.getInstance(mActivity).next(bundle)) {
                BaseActivity.this.finishSession(bundle);
            }
            TPLogUtils.d("onCompleted: ");
        }

        @Override
        public void onSubscribe(Disposable d) {
        }

    }


    protected void startActivityWithTPParam(Intent intent) {
        this.startActivityWithTPParam(intent, ACTIVITY_RESUT_FORWRAD_RQ_CODE);
    }

    /**
     * Attaches the current params under the key initTaopaiParams reads, so the next screen starts
     * with the same configuration.
     */
    protected void startActivityWithTPParam(Intent intent, int requestCode) {
        intent.putExtra("taopai_enter_param", mTaopaiParams);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // results are handled by the controller when it has a scene
        if (!TPControllerInstance.isDestroyed() && TPControllerInstance.getInstance(this)
                .hasScene()) {
            return;
        }
        // Otherwise an OK result with data from request code 110 or 2001 is passed unchanged to
        // this Activity's caller, and this Activity finishes too.
        if (resultCode == Activity.RESULT_OK
                && (requestCode == ACTIVITY_RESUT_FORWRAD_RQ_CODE
                || requestCode == 2001
        )
                && data != null) {
            this.setResult(RESULT_OK, data);
            this.finish();
        }
    }

    protected final void finishPage() {
        this.finishPage(false);
    }

    /**
     * A result is set only when callback is true, this is a return page and goNext has marked
     * returnValid; in every case the Activity then finishes.
     */
    protected void finishPage(boolean callback) {
        if (callback && this.isReturnPage() && this.returnValid) {
            Bundle extras = createResult();
            Intent intent = new Intent();
            if (extras != null) {
                intent.putExtras(extras);
            }
            SessionResult.sanitizeResult(intent, MediaModuleTracker.TRACKER);
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }

    /**
     * Unlike finishPage, sets an OK result unconditionally, copying every extra from the given
     * bundle.
     */
    protected void finishSession(Bundle extras) {
        Intent sessionResult = new Intent();

        sessionResult.putExtras(extras);

        SessionResult.sanitizeResult(sessionResult, MediaModuleTracker.TRACKER);

        setResult(Activity.RESULT_OK, sessionResult);
        super.finish();
    }
}
