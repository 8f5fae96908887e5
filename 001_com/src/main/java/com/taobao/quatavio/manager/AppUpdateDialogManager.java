/*
 * Checks for an app update and, when one is available, shows it as a dialog over the calling
 * activity, then reports the outcome to a listener. checkAppUpdate uses the state stored in
 * DialogManagerShareManager to decide whether to query at all. The query result arrives as a
 * message on updateHandler and is handled by hasUpdate. The activity and the listener are held
 * weakly, so a result that arrives after either is gone goes unreported. destroy cancels the
 * pending query and dismisses the dialog.
 */
package com.taobao.quatavio.manager;

import android.app.Activity;
import android.os.Message;

import com.taobao.shoppingstreets.business.AppUpdateQueryBusiness;
import com.taobao.shoppingstreets.business.datatype.UpdateResultInfo;
import com.taobao.quatavio.menu.NotificationMenuManager;
import com.taobao.quatavio.menu.UpdateMenuView;
import com.taobao.quatavio.utils.LogUtil;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.component.SafeHandler;
import com.taobao.quatavio.utils.component.SafeHandlerCallBack;

import java.lang.ref.WeakReference;

public class AppUpdateDialogManager {
    public final static String TAG="AppUpdateDialogManager";
    public AppUpdateQueryBusiness mAppUpdateQueryBusiness;
    public DialogManagerShareManager shareManager;
    public NotificationMenuManager menuManager;

    public WeakReference<AppUpdateListener> appUpdateListener;
    public WeakReference<Activity> context;

    public interface AppUpdateListener{
        public void finishCheckUpdate(boolean isFinished);
    }

    public SafeHandlerCallBack updateCallBack = new SafeHandlerCallBack() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                // Message code 11060 carries the query result in msg.obj. Any other code is
                // treated as a failed check.
                case 11060:
                    UpdateResultInfo info = (UpdateResultInfo) msg.obj;
                    LogUtil.logD(TAG,"updateCallBack");
                    hasUpdate(info);
                    break;
                default:
                    fail();
                    break;
            }
        }
    };

    /**
     * Declared after updateCallBack, and field initializers run in order, so the callback is
     * already assigned when it is passed here.
     */
    public SafeHandler updateHandler = new SafeHandler(updateCallBack);

    public AppUpdateDialogManager(){
        shareManager = DialogManagerShareManager.getInstance();
    }

    public void checkAppUpdate(Activity context, AppUpdateListener updateListener){
        checkAppUpdate(context,false,updateListener);
    }

    /**
     * Queries only for a boot check, when the stored priority forces updates, or when more than a
     * day has passed since a dialog was last shown. Otherwise it reports false at once. The menu
     * manager is built from the first activity passed in and kept for later calls.
     */
    public void checkAppUpdate(Activity context,boolean isBootAction, AppUpdateListener updateListener){
        this.context = new WeakReference<>(context);
        this.appUpdateListener = new WeakReference<>(updateListener);
        if(menuManager==null)
            menuManager = new NotificationMenuManager(context);
        if(!isBootAction&&!shareManager.isForceUpdate()&&!shareManager.needCheckUpdate()){
            fail();
        }else{
            requestAppUpdate(context);
        }
    }

    private void requestAppUpdate(Activity activity){
        LogUtil.logD(TAG,"requestAppUpdate");
        // Destroys any earlier query before starting a new one, so at most one query object is
        // held.
        if(mAppUpdateQueryBusiness!=null){
            mAppUpdateQueryBusiness.destroy();
            mAppUpdateQueryBusiness=null;
        }
        mAppUpdateQueryBusiness=new AppUpdateQueryBusiness(updateHandler,activity);
        mAppUpdateQueryBusiness.query();
    }

    private void hasUpdate(UpdateResultInfo info){
        // Returns without notifying the listener when the activity is gone.
        if(context==null||context.get()==null)
            return;
        boolean hasUpdate=false;
        if(info!=null&&info.hasAvailableUpdate.equals("true")){
            // The priority is stored even when no dialog is shown below. A stored "1" makes the
            // next checkAppUpdate query regardless of the one-day interval.
            shareManager.setUpdatePri(info.updateInfo.pri);
            LogUtil.logD(TAG,"hasUpdate");
            Activity activity = context.get();
            if(UIUtils.isTopActivity(activity)){
                hasUpdate=true;
                    UpdateMenuView updateMenuView = new UpdateMenuView(info.updateInfo);
                    menuManager.setMenuView(updateMenuView);
                // Priority "1" makes the dialog not closeable and sets no cancel listener, so this
                // path reports neither success nor failure. For any other priority, the listener
                // gets true when the user cancels.
                if("1".equals(info.updateInfo.pri)){
                    menuManager.setDialogCloseable(false);
                }else{
                    menuManager.setCancelListener(new NotificationMenuManager.CancelListener() {
                        @Override
                        public void onCancel() {
                            success();
                        }
                    });
                }
                menuManager.showDialog();
                // Stored in seconds to match the one-day comparison in needCheckUpdate.
                shareManager.setCheckUpdateTime(System.currentTimeMillis()/1000);
            }
        }
        if(!hasUpdate){
            fail();
        }
    }

    private void success(){
        if(appUpdateListener!=null&&appUpdateListener.get()!=null){
            appUpdateListener.get().finishCheckUpdate(true);
        }
    }
    private void fail(){
        if(appUpdateListener!=null&&appUpdateListener.get()!=null){
            appUpdateListener.get().finishCheckUpdate(false);
        }
    }

    public void destroy(){
        if(mAppUpdateQueryBusiness!=null){
            mAppUpdateQueryBusiness.destroy();
            mAppUpdateQueryBusiness=null;
        }
        if(menuManager!=null){
            menuManager.dismiss();
        }
    }

    public boolean isDiaologShow(){
        return menuManager!=null&&menuManager.isShowing();
    }

}
