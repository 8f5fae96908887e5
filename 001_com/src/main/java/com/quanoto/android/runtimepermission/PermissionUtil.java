/*
 * Coordinates runtime-permission requests. Callers build a PermissionRequestTask, configure it
 * with chained setters and call execute. execute sorts each permission into system-needed,
 * business-needed or already-granted lists, then either reports a result at once or parks the task
 * in the static sTasks map under its taskID and starts PermissionActivity. Results arrive through
 * the package-private onRequestPermissionsResult or onActivityResult, which remove the task by ID
 * and run its callbacks. For guided business tasks, they also store business permission state and
 * notify the global RuntimePermissionListener list. checkBizPermissions gives the same
 * per-permission status synchronously without prompting, and RPConfigManager's configuration
 * decides rollback, guidance, exemption and blacklist behavior throughout.
 */
package com.quanoto.android.runtimepermission;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.quanoto.android.runtimepermission.config.RPConfig;
import com.quanoto.android.runtimepermission.config.RPConfigManager;
import com.quanoto.android.runtimepermission.listener.IBizPermissionListener;
import com.quanoto.android.runtimepermission.listener.IPermissionResultListener;
import com.quanoto.android.runtimepermission.util.ArrayUtil;
import com.quanoto.android.runtimepermission.util.DeviceUtil;
import com.taobao.quatavio.utils.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 运行权限管理类
 */
public final class PermissionUtil {
    private static final String TAG = "PermissionUtil";

    /**
     * Equals PackageManager.PERMISSION_GRANTED (0), so results of
     * ActivityCompat.checkSelfPermission compare directly against it, and PERMISSION_SYS_DENIED
     * (-1) matches PackageManager.PERMISSION_DENIED.
     */
    public static final int PERMISSION_GRANTED = 0;

    /**
     * 申请的权限系统没有给
     */
    public static final int PERMISSION_SYS_DENIED = -1;

    /**
     * 申请的权限业务没有给
     */
    public static final int PERMISSION_BIZ_DENIED = -2;

    /**
     * 业务动态灰度回滚的情况下，产品策略强制告知用户没有该权限
     */
    public static final int PERMISSION_FORCE_DENIED = -3;


    static final int PERMISSION_REQ_CODE = 1096;    // 运行时权限检测
    static final int OVERLAY_PERMISSION_REQ_CODE = 123; // 系统悬浮窗权限设置

    /**
     * Tasks waiting for an asynchronous result, keyed by taskID. An entry is put just before
     * PermissionActivity starts, or before a simulated rollback result, and is removed when the
     * result is handled, so one registration delivers callbacks at most once.
     */
    private static final ConcurrentHashMap<Integer, PermissionRequestTask> sTasks = new ConcurrentHashMap<Integer, PermissionRequestTask>();
    /**
     * Copy-on-write lets onAfterPermissionGrant iterate while listeners are added or removed
     * without a ConcurrentModificationException.
     */
    private static final List<RuntimePermissionListener> sListenerList = new CopyOnWriteArrayList<RuntimePermissionListener>();

    /**
     * 插入权限申请结果监听器
     */
    public static void addRuntimePermissionListener(RuntimePermissionListener listener) {
        sListenerList.add(listener);
    }

    public static void removeRuntimePermissionListener(RuntimePermissionListener listener) {
        sListenerList.remove(listener);
    }

    /**
     * 创建请求权限任务
     * @param context 上下文
     * @param permissions  权限数组
     */
    public static PermissionRequestTask buildPermissionTask(final Context context, String[] permissions) {
        if (context == null) {
            throw new NullPointerException("context can not be null");
        }
        // An empty array is also rejected, with the same NullPointerException as null.
        if (permissions == null || permissions.length == 0) {
            throw new NullPointerException("permissions can not be null");
        }

        PermissionRequestTask task = new PermissionRequestTask();
        // Only an application context is stored, so a task parked in sTasks holds no Activity. As
        // a result, the instanceof Activity check in execute normally fails and
        // FLAG_ACTIVITY_NEW_TASK is added.
        if (context instanceof  Application) {
            task.context = context;
        } else {
            task.context = context.getApplicationContext();
        }
        task.permissions = permissions;

        return task;
    }

    /**
     * 调节悬浮窗权限
     */
    public synchronized static PermissionRequestTask buildSystemAlertPermissionTask(Activity activity) {
        // A single-element array holding SYSTEM_ALERT_WINDOW is exactly the shape execute
        // recognizes for its overlay branch.
        return buildPermissionTask(activity, new String[] { Manifest.permission.SYSTEM_ALERT_WINDOW });
    }

    /**
     * 检查业务的运行时权限
     * 返回各个权限的状态：系统未授权、业务未授权、业务回滚强制拒绝或已授权；参数无效时返回null.
     *
     * @param bizName 业务名称，为空时返回null
     * @param permissions 权限列表
     */
    public static PermissionResult checkBizPermissions(Context context, String bizName, String[] permissions) {
        if (context == null || TextUtils.isEmpty(bizName) || permissions == null || permissions.length == 0) {
            return null;
        }

        // The name is mapped through configuration before any lookup, so rollback, exemption and
        // business-state checks all use the mapped name.
        String mappedBizName = RPConfigManager.getInstance().mappingFrom(bizName);
        int[] grantResults = new int[ArrayUtil.optArrayLen(permissions)];

        RPConfig rpConfig = RPConfigManager.getInstance().getRPConfig();
        // Rollback takes precedence: every entry becomes FORCE_DENIED without asking the system.
        if (rpConfig.rollbackBizList != null && rpConfig.rollbackBizList.contains(mappedBizName)) {
            Arrays.fill(grantResults, PERMISSION_FORCE_DENIED);
        } else {
            boolean isExemptedBiz = RPConfigManager.getInstance().isExemptedBizName(mappedBizName);
            // For each permission, the system check comes first, then the business check unless
            // the business is exempt. For example, a system-granted CAMERA for an exempt business
            // yields 0 even if its stored business state is denied.
            for (int i = 0; i < permissions.length; i++) {
                if (ActivityCompat.checkSelfPermission(context, permissions[i]) != PERMISSION_GRANTED) {
                    grantResults[i] = PERMISSION_SYS_DENIED;
                } else if (!isExemptedBiz && !BizPermissionWrapper.checkSelfBizPermission(context, mappedBizName, permissions[i])) {
                    grantResults[i] = PERMISSION_BIZ_DENIED;
                } else {
                    grantResults[i] = PERMISSION_GRANTED;
                }
            }
        }

        return PermissionResult.create(permissions, grantResults);
    }

    /**
     * 运行时请求权限结果
     *
     * @param taskID 任务ID
     * @param requestCode requestCode
     * @param permissions requestPermission
     * @param grantResults 请求结果
     */
    static void onRequestPermissionsResult(int taskID, int requestCode, String[] permissions, int[] grantResults) {
        // remove rather than get makes delivery one-shot; a repeated callback with the same ID
        // finds nothing and does nothing.
        PermissionRequestTask task = sTasks.remove(taskID);
        if (task != null) {
            task.onPermissionGranted(verifyPermissions(grantResults), permissions, grantResults);
            // Business state is recorded and global listeners notified only for tasks that kept
            // showRational and use business permissions. onPermissionGranted runs first because it
            // builds the permissionResult those listeners receive.
            if (task.showRational && task.useBizPermission) {   // 进行权限回调
                BizPermissionWrapper.setBizPermissionsStatus(task.context, task.bizName, permissions, grantResults);
                onAfterPermissionGrant(task);
            }
        }
    }

    /**
     * 请求系统Overlay权限
     *
     * @param taskID 任务ID
     * @param requestCode requestCode
     * @param resultCode resultCode
     * @param data data
     */
    static void onActivityResult(int taskID, int requestCode, int resultCode, Intent data) {
        PermissionRequestTask task = sTasks.remove(taskID);
        if (task != null) {
            // resultCode and data are ignored; the outcome is read from Settings because returning
            // from the overlay settings screen carries no grant result.
            boolean isAllow = Settings.canDrawOverlays(task.context);
            int state = isAllow ? PERMISSION_GRANTED : PERMISSION_SYS_DENIED;
            task.onPermissionGranted(isAllow, new String[]{Manifest.permission.SYSTEM_ALERT_WINDOW}, new int[]{state});
        }
    }

    //** Below method for inner use ****************************************************************//
    /**
     * Verify permissions
     *
     * @return if all permissions allowed
     */
    private static boolean verifyPermissions(int[] grantResults) {
        // At least one result must be checked.
        if (grantResults.length < 1) {
            return false;
        }

        // Verify that each required permission has been granted, otherwise return false.
        for (int result : grantResults) {
            if (result != PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    /**
     * 执行权限申请后的监听器回调
     *
     * @param task task
     */
    private static void onAfterPermissionGrant(PermissionRequestTask task) {
        RPConfig rpConfig = RPConfigManager.getInstance().getRPConfig();
        // showRational is rechecked here, and the task's mapped bizName must also be non-empty
        // before any listener runs.
        if (task.showRational && !TextUtils.isEmpty(task.bizName)) {
            // 黑名单过滤
            if (rpConfig.callbackBizBlackList != null && rpConfig.callbackBizBlackList.contains(task.bizName)) {
                // Blacklisted businesses skip every global listener, although their business state
                // was already stored by the caller.
                return;
            }

            // 执行
            for (RuntimePermissionListener listener : sListenerList) {
                // Each listener is guarded so one throwing does not stop the others.
                try {
                    listener.onAfterPermissionRequest(task.context, task.needSysPermissionList, task.needBizPermissionList, task.permissionResult);
                } catch (Throwable e) {
                    Log.e(TAG, String.format("onAfterPermissionGrant: execute listener %s with exception %s!", listener, e));
                }
            }
        }
    }

    /**
     * 运行时权限申请任务，包括权限申请策略以及回调处理
     */
    public static class PermissionRequestTask {
        private static final String TAG = "PermissionRequestTask";
        /**
         * Shared by all tasks, so IDs are unique within the process and index sTasks.
         */
        private static final AtomicInteger sIdGenerator = new AtomicInteger(0);

        private final int taskID = sIdGenerator.getAndIncrement();
        /**
         * These three lists are filled only by execute and only appended to, so a task is executed
         * once.
         */
        private final List<String> noNeedReqPermissionList = new ArrayList<String>();
        private final List<String> needSysPermissionList = new ArrayList<String>();
        private final List<String> needBizPermissionList = new ArrayList<String>();

        private String[] permissions;
        private String bizName = null;
        private String originBizName = null;
        private String explain = null;
        private boolean isExemptedBiz = false;
        private boolean showRational = false;
        private boolean useBizPermission = false;
        /**
         * -1 is the unset default, forwarded unchanged to PermissionActivity as "silenceInterval".
         */
        private long silenceInterval = -1L;
        private boolean transparentBackground = false;

        private Context context;
        private Runnable permissionGrantedRunnable;
        private Runnable permissionDeniedRunnable;
        private IPermissionResultListener permissionResultListener;
        private IBizPermissionListener bizPermissionListener;
        private PermissionResult permissionResult;

        /**
         * 设置引导文案
         *
         * @param explain 引导文案
         */
        public PermissionRequestTask setRationalStr(String explain) {
            this.explain = explain;
            return this;
        }

        /**
         * 设置是否显示权限引导
         */
        public PermissionRequestTask setShowRational(boolean showRational) {
            this.showRational = showRational;
            return this;
        }

        /**
         * 设置是否使用业务粒度的权限
         */
        public PermissionRequestTask setUseBizPermission(boolean useBizPermission) {
            this.useBizPermission = useBizPermission;
            // Exemption also forces this off in setBizName, so an exempt business never uses
            // business permissions whichever setter runs first.
            if (isExemptedBiz) {
                this.useBizPermission = false;
            }
            return this;
        }

        /**
         * 设置业务名称
         *
         * @param bizName 业务名称
         */
        public PermissionRequestTask setBizName(String bizName) {
            this.originBizName = bizName;
            // The mapped name drives configuration lookups and business state, while originBizName
            // is only forwarded in the intent.
            this.bizName = RPConfigManager.getInstance().mappingFrom(bizName);
            isExemptedBiz = RPConfigManager.getInstance().isExemptedBizName(this.bizName);
            if (isExemptedBiz) {
                useBizPermission = false;
            }
            return this;
        }

        /**
         * 如果间隔时间内申请过了，则无需申请
         *
         * @param silenceInterval 间隔0~N
         */
        public PermissionRequestTask setSilenceTime(long silenceInterval) {
            this.silenceInterval = silenceInterval;
            return this;
        }

        /**
         * 是否使用透明背景的Activity来申请，用于进程级别的系统Native回调申请权限的情况
         */
        public PermissionRequestTask setBackgroundForSysNativeProcess(boolean transparentBackground) {
            this.transparentBackground = transparentBackground;
            return this;
        }

        /**
         * 设置当权限申请成功后执行的操作
         */
        public PermissionRequestTask setTaskOnPermissionGranted(Runnable runnable) {
            this.permissionGrantedRunnable = runnable;
            return this;
        }

        /**
         * 设置当权限被拒绝申请后的操作
         */
        public PermissionRequestTask setTaskOnPermissionDenied(Runnable runnable) {
            this.permissionDeniedRunnable = runnable;
            return this;
        }

        /**
         * 设置系统权限申请结果监听器
         */
        @Deprecated
        public PermissionRequestTask setPermissionResultListener(IPermissionResultListener resultListener) {
            permissionResultListener = resultListener;
            return this;
        }

        public PermissionRequestTask setBizPermissionListener(IBizPermissionListener bizPermissionListener) {
            this.bizPermissionListener = bizPermissionListener;
            return this;
        }

        /**
         * 申请权限，根据app的权限状况从配置中获取策略来格式化权限申请：
         * |--- 应用没有需要申请的权限         --- 直接返回成功
         * |--- 应用需要申请权限
         *     |--- 权限管控被禁用（关闭）      -- 响应权限申请
         *     |--- 权限被控策略是
         *         |--- 不引导               -- 响应权限申请
         *         |--- 引导
         *              |--- 需要引导         -- 检查业务需要申请的权限列表
         *                 |--- 无需要申请的业务权限        -- 拉取app需要的系统权限，如果成功就是成功，否则返回失败
         *                 |--- 需要申请业务权限            -- 将应用未成功的权限与业务的合并后拉取系统权限，按照系统权限状况给应用返回失败，成功执行业务权限检查
         *              |--- 无需引导          -- 检查业务需要申请的权限列表
         *                 |--- 无需要申请的业务权限         -- 拉取app需要的系统权限，如果成功就是成功，否则返回失败
         *                 |--- 需要申请的业务权限           -- 将需要的系统权限和业务权限合并拉取，按照系统权限状况给应用返回失败，成功则执行业务权限检查
         */
        public void execute() {
            if (Build.VERSION.SDK_INT >= 23) {  // 6.0以上，需要适配运行时权限
                // 特别处理系统悬浮窗，系统在此权限申请是有进入系统设置后返回的特征，即在 onActivityResult 回调，没有 onRequestPermissionResult 回调
                if (permissions.length == 1 && permissions[0].equals(Manifest.permission.SYSTEM_ALERT_WINDOW)) {
                    // Settings.canDrawOverlays exists from API 23, which the enclosing check
                    // guarantees.
                    if (!Settings.canDrawOverlays(context)) {
                        // In the background, the denied runnable and legacy listener run and no
                        // activity is started.
                        if (isBackgroundAndResultDirect()) return;

                        // 申请系统级悬浮窗权限需要跳转到系统权限设置界面
                        Intent intent = new Intent();
                        intent.setClass(context, PermissionActivity.class);
                        intent.putExtra("permissions", permissions);
                        intent.putExtra("taskID", taskID);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        // Registered before startActivity so onActivityResult can find the task by
                        // ID.
                        sTasks.put(taskID, this);
                        context.startActivity(intent);
                    } else {
                        // Already allowed: null is passed instead of bizPermissionListener, so
                        // only the granted runnable and legacy listener are told.
                        permissionResultDirect(permissionGrantedRunnable, null, PERMISSION_GRANTED);
                    }

                    return;
                }

                RPConfig rpConfig = RPConfigManager.getInstance().getRPConfig();
                if (rpConfig.rollbackBizList != null && rpConfig.rollbackBizList.contains(bizName)) {    // 作为回滚机制
                    // onRequestPermissionsResult below removes the task immediately in the same
                    // call, so putting it first is what lets that method find it.
                    sTasks.put(taskID, this);   // 提前挂起，保证后续能恢复

                    int[] grantResults = new int[ArrayUtil.optArrayLen(permissions)];
                    Arrays.fill(grantResults, PERMISSION_FORCE_DENIED);
                    // Runs synchronously and reports not granted, so the denied runnable runs.
                    // Business state and global listeners follow only if the caller set
                    // showRational and useBizPermission, since showRational is not yet downgraded
                    // at this point.
                    PermissionUtil.onRequestPermissionsResult(taskID, PERMISSION_REQ_CODE, permissions, grantResults);
                    return;
                }

                // 申请时的一些逻辑封装
                if (!rpConfig.enable ||
                        (rpConfig.sameScreenPopBizBlackList != null && rpConfig.sameScreenPopBizBlackList.contains(bizName)) ||
                        TextUtils.isEmpty(bizName) || TextUtils.isEmpty(explain)) {
                    // 业务引导回滚或者整个回滚
                    showRational = false;   // 关闭业务粒度
                }

                // 判断实际需要申请的权限
                for (String permission : permissions) {
                    // The business check runs only when guidance is still on and business
                    // permissions are used; otherwise every system-granted permission lands in
                    // noNeedReqPermissionList.
                    int needPermissionReq = isNeedPermissionReq(context, (showRational && useBizPermission), bizName, permission);
                    if (needPermissionReq == NEED_SYSTEM_PERMISSION) {
                        needSysPermissionList.add(permission);
                    } else if (needPermissionReq == NEED_BIZ_PERMISSION) {
                        needBizPermissionList.add(permission);
                    } else {
                        noNeedReqPermissionList.add(permission);
                    }
                }

                // Without guidance the business list is always empty, so this reduces to "nothing
                // to ask the system". The guided branch below also passes bizPermissionListener,
                // while this one does not.
                if (!showRational && needSysPermissionList.size() == 0) {   // 不需要引导且没有需要申请的系统权限
                    // 回调并返回
                    permissionResultDirect(permissionGrantedRunnable, null, PERMISSION_GRANTED);
                    return;
                } else if (showRational && needSysPermissionList.size() == 0 && needBizPermissionList.size() == 0) {
                    // 需要引导但没有需要申请的权限
                    // 回调并返回
                    permissionResultDirect(permissionGrantedRunnable, bizPermissionListener, PERMISSION_GRANTED);
                    return;
                }

                // System permissions come first, then business ones; isBackgroundAndResultDirect
                // relies on this order by treating the first sysCount entries as system denials.
                String[] needPermissions = new String[needSysPermissionList.size() + needBizPermissionList.size()];
                ArrayUtil.safeMerge(needPermissions, needSysPermissionList.toArray(new String[0]), needBizPermissionList.toArray(new String[0]));
                // 应用在后台时直接返回失败
                if (isBackgroundAndResultDirect(needPermissions, needSysPermissionList.size(), noNeedReqPermissionList.toArray(new String[0])))
                    return;

                Intent intent = new Intent();
                intent.setClass(context, PermissionActivity.class);
                // 如果是非Activity的Context需要使用Intent.FLAG_ACTIVITY_NEW_TASK
                if (!(context instanceof Activity)) {
                    // Because buildPermissionTask stores an application context, this flag is
                    // normally added, as required to start an activity from a non-Activity
                    // context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                intent.putExtra("sysPermissions", needSysPermissionList.toArray(new String[0]));
                intent.putExtra("bizPermissions", needBizPermissionList.toArray(new String[0]));
                intent.putExtra("bizName", this.bizName);
                intent.putExtra("originBizName", this.originBizName);
                // The rational text is passed through PermissionTransfer for only the permissions
                // still needed, which may replace an empty explain with per-permission
                // descriptions.
                intent.putExtra("explain", new PermissionTransfer().transfer(context, needPermissions, explain));
                intent.putExtra("showRational", showRational);
                intent.putExtra("silenceInterval", silenceInterval);
                intent.putExtra("transparentBackground", transparentBackground);
                intent.putExtra("taskID", taskID);
                // 添加用于兼容标注的字段
                intent.putExtra("pageName", DeviceUtil.currentPageName());  // 页面名称
                intent.putExtra("pageUrl", DeviceUtil.currentPageUrlEncoded()); // 页面地址

                // Registered before the activity starts so the result callback can find the task.
                sTasks.put(taskID, this);
                context.startActivity(intent);
            } else {    // 6.0以下，之前的模式中，如果在Manifest中配置了但没有申请，PackageManager已经把权限赋给应用了
                // 直接判断后直接回调
                if (IntimeManifest.Permission.isPermissionGranted(context, permissions)) {
                    // Below API 23, permissions are granted at install, so one whole-array check
                    // decides and both outcomes report the same state for every permission.
                    permissionResultDirect(permissionGrantedRunnable, bizPermissionListener, PERMISSION_GRANTED);
                } else {
                    permissionResultDirect(permissionDeniedRunnable, bizPermissionListener, PERMISSION_SYS_DENIED);
                }
            }
        }

        /**
         * 应用已经在后台，如果还需要申请权限则直接返回
         *
         * @return 是否属于后台结果
         */
        private boolean isBackgroundAndResultDirect() {
            boolean isBackground = DeviceUtil.isProcessBackground();
            if (isBackground) {
                // Business listener is passed as null, so only the denied runnable and legacy
                // listener learn of the failure.
                permissionResultDirect(permissionDeniedRunnable, null, PERMISSION_SYS_DENIED);
            }

            return isBackground;
        }

        /**
         * 应用已经在后台，如果还需要申请权限则直接返回
         *
         * @param validPermissions 有效的权限
         * @param sysCount 需要申请的系统权限个数
         * @param noNeedReqPermissions 本身无需申请权限
         *
         * @return 是否属于后台结果
         */
        private boolean isBackgroundAndResultDirect(String[] validPermissions, int sysCount, String[] noNeedReqPermissions) {
            boolean isBackground = DeviceUtil.isProcessBackground();
            if (isBackground) {
                // 直接回调权限
                if (permissionDeniedRunnable != null) {
                    permissionDeniedRunnable.run();
                }

                // Layout is the needed permissions (system then business) followed by the
                // already-granted ones.
                String[] totalPermissions = new String[validPermissions.length + noNeedReqPermissions.length];
                ArrayUtil.safeMerge(totalPermissions, validPermissions, noNeedReqPermissions);

                if (permissionResultListener != null) {
                    int[] grantResults = new int[totalPermissions.length];
                    // Example: system [CAMERA], business [LOCATION], already granted [MIC] gives
                    // total [CAMERA, LOCATION, MIC]. The legacy listener gets [-1, 0, 0] and the
                    // business listener gets [-1, -2, 0].
                    Arrays.fill(grantResults, 0, sysCount, PERMISSION_SYS_DENIED);
                    Arrays.fill(grantResults, sysCount, grantResults.length, PERMISSION_GRANTED);
                    permissionResultListener.onRequestPermissionResult(totalPermissions, grantResults);
                }

                if (bizPermissionListener != null) {
                    int[] grantResults = new int[totalPermissions.length];
                    Arrays.fill(grantResults, 0, sysCount, PERMISSION_SYS_DENIED);
                    Arrays.fill(grantResults, sysCount, validPermissions.length, PERMISSION_BIZ_DENIED);
                    Arrays.fill(grantResults, validPermissions.length, grantResults.length, PERMISSION_GRANTED);
                    bizPermissionListener.onPermissionResult(PermissionResult.create(totalPermissions, grantResults));
                }
            }

            return isBackground;
        }

        /**
         * 直接回调权限并返回
         *
         * @param bizPermissionListener 业务权限监听
         */
        private void permissionResultDirect(Runnable runnable, IBizPermissionListener bizPermissionListener, int grantedState) {
            // The runnable runs before either listener is called.
            if (runnable != null) {
                runnable.run();
            }

            // Every requested permission gets the same state, including ones that were already
            // granted.
            if (permissionResultListener != null && permissions != null) {
                int[] grantResults = new int[permissions.length];
                Arrays.fill(grantResults, grantedState);
                permissionResultListener.onRequestPermissionResult(permissions, grantResults);
            }

            if (bizPermissionListener != null && permissions != null) {
                int[] grantResults = new int[permissions.length];
                Arrays.fill(grantResults, grantedState);
                bizPermissionListener.onPermissionResult(PermissionResult.create(permissions, grantResults));
            }
        }

        private static final int NO_NEED_2_PERMISSION_REQ = 8290;   // 不需要申请
        private static final int NEED_SYSTEM_PERMISSION = 8291; // 需要先拉起系统权限
        private static final int NEED_BIZ_PERMISSION = 8292;    // 需要申请业务权限

        /**
         * Returns one of the three codes above. The system check comes first, so a permission the
         * system has not granted is always classed as system-needed, never business.
         */
        private int isNeedPermissionReq(Context context, boolean isRational, String bizName, String permission) {
            if (ActivityCompat.checkSelfPermission(context, permission) != PERMISSION_GRANTED) {
                // 系统没有授权，需要先调起系统权限
                return NEED_SYSTEM_PERMISSION;
            }

            if (isRational && !BizPermissionWrapper.checkSelfBizPermission(context, bizName, permission)) {
                // 系统有授权，但是业务没有授权需要检测业务权限
                return NEED_BIZ_PERMISSION;
            }

            return NO_NEED_2_PERMISSION_REQ;
        }

        /**
         * 权限确认后执行回调
         *
         * @param granted     是否已经全部认证
         * @param permissions 申请的权限序列
         * @param grantedResults 申请的权限结果，对应于permission[]中各个权限的申请结果
         */
        private void onPermissionGranted(boolean granted, String[] permissions, int[] grantedResults) {
            // 开始正式回调
            if (granted) {
                // granted comes from the caller: true only if every reported result was
                // PERMISSION_GRANTED.
                if (permissionGrantedRunnable != null) {
                    permissionGrantedRunnable.run();
                }
            } else {
                if (permissionDeniedRunnable != null) {
                    permissionDeniedRunnable.run();
                }
            }

            // 兼容旧的IPermissionResultListener回调
            if (permissionResultListener != null && this.permissions != null) {
                // 补全系统权限状态
                int[] xGrants = new int[this.permissions.length];
                // The legacy listener gets fresh system states for the whole original request
                // rather than the reported results, so a business-level denial shows as granted
                // there.
                for (int i = 0; i < this.permissions.length; i++) {
                    xGrants[i] = ActivityCompat.checkSelfPermission(context, this.permissions[i]);
                }

                permissionResultListener.onRequestPermissionResult(this.permissions, xGrants);
            }

            // 应用的权限申请结果
            int[] bizGrantedResults = new int[noNeedReqPermissionList.size()];
            // Permissions that needed no request count as granted.
            Arrays.fill(bizGrantedResults, PERMISSION_GRANTED);

            // Sized to the original request, with already-granted entries first and the reported
            // ones after. For example, noNeed [MIC] and reported [CAMERA] with [-1] give [MIC,
            // CAMERA] and [0, -1].
            String[] aLLPermissions = new String[ArrayUtil.optArrayLen(this.permissions)];
            int[] aLLGrantResults = new int[ArrayUtil.optArrayLen(this.permissions)];
            // 归一化数组
            ArrayUtil.safeMerge(aLLPermissions, noNeedReqPermissionList.toArray(new String[0]), permissions);
            ArrayUtil.safeMergeInt(aLLGrantResults, bizGrantedResults, grantedResults);
            // Kept on the task so onAfterPermissionGrant can hand it to global listeners after
            // this method returns.
            permissionResult = PermissionResult.create(aLLPermissions, aLLGrantResults);

            // 业务粒度权限的回调
            if (bizPermissionListener != null) {
                bizPermissionListener.onPermissionResult(permissionResult);
            }

            // Only the callbacks are cleared; context, bizName, the lists and permissionResult
            // stay for onAfterPermissionGrant.
            destroy();
        }

        /**
         * 清除临时参数
         */
        private void destroy() {
            permissionGrantedRunnable = null;
            permissionDeniedRunnable = null;
            permissionResultListener = null;
            bizPermissionListener = null;
        }
    }
}
