/*
 * First screen at launch. It finishes at once when brought to the front of an existing task. When
 * needed, on the first launch of a new version, it installs extra dex files on a background
 * thread. It then shows the privacy notice on Android 5.0 and above and starts FirstActivity. The
 * HAS_AGREE extra passed along is 0 below Lollipop, 1 just after agreeing and 2 when agreement was
 * already given.
 */
package com.taobao.quatavio.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

import com.bytedance.boost_multidex.BoostMultiDex;
import com.taobao.quatavio.R;
import com.taobao.quatavio.ui.PrivacyDialogManager;
import com.taobao.quatavio.utils.LaunchLog;
import com.taobao.quatavio.utils.LaunchUtil;
import com.taobao.quatavio.utils.MultiDexUtil;

public class LoadDexActivity extends Activity {

    public Handler handler = new Handler();
    public PrivacyDialogManager privacyDialogManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int flag = getIntent().getFlags();
        if((flag & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0){
            // launched again onto an existing task: finish right away
            this.finish();
            return;
        }



        if (MultiDexUtil.needMultiDex() && LaunchUtil.isNewVersionFirstLaunch()){
            // The install runs off the main thread, and onPostExecute resumes the normal path on
            // the main thread.
            new MultiDexTask().execute();
        }else{
            startFirstActivity();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        LaunchLog.log("退出init进程");
        // Destruction ends the process this activity runs in, so every finish here, including the
        // one on DISAGREE, also ends that process.
        System.exit(0);
    }

    private void startFirstActivity(){
        //Android 5.0版本以上才弹出隐私政策的弹窗
        if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.LOLLIPOP){
            privacyDialogManager = PrivacyDialogManager.getInstance();
            privacyDialogManager.showNoticeDialog(this, status -> {
                switch (status) {
                    case AGREE:
                        // Only a fresh agreement is written here; the HAS_AGREE case skips
                        // writing.
                        privacyDialogManager.writePrivacy(LoadDexActivity.this);
                        jumpToFirstActivity(1);
                        break;
                    case HAS_AGREE:
                        jumpToFirstActivity(2);
                        break;
                    case DISAGREE:
                        finish();
                        break;
                    default:
                        break;
                }
            });
        }else{
            jumpToFirstActivity(0);
        }
    }

    private void jumpToFirstActivity(int value){
        LaunchLog.log("start first activity");
        Intent intent = new Intent(LoadDexActivity.this, FirstActivity.class);
        intent.putExtra("HAS_AGREE",value);
        startActivity(intent);

        overridePendingTransition(R.anim.activity_no_animation, R.anim.activity_no_animation);
        // Finishing waits 2000 ms after FirstActivity is started, and because finishing leads to
        // onDestroy and System.exit, this delay sets how long this process lives on.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Repeated so the closing transition of this activity also has no animation.
                overridePendingTransition(R.anim.activity_no_animation, R.anim.activity_no_animation);
                finish();
                LaunchLog.log("finish LoadDexActivity");
            }
        }, 2000);
    }

    private class MultiDexTask extends AsyncTask<Void, Void, Void>{

        @Override
        public Void doInBackground(Void... params) {
            LaunchLog.log("MultiDex.install start in LoadDexActivity");
            BoostMultiDex.install(getApplication());
            LaunchLog.log("MultiDex.install end in LoadDexActivity");
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            startFirstActivity();
        }
    }
}
