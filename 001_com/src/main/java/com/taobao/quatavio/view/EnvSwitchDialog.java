/*
 * Full-screen debug dialog that shows build and device info and the current login id, and switches
 * the app between the prod, dev and test environments. The constructor builds the views and wires
 * the buttons once; show re-reads the login id and displays the dialog. An environment button
 * stores the new choice, logs out and, 2000 ms later, ends the app's process and four named
 * sub-processes.
 */
package com.taobao.quatavio.view;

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

import com.taobao.login4android.Login;
import com.taobao.quatavio.DevelopToolActivity;
import com.taobao.quatavio.EnvironmentSwitcher;
import com.taobao.quatavio.R;
import com.taobao.quatavio.activity.H5CommonActivity;
import com.taobao.quatavio.aliweex.activity.WXPageActivity;
import com.taobao.quatavio.atlas.bundle.IMBundle;
import com.taobao.quatavio.etc.GlobalVar;
import com.taobao.quatavio.service.IMBundleImpl;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.shoppingstreets.service.LoginCallBack;
import com.taobao.shoppingstreets.service.LoginService;
import com.taobao.quatavio.service.MiaojieLogin;
import com.taobao.quatavio.utils.SystemUtil;
import com.taobao.quatavio.utils.ViewUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EnvSwitchDialog {

    /**
     * Stays null when the constructor got a null activity; show and dismiss then return at once.
     */
    private Dialog mDialog;
    private View contentView;
    private TextView versionNameTestView;
    private TextView versionCodeTestView;
    private TextView packageTimeTestView;
    private TextView sysVersionTestView;
    private TextView loginIdTestView;

    private Button envButton1;
    private Button envButton2;
    private Button envButton3;
    private Button cancelButton;
    private TextView urlText;

    private Button toolButton; // 开发者工具按钮

    /**
     * Follows only show and dismiss calls; dismiss does nothing while it is false.
     */
    private  boolean isShowing = false;

    /**
     * Keys are environment names that initData compares with GlobalVar.mode; each key maps to one
     * of the three buttons.
     */
    private HashMap<String, Button> buttonMap = new HashMap<>();

    /**
     * Application context, used by killAll for the activity service and the package name.
     */
    private Context applicationContext;

    public EnvSwitchDialog(final Activity activity){
        if(activity == null){
            return;
        }
        applicationContext = activity.getApplicationContext();
        this.mDialog = new Dialog(activity, R.style.TBDialog);

        // Copies the window's current attributes and sets width and height to MATCH_PARENT so the
        // dialog fills the screen.
        final WindowManager.LayoutParams windowLp = new WindowManager.LayoutParams();
        windowLp.copyFrom(mDialog.getWindow().getAttributes());
        final WindowManager.LayoutParams p = windowLp;
        p.width = WindowManager.LayoutParams.MATCH_PARENT;//宽度
        p.height = WindowManager.LayoutParams.MATCH_PARENT;//高度
        mDialog.getWindow().setAttributes(p);

        this.contentView = View.inflate(activity.getApplicationContext(), R.layout.view_env_switch_dialog, null);
        this.envButton1 = contentView.findViewById(R.id.btn_1);
        this.envButton2 = contentView.findViewById(R.id.btn_2);
        this.envButton3 = contentView.findViewById(R.id.btn_3);

        buttonMap.put("prod", envButton1);
        buttonMap.put("dev", envButton2);
        buttonMap.put("test", envButton3);

        this.versionNameTestView =  contentView.findViewById(R.id.tv_version_name);
        this.versionCodeTestView = contentView.findViewById(R.id.tv_version_code);
        this.packageTimeTestView =  contentView.findViewById(R.id.tv_package_time);
        this.sysVersionTestView = contentView.findViewById(R.id.system_version_code);
        this.loginIdTestView = contentView.findViewById(R.id.tv_login_id);
        this.cancelButton = contentView.findViewById(R.id.btn_cancle);

        this.toolButton = contentView.findViewById(R.id.btn_tool);

        this.urlText = contentView.findViewById(R.id.url);

        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consumes only repeated key events (repeat count above 0), so a held key is
                // swallowed, while the first press gets normal dialog handling such as back
                // cancelling.
                return event.getRepeatCount() > 0;  //return true 表示自行处理key事件，不会流转到activity中
            }
        });

        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        this.toolButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, DevelopToolActivity.class);
                activity.startActivity(intent);
                dismiss();
            }
        });

        // initData runs only here, so the enabled buttons and the URL line reflect the activity
        // and mode at construction; only the login id is re-read on each show.
        initData(activity);
    }

    public void show(){
        if(mDialog== null || contentView == null){
            return;
        }
        // The content view is set again on each show; refreshData and show share one try block, so
        // an exception in either is swallowed, and isShowing is set to true in any case.
        this.mDialog.setContentView(this.contentView);
        try {
            refreshData();
            mDialog.show();
        }catch (Exception e){
        }
        this.isShowing = true;

        // Registered after show; on cancel the listener removes itself.
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mDialog.setOnCancelListener(null);
            }
        });
    }

    public void dismiss(){
        if(mDialog == null || !isShowing){
            return;
        }
        // Clears the cancel listener before dismissing.
        mDialog.setOnCancelListener(null);
        try {
            mDialog.dismiss();
        }catch (Exception e){
        }
        this.isShowing = false;
    }

    private void initData(Activity mActivity){
        versionNameTestView.setText(SystemUtil.getVersionName());
        versionCodeTestView.setText(SystemUtil.getVersionNumber());
        sysVersionTestView.setText(Build.VERSION.RELEASE);
        // Package time is a fixed literal and is not read from the build.
        packageTimeTestView.setText("2018-06-25 11:45:22");
        for(Map.Entry<String, Button> entry : buttonMap.entrySet()){
            String env = entry.getKey();
            Button button = entry.getValue();
            // The button for the current mode is disabled and gets no listener; the others get an
            // EvnChangeListener for their environment. If GlobalVar.mode matches no key, all three
            // stay enabled.
            if(env.equals(GlobalVar.mode)){
                button.setEnabled(false);
            } else{
                button.setEnabled(true);
                button.setOnClickListener(new EvnChangeListener(env));
            }
        }

        // Only the two web activity types add a URL line, prefixed with the page kind; for other
        // activities urlText keeps its layout default.
        if(mActivity instanceof H5CommonActivity){
            urlText.setVisibility(View.VISIBLE);
            urlText.setText("H5 : " + ((H5CommonActivity)mActivity).getUrl());
        } else if(mActivity instanceof WXPageActivity){
            urlText.setVisibility(View.VISIBLE);
            urlText.setText("Weex : " + ((WXPageActivity)mActivity).getUrl());
        }
    }

    private void refreshData() {
        // Shows the not-logged-in label when the user id is null or empty.
        if(TextUtils.isEmpty(Login.getUserId())) {
            loginIdTestView.setText("未登录");
        }else {
            loginIdTestView.setText(Login.getUserId());
        }
    }

    class EvnChangeListener implements View.OnClickListener{

        private String env;

        public EvnChangeListener(String env){
           this.env = env;
        }

        @Override
        public void onClick(View v) {
            // The saved mall id is reset to 0 and the new environment stored before logout starts
            // the shutdown.
            PersonalModel.getInstance().saveLastVisitMallId(0);
            EnvironmentSwitcher.storeEnv(env);
            logout();
        }
    }

    private void logout(){

        // Logs out of the IM bundle first, then the main login; a successful logout routes to
        // onLogout, which clears the stored user info.
        final IMBundle imBundle = new IMBundleImpl();
        if(imBundle != null) {
            imBundle.logOut();
        }

        MiaojieLogin.logout(new LoginCallBack() {
            @Override
            public void onSuccess() {
                onLogout();
            }

            @Override
            public void onLogout() {
                LoginService.getInstance().clearUserInfo();
            }
        });
        ViewUtil.showToast("稍等");
        // killAll runs 2000 ms later on the UI thread through the content view, after the wait
        // toast is shown.
        contentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                killAll();
            }
        },2000);
    }


    private void killAll(){
        try {
            ActivityManager manager = (ActivityManager)applicationContext.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = manager.getRunningAppProcesses();
            // Kills each running process whose name equals the package name plus ":channel",
            // ":TcmsService", ":utremote" or ":init", ignoring case, then System.exit ends this
            // process; any exception silently stops the rest, including the exit.
            for (int i = 0; i < runningAppProcesses.size(); i++) {
                ActivityManager.RunningAppProcessInfo runningAppProcessInfo = runningAppProcesses.get(i);
                String processName = runningAppProcessInfo.processName;
                if(processName.equalsIgnoreCase(applicationContext.getPackageName()+":channel")){
                    android.os.Process.killProcess(runningAppProcessInfo.pid);
                }else if(processName.equalsIgnoreCase(applicationContext.getPackageName()+":TcmsService")){
                    android.os.Process.killProcess(runningAppProcessInfo.pid);
                }else if(processName.equalsIgnoreCase(applicationContext.getPackageName()+":utremote")){
                    android.os.Process.killProcess(runningAppProcessInfo.pid);
                }else if(processName.equalsIgnoreCase(applicationContext.getPackageName()+":init")){
                    android.os.Process.killProcess(runningAppProcessInfo.pid);
                }
            }
            System.exit(0);
        }catch (Exception e){
        }
    }
}
