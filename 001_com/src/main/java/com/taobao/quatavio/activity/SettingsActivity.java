/*
 * Builds the settings screen: update check, about and merchant pages, push and workbench auto-jump
 * switches shown only to sellers, system and map cache clearing, license and privacy pages, and
 * logout. Clicks lead to other activities, background work or dialogs. The push state lives in
 * isOpen and is mirrored into PersonalModel only by setPushBtn. The shared handler maps message
 * codes to toasts or an UpdateDialog and also times the end of a cache clear. System cache
 * clearing runs on a worker thread and ends by binding FirstScreenDownloadService, whose binder
 * cleans its cache once connected.
 */
package com.taobao.quatavio.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.taobao.quatavio.R;
import com.taobao.quatavio.aliweex.cache.WeexManager;
import com.taobao.quatavio.atlas.bundle.IMBundle;
import com.taobao.quatavio.business.OpenPushService;
import com.taobao.shoppingstreets.business.datatype.UpdateResultInfo;
import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.etc.ApiEnvEnum;
import com.taobao.quatavio.helper.MainInitHelper;
import com.taobao.quatavio.service.IMBundleImpl;
import com.taobao.quatavio.manager.AppUpdateDialogManager;
import com.taobao.quatavio.manager.LruCacheManager;
import com.taobao.quatavio.manager.ResourceUpdateModelCacheImpl;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.nav.NavUrls;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.service.FirstScreenDownloadService;
import com.taobao.shoppingstreets.service.LoginCallBack;
import com.taobao.shoppingstreets.service.LoginService;
import com.taobao.quatavio.service.MiaojieLogin;
import com.taobao.quatavio.ui.view.NoticeDialog;
import com.taobao.quatavio.ui.view.TopBar;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.IndoorDataManagerEx;
import com.taobao.quatavio.utils.StatusBarUtil;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;
import com.taobao.quatavio.view.SwitchButton;
import com.taobao.quatavio.view.UpdateDialog;

import java.io.File;
import java.util.Properties;
import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.shoppingstreets.activity.AboutActivity;
import com.taobao.shoppingstreets.activity.ScrollActivity;

public class SettingsActivity extends ScrollActivity{
    public static final int MIAOCARD_COMPLETE = 50;
    public static final int MIAOCARD_FAILED = 30;
    public static final int MIAOCARD_GENERATOR = 10;
    public static final int MIAOCARD_PAY_SUCCESS = 40;
    public static final int MIAOCARD_REFUND = 80;
    public static final int MIAOCARD_REFUND_EXCEPTION = 70;
    public static final int MIAOCARD_REFUND_WAITING = 60;
    public static final int MIAOCARD_SYNCHRONIZED = 20;
    /**
     * Page title handed to H5CommonActivity together with the merchant URL.
     */
    private final static String merchantsSettled = "招商入驻";
    private Button buttonLogout;
    private LinearLayout updateLayout;
    private LinearLayout aboutLayout;
    private LinearLayout merchantsLayout;
    private TopBar topBar;
    NoticeDialog logoutNoticeDialog;

    private SwitchButton pushBtn;
    private LinearLayout pushLayout;
    /**
     * Last confirmed push state; read from PersonalModel in onCreate and changed only through
     * setPushBtn.
     */
    private boolean isOpen;


    private LinearLayout autoJumpWorkbenchLl;
    private SwitchButton autoJumpWorkbenchBtn;
    /**
     * Created with no Looper argument while the activity is constructed, so its messages and the
     * delayed runnable in clearFinish run on that thread, the main thread for an activity.
     */
    Handler handler=new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null)
                return;

            switch (msg.what) {

                case 11060:
                    // Messages with this code carry an UpdateResultInfo in obj; the flag is
                    // compared as the text "false", so any other text opens the update dialog.
                    UpdateResultInfo info = (UpdateResultInfo)msg.obj;
                    if (info.hasAvailableUpdate.equals("false")) {
                        toast(getString(R.string.app_update_dont_has_new),500);
                    } else {
                        new UpdateDialog(SettingsActivity.this, info.updateInfo).show();
                    }
                    break;
                case 11061:
                    ViewUtil.showToast("获取最新版本失败");
                    break;
                case 39313:
                    toast(getString(R.string.no_net));
                    break;
            }
        }
    };

    private AppUpdateDialogManager appUpdateDialogManager;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setNeedImmerse(false);
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        NavUrls.handleSettingsIntent(getIntent());
        // Read before initViews, which ends by calling setPushBtn(isOpen) to set the switch from
        // this value.
        isOpen = PersonalModel.getInstance().getOpenPush();
        initViews();
        // Built before handleIntent, because an "update" action checks for an update at once.
        appUpdateDialogManager = new AppUpdateDialogManager();
        handleIntent();
        // Set last, once the content view exists, to give the status bar a non-translucent white
        // colour.
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.white));
    }

    private void initViews(){
        topBar = (TopBar)findViewById(R.id.setting_topbar);
        topBar.setTopBarItemVisible(true, false, false, false, false);
        topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TBSUtil.ctrlClicked(SettingsActivity.this, "GoBack", new Properties());
                finish();
            }
        });
        topBar.setTitle("设置");
        buttonLogout = (Button) findViewById(R.id.logout_button);
        buttonLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleLogoutClicked();
            }
        });
        
        updateLayout=(LinearLayout)findViewById(R.id.updateApp);
        updateLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				requestAppUpdate();
				sendUserTrack("UpdateCheck", new Properties());
			}
		});
        
      aboutLayout=(LinearLayout)findViewById(R.id.aboutQuatavio);
      aboutLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			    Intent intent = new Intent(SettingsActivity.this, AboutActivity.class);
                TBSUtil.ctrlClicked(SettingsActivity.this, "About", new Properties());
                startActivity(intent);
			}
	 	});
      merchantsLayout=(LinearLayout)findViewById(R.id.merchantsSettled);
      merchantsLayout.setOnClickListener(new View.OnClickListener() {
                                             @Override
                                             public void onClick(View v) {
                                                 Intent intent = new Intent();
                                                 Bundle bundle = new Bundle();
                                                 bundle.putString("load_url_key", CommonUtil.getEnvValue(ApiEnvEnum.MERCHANTS_URL,null));
                                                 bundle.putString("title_key", merchantsSettled);
                                                 intent.putExtras(bundle);
                                                 intent.setClass(SettingsActivity.this, H5CommonActivity.class);
                                                 startActivity(intent);
                                                 Properties properties = new Properties();
                                                 // The "" + prefix keeps the value a String even when
                                                 // the lookup returns null, because Properties, being
                                                 // a Hashtable, throws on a null value.
                                                 properties.put("url", "" + CommonUtil.getEnvValue(ApiEnvEnum.MERCHANTS_URL,null));
                                                 sendUserTrack("MallRecruit",properties);
                                             }
                                         }
      );

        pushLayout = (LinearLayout) findViewById(R.id.layout_push);
        pushBtn = (SwitchButton) findViewById(R.id.btn_push);
        // The push row, like the auto-jump row below, is visible only when PersonalModel reports a
        // seller.
        pushLayout.setVisibility(PersonalModel.getInstance().isSeller() ? View.VISIBLE : View.GONE);
        pushBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog("");
                // Requests the opposite of the confirmed state; on failure setPushBtn(isOpen) puts
                // the switch back without saving anything, and on success the reported state is
                // shown and stored.
                OpenPushService.open(!isOpen, new OpenPushService.OpenPushListener() {
                    @Override
                    public void onFail() {
                        dismissProgressDialog();
                        ViewUtil.showToast("操作失败，请稍后再试");
                        setPushBtn(isOpen);
                    }

                    @Override
                    public void onSuccess(boolean open) {
                        dismissProgressDialog();
                        setPushBtn(open);
                    }
                });
            }
        });
        setPushBtn(isOpen);

        /**
         * 清除系统缓存
         */
        LinearLayout systemCacheClearLayout=(LinearLayout)findViewById(R.id.clear_system_cache);
        systemCacheClearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendUserTrack("SystemCacheClear",new Properties());
                showProgressDialog("");
                // clearSystemCache returns at once because its work runs on its own thread;
                // clearFinish then hides the progress dialog and shows a toast after a fixed 500
                // ms.
                clearSystemCache();
                clearFinish();
            }
        });

        /**
         * 清除地图缓存
         */
        LinearLayout mapCacheClearLayout=(LinearLayout)findViewById(R.id.clear_map_cache);
        mapCacheClearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendUserTrack("MapCacheClear",new Properties());
                showProgressDialog("");
                // Unlike the system cache, the map cache is deleted on the calling thread before
                // clearFinish is scheduled.
                clearMapCache();
                clearFinish();
            }
        });

        autoJumpWorkbenchLl=(LinearLayout)findViewById(R.id.auto_jump_workbench);
        autoJumpWorkbenchLl.setVisibility(PersonalModel.getInstance().isSeller()?View.VISIBLE:View.GONE);
        autoJumpWorkbenchBtn = (SwitchButton) findViewById(R.id.auto_jump_workbench_btn);
        // The switch is seeded before the listener is attached, so setting the saved value does
        // not write it back; after that each toggle is saved at once.
        autoJumpWorkbenchBtn.setChecked(SharePreferenceHelper.getInstance().getAutoJumpWorkBench());
        autoJumpWorkbenchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharePreferenceHelper.getInstance().saveAutoJumpWorbench(isChecked);
            }
        });

        // The license page opens in its own activity, while the privacy page below is opened
        // through NavUtil with a fixed URL.
        UIUtils.getView(this, R.id.t_user_license_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingsActivity.this, UserLicenseActivity.class);
                startActivity(intent);
            }
        });

        UIUtils.getView(this, R.id.t_user_private).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavUtil.startWithUrl(SettingsActivity.this, "https://o2o.m.taobao.com/clmj/hybrid/miaojieWeex?pageName=tms-page&wh_weex=true&id=13798");
            }
        });
    }

    /**
     * The parameter shadows the field: the switch always shows the argument, while the field and
     * PersonalModel change only when it differs from the stored state. Example: with isOpen false,
     * onSuccess(true) checks the switch, sets isOpen to true and saves true; onFail passes isOpen
     * itself, so only the switch is reset.
     */
    private void setPushBtn(boolean isOpen) {
        pushBtn.setCheckedImmediately(isOpen);
        if (isOpen != this.isOpen) {
            this.isOpen = isOpen;
            PersonalModel.getInstance().setOpenPush(this.isOpen);
        }
    }

    private void handleLogoutClicked()
    {
        // The dialog is built once and reused for later logout clicks; case 0 is treated as cancel
        // and case 1 as confirm, the order in which the two buttons are added below.
        if(logoutNoticeDialog == null) {
            logoutNoticeDialog = new NoticeDialog(this, new NoticeDialog.NoticeDialogListener() {
                @Override
                public void onClick(View v, int which) {
                    switch (which) {
                        case 0: { //取消
                            logoutNoticeDialog.dismiss();
                        }
                        break;
                        case 1: { //确定
                            logoutNoticeDialog.dismiss();
                            sendUserTrack("Logout",new Properties());
                            // Uses the static logOut with this activity as the screen to leave.
                            logOut(SettingsActivity.this);
                        }
                        break;
                    }
                }
            });
            logoutNoticeDialog.setNoticeText("确定要退出登录吗？");
            logoutNoticeDialog.addNoticeButton("取消");
            logoutNoticeDialog.addNoticeButton("确认");
        }
        logoutNoticeDialog.show();
    }
    
    private void handleIntent(){
     String action=getIntent().getStringExtra(ACTION);
     // isEmpty guards against a missing extra; the "update" action replays a tap on the update
     // row, which both starts the check and records the tracking event.
     if(!TextUtils.isEmpty(action) && action.equals("update")){
    	 updateLayout.performClick();
     }
    }

    private void clearFinish()
    {
        // The fixed 500 ms delay runs on the handler's thread, where the progress dialog and toast
        // can be shown.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
                toast(getString(R.string.clear_success),500);
            }
        }, 500);
    }

    private void requestAppUpdate(){
        // The listener only reacts when no update is found, with a short toast.
        appUpdateDialogManager.checkAppUpdate(this,true, new AppUpdateDialogManager.AppUpdateListener() {
            @Override
            public void finishCheckUpdate(boolean isUpdate) {
                if(!isUpdate){
                    ViewUtil.showToast("暂无更新");
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides a progress dialog that a push request or cache clear may have left open, then
        // releases the update manager.
        dismissProgressDialog();
        appUpdateDialogManager.destroy();
    }

    private void sendUserTrack(String pageName, Properties properties) {
        TBSUtil.ctrlClicked(this, pageName, properties);
    }

    /**
     * Intent extra key read in handleIntent; the value "update" makes the screen start an update
     * check when it opens.
     */
    public static final String ACTION="action";
    
    private MyServiceConn myServiceConn = new MyServiceConn();
    /**
     * Used only by cleanFirstScreenCache: on connect it casts the binder to
     * FirstScreenDownloadService.MyBinder and asks it to clean its cache; a disconnect needs no
     * action.
     */
    class MyServiceConn implements ServiceConnection{
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            FirstScreenDownloadService.MyBinder myBinder = (FirstScreenDownloadService.MyBinder)service;
            myBinder.cleanCache();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    }
    /**
     * 清除系统缓存
     */
    private void clearSystemCache() {
        // Runs on a new thread so file deletion does not block the screen. The internal cache dir
        // is always emptied, the external one only when storage is mounted; then the resource,
        // Weex and LRU caches are cleared, an empty model string replaces the stored one, and the
        // first-screen service is bound to clean up.
        new Thread(new Runnable() {
            @Override
            public void run() {
                deleteFilesByDirectory(getCacheDir());
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    deleteFilesByDirectory(getExternalCacheDir());
                }
                ResourceUpdateModelCacheImpl.getInstance().clearAllCache();
                WeexManager.getInstance().clear();
                LruCacheManager.getInstance().invalidate();
                ResourceUpdateModelCacheImpl.getInstance().saveCacheModelString("");
                cleanFirstScreenCache();
            }
        }).start();
    }

    private void cleanFirstScreenCache()
    {
        Intent intent=new Intent(this,FirstScreenDownloadService.class);
        // BIND_AUTO_CREATE creates the service if it is not running, so cleanCache is reached
        // through MyServiceConn either way.
        bindService(intent,myServiceConn, BIND_AUTO_CREATE);
    }

    final String MAP_PATH = "/mnt/sdcard/autonavi";
    final String INDOOR_LOCATING_PATH="/mnt/sdcard/IndoorMap/Locating";
    private void clearMapCache()
    {
        // Both fixed directories are emptied through deleteFilesByDirectory, which keeps the
        // directories themselves; the indoor data cache is cleared between them.
        File diskCacheDir=new File(MAP_PATH);
        deleteFilesByDirectory(diskCacheDir);
        IndoorDataManagerEx.clearCache();

        File diskCacheDir1=new File(INDOOR_LOCATING_PATH);
        deleteFilesByDirectory(diskCacheDir1);
    }

    /**
     * Deletes every file under directory, recursing into subdirectories but leaving each directory
     * in place, and stops at the first failed delete. It returns false for a null, missing or
     * non-directory argument, and true for an empty directory. Example: for a/x.txt and a/b/y.txt,
     * x.txt is deleted, recursion into b deletes y.txt, the call returns true, and a and b remain.
     */
    public boolean deleteFilesByDirectory(File directory) {
        boolean flag=true;
        if(directory!=null && directory.exists() && directory.isDirectory()){
            File [] files=directory.listFiles();
            for(int i=0;i<files.length;i++){
                if(files[i].isFile()){
                    flag=files[i].delete();
                    if(!flag){
                        break;
                    }
                }else{
                    flag=deleteFilesByDirectory(files[i]);
                    if(!flag){
                        break;
                    }
                }
            }
        }else{
            flag=false;
        }
        return flag;
    }


    /**
     * Static so any BaseActivity can sign out: the IM bundle is logged out first, then the login
     * service; its onSuccess goes through onLogout, which clears the user info, sends the given
     * activity to the welcome screen and resets the sent flag in MainInitHelper.
     */
    public static void logOut(final  BaseActivity context){
        IMBundle bundle = new IMBundleImpl();
        if (null != bundle){
            bundle.logOut();
        }
        MiaojieLogin.logout(new LoginCallBack() {
            @Override
            public void onSuccess() {
                onLogout();
            }

            @Override
            public void onLogout() {
                LoginService.getInstance().clearUserInfo();
                BaseActivity.switchtoWelcome(context);
                MainInitHelper.getInstance().setHasSendAccsSuccess(false);
            }

        });
    }

}
