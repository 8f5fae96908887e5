/*
 * Runs a fixed chain of popup checks: app update, near dialog, mall popup, LeaguerPop, then
 * checkHongbao. Each check is asynchronous; its listener marks the step done and calls the next
 * one. A step already marked done falls straight through to the following step. A listener's
 * stop() marks its step done without advancing, so the chain halts until the next start.
 */
package com.taobao.quatavio.manager;

import com.taobao.quatavio.activity.MainActivity;
import com.taobao.quatavio.business.datatype.MallDetailResult2;
import com.taobao.quatavio.fragment.BaseContainerFragment;
import com.taobao.quatavio.poplayer.TimerTrigger.TimerTrigger;
import com.taobao.quatavio.tlog.HongBaoTLog;
import com.taobao.quatavio.utils.LogUtil;

/***
 * 用于多个弹窗的管理
 * **/
public class MallDialogManager {

    private static final String TAG = MallDialogManager.class.getSimpleName();

    private MainActivity activity;
    private BaseContainerFragment fragment;

    //APP升级弹窗
    private AppUpdateDialogManager appUpdateDialogManager;
    private NearDialogManager nearDialogManager;
    //首页弹窗
    private MallPopupDialogManager mallPopupDialogManager;
    //LeaguerPopManager
    private LeaguerPopManager leaguerPopManager;

    private MallDetailResult2 result;
    //需要展示的malllId
    private long mallId;
    //是否为手动切换
    private boolean isManaualChange = false;
    /**
     * Done-flags for each step, set by the listeners or by checkHongbao and cleared only by
     * start(true).
     */
    private boolean hasCheckAppUpdate = false;
    private boolean hasCheckNear = false;
    private boolean hasCheckMallPop = false;
    private boolean hasCheckLeaguerPop = false;
    private boolean hasCheckedHongBaoPop = false;
    //预防重复触发问题
    private long timeStamp = 0;


    public MallDialogManager(MainActivity activity, BaseContainerFragment fragment, long mallId) {
        this.activity = activity;
        this.fragment = fragment;
        this.mallId = mallId;
        this.appUpdateDialogManager = new AppUpdateDialogManager();
        this.nearDialogManager = new NearDialogManager();
        this.mallPopupDialogManager = new MallPopupDialogManager(activity, fragment);
        this.leaguerPopManager = new LeaguerPopManager(activity);
    }

    /****
     * 是否有弹窗正在显示
     ***/
    public boolean isDiaologShowing(){
        // LeaguerPop is not part of this check.
        return appUpdateDialogManager.isDiaologShow()
                || nearDialogManager.isDiaologShow()
                || mallPopupDialogManager.isDiaologShow();
    }

    public void setManualChange(boolean manualChange){
        isManaualChange = manualChange;
    }

    /***
     *设置根据mallId请求返回的数据 用于会员弹窗判断使用
     **/
    public void setResult( MallDetailResult2 result) {
        this.result = result;
    }

    /****
     * 所有弹窗检测的入口  10秒内只能触发一次。
     * @param onShow 是否重置所有检测状态
     **/
    public void start( boolean onShow) {
        // timeStamp is refreshed on every call, even skipped ones, so the gap counts from the last
        // call. Calls at 0s, 5s, 12s and 23s: 0s runs (timeStamp starts at 0), 5s and 12s are
        // skipped (gaps of 5s and 7s), and 23s runs.
        if((System.currentTimeMillis() - timeStamp ) > 10 * 1000){
            LogUtil.logD(TAG, "start :" + onShow);
            if(onShow){
                hasCheckAppUpdate = false;
                hasCheckNear = false;
                hasCheckMallPop = false;
                hasCheckedHongBaoPop =false;
                hasCheckLeaguerPop = false;
            }
            // The app update check always comes first; once it is done, the chain resumes at the
            // near dialog step and falls through to later unfinished steps.
            if (!hasCheckAppUpdate) {
                LogUtil.logD(TAG, "checkAppUpdate");
                appUpdateDialogManager.checkAppUpdate(activity, listener);
            }else{
                checkNearDialog();
            }
        }
        timeStamp = System.currentTimeMillis();
    }

    private void checkNearDialog(){
        // A manual change skips this step without marking it done, so a later start without a
        // manual change still runs it.
        if(!hasCheckNear && !isManaualChange){
            LogUtil.logD(TAG, "checkNear");
            nearDialogManager.checkDialog(activity,fragment,mallId,checkNearDialogListener);
        }else{
            checkMallDialog();
        }
    }

    private void checkMallDialog(){
        if(!hasCheckMallPop){
            LogUtil.logD(TAG, "checkMallDialog");
            mallPopupDialogManager.check(mallId,checkPopDialogListener);
        }else{
            checkLeaguerDialog();
        }
    }

    private void checkLeaguerDialog(){
        if(!hasCheckLeaguerPop){
            LogUtil.logD(TAG, "checkLeaguerDialog");
            leaguerPopManager.checkPopup(result,leaguerPopListener);
        }else{
            checkHongbao();
        }
    }

    /**
     * Sets its flag only when it fires, so a missing timer callback or a finishing or detached
     * fragment leaves it to be retried on the next start.
     */
    private void checkHongbao(){
        LogUtil.logD(TAG, "checkHongbao");
        if(!hasCheckedHongBaoPop &&
                TimerTrigger.INSTANCE.getTimerTriggerCallBack() != null &&
                !fragment.isFinishing() &&
                fragment.isAdded() ){
            HongBaoTLog.log("MallDialogManager.checkHongbao mallId :" + mallId);
            LogUtil.logD(TAG, "showHongbao");
            TimerTrigger.INSTANCE.getTimerTriggerCallBack().onResume("mallPoi",String.valueOf(mallId));
            hasCheckedHongBaoPop = true;
        }
    }

    /**
     * leaguerPopManager is left as is.
     */
    public void destroy(){
        appUpdateDialogManager.destroy();
        nearDialogManager.destroy();
        mallPopupDialogManager.destroy();
    }




    /**
     * Advances whether or not the update check succeeded.
     */
    private AppUpdateDialogManager.AppUpdateListener listener = new AppUpdateDialogManager.AppUpdateListener() {
        @Override
        public void finishCheckUpdate(boolean success) {
            LogUtil.logD(TAG,"finishCheckUpdate :" +  success);
            hasCheckAppUpdate = true;
            checkNearDialog();
        }
    };

    private NearDialogManager.CheckNearDialogListener checkNearDialogListener = new NearDialogManager.CheckNearDialogListener() {
        @Override
        public void finishCheckNear(boolean success) {
            LogUtil.logD(TAG,"finishCheckNear :" +  success);
            hasCheckNear = true;
            checkMallDialog();
        }

        @Override
        public void stop() {
            hasCheckNear = true;
            LogUtil.logD(TAG,"stop finishCheckNear");
        }
    };

    private MallPopupDialogManager.CheckMallListener checkPopDialogListener = new MallPopupDialogManager.CheckMallListener() {
        @Override
        public void finishCheckMall(boolean success) {
            LogUtil.logD(TAG, "finishCheckMall :" + success);
            hasCheckMallPop = true;
            // A shown mall popup goes straight to checkHongbao; hasCheckLeaguerPop stays false, so
            // a later start without a reset still runs LeaguerPop.
            if (success) {
                checkHongbao();
            } else {
                checkLeaguerDialog();
            }
        }

        @Override
        public void stop() {
            hasCheckMallPop = true;
            LogUtil.logD(TAG, "MallPopupDialog stop");
        }
    };

    private LeaguerPopManager.LeaguerPopListener leaguerPopListener = new LeaguerPopManager.LeaguerPopListener() {
        @Override
        public void finishLeaguerPop(boolean success) {
            LogUtil.logD(TAG,"finishLeaguerPop :" + success);
            hasCheckLeaguerPop = true;
            checkHongbao();
        }

        @Override
        public void stop() {
            hasCheckLeaguerPop = true;
            LogUtil.logD(TAG,"LeaguerPopDialog stop");
        }
    };
}
