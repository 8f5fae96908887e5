/*
 * Anchor-side broadcast screen that reads a LivePushRequest from the launching intent and hosts a
 * LiveAnchorFragment for camera capture and pushing. A LiveView is overlaid for the controls, and
 * the anchor can pause, end, minimise to a floating camera window or open a beauty panel. The
 * activity is the view of a LivePushPresenter: suspend and stop outcomes come back through four
 * IView callbacks. Each of those callbacks unregisters from CameraFloatWindow, dismisses the quit
 * dialog, navigates to the live list and finishes. The flags isOpenQueen, mCameraChecked, mMirror
 * and isMinActivity are shared between the click runnables, back handling and onDestroy. Setup
 * order matters: initBundleData fills the live fields, initView builds the presenter and views,
 * and setListener then wires callbacks onto those views.
 */
package com.quanoto.android.miaojie_live_bundle.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.melranix.queen.menu.BeautyBasicPanel;
import com.melranix.queen.menu.MENU_UI_STYLE;
import com.melranix.queen.menu.QueenBeautyMenu;
import com.efs.sdk.launch.LaunchManager;
import com.quanoto.android.common.compat.EnvValuePageUrl;
import com.quanoto.android.miaojie_live_bundle.R;
import com.quanoto.android.miaojie_live_bundle.contract.ILivePushContract;
import com.quanoto.android.miaojie_live_bundle.contract.presenter.LivePushPresenter;
import com.quanoto.android.miaojie_live_bundle.model.LiveInfo;
import com.quanoto.android.miaojie_live_bundle.model.LivePushRequest;
import com.quanoto.android.miaojie_live_bundle.ui.dialog.CameraFloatWindow;
import com.quanoto.android.miaojie_live_bundle.ui.dialog.DialogLivePushQuitHint;
import com.quanoto.android.miaojie_live_bundle.ui.dialog.DialogLivePushSetting;
import com.quanoto.android.miaojie_live_bundle.ui.fragment.LiveAnchorFragment;
import com.quanoto.android.miaojie_live_bundle.ui.view.ConfirmDialog;
import com.quanoto.android.miaojie_live_bundle.ui.view.LiveView;
import com.quanoto.android.miaojie_live_bundle.util.BarUtils;
import com.quanoto.android.miaojie_live_bundle.util.LiveManager;
import com.quanoto.android.miaojie_live_bundle.util.OnSingleClick;
import com.quanoto.android.modular_framework.nav.Nav;
import com.quanoto.android.runtime.environment.EnvironmentSwitcher;
import com.quanoto.android.runtime.environment.IntimeRuntime;
import com.umeng.pagesdk.PageManger;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 开播Activity
 */
public class LiveAnchorActivity extends FragmentActivity implements ILivePushContract.IView {
    /**
     * Intent extra key shared by jumpActivity, which writes the request, and initBundleData, which
     * reads it back.
     */
    private static final String KEY_LIVE_PUSH_DATA = "live_push_data";
    /**
     * 是否前置摄像头 默认为true
     * true - 前置
     * 反之
     */
    private boolean mCameraChecked = true;
    /**
     * Current mirror state, which starts unmirrored; the settings dialog's mirror action flips it
     * and pushes it to LiveManager.
     */
    private boolean mMirror = false;
    /**
     * 摄像头Fragment
     */
    private LiveAnchorFragment liveAnchorFragment;
    //退出直播弹框
    private DialogLivePushQuitHint mDialogLivePushQuitHint = null;
    private LivePushPresenter mLivePushPresenter;
    /**
     * Stays empty when the live info has no stream info.
     */
    private String mPushUrl = "";
    private String mLiveId = "";
    //美颜
    private QueenBeautyMenu mQueenBeautyMenu;

    /**
     * Created lazily on the first beauty open and reused after that; it stays null until then.
     */
    private BeautyBasicPanel mBeautyMenuPanel;
    /**
     * True while the beauty panel should be visible; the back key closes the panel first whenever
     * this is set.
     */
    private boolean isOpenQueen = false;
    //保存的入参
    private LivePushRequest mLivePushRequest;
    private LiveInfo mLiveInfo;

    /**
     * 跳转方法
     */
    public static void jumpActivity(LivePushRequest dataBean) {
        // The launch goes from whichever activity is on top, so callers need no context of their
        // own. The request travels as a Serializable extra.
        Activity topActivity = IntimeRuntime.getTopActivity();
        Intent intent = new Intent(topActivity, LiveAnchorActivity.class);
        intent.putExtra(KEY_LIVE_PUSH_DATA, dataBean);
        topActivity.startActivity(intent);
    }

    /**
     * 查看直播流
     */
    private LiveView mLiveView;
    /**
     * 关闭按钮
     */
    private View mIvClose;
    /**
     * 是否最小化了此activity
     */
    private boolean isMinActivity = false;

    private void initBundleData() {
        mLivePushRequest = (LivePushRequest) getIntent().getSerializableExtra(KEY_LIVE_PUSH_DATA);
        // A missing request or missing live info finishes the activity; onCreate checks
        // isFinishing straight after and skips the rest of setup.
        if (mLivePushRequest == null || mLivePushRequest.getLiveInfo() == null) {
            finish();
        } else {
            mLiveInfo = mLivePushRequest.getLiveInfo();
            mLiveId = mLiveInfo.getLiveId();
            // The camera side comes from the request and overrides the front-camera default.
            mCameraChecked = mLivePushRequest.isCameraFront();
            if (mLiveInfo.getStreamInfo() != null)
                mPushUrl = mLiveInfo.getStreamInfo().getRtsPushUrl();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lv_activity_live_anchor);
        BarUtils.transparencyStatusBar(this);
        // Keeps the screen on for the whole broadcast.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initBundleData();
        // If initBundleData called finish, the page trace is still closed before returning, so
        // begin and end stay paired.
        if (isFinishing()) {
            PageManger.onTracePageEnd(this, "onCreate", true);
            return;
        }
        initView();
        setListener();
        initData();
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    private void initView() {
        if (mLiveInfo == null) {
            return;
        }
        mLivePushPresenter = new LivePushPresenter();
        // Binds the presenter to this activity; the suspend and stop outcomes below are its IView
        // callbacks.
        mLivePushPresenter.bind(this, this);
        mIvClose = findViewById(R.id.iv_close);
        mLiveView = findViewById(R.id.live_view);
        // 将直播相关的数据传递给视频/控制器层
        mLiveView.initLiveData(mLiveInfo);
        mQueenBeautyMenu = findViewById(R.id.queen_beauty_menu);

        // 初始化surfaceView
        liveAnchorFragment = LiveAnchorFragment.newInstance(mLiveInfo, mPushUrl, mCameraChecked, false);
        //FragmentManager添加Fragment容器
        Handler handler = new Handler(Looper.getMainLooper());
        // The transaction is posted to the main looper instead of running inline, so isFinishing
        // is checked again because the activity may finish in between. commitAllowingStateLoss
        // avoids an exception if state was already saved.
        handler.post(() -> {
            if (!isFinishing() && liveAnchorFragment != null)
                getSupportFragmentManager().beginTransaction().replace(R.id.lv_video_root_view, liveAnchorFragment).commitAllowingStateLoss();
        });
    }


    /**
     * Applies isOpenQueen to the view tree. Opening builds the panel if needed and adds it only
     * when it has no parent, so repeated opens never add it twice. Closing removes the panel only
     * if it was ever built.
     */
    private void changeQueenStatus() {
        // 打开美颜
        if (isOpenQueen) {
            ensureBeautyMenuPanel();
            if (mBeautyMenuPanel != null && mBeautyMenuPanel.getParent() == null) {
                // 打开美颜面板
                mQueenBeautyMenu.addView(mBeautyMenuPanel);
            }
        } else {
            if (mBeautyMenuPanel != null) {
                mQueenBeautyMenu.removeView(mBeautyMenuPanel);
            }
        }
    }

    private void ensureBeautyMenuPanel() {
        if (mBeautyMenuPanel != null) {
            return;
        }
        // All panel styling is applied once here at creation; later opens reuse the already
        // configured panel.
        mBeautyMenuPanel = new BeautyBasicPanel(this);
        //展示美颜美型功能
        mBeautyMenuPanel.onShowMenu();
        mBeautyMenuPanel.onHideValidFeatures();

        // 设置UI样式
        mBeautyMenuPanel.onSetMenuUIStyle(MENU_UI_STYLE.STYLE_LIGHT);

        // 隐藏copy right
        mBeautyMenuPanel.onHideCopyright();

    }


    //设置监听器
    private void setListener() {
        // Despite its name, this runnable only opens the beauty panel, by setting isOpenQueen and
        // refreshing the view tree.
        Runnable barrageRunnable = () -> {
            isOpenQueen = true;
            changeQueenStatus();
        };
        Runnable mirrorRunnable = () -> {
            // The new value is sent to LiveManager, so the local flag and the pusher stay in step.
            mMirror = !mMirror;
            LiveManager.getInstance().mirror(mMirror);
        };
        Runnable suspendRunnable = () -> {
            mLivePushPresenter.suspendLive(mLiveId);
        };
        Runnable stopRunnable = () -> {
            mLivePushPresenter.stopLive(mLiveId);
        };
        // The flip updates both the local flag and the saved request, so a float window later
        // built from mLivePushRequest keeps the current camera side.
        Runnable cameraFlip = () -> {
            liveAnchorFragment.switchCamera();
            mCameraChecked = !mCameraChecked;
            mLivePushRequest.setCameraFront(mCameraChecked);
        };
        //退出弹框
        mDialogLivePushQuitHint = DialogLivePushQuitHint.getInstance(LiveAnchorActivity.this, suspendRunnable, stopRunnable);
        mIvClose.setOnClickListener(new OnSingleClick() {
            @Override
            public void singleClick(View view) {

                // The dialog is shown only when it is not already visible and the activity is
                // still alive; onBackPressed uses the same check.
                if (mDialogLivePushQuitHint != null && !isFinishing()) {
                    if (!mDialogLivePushQuitHint.isShowing()) {
                        mDialogLivePushQuitHint.show();
                    }
                }

            }
        });
        //         设置
        mLiveView.setOnSettingBtnClick(new OnSingleClick() {
            @Override
            public void singleClick(View view) {
                DialogLivePushSetting.showDialog(LiveAnchorActivity.this, barrageRunnable, mirrorRunnable, cameraFlip);
            }
        });
        //浮窗
        mLiveView.setOnFloatBtnClick(new OnSingleClick() {
            @Override
            public void singleClick(View view) {
                //执行浮窗逻辑
                showFloatWindowFinishActivity();
            }
        });

        // Each exit path in this class unregisters again: the four presenter callbacks and the
        // minimise path.
        CameraFloatWindow.getInstance().registerActivity();

        // 浮窗隐藏时恢复LiveAnchorFragment的SurfaceView
        CameraFloatWindow.getInstance().setOnWindowVisibleChange(new CameraFloatWindow.onWindowVisibleChange() {
            @Override
            public void onChange(boolean visible) {
                // When the float window hides, the fragment takes its surface back.
                if (!visible) {
                    if (liveAnchorFragment != null) {
                        liveAnchorFragment.revertSurfaceView();
                    }
                }
            }
        });

        // 需要重新初始化推流SDK时的回调
        CameraFloatWindow.getInstance().setOnReInitPushSDKListener(new CameraFloatWindow.OnReInitPushSDKListener() {
            @Override
            public void onReInit() {
                // The fragment re-initialises its push whenever the float window asks for it.
                if (liveAnchorFragment != null) {
                    liveAnchorFragment.initLive();
                }
            }
        });


    }

    /**
     * The loading hooks are required by IView but do nothing here.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void suspendLiveSuccess(boolean success) {
        // The success and failure callbacks run the same exit steps; the failure ones show the
        // error message first.
        CameraFloatWindow.getInstance().unRegisterActivity();
        if (mDialogLivePushQuitHint != null && mDialogLivePushQuitHint.isShowing()) {
            mDialogLivePushQuitHint.dismiss();
        }
        backLiveList();
        finish();
    }

    @Override
    public void suspendLiveFailed(String errMsg) {
        Toast.makeText(this, errMsg, Toast.LENGTH_LONG).show();
        CameraFloatWindow.getInstance().unRegisterActivity();
        if (mDialogLivePushQuitHint != null && mDialogLivePushQuitHint.isShowing()) {
            mDialogLivePushQuitHint.dismiss();
        }
        backLiveList();
        finish();

    }

    @Override
    public void stopLiveSuccess(boolean success) {
        CameraFloatWindow.getInstance().unRegisterActivity();
        if (mDialogLivePushQuitHint != null && mDialogLivePushQuitHint.isShowing()) {
            mDialogLivePushQuitHint.dismiss();
        }
        backLiveList();
        finish();
    }

    //返回个人直播列表页
    private void backLiveList() {
        // Two navigations happen in order: first the root page, then the MyLive page, whose URL is
        // the current environment's app host plus a fixed path and colour query.
        Nav.from(this).toUri("miaojie://my/root");
        String myLiveUrl = EnvironmentSwitcher.getEnvValue(EnvValuePageUrl.ENV_APP_HOST.name()) + "/app/o2o/rax-live-manage/MyLive?navbarcolor=edeff8&titlecolor=000000";
        Nav.from(this).toUri(myLiveUrl);
    }

    @Override
    public void onBackPressed() {
        // When the beauty panel is open, back only closes it. Otherwise back never finishes
        // directly and offers the quit dialog instead.
        if (isOpenQueen) {
            isOpenQueen = false;
            changeQueenStatus();
        } else {
            if (mDialogLivePushQuitHint != null && !isFinishing()) {
                if (!mDialogLivePushQuitHint.isShowing()) {
                    mDialogLivePushQuitHint.show();
                }
            }
        }
    }

    @Override
    public void stopLiveFailed(String errMsg) {
        Toast.makeText(this, errMsg, Toast.LENGTH_LONG).show();
        CameraFloatWindow.getInstance().unRegisterActivity();
        if (mDialogLivePushQuitHint != null && mDialogLivePushQuitHint.isShowing()) {
            mDialogLivePushQuitHint.dismiss();
        }
        backLiveList();
        finish();
    }

    private void initData() {

    }

    @Override
    protected void onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);
        super.onPause();
        PageManger.onTracePageEnd(this, "onPause", true);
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
    protected void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }

    @Override
    protected void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The barrage is always torn down. The push SDK is destroyed only when the activity was
        // not minimised, leaving it running for the float window shown afterwards.
        super.onDestroy();
        if (mLiveView != null) {
            mLiveView.destroyBarrage();
        }
        //未最小化为浮窗时销毁推流SDK
        if (!isMinActivity) {
            LiveManager.getInstance().onDestroy();
            if (mLiveView != null) {
                // The minimise path has already cleared these callbacks; here they are cleared
                // only when the views were set up.
                CameraFloatWindow.getInstance().setOnWindowVisibleChange(null);
                CameraFloatWindow.getInstance().setOnReInitPushSDKListener(null);
            }
        }


    }

    /**
     * 执行浮窗逻辑
     */
    private void showFloatWindowFinishActivity() {
        // Without overlay permission no state changes, and a dialog offers the system settings
        // page instead.
        if (CameraFloatWindow.getInstance().checkFloatWindowPermission()) {
            // This flag must be set before finish, so that onDestroy skips destroying the push
            // SDK.
            isMinActivity = true;
            CameraFloatWindow.getInstance().unRegisterActivity();
            //最小化activity前将回调置为空
            CameraFloatWindow.getInstance().setOnWindowVisibleChange(null);
            CameraFloatWindow.getInstance().setOnReInitPushSDKListener(null);
            finish();
            backLiveList();
            // The float window appears 1000 ms after finishing and is built from the saved
            // request, so it reflects the current camera side.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    CameraFloatWindow.getInstance().show(mLivePushRequest);
                }
            }, 1000);

        } else {
            showFloatWindowsTipDialog();
        }
    }

    /**
     * 浮窗提示框
     */
    private void showFloatWindowsTipDialog() {
        // The dialog is anchored to the top activity, which is not necessarily this one.
        final Activity activity = IntimeRuntime.getTopActivity();

        // 自己业务的确认弹窗
        new ConfirmDialog(activity).show(new Function1<ConfirmDialog, Unit>() {
            @Override
            public Unit invoke(ConfirmDialog dialog) {
                dialog.message(activity.getString(R.string.lv_float_window_message));
                dialog.confirmButton(activity.getString(R.string.lv_open), R.color.lv_dialog_confirm,
                        () -> {
                            //执行跳转系统权限设置页面
                            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName()));
                            activity.startActivityForResult(intent, 101);
                            return null;
                        });

                // The cancel button runs no action of its own.
                dialog.cancelButton(activity.getString(R.string.lv_cancel), R.color.lv_dialog_cancel,
                        () -> {
                            return null;
                        });
                return null;
            }
        });
    }

}
