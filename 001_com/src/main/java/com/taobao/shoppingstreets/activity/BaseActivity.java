/*
 * Serves as the common base screen: it makes the status bar translucent on some devices, hooks up
 * page tracking, progress dialogs, push prompts and login expiry, and passes activity results and
 * container scroll events to registered listeners. onCreate builds the UiImpl, whose handler,
 * click and message handling the screen delegates to. It also registers on the default EventBus
 * and for an exit broadcast, and feeds key presses into a PublishSubject observed on the main
 * thread. onResume and onPause toggle isVisible and send enter and leave tracking, and the first
 * onResume finds the top bar and pull-to-refresh view in the content tree. finish, finishpro and
 * onDestroy drop the exit receiver once between them, and onDestroy also dismisses push popups and
 * tracked dialogs.
 */
package com.taobao.shoppingstreets.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.taobao.shoppingstreets.R;
import com.taobao.quatavio.agoo.NotificationPopWindowManager;
import com.taobao.quatavio.agoo.PushForgroundEvent;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.business.datatype.UserLoginInfo;
import com.taobao.quatavio.etc.GlobalVar;
import com.taobao.shoppingstreets.eventbus.BackgroundToForgroundEvent;
import com.taobao.quatavio.eventbus.NullEvent;
import com.taobao.quatavio.eventbus.SessionInvalidEvent;
import com.taobao.quatavio.helper.MainInitHelper;
import com.taobao.quatavio.menu.NotificationMenuManager;
import com.taobao.quatavio.menu.PushMenuEvent;
import com.taobao.quatavio.menu.PushMenuViewManager;
import com.taobao.quatavio.menu.PushPopMenuView;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.shoppingstreets.service.LoginAction;
import com.taobao.quatavio.service.MiaojieLogin;
import com.taobao.quatavio.service.MiaojieLoginCallBack;
import com.taobao.quatavio.speech.Spokeman;
import com.taobao.quatavio.ui.interfaces.ContainerScrollInterface;
import com.taobao.quatavio.ui.interfaces.UiImpl;
import com.taobao.shoppingstreets.ui.interfaces.UiInterface;
import com.taobao.quatavio.ui.view.ImageTopbar;
import com.taobao.quatavio.ui.view.NoticeDialog;
import com.taobao.quatavio.ui.view.TopBar;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshAdapterViewBase;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshViewInnerFrameLayout;
import com.taobao.quatavio.utils.LogUtil;
import com.taobao.quatavio.utils.OutdoorLocationManager;
import com.taobao.quatavio.utils.StatusBarProxy;
import com.taobao.quatavio.utils.UIHelper;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;
import com.taobao.quatavio.view.EnvSwitchDialog;
import com.taobao.quatavio.view.WeakDialog;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subjects.PublishSubject;
import com.taobao.quatavio.activity.MonitorActivity;
import com.taobao.quatavio.activity.WelcomeActivity;

public abstract class BaseActivity extends MonitorActivity implements UiInterface {

    /**
     * Set to this in onCreate; null before that.
     */
    protected BaseActivity thisActivity;
    private final String TAG = BaseActivity.class.getSimpleName();
    protected InputMethodManager inputMethodManager;
    /**
     * Read only in onCreate, after super.onCreate; a subclass must call setNeedImmerse before that
     * point for false to skip the status-bar immersion.
     */
    private boolean needImmerse = true;
    /**
     * True between onResume and onPause; it gates the spm send in updatePageSpm and the promptMode
     * 1 dialog.
     */
    private boolean isVisible = false;
    private UiImpl mUiImpl;
    /**
     * Set when this screen starts another or finishes, and cleared again in onResume.
     */
    private boolean hasLeave = false;
    /**
     * Switches page tracking: enterPage, leavePage and spm sends from onResume and updatePageSpm
     * run only while it is true.
     */
    protected boolean isTB = true;
    private String pageSpm;

    /**
     * 处理所有handler message事件。
     */
    protected Handler handler;

    /**
     * Created in onCreate, or lazily by hadSetDialogCancelListener; the progress-dialog calls go
     * through it.
     */
    private UIHelper mUIHelper;

    /**
     * Non-null only while registered; whichever of finish, finishpro or onDestroy runs first
     * unregisters it and clears the field, so the others skip it.
     */
    private ExitBroadcastReceiver mExitBroadcastReceiver;

    /**
     * True from onCreate until the first onResume, which uses it to search the view tree just
     * once.
     */
    private boolean firstResume;

    private boolean poplayerPoped;

    /**
     * Whether StatusBarProxy made the window immersive in onCreate; it stays false when no branch
     * tried.
     */
    private boolean immersed;

    // 双击返回退出的开关
    private boolean isDoubleToQuit;
    //双击返回退出的控制机制
    private boolean isDoubleToQuitClickedOnce;

    /**
     * Re-applied to the helper each time the one-argument showProgressDialog runs.
     */
    public UIHelper.onDialogCancelListener dialogCancelListener;

    /**
     * Found in the first onResume if a subclass has not set it before then.
     */
    protected PullToRefreshAdapterViewBase pullToRefreshAdapterViewBase;

    /**
     * Found in the first onResume, by the top_bar id or among the content root's children, unless
     * already set.
     */
    protected TopBar topBar;

    protected ImageTopbar imageTopbar;

    private NotificationPopWindowManager pushPopManager;

    private NotificationMenuManager menuManager;

    private PushMenuViewManager pushMenuViewManager;

    /**
     * Carries every key code from onKeyDown to the subscriber set up in onCreate, which acts on
     * back and volume-up on the main thread.
     */
    private PublishSubject<Integer> keyDownSubject;

    /**
     * Created on the first volume-up press while GlobalVar.envSwitch is "1", then reused.
     */
    protected EnvSwitchDialog envSwitchDialog;

    /**
     * Weak references let tracked dialogs be collected; since WeakReference does not override
     * equals, the set alone would not stop duplicates, so putDialog compares referents itself.
     */
    private HashSet<WeakReference<WeakDialog>> dialogList = new HashSet<WeakReference<WeakDialog>>();

    /** Receives the result of an activity started through {@link #getActivityResultLauncher()}. */
    public interface MJActivityResultCallback {
        void onActivityResult(ActivityResult result);
    }

    private ActivityResultLauncher<Intent> activityResultLauncher;

    /**
     * Insertion-ordered, so dispatchActivityResult calls callbacks in the order their keys were
     * first put.
     */
    private final Map<Object, MJActivityResultCallback> activityResultCallbacks =
            new LinkedHashMap<Object, MJActivityResultCallback>();

    /**
     * Keyed by page name; a second registration under the same name replaces the first, and
     * entries are never removed here.
     */
    private final Map<String, ContainerScrollInterface> containerScrollCallbacks =
            new HashMap<String, ContainerScrollInterface>();

    /**
     * Sends the exit broadcast, which every BaseActivity with a registered receiver answers by
     * finishing, including the passed one, then starts the welcome screen from that activity.
     */
    public static void switchtoWelcome(BaseActivity activity){
        Log.d("switchtoWelcome", "-----BaseActivity");
        activity.sendBroadcast(new Intent("com.taobao.shoppingstreets.action.BROARDCAST_EXTI_APP"));
        activity.startActivity(new Intent(activity, WelcomeActivity.class));
    }

    /**
     * Takes effect only if called before BaseActivity.onCreate reads needImmerse.
     */
    public void setNeedImmerse(boolean needImmerse) {
        this.needImmerse = needImmerse;
    }

    /**
     * Returns null here; subclasses may supply a page name.
     */
    public String getUTPageName() {
        return null;
    }

    /**
     * True after this screen started another or finished, until the next onResume.
     */
    public boolean hasLeave() {
        return hasLeave;
    }

    /** A see-through screen (dialog-like) answers true; page-wide helpers then leave it alone. */
    public boolean isTransparent() {
        return false;
    }

    /** The handler that handleMessage serves; null before onCreate. */
    public Handler getHandler() {
        return handler;
    }

    /**
     * Sets this page's spm-cnt for tracking. It may be called before onCreate: it is then sent
     * when the page is entered in onResume.
     */
    public void updatePageSpm(String spmCnt) {
        pageSpm = spmCnt;
        if (isVisible && isTB) {
            sendPageSpm();
        }
    }

    /** The spm-cnt last set with {@link #updatePageSpm(String)}, or null. */
    public String getPageSpm() {
        return pageSpm;
    }

    /**
     * The launcher registered in onCreate; null before onCreate. Each result goes to every
     * callback put with {@link #putActivityResultCallback(Object, MJActivityResultCallback)}.
     */
    public ActivityResultLauncher<Intent> getActivityResultLauncher() {
        return activityResultLauncher;
    }

    /** Registers a result callback under a key; a second put with the same key replaces it. */
    public void putActivityResultCallback(Object key, MJActivityResultCallback callback) {
        // Null keys or callbacks are ignored.
        if (key != null && callback != null) {
            activityResultCallbacks.put(key, callback);
        }
    }

    public void removeActivityResultCallback(Object key) {
        activityResultCallbacks.remove(key);
    }

    /**
     * Called by the launcher's callback; every registered callback gets the same result, whichever
     * of them started the screen.
     */
    private void dispatchActivityResult(ActivityResult result) {
        // A copy, since a callback may remove itself while it runs.
        for (MJActivityResultCallback callback : new ArrayList<MJActivityResultCallback>(activityResultCallbacks.values())) {
            callback.onActivityResult(result);
        }
    }

    /** Keeps the scroll callback of a page container, one per page name. */
    public void registerContainerScrollCallback(String pageName, ContainerScrollInterface callback) {
        if (pageName != null && callback != null) {
            containerScrollCallbacks.put(pageName, callback);
        }
    }

    /** A page container of the given name started scrolling; its callback hears it. */
    public void beginPageContainerScroll(String pageName) {
        // Names without a registered callback are ignored, as in the two methods below.
        ContainerScrollInterface callback = containerScrollCallbacks.get(pageName);
        if (callback != null) {
            callback.beginPageContainerScroll(pageName);
        }
    }

    /** A page container of the given name stopped scrolling. */
    public void endPageContainerScroll(String pageName) {
        ContainerScrollInterface callback = containerScrollCallbacks.get(pageName);
        if (callback != null) {
            callback.endPageContainerScroll(pageName);
        }
    }

    /** A page container of the given name scrolled; offset as the container reports it. */
    public void onPageContainerScroll(String pageName, int offset) {
        ContainerScrollInterface callback = containerScrollCallbacks.get(pageName);
        if (callback != null) {
            callback.onPageContainerScroll(pageName, offset);
        }
    }

    /**
     * Does nothing when pageSpm is null or empty; otherwise hands a single spm-cnt property to the
     * tracker for this page.
     */
    private void sendPageSpm() {
        if (!TextUtils.isEmpty(pageSpm)) {
            Properties props = new Properties();
            props.put("spm-cnt", pageSpm);
            TBSUtil.updatePageProperties(this, props);
        }
    }

    //Flyme OS 4 系统，状态栏高度按两倍计算
    private boolean isFlymeOs4x() {
        // Only devices reporting Android 4.4.4 are checked; the incremental build string is used
        // first, and Build.DISPLAY only when it is empty.
        if ("4.4.4".equals(Build.VERSION.RELEASE)) {
            String flymeOSFlag = Build.DISPLAY;
            String incrementalFlag = Build.VERSION.INCREMENTAL;
            if (!TextUtils.isEmpty(incrementalFlag)) {
                return incrementalFlag.contains("Flyme_OS_4");
            } else {
                return flymeOSFlag.contains("Flyme OS 4");
            }
        }
        return false;

    }

    /**
     * Unlike the 4.x check, no Android version is required; the same incremental-then-display
     * order is used.
     */
    private boolean isFlymeOS3x() {
        String flymeOSFlag = Build.DISPLAY;
        String incrementalFlag = Build.VERSION.INCREMENTAL;
        if (!TextUtils.isEmpty(incrementalFlag)) {
            return incrementalFlag.contains("Flyme_OS_3");
        } else {
            return flymeOSFlag.contains("Flyme OS 3");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        thisActivity = this;
        // Registered in onCreate, since the result API needs registration before the screen is
        // started; results go to dispatchActivityResult.
        activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        dispatchActivityResult(result);
                    }
                });
        inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        mUIHelper = new UIHelper(this);
        LogUtil.logD("hb", "设备信息：" + Build.FINGERPRINT);
        // Flyme 3 devices, and screens that turned needImmerse off, skip immersion entirely and
        // keep immersed false.
        if (!isFlymeOS3x() && needImmerse) {
            // Flyme is detected by Build.USER and, if immersion succeeds, gets dark status-bar
            // icons.
            if (Build.USER.equals("flyme")) {
                //这是Flyme系统的
                immersed = StatusBarProxy.setImmersedWindow(this.getWindow());
                if(immersed){
                    StatusBarProxy.setStatusBarDarkIconFlyme(getWindow(), true);
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                //其他品牌的
                if (Build.BRAND.equals("Xiaomi")) {
                    immersed = StatusBarProxy.setImmersedWindow(this.getWindow());
                    if(immersed){
                        StatusBarProxy.setStatusBarDarkIconMiui(this, true);
                    }
                }else if ("HUAWEI".equals(Build.BRAND) && "SC-UL10".equals(Build.PRODUCT)){

                }else if ("OPPO".equals(Build.BRAND) && "R7".equals(Build.PRODUCT)) {

                }else if ("vivo".equalsIgnoreCase(Build.BRAND) && "bbk6752_lwt_kk".equalsIgnoreCase(Build.PRODUCT)) {

                }else {
                    //其他品牌的4.4的手机
                    immersed = StatusBarProxy.setImmersedWindow(this.getWindow());
                }
            }
        }
        firstResume = true;
        // UiImpl supplies the handler used throughout, including for the double-back timeout, so
        // it must exist before the key subscriber can run.
        mUiImpl = new UiImpl(this);
        handler = mUiImpl.getHandler();
        // The isRegistered check avoids the exception EventBus throws when the same subscriber
        // registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        IntentFilter filter = new IntentFilter("com.taobao.shoppingstreets.action.BROARDCAST_EXTI_APP");
        mExitBroadcastReceiver = new ExitBroadcastReceiver();
        // Every BaseActivity registers for the exit action, which is how switchtoWelcome closes
        // all of them.
        registerReceiver(mExitBroadcastReceiver, filter);
        pushMenuViewManager = new PushMenuViewManager();
        keyDownSubject = PublishSubject.create();
        // Key handling goes through the subject, so the work runs on the main thread after
        // onKeyDown has already returned whether the key was consumed.
        keyDownSubject
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer s) {
                        if (s.intValue() == KeyEvent.KEYCODE_VOLUME_UP) {
                            // Volume-up opens the environment dialog only while
                            // GlobalVar.envSwitch is "1"; onKeyDown consumes the key under the
                            // same condition.
                            if (GlobalVar.envSwitch.equals("1")) {
                                if (envSwitchDialog == null) {
                                    envSwitchDialog = new EnvSwitchDialog(BaseActivity.this);
                                }
                                envSwitchDialog.show();
                            }
                        }else if (s.intValue() == KeyEvent.KEYCODE_BACK) {
                            // With double-to-quit on, the first back shows a hint and arms the
                            // flag, and a second back within 2000 ms calls finishAffinity and runs
                            // the back-finish hook. Example: presses at 0 ms and 1500 ms quit;
                            // presses at 0 ms and 2500 ms only show the hint again.
                            if(isDoubleToQuit) {
                                if(isDoubleToQuitClickedOnce) {
                                    finishAffinity();
                                    MainInitHelper.getInstance().initBackFinish();
                                } else {
                                    isDoubleToQuitClickedOnce = true;
                                    ViewUtil.showToast(BaseActivity.this.getString(R.string.exit_app_hint));
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            isDoubleToQuitClickedOnce = false;
                                        }
                                    }, 2000);
                                }
                            } else {
                                // Otherwise the listener, if any, hears about back first, and the
                                // screen then finishes in every case.
                                if(onBackPressedListener != null) {
                                    onBackPressedListener.onBackPressed();
                                }
                                finish();
                            }
                        }
                    }
                });
    }

    public void setStatusBarDark(boolean isDark) {
        // Does nothing unless onCreate made the window immersive; other brands have no dark-icon
        // call here.
        if(isImmersed()) {
            if(Build.BRAND.equals("Xiaomi")) {
                StatusBarProxy.setStatusBarDarkIconMiui(this, isDark);
            }else if(Build.USER.equals("flyme")){
                StatusBarProxy.setStatusBarDarkIconFlyme(getWindow(), isDark);
            }
        }
    }

    public void onEvent(NullEvent event) {
        // no-op
    }

    /**
     * The first top-most screen to receive the event sets isRecieve, so later subscribers ignore
     * it and the push menu is checked only once.
     */
    public void onEventMainThread(PushMenuEvent event) {
        LogUtil.logD("PushMenuEvent", "");
        if (event == null || event.isRecieve || !UIUtils.isTopActivity(this)) {
            return;
        } else {
            event.isRecieve = true;
        }
        pushMenuViewManager.check(this);
    }

    /**
     * The isHandle flag lets only the first subscriber that gets the event start outdoor location.
     */
    public void onEventMainThread(BackgroundToForgroundEvent event) {
        if (event.isHandle) {
            return;
        }
        event.isHandle = true;

        OutdoorLocationManager.getInstance().startLocating();
        LogUtil.logD(TAG, "APP go foreground");
    }

    public void onEventMainThread(final PushForgroundEvent event) {
        // Ignored when the model is missing, when the app is not in the foreground, or when this
        // screen is finishing or, on API 17 and above, destroyed.
        if (event == null || event.model == null || !UIUtils.isForeground(this) || isFinishing() || Build.VERSION.SDK_INT >= 17 && isDestroyed()) {
            return;
        }
        // promptMode picks the presentation: 1 is a two-button dialog shown only while visible, 3
        // a menu dialog, 4 a spoken amount, and any other value a popup window.
        if (event.model.promptMode == 1) {
            if (isVisible) {
                NoticeDialog noticeDialog = new NoticeDialog(this, new NoticeDialog.NoticeDialogListener() {
                    @Override
                    public void onClick(View view, int index) {
                        // Only index 1 opens event.model.url; the buttons are added as cancel,
                        // then view.
                        if (index == 1) {
                            NavUtil.startWithUrl(BaseActivity.this, event.model.url);
                        }
                    }
                }, false);
                noticeDialog.setNoticeText(event.model.text);
                noticeDialog.setNoticeTitle(event.model.title);
                noticeDialog.addNoticeButton("取消");
                noticeDialog.addNoticeButton("查看");
                noticeDialog.show();
            }
        } else if (event.model.promptMode == 3) {
            // The menu manager is created once per screen; each event sets a new menu view, and
            // the dialog is shown only if not already showing.
            if (menuManager == null) {
                menuManager = new NotificationMenuManager(this);
            }
            menuManager.setMenuView(new PushPopMenuView(event.model));
            if (!menuManager.isShowing()) {
                menuManager.showDialog();
            }
        } else if (event.model.promptMode == 4) {
            // 收款推送：播报金额（fee 以分为单位）
            if (event.model.type == 26 && !TextUtils.isEmpty(event.model.extraInfo.get("fee"))) {
                // Example: fee "1250" gives 12.5 and speaks "C12.5"; only type 26 with a non-empty
                // fee is spoken, and other mode-4 pushes do nothing.
                double fee = Long.parseLong(event.model.extraInfo.get("fee")) / 100.0;
                Spokeman.getInstance(CommonApplication.application).speak("C" + fee);
            }
        } else {
            if (pushPopManager == null) {
                pushPopManager = new NotificationPopWindowManager(this);
            }
            // Created once per screen and reused; each call passes the model with the current
            // immersed flag.
            pushPopManager.showPopupWindow(event.model, immersed);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.logD(TAG, "onResume");
        if (mUiImpl != null) {
            mUiImpl.resume();
        }
        // Entering the page also sends the spm set earlier through updatePageSpm, so a value set
        // before onResume is not lost.
        if(isTB){
            TBSUtil.enterPage(this);
            sendPageSpm();
        }

        // The view search runs only on the first resume; fields a subclass set before then are
        // kept.
        if (firstResume) {
            firstResume = false;
            ViewGroup viewGroup = (ViewGroup)findViewById(android.R.id.content);
            // contentGroup is the root of the inflated layout, or null if that root is a plain
            // view.
            ViewGroup contentGroup = viewGroup.getChildAt(0) instanceof ViewGroup ? ((ViewGroup)viewGroup.getChildAt(0)) : null;
            if (topBar == null) {
                // The top_bar id is tried first; otherwise the root's direct children are scanned
                // for a TopBar.
                View tempView = findViewById(R.id.top_bar);
                if (tempView != null && tempView instanceof TopBar) {
                    topBar = (TopBar)tempView;
                } else if (contentGroup != null) {
                    int childCount = contentGroup.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        tempView = contentGroup.getChildAt(i);
                        if (tempView instanceof TopBar) {
                            topBar = (TopBar)tempView;
                            break;
                        }
                    }
                }
            }
            // Pull-to-refresh lists are looked for among the root's children and one level down
            // inside PullToRefreshViewInnerFrameLayout; deeper ones are not found.
            if (pullToRefreshAdapterViewBase == null && contentGroup != null) {
                int count = contentGroup.getChildCount();
                for (int index = 0; index < count; index++) {
                    View tempView = contentGroup.getChildAt(index);
                    if (tempView instanceof PullToRefreshAdapterViewBase) {
                        pullToRefreshAdapterViewBase = (PullToRefreshAdapterViewBase)tempView;
                        break;
                    } else if (tempView instanceof PullToRefreshViewInnerFrameLayout) {
                        for (int innerIndex = 0; innerIndex < ((PullToRefreshViewInnerFrameLayout)tempView).getChildCount(); innerIndex++) {
                            View tempPullView = ((PullToRefreshViewInnerFrameLayout)tempView).getChildAt(innerIndex);
                            if (tempPullView instanceof PullToRefreshAdapterViewBase) {
                                pullToRefreshAdapterViewBase = (PullToRefreshAdapterViewBase)tempPullView;
                                break;
                            }
                        }
                    }
                }
            }

            // Under an immersive window the top bar shows its status-bar area.
            if (this.topBar != null) {
                if(isImmersed()){
                    this.topBar.showStatusBar();
                }
            }

        }
        isVisible = true;
        // Clears the leave recorded by startActivity or finish now that this screen is in front
        // again.
        hasLeave = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mUiImpl != null) {
            mUiImpl.pause();
        }
        // Any progress dialog is closed when the screen pauses, so it does not outlive the visible
        // page.
        dismissProgressDialog();
        if(isTB){
            TBSUtil.leavePage(this);
        }
        isVisible = false;
    }

    @Override
    public void handleMessage(Message msg) {
        // Forwarded to UiImpl; nothing happens before onCreate creates it.
        if (mUiImpl != null) {
            mUiImpl.handleMessage(msg);
        }
    }

    @Override
    public void onClick(View clickView) {
        if (mUiImpl != null) {
            mUiImpl.onClick(clickView);
        }
    }

    @Override
    public boolean isFinishing() {
        return super.isFinishing();
    }

    @Override
    public boolean isShown() {
        // False before onCreate creates UiImpl.
        return mUiImpl != null ? mUiImpl.isShown() : false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This callback sees only touches no view consumed; on touch-down it hides the soft
        // keyboard from the focused window.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Marked after the start call, so hasLeave stays true until this screen resumes again.
        hasLeave = true;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // The request code is also put into the intent as the requestCode extra, so the started
        // screen can read it.
        intent.putExtra("requestCode",requestCode);
        super.startActivityForResult(intent, requestCode);
        hasLeave = true;
    }

    @Override
    public void finish() {
        // Besides finishing, this marks the leave, drops the exit receiver at once rather than
        // waiting for onDestroy, and plays exitAnimator's transition.
        super.finish();
        hasLeave = true;
        if (mExitBroadcastReceiver != null) {
            unregisterReceiver(mExitBroadcastReceiver);
            mExitBroadcastReceiver = null;
        }
        exitAnimator();
    }

    /**
     * The exit transition that finish() plays: the slide-out when showAnim is on. finishpro() uses
     * no animation, and finishWithDefaultAnim() uses a fade. A screen may play its own.
     */
    protected void exitAnimator() {
        if(showAnim) {
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
    }

    public void dismissProgressDialog() {
        if (this.mUIHelper != null) {
            this.mUIHelper.dismissProgressDialog();
        }
    }

    /**
     * After showing, the stored dialogCancelListener, if any, is set on the helper again.
     */
    public void showProgressDialog(String message) {
        if (this.mUIHelper != null) {
            this.mUIHelper.showProgressDialog(message);
        }

        if (null != dialogCancelListener) {
            setDialogCancelListener(dialogCancelListener);
        }
    }

    /**
     * Unlike the one-argument form, this does not re-apply the stored dialogCancelListener.
     */
    public void showProgressDialog(String message, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        if (this.mUIHelper != null) {
            this.mUIHelper.showProgressDialog(message, cancelable, cancelListener, true);
        }
    }

    public void toast(String msg, int duration) {
        ViewUtil.showToast(msg, duration);
    }

    public void toast(String msg) {
        ViewUtil.showToast(msg);
    }

    public void setDialogCancelListener(UIHelper.onDialogCancelListener listener) {
        mUIHelper.setDialogCancelListener(listener);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back, and volume-up while the environment switch is on, are reported as handled, so the
        // platform back action never runs; they are acted on only through keyDownSubject on the
        // main thread. Every other key is passed on, so volume and other key handling still work.
        keyDownSubject.onNext(keyCode);
        return keyCode == KeyEvent.KEYCODE_BACK
                || (keyCode == KeyEvent.KEYCODE_VOLUME_UP && GlobalVar.envSwitch.equals("1"));
    }

    /**
     * Starts aClass with the bundle, if any, as extras, then finishes this screen when
     * closeCurrent is true.
     */
    protected void startActivity(Class aClass, Bundle bundle, boolean closeCurrent) {
        Intent intent = new Intent();
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.setClass(BaseActivity.this, aClass);
        startActivity(intent);
        if (closeCurrent) {
            finish();
        }
    }

    /**
     * The user id is read before the forced login, so logging in as someone else finishes this
     * screen, while logging in again as the same user keeps it.
     */
    public void onEventMainThread(SessionInvalidEvent event) {
        final long preUserId = PersonalModel.getInstance().getCurrentUserId();
        MiaojieLogin.forceLogin(new MiaojieLoginCallBack(this) {
            @Override
            public void onSuccess() {
                super.onSuccess();
                // The callback removes itself after success, so later logins do not call it again.
                MiaojieLogin.removeCallback(this);
                // Example: preUserId 100 and a new id "200" compare unequal, so the screen
                // finishes.
                long lastUserId = Long.valueOf(UserLoginInfo.getInstance().getUserId());
                if (preUserId != lastUserId) {
                    BaseActivity.this.finish();
                }
            }

            @Override
            public void onFailed(LoginAction loginAction) {
                super.onFailed(loginAction);
                // Only a cancelled login finishes the screen; other failures leave it open.
                if (LoginAction.NOTIFY_LOGIN_CANCEL.equals(loginAction)) {
                    BaseActivity.this.finish();

                }
            }
        });

    }

    @Override
    public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
        super.startActivityFromFragment(fragment, intent, requestCode);
        // Screens started from a fragment get the push-left transition.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode,Bundle options) {
        // The platform's startActivity and two-argument startActivityForResult route through this
        // overload, so those starts get the same push-left transition.
        super.startActivityForResult(intent, requestCode, options);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * Finishes without setting hasLeave and with no transition, but still drops the exit receiver.
     */
    public void finishpro() {
        super.finish();
        if (mExitBroadcastReceiver != null) {
            unregisterReceiver(mExitBroadcastReceiver);
            mExitBroadcastReceiver = null;
        }
        overridePendingTransition(0, 0);
    }

    public interface OnBackPressedListener {
        void onBackPressed();
    }

    /**
     * Adds the dialog unless a live reference to an equal dialog is already held; cleared
     * references stay in the set.
     */
    public void putDialog(WeakDialog dialog) {
        if (dialogList.size() == 0) {
            dialogList.add(new WeakReference<WeakDialog>(dialog));
        }else {
            boolean flag = true;
            Iterator<WeakReference<WeakDialog>> iterator = dialogList.iterator();
            while (iterator.hasNext()) {
                WeakReference<WeakDialog> temp = iterator.next();
                if (temp != null && temp.get() != null && temp.get().equals(dialog)) {
                    flag = false;
                    break;
                }
            }
            if (flag) {
                dialogList.add(new WeakReference<WeakDialog>(dialog));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered here so the bus stops delivering events to a destroyed screen; onCreate
        // registered it.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        pushMenuViewManager.dismiss();
        // Pending posts, such as the double-back reset, are dropped so they do not run after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        if (mExitBroadcastReceiver != null) {
            unregisterReceiver(mExitBroadcastReceiver);
            mExitBroadcastReceiver = null;
        }
        if (pushPopManager != null) {
            pushPopManager.dismissPopWindow();
        }
        // Only dialogs still alive and showing are dismissed; the set itself is not cleared.
        if(dialogList.size() > 0) {
            for(WeakReference<WeakDialog> temp : dialogList) {
                if(temp != null && temp.get() != null && temp.get().isShowing()) {
                    temp.get().dismiss();
                }
            }
        }
    }

    /**
     * Finishes with a fade; unlike finish, it neither sets hasLeave nor unregisters the exit
     * receiver, which onDestroy unregisters instead.
     */
    public void finishWithDefaultAnim(){
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * On the exit action it closes the progress dialog and finishes the screen; registered in
     * onCreate.
     */
    class ExitBroadcastReceiver extends BroadcastReceiver {
        private ExitBroadcastReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.taobao.shoppingstreets.action.BROARDCAST_EXTI_APP".equals(intent.getAction())) {
                dismissProgressDialog();
                finish();
            }
        }
    }


    /**
     * Creates the helper if it is missing, so it can be called before onCreate.
     */
    public boolean hadSetDialogCancelListener() {
        if (null == mUIHelper) {
            mUIHelper = new UIHelper(this);
        }

        return mUIHelper.hadSetDialogCancelListener();
    }

    public boolean isImmersed() {
        return immersed;
    }

    public TopBar getTopBar(){
        return topBar;
    }

    private void startActivity(Class aClass, Bundle bundle) {
        Intent intent = new Intent();
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // NEW_TASK with CLEAR_TOP clears screens above an existing instance of aClass in its task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(BaseActivity.this, aClass);
        startActivity(intent);
    }

    /**
     * Shared by all screens: the status bar height is read once per process and cached.
     */
    private static boolean gotStatusBarHeight = false;
    private static int statusBarHeight = 0;

    public int getStatusBarHeight() {
        //获取status_bar_height资源的ID
        if(gotStatusBarHeight) {
            return statusBarHeight;
        }
        // Looked up by name in the platform's resources; if the id is missing the height stays 0
        // but is still marked as read.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        gotStatusBarHeight = true;

        // Example: a 72 px height on Flyme OS 4 becomes 144 px, and the doubled value is the one
        // cached.
        if(isFlymeOs4x()){
            statusBarHeight = statusBarHeight *2;
        }

        return statusBarHeight;
    }
    public boolean isPoplayerPoped() {
        return poplayerPoped;
    }

    public void setPoplayerPoped(boolean poped) {
        poplayerPoped = poped;
    }

    /**
     * Read by exitAnimator; turning it off makes finish end without the slide-out.
     */
    protected boolean showAnim = true;

    // 双击返回退出控制开关
    // default is false
    public void setDoubleToQuite(boolean isDoubleToQuit) {
        this.isDoubleToQuit = isDoubleToQuit;
    }

    public boolean getDoubleToQuite() {
        return isDoubleToQuit;
    }

    /**
     * Called on back only when double-to-quit is off, just before the screen finishes.
     */
    private OnBackPressedListener onBackPressedListener;

    public void setOnBackPressedListener(OnBackPressedListener onBackPressedListener) {
        this.onBackPressedListener = onBackPressedListener;
    }

}
