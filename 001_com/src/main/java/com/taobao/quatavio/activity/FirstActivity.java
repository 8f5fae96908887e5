/*
 * Runs the launch screen. onCreate prepares the theme, the player config and the locally cached
 * first-screen data, then calls authPrivacySuccess, which the permission callbacks below also
 * call. authPrivacySuccess handles the launch intent, clears caches and the badge, and reports a
 * push-message read. It then either hands off to an external link and finishes, or shows a
 * NewFeatureFragment guide whose skip callback leads to the same jumpToNextPage used when no guide
 * is shown.
 */
package com.taobao.quatavio.activity;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.quatavio.dynamictheme.DynamicTheme;
import com.taobao.media.MediaAdapteManager;
import com.taobao.quatavio.R;
import com.taobao.quatavio.adapter.VideoPerLoadConfigAdapter;
import com.taobao.quatavio.agoo.NotificationPopWindowManager;
import com.taobao.quatavio.aliweex.cache.WeexManager;
import com.taobao.quatavio.business.ReadMessageBusiness;
import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.etc.GlobalVar;
import com.taobao.quatavio.fragment.NewFeatureFragment;
import com.taobao.quatavio.fragment.PermissionRationaleFragment;
import com.taobao.quatavio.helper.MainInitHelper;
import com.taobao.quatavio.nav.NavUrls;
import com.taobao.quatavio.permission.PermissionOnceManager;
import com.taobao.quatavio.service.FirstScreenManager;
import com.quanoto.android.miaojie_compat.util.BadgeManager;
import com.taobao.quatavio.utils.LaunchLog;
import com.taobao.quatavio.utils.LaunchUtil;
import com.taobao.quatavio.utils.MJLogUtil;
import com.taobao.quatavio.utils.SystemUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.HashMap;
import java.util.Map;
import com.taobao.shoppingstreets.activity.BaseActivity;

import permissions.dispatcher.PermissionRequest;

/**
 * 名称：闪屏页面
 */
public class FirstActivity extends BaseActivity {
    /**
     * Argument key under which showLoginOrGuide passes the guide image array to
     * NewFeatureFragment.
     */
    public static final String IMAGE_RESOURCES = "IMAGE_RESOURCES";
    private static final String TAG = "FirstActivity";
    private int[] imgResources = new int[]{
            R.drawable.ic_launch_first, R.drawable.ic_launch_second, R.drawable.ic_launch_third,R.drawable.ic_launch_fourth};
    /**
     * Holds the pending read-report request so that a later call can destroy it before starting
     * another.
     */
    private ReadMessageBusiness mReadMessageBusiness;

    /**
     * Returns true at most once per stored flag. If the flag is already set it returns false;
     * otherwise it saves the flag first and then reports whether any guide images exist, so later
     * launches see the flag and skip the guide.
     */
    private boolean existNewFeatureGuide() {
        //版本判定逻辑
        boolean isShowGuide = SharePreferenceHelper.getInstance().isShowGuide();
        if (isShowGuide) {
            return false;
        }
        SharePreferenceHelper.getInstance().saveShowGuide();
        return imgResources != null && imgResources.length > 0;
    }

    private void finishWithoutAnimation () {
        // Replaces the system transition with the no-animation resource. The finish itself is
        // posted to the activity's handler and runs 100 ms later, not at once.
        overridePendingTransition(R.anim.activity_no_animation, R.anim.activity_no_animation);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LaunchLog.log("finish init activity");
                finish(); // 退出闪屏页
            }
        }, 100);
    }

    // 标记消息为已读
    private void setMessageReadStatus(long messageId) {
        // Destroys any earlier request before creating the new one, so this activity holds at most
        // one read report at a time. The business gets the activity handler for its replies.
        if (mReadMessageBusiness != null) {
            mReadMessageBusiness.destroy();
            mReadMessageBusiness = null;
        }
        mReadMessageBusiness = new ReadMessageBusiness(handler, this);
        mReadMessageBusiness.query(messageId, "NotifyMsg");
    }

    // 显示新特性引导，或者直接进入下一页
    private void showLoginOrGuide() {
        // When the guide is due, the whole content view becomes a bare FrameLayout with id
        // first_root, which gives the fragment transaction a container to add into.
        if (existNewFeatureGuide()) {
            FrameLayout frameLayout = new FrameLayout(this);
            frameLayout.setId(R.id.first_root);
            frameLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            setContentView(frameLayout);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            NewFeatureFragment newFeatureFragment = new NewFeatureFragment();
            Bundle args = new Bundle();
            args.putIntArray(IMAGE_RESOURCES, imgResources);
            newFeatureFragment.setArguments(args);
            // commit only schedules the add, so setting the skip listener right after it still
            // happens before the user can tap.
            transaction.add(R.id.first_root, newFeatureFragment);
            transaction.commit();
            newFeatureFragment.setFeatureSkipInterface(new NewFeatureFragment.IFeatureSkipInterface() {
                @Override
                public void skip() {
                    FirstActivity.this.jumpToNextPage();
                }
            });
        } else {
            jumpToNextPage();
        }
    }

    // 上报消息已读
    private void uploadReadStatus() {
        // Acts only on launches carrying from_push_message == 1 and a message_id other than the
        // default of -1. For example, message_id 42 with mj_notification_inBackground true marks
        // 42 as read and logs the click as "42", "notificationOnlineInBg", url, "Accs"; without
        // that flag the labels are "notificationOffline" and "Apns". Any exception is printed and
        // swallowed so the launch goes on.
        try {
            if (getIntent().getExtras() != null
                    && getIntent().getExtras().getInt("from_push_message") == 1) {
                long messageId = getIntent().getExtras().getLong("message_id", -1);
                String url = getIntent().getExtras().getString("message_content_url", "");
                if (messageId != -1) {
                    MJLogUtil.logI(TAG, "上报 message 已经被读取");
                    setMessageReadStatus(messageId);
                    if (getIntent().getExtras().getBoolean("mj_notification_inBackground", false)) {
                        NotificationPopWindowManager.UT_Notification_Click(messageId + "", "notificationOnlineInBg", url, "Accs");
                    } else {
                        NotificationPopWindowManager.UT_Notification_Click(messageId + "", "notificationOffline", url, "Apns");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 写入版本号
    private void writeVersionName() {
        SharedPreferences preferences = SharePreferenceHelper.getInstance().getSharedPreferences();
        // Stores the version name under the key "last_version_code". authPrivacySuccess calls this
        // after showLoginOrGuide.
        preferences.edit().putString("last_version_code", SystemUtil.getVersionName()).apply();
    }

    /**
     * Intent handling, cache and badge cleanup, and the read report come first. They therefore run
     * even when the external-link branch ends the splash early.
     */
    void authPrivacySuccess() {
        NavUrls.handleFirstActivityIntent(getIntent());
        //新版本首次启动时清除weex缓存
        try {
            if (LaunchUtil.isNewVersionFirstLaunch()) {
                WeexManager.getInstance().clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        BadgeManager.clearBadge(this);

        uploadReadStatus();
        // The conditions short-circuit: externalNav is only called when an external URL exists and
        // GlobalVar.isMainActivityReady is set. Only a true result from it ends the splash here,
        // skipping the guide and the version write.
        if (MainInitHelper.existExternalNavUrl(this) && GlobalVar.isMainActivityReady && MainInitHelper.externalNav(thisActivity)) {
            // 需要外链跳转，并且主页已经启动完成
            finishWithoutAnimation();
            return;
        }
        showLoginOrGuide();
        // 写入当前版本。
        writeVersionName();

        try {
            // The "Initiative" open type is reported only when GlobalVar.externalNavUrl is empty,
            // and exceptions from the report are swallowed.
            if(TextUtils.isEmpty(GlobalVar.externalNavUrl)){
                Map<String,String> map = new HashMap<String,String>();
                map.put("openType", "Initiative");
                TBSUtil.customExpose("Page_UT","OpenType",map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void jumpToNextPage () {
        // MainInitHelper.decideWhereToGo chooses the destination from the intent extras, which may
        // be null.
        MainInitHelper.decideWhereToGo(this, getIntent().getExtras());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.activity_no_animation, R.anim.activity_no_animation);
        PermissionOnceManager.getInstance().addBlackContext(this);
        //动态主题适配
        if (Build.VERSION.SDK_INT >= 23) {
            DynamicTheme.getInstance().setStatusBarIconDark(this, false);
        }
        //播放器自定义各种配置项目
        MediaAdapteManager.mConfigAdapter = new VideoPerLoadConfigAdapter();
        FirstScreenManager.getInstance().preLoadFirstScreenDataFromLocal();
        authPrivacySuccess();
        isTB = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to FirstActivityPermissionsDispatcher, which picks among the four
        // callbacks below by requestCode and grantResults.
        FirstActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    // The READ_PHONE_STATE flow of FirstActivityPermissionsDispatcher ends in one of the four below.
    // The phone state is not needed to go on, so a refusal still leads on.
    void requestPermissionAndDoWork() {
        authPrivacySuccess();
    }

    /**
     * A positive click and a dismissal both call request.proceed(), while the negative handler
     * does nothing by itself.
     */
    void OnShowRationale(final PermissionRequest request) {
        PermissionRationaleFragment rationaleFragment = new PermissionRationaleFragment();
        rationaleFragment.setContent(getString(R.string.phone_permission_rationale))
                .setPositiveHint(getString(R.string.confirm_hint))
                .setNoticeDialogListener(new PermissionRationaleFragment.NoticeDialogListener() {
                    @Override
                    public void onDialogPositiveClick(DialogFragment dialog) {
                        request.proceed();
                    }

                    @Override
                    public void onDialogNegativeClick(DialogFragment dialog) {
                    }
                }).setNoticeDismissListener(new PermissionRationaleFragment.NoticeDismissListener() {
            @Override
            public void onDialogDismiss(DialogInterface dialog) {
                request.proceed();
            }
        });
        rationaleFragment.show(getSupportFragmentManager(), "permissionRationale");
    }

    void OnNeverAskAgain() {
        authPrivacySuccess();
    }

    void onPermissionDenied() {
        authPrivacySuccess();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the addBlackContext call made in onCreate.
        PermissionOnceManager.getInstance().removeBlackContext(this);
    }

    @Override
    public void onPause() {
        // The transition is set to none before super.onPause, so leaving the splash shows no
        // animation.
        overridePendingTransition(0, 0);
        super.onPause();
    }
}
