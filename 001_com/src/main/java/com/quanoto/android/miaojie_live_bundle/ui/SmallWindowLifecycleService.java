/*
 * Decides whether a floating small window is shown as the user moves between activities, and
 * pauses a camera surface around scanning screens. Each activity resume is handled 200 ms later by
 * OnResumeRunnable, which is cancelled if the activity pauses first. The runnable reads the shared
 * hidden and scan name sets, the created-activity count and the camera-destroyed flag, then calls
 * the window listener. ScanNavProcessor also destroys the camera before navigation to a scan URI.
 * Callers register with registerActivityLifecleCallbacks and, for camera handling,
 * initSurfaceViewState, and undo both with unRegisterActivityLifecycleCallbacks.
 */
package com.quanoto.android.miaojie_live_bundle.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.quanoto.android.miaojie_live_bundle.ui.activity.LiveAnchorActivity;
import com.quanoto.android.miaojie_live_bundle.util.LiveActivityProvider;
import com.quanoto.android.modular_framework.nav.Nav;
import com.quanoto.android.modular_framework.nav.NavContext;
import com.quanoto.android.modular_framework.nav.NavProcessor;
import com.quanoto.android.modular_framework.processors.CustomerProcessor;
import com.quanoto.android.runtime.environment.IntimeRuntime;
import com.quanoto.android.stdpop.pop.container.StdPopActivityGroup;
import com.quanoto.android.stdpop.pop.container.StdPopContainerActivity;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class SmallWindowLifecycleService implements Application.ActivityLifecycleCallbacks, DefaultLifecycleObserver {
    private static final long BACKGROUND_DELAY_MILLIS = 700;

    /**
     * 标识 App 是否处于前台状态
     */
    private boolean isAppInForeground = false;

    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Only the most recently posted runnable is kept, so onActivityPaused can cancel just that
     * one.
     */
    private SmallWindowLifecycleService.OnResumeRunnable resumeHander;

    /**
     * Holds canonical class names; whenever a resumed activity's name is in this set, the window
     * is dismissed.
     */
    private final Set<String> hiddenActivities = Collections.synchronizedSet(new HashSet<>());

    /**
     * 需要暂停摄像头使用的Activity进行记录
     */
    private final Set<String> scanActivities = Collections.synchronizedSet(new HashSet<>());

    /**
     * Activities created minus activities destroyed, not counting the two pop container classes;
     * it is passed to onCheckRestart as rootSize.
     */
    private int homeActCount=0;

    /**
     * Null until initSurfaceViewState is called; while it is null no camera step runs and
     * isDestroyCamera is never set.
     */
    private ISurfaceViewState surfaceViewState;

    private ScanNavProcessor scanNavProcessor;

    /**
     * 相机是否已被销毁
     */
    private boolean isDestroyCamera;


    {
        // Entries are compared with getCanonicalName() of the resumed activity, so a nested class
        // must be listed with dots, not $. Every name in scanActivities is also in
        // hiddenActivities, so the window also stays hidden on those screens.
        hiddenActivities.add("com.quanoto.android.miaojie_scan_bundle.CashierScanActivity");
        registerHiddenActivity(StdPopActivityGroup.class);
        registerHiddenActivity(StdPopContainerActivity.class);
        hiddenActivities.add("com.luck.lib.camerax.PictureCameraActivity");
        hiddenActivities.add("com.luck.picture.lib.basic.PictureSelectorSupporterActivity");
        hiddenActivities.add("com.yalantis.ucrop.UCropActivity");
        hiddenActivities.add("com.yalantis.ucrop.UCropMultipleActivity");
        hiddenActivities.add("com.quanoto.android.miaojie_scan_bundle.ScanActivity");
        hiddenActivities.add("com.quanoto.android.miaojie_live_bundle.ui.activity.LiveConfigActivity");
        scanActivities.add("com.quanoto.android.miaojie_scan_bundle.CashierScanActivity");
        scanActivities.add("com.luck.lib.camerax.PictureCameraActivity");
        scanActivities.add("com.quanoto.android.miaojie_scan_bundle.ScanActivity");
    }

    /**
     * Skips null and classes with no canonical name, such as anonymous or local classes, which
     * could never match the name taken in OnResumeRunnable.
     */
    public void registerHiddenActivity(@Nullable Class<? extends Activity> activityClass) {
        if (activityClass != null && activityClass.getCanonicalName() != null) {
            hiddenActivities.add(activityClass.getCanonicalName());
        }
    }

    /**
     * Adds both the per-activity callbacks and the process-wide observer; the process observer
     * drives onStart and onStop below.
     */
    public void registerActivityLifecleCallbacks() {
        IntimeRuntime.getApplication().registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * Also removes the navigation hook added by initSurfaceViewState.
     */
    public void unRegisterActivityLifecycleCallbacks() {
        IntimeRuntime.getApplication().unregisterActivityLifecycleCallbacks(this);
        LifecycleOwner processLifecycleOwner = ProcessLifecycleOwner.get();
        processLifecycleOwner.getLifecycle().removeObserver(this);
        unRegisterNav();
    }

    @Override
    public void onActivityResumed(final Activity activity) {
        // Because of the 200 ms delay, a pause that comes first cancels the handling, so an
        // activity that is resumed and paused within that span never changes the window or the
        // camera.
        resumeHander = new OnResumeRunnable(this, activity);
        handler.postDelayed(resumeHander, 200);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (resumeHander != null) {
            handler.removeCallbacks(resumeHander);
        }
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        isAppInForeground = true;
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        // Called by ProcessLifecycleOwner when the process as a whole leaves the started state, so
        // the window is dismissed no matter which activity was last shown.
        isAppInForeground = false;
        if (windowVisibleChangeListener != null) {
            windowVisibleChangeListener.onDismissWindow();
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        // The same pop container classes are excluded here and in onActivityDestroyed, which keeps
        // the count balanced.
        if(!(activity instanceof StdPopActivityGroup)&&!(activity instanceof StdPopContainerActivity)){
            homeActCount++;
        }
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        if(!(activity instanceof StdPopActivityGroup)&&!(activity instanceof StdPopContainerActivity)){
            homeActCount--;
        }
    }

    /**
     * Holds the service and the activity weakly, so a pending post does not keep either alive; if
     * either has been collected by the time it runs, it does nothing.
     */
    public static class OnResumeRunnable implements Runnable {
        private WeakReference<SmallWindowLifecycleService> smallWindowLifecycleServiceWeakReference;
        private WeakReference<Activity> activityWeakReference;


        public OnResumeRunnable(SmallWindowLifecycleService smallWindowLifecycleService, Activity activity) {
            smallWindowLifecycleServiceWeakReference = new WeakReference<>(smallWindowLifecycleService);
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            if (smallWindowLifecycleServiceWeakReference == null || smallWindowLifecycleServiceWeakReference.get() == null) {
                return;
            }
            if (activityWeakReference == null || activityWeakReference.get() == null) {
                return;
            }

            SmallWindowLifecycleService smallWindowLifecycleService = smallWindowLifecycleServiceWeakReference.get();
            Activity activity = activityWeakReference.get();
            Class<?> clazz = activity.getClass();
            String activityClassName = clazz.getCanonicalName();

            // A class without a canonical name cannot be matched against the sets, so the window
            // is dismissed and the camera steps are skipped.
            if (TextUtils.isEmpty(activityClassName)) {
                if (smallWindowLifecycleService != null && smallWindowLifecycleService.windowVisibleChangeListener != null) {
                    smallWindowLifecycleService.windowVisibleChangeListener.onDismissWindow();
                }
                return;
            }
            // Read once, before the camera step; false forces the window to be dismissed further
            // down.
            boolean isTacticsRight=LiveActivityProvider.isForeground;
            // A resumed scan screen destroys the surface and records that. Any other screen, while
            // the flag is set, asks the surface whether to restart, given the activity count and
            // this name; only a true answer clears the flag, so the check repeats on later resumes
            // until it succeeds.
            if(!smallWindowLifecycleService.scanActivities.isEmpty()&&smallWindowLifecycleService.scanActivities.contains(activityClassName)){
                // 扫码时销毁相机
                if(smallWindowLifecycleService.surfaceViewState!=null){
                    smallWindowLifecycleService.surfaceViewState.onDestroy();
                    smallWindowLifecycleService.isDestroyCamera=true;
                }
            }else if(smallWindowLifecycleService.isDestroyCamera){
                if(smallWindowLifecycleService.surfaceViewState!=null){
                    if(smallWindowLifecycleService.surfaceViewState.onCheckRestart(smallWindowLifecycleService.homeActCount,activityClassName)){
                        smallWindowLifecycleService.isDestroyCamera=false;
                    }
                }
            }

            // The window is dismissed for LiveAnchorActivity, for any hidden name, or when
            // isTacticsRight is false, and shown otherwise. With no listener, only the camera step
            // above has any effect.
            if (smallWindowLifecycleService.windowVisibleChangeListener != null) {
                boolean isLiveActivity = activity instanceof LiveAnchorActivity;
                boolean isHidden = smallWindowLifecycleService.hiddenActivities.contains(activityClassName);
                if (isLiveActivity || isHidden || !isTacticsRight) {
                    smallWindowLifecycleService.windowVisibleChangeListener.onDismissWindow();
                } else {
                    smallWindowLifecycleService.windowVisibleChangeListener.onShowWindow();
                }
            }
        }
    }

    /**
     * Camera handling needs this call: it stores the surface and hooks navigation through
     * CustomerProcessor so that scan URIs are caught before they open.
     */
    public void initSurfaceViewState(ISurfaceViewState state){
        surfaceViewState=state;
        scanNavProcessor=new ScanNavProcessor(this);
        CustomerProcessor.register(scanNavProcessor);
    }

    public void unRegisterNav(){
        if(scanNavProcessor!=null){
            CustomerProcessor.unRegister(scanNavProcessor);
        }
    }

    /**
     * Navigation hook that holds the service weakly and tears the camera down before a scan URI is
     * opened.
     */
    public static class ScanNavProcessor implements NavProcessor{
        private WeakReference<SmallWindowLifecycleService> smallWindowLifecycleServiceWeakReference;

        public ScanNavProcessor(SmallWindowLifecycleService smallWindowLifecycleService) {
            smallWindowLifecycleServiceWeakReference = new WeakReference<>(smallWindowLifecycleService);
        }

        @Override
        public String name() {
            return "";
        }

        @Override
        public boolean skip() {
            return false;
        }

        @Override
        public boolean process(@NonNull Intent intent, @NonNull NavContext navContext) {
            // If the service has been collected, navigation goes on with true and nothing else
            // happens.
            if(smallWindowLifecycleServiceWeakReference == null || smallWindowLifecycleServiceWeakReference.get() == null){
                return true;
            }
            Uri uri = intent.getData();
            if(uri!=null){
                // URIs without a scheme or host are let through with true.
                if(TextUtils.isEmpty(uri.getScheme())||TextUtils.isEmpty(uri.getHost())){
                    return true;
                }
                String jumpActivity=uri.getScheme()+"://"+uri.getHost()+uri.getPath();
                SmallWindowLifecycleService smallWindowLifecycleService= smallWindowLifecycleServiceWeakReference.get();
                // When the camera is live, it is destroyed, the flag is set, and the same URI with
                // the original extras is opened 300 ms later, while this pass returns false. That
                // second navigation reaches this check with isDestroyCamera already true, so it
                // returns true instead of delaying again.
                if(jumpActivity.contains("scan")&&!smallWindowLifecycleService.isDestroyCamera&&smallWindowLifecycleService.surfaceViewState!=null){
                    smallWindowLifecycleService.surfaceViewState.onDestroy();
                    smallWindowLifecycleService. isDestroyCamera = true;
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Nav.from(navContext.getContext()).withExtras(intent.getExtras()).toUri(uri);
                        }
                    },300);
                    return false;
                }
            }
            return true;
        }
    }

    private IWindowVisibleChangeListener windowVisibleChangeListener;

    /**
     * With no listener every show and dismiss step is skipped and only the camera handling runs.
     */
    public SmallWindowLifecycleService() {
        this(null);
    }

    public SmallWindowLifecycleService(IWindowVisibleChangeListener listener) {
        this.windowVisibleChangeListener = listener;
    }

    public interface IWindowVisibleChangeListener {
        void onShowWindow();

        void onDismissWindow();
    }

    /**
     * onCheckRestart receives homeActCount as rootSize and the resumed activity's canonical name;
     * returning true clears isDestroyCamera, and false keeps it set for the next resume.
     */
    public interface ISurfaceViewState{

        /**
         * 销毁surfaceView
         */
        void onDestroy();

        /**
         * 判断是否恢复
         */
        boolean onCheckRestart(int rootSize,String jumpClassName);
    }
}
