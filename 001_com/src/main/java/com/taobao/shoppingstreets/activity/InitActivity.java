/*
 * Runs the first launch screen. It sets an immersive status bar by device and decides whether this
 * is a first run by comparing the stored version name with the installed one. It then waits for a
 * trigger to start GuidePageActivity: a '<package>.action.finished' broadcast, a fallback timer,
 * an immediate start when CommonApplication reports the main process alive, or a recheck after
 * LoadDexTask. enterMainProcessActivity acts only on the first trigger, because it nulls the
 * receiver field. LoadDexTask installs MultiDex off the main thread on first runs and then saves
 * the current version, and destroying the activity ends the process.
 */
package com.taobao.shoppingstreets.activity;

import androidx.multidex.MultiDex;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.shoppingstreets.R;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.nav.NavUrls;
import com.taobao.quatavio.utils.LaunchLog;
import com.taobao.quatavio.utils.MainProgressFileHelper;
import com.taobao.quatavio.utils.MultiDexUtil;
import com.taobao.quatavio.utils.StatusBarProxy;

public class InitActivity extends Activity {
    /**
     * Set by isFirstInit together with lastVersion and currentVersion; onPostExecute later writes
     * currentVersion back through it.
     */
    private SharedPreferences sharedPreferences;
    private String lastVersion = "";
    private String currentVersion = "";

    /**
     * First-run flag computed in onCreate; it becomes SHOW_GUIDE on the intent that starts
     * GuidePageActivity.
     */
    private boolean isFirstInit = true;

    public interface InitIntr {
        void onInitFinished(Context context);
    }

    /**
     * Forwards the finished broadcast to an InitIntr callback, but only for the same action string
     * that onCreate registers.
     */
    public static class InitFinishedReceiver extends BroadcastReceiver {
        private InitIntr notify;

        public InitFinishedReceiver(InitIntr notify) {
            this.notify = notify;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if ((context.getPackageName() + ".action.finished").equals(intent.getAction())) {
                LaunchLog.log("onReceive : .action.finished");
                LaunchLog.log("onReceive lead to gotoMainProcessActivity");
                notify.onInitFinished(context);
            }
        }
    }

    /**
     * Non-null only while registered. enterMainProcessActivity checks it so it runs just once, and
     * sets it to null after unregistering.
     */
    InitFinishedReceiver ifr = null;

    private Handler handler;
    private boolean immersed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(R.anim.activity_no_animation, R.anim.activity_no_animation);
        super.onCreate(savedInstanceState);
        // When the launch only brought an existing task to the front, this copy finishes at once
        // without repeating the startup steps.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        } else {
            setContentView(R.layout.activity_init);
            // Immersion is tried on each branch that runs, and the device-specific dark status-bar
            // icons are set only when it succeeds. Below API 19, for builds whose Build.USER is
            // not "flyme", the status bar is left unchanged.
            if(Build.USER.equals("flyme")){
                immersed = StatusBarProxy.setImmersedWindow(getWindow());
                if (immersed) {
                    StatusBarProxy.setStatusBarDarkIconFlyme(getWindow(), true);
                }
            }else if(Build.VERSION.SDK_INT >= 19){
                if(Build.BRAND.equals("Xiaomi")){
                    immersed = StatusBarProxy.setImmersedWindow(getWindow());
                    if (immersed) {
                        StatusBarProxy.setStatusBarDarkIconMiui(this, true);
                    }
                }else{
                    immersed = StatusBarProxy.setImmersedWindow(getWindow());
                }
            }

            handler = new Handler();

            LaunchLog.log("InitActivity oncreate");

            // Must run before the receiver and timers are set up, because enterMainProcessActivity
            // reads this field and may run at once in the else branch below.
            isFirstInit = isFirstInit();

            ifr = new InitFinishedReceiver(new InitIntr() {
                @Override
                public void onInitFinished(Context context) {
                    LaunchLog.log("onInitFinished");
                    enterMainProcessActivity(InitActivity.this);
                }
            });

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(this.getPackageName() + ".action.finished");
            registerReceiver(ifr, intentFilter);

            // Fallback: enter the main process after a timeout if no broadcast arrives
            if (!CommonApplication.isMainProcessALive) {
                if (Build.VERSION.SDK_INT >= 21) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            enterMainProcessActivity(InitActivity.this);
                        }
                    }, 6 * 1000);
                } else {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            enterMainProcessActivity(InitActivity.this);
                        }
                    }, 60 * 1000);
                }
            } else {
                enterMainProcessActivity(this);
            }

            // Started on every path that does not finish early, including the one where the guide
            // was already started above; the argument is the first-run flag.
            new LoadDexTask().execute(isFirstInit);
        }
    }

    /**
     * A missing stored version, or any difference from the installed one, counts as a first run.
     * For example, stored "1.0" and installed "1.1" give true, and nothing stored also gives true.
     * The value kept under last_version_code is the version name from getAppVersionName.
     */
    private boolean isFirstInit() {
        sharedPreferences = SharePreferenceHelper.getInstance().getSharedPreferences();
        lastVersion = sharedPreferences.getString("last_version_code", "");
        currentVersion = getAppVersionName(this);
        LaunchLog.log("preVersion :" + lastVersion + " currentVersion :" + currentVersion);
        return TextUtils.isEmpty(lastVersion) || (!TextUtils.equals(lastVersion, currentVersion));
    }

    class LoadDexTask extends AsyncTask<Boolean, Void, Void> {
        private boolean firstInit;

        @Override
        protected Void doInBackground(Boolean... params) {
            // Kept in a field because onPostExecute, which runs on the main thread, needs the same
            // flag.
            firstInit = params[0];

            // MultiDex is installed only on a first run, and on this background thread so the main
            // thread is not blocked.
            if (firstInit) {
                LaunchLog.log("InitActivity MultiDex.startInstall");
                MultiDex.install(getApplication());
                LaunchLog.log("InitActivity MultiDex.finishInstall");
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            MultiDexUtil.createTempFile(InitActivity.this);
            // Direct entry needs a run that is not a first run and no temp file. Even then it only
            // schedules a 500 ms recheck instead of entering at once.
            if (checkDirectEnter(firstInit)) {
                checkRunnable(firstInit);
            }

            MainProgressFileHelper.deleteFile(InitActivity.this);

            // Posted rather than run inline, so the version write runs after this callback
            // returns. It shares the handler that enterMainProcessActivity clears with
            // removeCallbacksAndMessages(null).
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (sharedPreferences != null) {
                        LaunchLog.log("InitActivity isFirstInit :" + isFirstInit);
                        // commit writes synchronously, and the next launch compares against this
                        // value in isFirstInit.
                        sharedPreferences.edit().putString("last_version_code", currentVersion).commit();
                    }
                }
            });
        }
    }


    public static final String FROM_PUSH_MESSAGE = "from_push_message";
    public static final String MESSAGE_ID = "message_id";

    /**
     * Passes the source to NavUrls.handleInitActivityIntent first. The push flag and message id
     * are copied only together with a non-empty external_nav_url, missing push extras default to
     * 0, and a null source copies nothing.
     */
    public static void copyIntentParams(Intent from, Intent to) {
        if (from != null) {
            NavUrls.handleInitActivityIntent(from);

            String external_nav_url = from.getStringExtra("external_nav_url");
            int from_push_message = from.getIntExtra(FROM_PUSH_MESSAGE, 0);
            long message_id = from.getLongExtra(MESSAGE_ID, 0);

            if (!TextUtils.isEmpty(external_nav_url)) {
                to.putExtra("external_nav_url", external_nav_url);
                to.putExtra(FROM_PUSH_MESSAGE, from_push_message);
                to.putExtra(MESSAGE_ID, message_id);
            }
        }

    }

    /**
     * The ifr null check makes this run once. The first trigger starts GuidePageActivity, cancels
     * every pending handler task including the fallback timer and recheck, and unregisters the
     * receiver. The finish is posted after that cancellation, so it survives and runs 2 seconds
     * later.
     */
    private void enterMainProcessActivity(final Activity activity) {
        if (ifr == null) {
            return;
        }
        MultiDexUtil.createTempFile(this);
        Application context = CommonApplication.sApp;
        LaunchLog.log("gotoMainProcessActivity called");
        // Built with CommonApplication.sApp but started from the given activity; SHOW_GUIDE
        // carries the first-run flag to GuidePageActivity.showGuide.
        final Intent intent = new Intent(context, GuidePageActivity.class);
        intent.putExtra(GuidePageActivity.SHOW_GUIDE, isFirstInit);
        activity.startActivity(intent);

        handler.removeCallbacksAndMessages(null);
        LaunchLog.log("unregister intent receiver");
        unregisterReceiver(ifr);
        ifr = null;

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LaunchLog.log("finish init activity");
                InitActivity.this.overridePendingTransition(R.anim.activity_no_animation, R.anim.activity_no_animation);
                activity.finish();
            }
        }, 2000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LaunchLog.log("退出init进程");

        // Ends the whole process hosting this activity once it is destroyed, whether after the
        // delayed finish or any other finish.
        System.exit(0);
    }

    /**
     * Re-evaluates the direct-entry condition 500 ms later and enters only if it still holds. An
     * earlier entry clears the handler, so this check is then dropped.
     */
    private void checkRunnable(final boolean firstInit) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (checkDirectEnter(firstInit)) {
                    LaunchLog.log("no exit MainProgressFile");
                    enterMainProcessActivity(InitActivity.this);
                }
            }
        }, 500);
    }


    /**
     * True only when both are false. firstInit=false with no temp file gives true, while a first
     * run or an existing file gives false.
     */
    private boolean checkDirectEnter(boolean firstInit) {
        boolean exist = MainProgressFileHelper.existTempFile(this);
        LaunchLog.log("firstInit:" + firstInit + " existTempFile:" + exist);
        return !(firstInit || exist);
    }


    /**
     * 获取当前App的版本名
     */
    private String getAppVersionName(Context context) {
        String versionName = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;

            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return versionName;
    }


}
