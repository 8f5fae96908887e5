/*
 * A full-screen debug dialog that shows build, device and login details and lets the user switch
 * the server environment. The constructor inflates the content view, links each environment type
 * to a button and fills the fixed data once through initData. show sets the content, refreshes the
 * login id and displays the dialog; dismiss hides it. Tapping a button for a non-current
 * environment stores that choice and shows a toast. Two seconds later it kills the app's named
 * helper processes and exits the current process.
 */
package com.quanoto.android.runtime.debugfuntool;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.quanoto.android.abilityidl.ability.UserAccountUser;
import com.quanoto.android.abilityidl.abilitynative.MegaApp;
import com.quanoto.android.abilityidl.abilitynative.MegaUser;
import com.taobao.quatavio.utils.ViewUtil;
import com.quanoto.android.runtime.R;
import com.quanoto.android.runtime.environment.EnvironmentSwitcher;
import com.quanoto.android.runtime.utils.ReflectionUtil;
import com.quanoto.android.runtime.utils.SystemUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EnvSwitchDialog {
    private static final String TAG = "EnvSwitchDialog";

    private Activity activity;
    private Context applicationContext;
    /**
     * Matched as a substring of the host activity's class name; on a match the H5 URL row is
     * shown.
     */
    private String webViewActivityString = "TMSBaseActivity";
    private Dialog mDialog;
    private View contentView;
    /**
     * Set by show even when showing throws; while it is false, dismiss does nothing.
     */
    private boolean isShowing = false;
    /**
     * Holds one entry per environment type, three in all, and initData loops over it.
     */
    private HashMap<EnvironmentSwitcher.EnvType, Button> buttonMap = new HashMap<>();
    // 环境切换按钮
    private Button envButton1, envButton2, envButton3, btnDebugSettings;
    // UI 展示组件
    private TextView versionNameTestView;
    private TextView versionCodeTestView;
    private TextView packageTimeTestView;
    private TextView sysVersionTestView;
    private TextView loginIdTestView;
    private Button cancelButton;
    private TextView urlText;
    private TextView deviceIdText;


    public EnvSwitchDialog(final Activity activity) {
        // Returning early leaves mDialog and contentView null, so show and dismiss both do nothing
        // on this instance.
        if (activity == null) {
            return;
        }
        this.activity = activity;
        this.applicationContext = activity.getApplicationContext();
        mDialog = new Dialog(activity, R.style.TBDialog);
        WindowManager.LayoutParams p = new WindowManager.LayoutParams();
        // Copies the window's current attributes and then overrides only width and height, so the
        // dialog fills the screen.
        p.copyFrom(mDialog.getWindow().getAttributes());
        p.width = WindowManager.LayoutParams.FILL_PARENT;
        p.height = WindowManager.LayoutParams.FILL_PARENT;
        mDialog.getWindow().setAttributes(p);
        // 加载弹出框视图
        contentView = View.inflate(activity.getApplicationContext(), R.layout.view_env_switch_dialog, null);
        this.envButton1 = (Button) contentView.findViewById(R.id.btn_1);
        this.envButton2 = (Button) contentView.findViewById(R.id.btn_2);
        this.envButton3 = (Button) contentView.findViewById(R.id.btn_3);
        this.btnDebugSettings = (Button) contentView.findViewById(R.id.btn_debug_settings);
        TextView tvActivityName = (TextView) contentView.findViewById(R.id.tv_activity_name);
        // Shows the simple class name of the activity that opened the dialog.
        tvActivityName.setText(activity.getClass().getSimpleName());
        // 将环境类型和Button一一对应，便于操作
        buttonMap.put(EnvironmentSwitcher.EnvType.OnLINE, this.envButton1);
        buttonMap.put(EnvironmentSwitcher.EnvType.PRE, this.envButton2);
        buttonMap.put(EnvironmentSwitcher.EnvType.TEST, this.envButton3);
        this.versionNameTestView = (TextView) contentView.findViewById(R.id.tv_version_name);
        this.versionCodeTestView = (TextView) contentView.findViewById(R.id.tv_version_code);
        this.packageTimeTestView = (TextView) contentView.findViewById(R.id.tv_package_time);
        this.sysVersionTestView = (TextView) contentView.findViewById(R.id.system_version_code);
        this.loginIdTestView = (TextView) contentView.findViewById(R.id.tv_login_id);
        this.cancelButton = (Button) contentView.findViewById(R.id.btn_cancle);
        this.urlText = (TextView) contentView.findViewById(R.id.url);
        this.deviceIdText = (TextView) contentView.findViewById(R.id.tv_device_id);
        // Selectable so the id can be copied from the screen.
        deviceIdText.setTextIsSelectable(true);
        deviceIdText.setText((CharSequence) MegaApp.createInstance().getUTDID().getData());

        // 忽略重复的按键事件
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes held-key repeats (repeat count above zero). The first
                // press returns false and gets normal handling, such as back cancelling the
                // dialog.
                if (event.getRepeatCount() > 0) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnDebugSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the tools screen on top, without closing this dialog.
                activity.startActivity(new Intent(activity, DevToolsActivity.class));
            }
        });
        // Runs only once, so the button states and version text reflect construction time; show
        // refreshes only the login id.
        initData(activity);
    }

    public void show() {
        if (mDialog == null || contentView == null) {
            return;
        }
        // The content is set again on every show.
        mDialog.setContentView(contentView);
        // A failure in refreshData or in showing the dialog is swallowed, and isShowing becomes
        // true either way.
        try {
            refreshData();
            mDialog.show();
        } catch (Exception e) {
        }
        isShowing = true;
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // The listener removes itself on the first cancel.
                mDialog.setOnCancelListener(null);
            }
        });

    }

    public void dismiss() {
        // Acts only after show has run; the cancel listener is cleared before dismissing, and
        // dismiss errors are swallowed.
        if (mDialog != null && isShowing) {
            mDialog.setOnCancelListener(null);
            try {
                mDialog.dismiss();
            } catch (Exception e) {
            }
            isShowing = false;
        }
    }

    /**
     * 对输入组件的数据进行初始化
     *
     * @param context 当前页面
     */
    private void initData(Activity context) {
        this.versionNameTestView.setText(SystemUtil.getVersionName());
        this.versionCodeTestView.setText(SystemUtil.getVersionNumber());
        // Shows the OS release string.
        this.sysVersionTestView.setText(Build.VERSION.RELEASE);
        for (Map.Entry<EnvironmentSwitcher.EnvType, Button> entry : buttonMap.entrySet()) {
            EnvironmentSwitcher.EnvType key = entry.getKey();
            Button value = entry.getValue();
            // 当前环境的按钮不可点击
            if (key.equals(EnvironmentSwitcher.getCurrentEnv())) {
                value.setEnabled(false);
            } else {
                value.setEnabled(true);
                // Each enabled button gets a listener bound to its own type. For example, when the
                // current environment is PRE, btn_2 is disabled while btn_1 and btn_3 switch to
                // OnLINE and TEST.
                value.setOnClickListener(new EvnChangeListener(key));
            }
        }
        // The name check uses contains, so any class name with this text in it matches; the URL is
        // read from the activity by reflection.
        if (context.getClass().getName().contains(this.webViewActivityString)) {
            this.urlText.setVisibility(View.VISIBLE);
            this.urlText.setText("H5 : " + ReflectionUtil.getMUrlValue(context));
        }
    }

    /**
     * 更新输出组件数据
     */
    private void refreshData() {
        // TextUtils.isEmpty treats both null and "" as not logged in; otherwise the user id is
        // shown.
        if (TextUtils.isEmpty(((UserAccountUser) MegaUser.createInstance().getUser().getData()).userId)) {
            this.loginIdTestView.setText("未登录");
        } else {
            this.loginIdTestView.setText(((UserAccountUser) MegaUser.createInstance().getUser().getData()).userId);
        }
    }

    // 改变环境
    class EvnChangeListener implements View.OnClickListener {
        private EnvironmentSwitcher.EnvType env;

        public EvnChangeListener(EnvironmentSwitcher.EnvType env) {
            this.env = env;
        }

        @Override
        public void onClick(View v) {
            // The choice is stored first, so it is in place before the delayed process kill.
            EnvironmentSwitcher.storeEnv(env);
            logout();
        }
    }


    /**
     * 提示后延迟结束所有进程
     */
    private void logout() {
        ViewUtil.showToast("稍等");
        // Posting on contentView lets the toast appear; killAll runs 2000 ms later on the UI
        // thread.
        contentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                killAll();
            }
        }, 2000);
    }

    /**
     * Kills only processes named with the package name plus one of four suffixes, compared
     * ignoring case; then it ends the current process. Any exception skips the remaining kills and
     * the exit.
     */
    private void killAll() {
        try {
            List<ActivityManager.RunningAppProcessInfo> processes = SystemUtil.getMJRunningAppProcesses(applicationContext);
            // 首先关闭进程
            for (int i = 0; i < processes.size(); i++) {
                final ActivityManager.RunningAppProcessInfo processInfo = processes.get(i);
                if (processInfo.processName
                        .equalsIgnoreCase(applicationContext.getPackageName() + ":channel")) {
                    android.os.Process.killProcess(processInfo.pid);
                } else if (processInfo.processName
                        .equalsIgnoreCase(applicationContext.getPackageName() + ":TcmsService")) {
                    android.os.Process.killProcess(processInfo.pid);
                } else if (processInfo.processName
                        .equalsIgnoreCase(applicationContext.getPackageName() + ":utremote")) {
                    android.os.Process.killProcess(processInfo.pid);
                } else if (processInfo.processName
                        .equalsIgnoreCase(applicationContext.getPackageName() + ":init")) {
                    android.os.Process.killProcess(processInfo.pid);
                }
            }
            // Ends the calling process after the helper processes have been signalled.
            System.exit(0);
        } catch (Exception ignored) {
        }

    }
}
