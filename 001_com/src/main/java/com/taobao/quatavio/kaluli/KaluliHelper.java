/*
 * Runs a step-counting session that earns calories, for a service that owns this helper. A history
 * query decides whether to start, a start request resolves a city id, and then self-rescheduling
 * handler messages store step deltas in a local database every 10 seconds and upload unsent rows
 * every 30 seconds. Each network step runs through a business object that reports back to its own
 * SafeHandler callback, so control passes from requestKaluliHistory to startCalorie,
 * requestStartCalorieBusiness, startStepRecord and then the step and upload loops. The callbacks
 * share fields such as stepCount, recordCount, cityCode, cityId and currentKaluliInfo, and stop()
 * clears every handler, in-flight request and the notification.
 */
package com.taobao.quatavio.kaluli;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import androidx.core.app.NotificationCompat;
import android.text.TextUtils;
import android.util.SparseArray;

import com.alibaba.fastjson.JSON;
import com.taobao.login4android.Login;
import com.taobao.quatavio.R;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.business.ExchangeIngotsBusiness;
import com.taobao.quatavio.business.QueryHasKaluliHistoryBusiness;
import com.taobao.quatavio.business.StartCalorieBusiness;
import com.taobao.quatavio.business.UploadKaluliBusiness;
import com.taobao.quatavio.business.datatype.ExchangeIngotsParam;
import com.taobao.quatavio.business.datatype.ExchangeIngotsResult;
import com.taobao.quatavio.business.datatype.KaluliHistoryResult;
import com.taobao.quatavio.business.datatype.StartCalorieResult;
import com.taobao.quatavio.business.datatype.UploadKaluliResult;
import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.db.entity.KaluliStepDaoManager;
import com.taobao.quatavio.db.entity.KaluliStepEntity;
import com.taobao.quatavio.model.KaluliUploadModel;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.utils.LogUtil;
import com.taobao.quatavio.utils.SystemUtil;
import com.taobao.quatavio.utils.component.SafeHandler;
import com.taobao.quatavio.utils.component.SafeHandlerCallBack;
import com.taobao.quatavio.utils.ut.MiaojieStatistic;
import com.taobao.quatavio.utils.ut.TBSUtil;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class KaluliHelper {

    private static final int KaluliNotificationId = 1001;

    private static KaluliHelper sInstance;

    public static final String TAG = "KaluliHelper";

    // 每次记录步数的时间间隔
    private static final int PerRecordTime = 1000 * 10;
    // 每次向服务器提交卡路里数据的时间间隔
    private static final int PerUploadKaluliTime = PerRecordTime * 3;

    /**
     * Same 10 000 ms interval as step recording.
     */
    private static final int PerRefreshUITime = PerRecordTime;

    /**
     * Message what-values; UploadRecordMessage goes to uploadHandler, whose callback also receives
     * the network result codes, so it must stay distinct from them.
     */
    private static final int StepRecordMessage = 1001;
    private static final int UploadRecordMessage = 4001;
    private static final int RefreshUIMessage = 2001;

    /**
     * Codes handed to onFailCallback and read back through getErrorCode; ERROR_CODE_NO_OPEN and
     * ERROR_CODE_KICK are left out of the failure statistics.
     */
    public static final int ERROR_CODE_SESSION_FAIL = 0;
    public static final int ERROR_CODE_NO_OPEN = 2;
    public static final int ERROR_CODE_QUERY_HISTORY_FAIL = 3;
    public static final int ERROR_CODE_LOCATE_FAIL = 4;
    public static final int ERROR_CODE_START_KALULI_FAIL = 5;
    public static final int ERROR_CODE_START_UPLOAD_FAIL = 6;
    public static final int ERROR_UNSPPORT_SENSOR = 1;
    public static final int ERROR_CODE_CITY_NOT_SUPPORT = 7;
    public static final int ERROR_CODE_KICK = 8;
    // 不在白名单内
    public static final int ERROR_IN_BLACK_LIST = 10;

    /**
     * Status moves from StatusUnStart to StatusLoading in initState, then to StatusSuccess in
     * onSuccessCallback or StatusFail in onFailCallback, each time through setStatus.
     */
    public static final int StatusFail = 3;
    public static final int StatusLoading = 1;
    public static final int StatusSuccess = 2;

    public static final int StatusUnStart = 0;

    private int status = StatusUnStart;

    private int errorCode;

    /**
     * stepCount is the cumulative count pushed in by updateStepCount, while recordCount is the
     * stepCount value at the last successful save. Their difference is the slice to store, and
     * recordStartTime is when that slice began.
     */
    private int stepCount = 0;
    private int recordCount = 0;
    private long recordStartTime = 0;

    private QueryHasKaluliHistoryBusiness queryHasKaluliHistoryBusiness;

    // 缓存地区信息
    private String cityId;
    private String cityCode;
    private String cityName;

    private String userId;
    private StartCalorieBusiness startCalorieBusiness;

    /**
     * Only the UI refresh callback reads this flag; stop() sets it so a refresh queued after
     * stopping does nothing.
     */
    private boolean isStop = false;

    // 记录 step对应的 id
    private int currentUploadId;
    private int currentKaluliId;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    /**
     * Latest server status from a successful upload; it stays null until the first one succeeds,
     * and startExchange refuses to run while it is null.
     */
    private UploadKaluliResult.KaluliInfo currentKaluliInfo;

    /**
     * Times of the last saveEntity and doUpload runs, read by needRestart; both are zero until the
     * loops first run, which turns that check off.
     */
    private long stepRecordTime = 0;
    private long uploadRecordTime = 0;

    /**
     * Static so that stopFromOutside can reach the service without an instance; every constructor
     * call replaces it.
     */
    private static WeakReference<Context> contextWeakReference;

    private KaluliStepDaoManager daoManager;
    private Handler totastHandler;
    /**
     * Reuses the StepRecordMessage value, but it is only sent to and compared in totastHandler.
     */
    private int TotasMessage = StepRecordMessage;

    private KaluliHelper(Context context) {
        contextWeakReference = new WeakReference<Context>(context);
        daoManager = KaluliStepDaoManager.getInstance();
        notificationManager =
                (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

    }

    /**
     * Stops the old instance first so its queued loop messages and pending requests do not keep
     * running beside the new one.
     */
    public static synchronized KaluliHelper newTheInstance(Context context){
        if (sInstance != null) {
            sInstance.stop();
            sInstance = null;
        }
        sInstance = new KaluliHelper(context);
        return sInstance;
    }

    /**
     * Never returns null. When no session exists it builds a new instance in StatusFail with
     * ERROR_CODE_KICK, and that instance is not stored, so each such call creates another one.
     */
    public static synchronized KaluliHelper getInstance() {
        KaluliHelper helper;
        if (sInstance == null) {
            // 未启动时返回一个失败状态的临时实例
            helper = new KaluliHelper(CommonApplication.application);
            helper.status = StatusFail;
            helper.errorCode = ERROR_CODE_KICK;
        } else {
            helper = sInstance;
        }
        return helper;
    }

    /**
     * Returns null when no session has been created.
     */
    public static synchronized KaluliHelper getInstanceIngoreNull() {
        return sInstance;
    }

    public static boolean isSenorEnable(Context context) {
        return hasAccelerationSensor(context) || hasSystemStepSensor(context);
    }

    public static boolean hasSystemStepSensor(Context context) {
        return false;
    }

    /**
     * getDefaultSensor returns null when the device has no accelerometer.
     */
    public static boolean hasAccelerationSensor(Context context) {
        SensorManager sensorManager =
                (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        return sensor != null;
    }

    /**
     * Spends currentKaluliInfo.availableCalorie at the given mall; the outcome arrives later
     * through exchangeHandler and is broadcast as a KaluliDuiEvent.
     */
    public boolean startExchange(long mallId) {
        if (currentKaluliInfo != null) {
            // 需要进行兑换
            requestExchangeIngots(mallId, currentKaluliInfo);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 本地记录或上传距当前时间超过2分钟未执行时，需要重新启动。
     */
    public boolean needRestart() {
        // Example: if now − stepRecordTime is 125 000 ms, that exceeds the 120 000 ms limit and
        // the method returns true. If either time is still zero, it returns false.
        if (stepRecordTime > 0 && uploadRecordTime > 0) {
            // 大于两分钟没有记录
            long now = System.currentTimeMillis();
            long maxDelay = 2 * 60 * 1000;
            return now - stepRecordTime > maxDelay || now - uploadRecordTime > maxDelay;
        }

        return false;
    }

    /**
     * 自动启动
     */
    public void startAuto() {
        // Automatic start: the history result must report hasHistory, or the start fails with
        // ERROR_CODE_NO_OPEN.
        requestKaluliHistory(false);
        // Counters are reset and status set to Loading after the query is issued; the query's
        // result comes back through requestHistoryHandler.
        initState();
    }

    /**
     * 从活动页启动
     */
    public void startManual() {
        // Manual start: the history callback goes on to startCalorie whatever hasHistory says.
        requestKaluliHistory(true);
        initState();
    }

    /**
     * Zeroing stepRecordTime and uploadRecordTime keeps needRestart false until the loops run
     * again.
     */
    private void initState() {
        isStop = false;
        setStatus(StatusLoading);

        stepCount = 0;
        recordCount = 0;
        recordStartTime = 0;
        stepRecordTime = 0;
        uploadRecordTime = 0;

        Properties properties = new Properties();
        TBSUtil.commitEvent(null, MiaojieStatistic.Event.CalorieStart, properties);
    }

    /**
     * The count is cumulative; saveEntity subtracts recordCount to get each slice. In debuggable
     * builds it also posts TotasMessage to a lazily created main-looper handler.
     */
    public void updateStepCount(int count) {
        stepCount = count;
        if (SystemUtil.isDebuggable()) {
            if (totastHandler == null) {
                totastHandler = new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        if (msg.what == TotasMessage) {
                        }
                    }
                };
            }
            totastHandler.sendEmptyMessage(TotasMessage);
        }

    }

    /**
     * Acts only when the stored context is a live KaluliStepService.
     */
    public static void stopFromOutside() {
        if (contextWeakReference != null && contextWeakReference.get() != null) {
            Context context = contextWeakReference.get();
            if (context instanceof KaluliStepService) {
                KaluliStepService service = (KaluliStepService)context;
                service.killService();
            }
        }
    }

    /**
     * 启动失败回调
     */
    public void onFailCallback(int errCode) {
        LogUtil.logE("KaluliHelper", "onFailCallback : " + errCode);
        stop();
        if (contextWeakReference.get() != null) {
            Context context = contextWeakReference.get();
            if (context instanceof KaluliStepService) {
                KaluliStepService service = (KaluliStepService)context;
                service.killService();
            }
        }

        errorCode = errCode;
        setStatus(StatusFail);

        // 未开启活动和被踢下线不计入统计
        if (errCode != ERROR_CODE_NO_OPEN && errCode != ERROR_CODE_KICK) {
            Properties properties = new Properties();
            properties.put("errCode", errCode + "");
            // The user id is attached only when a login session exists.
            if (!TextUtils.isEmpty(Login.getUserId())) {
                properties.put("userId", Login.getUserId());
            }
            TBSUtil.commitEvent(null, MiaojieStatistic.Event.CalorieStartFailed, properties);
        }
    }

    /**
     * 启动成功回调
     */
    public void onSuccessCallback() {
        setStatus(StatusSuccess);

        Properties properties = new Properties();
        TBSUtil.commitEvent(null, MiaojieStatistic.Event.CalorieStartSuccess, properties);
    }

    /**
     * Clearing the handlers ends the step and upload loops, which only keep going by reposting to
     * themselves. cancelRequest destroys the pending business objects, and the notification with
     * id 1001 is removed.
     */
    public void stop() {
        isStop = true;
        stepHandler.removeCallbacksAndMessages(null);
        uiHandler.removeCallbacksAndMessages(null);
        requestStartHandler.removeCallbacksAndMessages(null);
        uploadHandler.removeCallbacksAndMessages(null);
        exchangeHandler.removeCallbacksAndMessages(null);
        requestHistoryHandler.removeCallbacksAndMessages(null);
        if (totastHandler != null) {
            totastHandler.removeCallbacksAndMessages(null);
        }

        cancelRequest();
        cancelNotification();
    }

    /**
     * Every status change is broadcast on the default EventBus as a KaluliEvent carrying the new
     * status.
     */
    private void setStatus(int newStatus) {
        status = newStatus;
        KaluliEvent event = new KaluliEvent(newStatus);
        EventBus.getDefault().post(event);
    }

    public int getStatus() {
        return status;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Snapshot for the UI; the amounts are 0 while no server info has arrived.
     */
    public KaluliEvent getCurrentEvent() {
        return new KaluliEvent(getUIKaAmount(), getUIYuanBaoAmount(), currentKaluliInfo);
    }

    public String getCityName() {
        return cityName;
    }

    /**
     * Any earlier query is destroyed before a new one starts. If the context has been collected,
     * no query is sent and nothing moves the status on from Loading.
     */
    private void requestKaluliHistory(boolean isManaul) {
        LogUtil.logD("requestKaluliHistory");
        if (queryHasKaluliHistoryBusiness != null) {
            queryHasKaluliHistoryBusiness.destroy();
            queryHasKaluliHistoryBusiness = null;
        }
        if (contextWeakReference.get() != null) {
            queryHasKaluliHistoryBusiness = new QueryHasKaluliHistoryBusiness(
                    requestHistoryHandler, contextWeakReference.get(), isManaul);
            queryHasKaluliHistoryBusiness.query();
        }
    }

    /**
     * A logged-in user id is required, or the start fails with ERROR_CODE_SESSION_FAIL. cityCode
     * comes from the history result, or from the "REAL_CITY_CODE_KEY" preference when that result
     * left it empty. With no code at all, the start fails with ERROR_CODE_LOCATE_FAIL.
     */
    private void startCalorie() {
        LogUtil.logD("startCalorie");
        if (!TextUtils.isEmpty(Login.getUserId())) {
            userId = Login.getUserId();

            if (TextUtils.isEmpty(cityCode)) {
                cityCode =
                        SharePreferenceHelper.getInstance().getSharedPreferences()
                                .getString("REAL_CITY_CODE_KEY", null);
            }

            if (TextUtils.isEmpty(cityCode)) {
                Properties properties = new Properties();
                TBSUtil.commitEvent(null, MiaojieStatistic.Event.CalorieLocateFailed, properties);
                onFailCallback(ERROR_CODE_LOCATE_FAIL);
            } else {
                Properties properties = new Properties();
                TBSUtil.commitEvent(null, MiaojieStatistic.Event.CalorieLocateSuccess, properties);
                requestStartCalorieBusiness();
            }
        } else {
            LogUtil.logD(KaluliHelper.TAG, "Session inValid");
            onFailCallback(ERROR_CODE_SESSION_FAIL);
        }
    }

    /**
     * The result goes to requestStartHandler, which on success begins step recording.
     */
    private void requestStartCalorieBusiness() {
        if (startCalorieBusiness != null) {
            startCalorieBusiness.destroy();
            startCalorieBusiness = null;
        }
        if (contextWeakReference.get() != null) {
            startCalorieBusiness = new StartCalorieBusiness(requestStartHandler,
                    contextWeakReference.get());
            startCalorieBusiness.query(cityCode);
        }
    }

    private void cancelRequest() {

        if (queryHasKaluliHistoryBusiness != null) {
            queryHasKaluliHistoryBusiness.destroy();
            queryHasKaluliHistoryBusiness = null;
        }

        if (startCalorieBusiness != null) {
            startCalorieBusiness.destroy();
            startCalorieBusiness = null;
        }

        if (uploadKaluliBusiness != null) {
            uploadKaluliBusiness.destroy();
            uploadKaluliBusiness = null;
        }

        if (exchangeIngotsBusiness != null) {
            exchangeIngotsBusiness.destroy();
            exchangeIngotsBusiness = null;
        }
    }

    /**
     * recordStartTime is set so the first slice begins now. The first save happens after 10 s,
     * while the first upload is sent at once.
     */
    private void startStepRecord() {
        LogUtil.logD("startStepRecord");
        recordStartTime = System.currentTimeMillis();
        stepHandler.sendEmptyMessageDelayed(StepRecordMessage, PerRecordTime);
        startUpload();
    }

    /**
     * Example: with recordCount 120 and stepCount 185, a slice of 65 steps is stored from
     * recordStartTime to now. On success recordCount becomes 185 and recordStartTime becomes that
     * end time.
     */
    private void saveEntity() {
        try {
            // This is set before the no-progress check, so needRestart still sees the loop as
            // alive while the user is idle.
            stepRecordTime = System.currentTimeMillis();
            KaluliStepEntity entity = new KaluliStepEntity();
            entity.setAccountId(userId);
            entity.setStartTime(recordStartTime);
            long endTime = System.currentTimeMillis();
            entity.setEndTime(endTime);

            if (stepCount <= recordCount) {
                // 没走 就不计算这次步伐，等到下一组数据返回
                return;
            }

            // 获取这段时间内的步伐数 存储到数据库中
            int stepCountInTimeSlice = stepCount - recordCount;
            entity.setStepCount(stepCountInTimeSlice);
            if (stepCountInTimeSlice > 150000) {
                // 如果计算出来的步数大于15万 对数据进行打点
                Properties properties = new Properties();
                properties.put("stepCount", stepCountInTimeSlice + "");
                properties.put("manu", Build.MANUFACTURER);
                properties.put("model", Build.MODEL);
                properties.put("version", Build.VERSION.SDK_INT);
                TBSUtil.commitEvent(null, MiaojieStatistic.Event.CalorieDataError, properties);
            }
            entity.setCityId(cityId);
            // The cumulative total is stored along with the slice.
            entity.setCacheTotalCount(stepCount);
            entity.setIsUpload(false);

            // If the write fails, recordCount is not advanced, so those steps are counted again in
            // the next slice.
            if (daoManager.createOrUpdateEntity(entity)) {
                LogUtil.logD("KaluliHelper", "daoManager create success count ：" + entity);
                // 更新 记录的步数
                recordCount = stepCount;
                recordStartTime = endTime;
            } else {
                LogUtil.logD("KaluliHelper", "daoManager create fail");
            }
        } finally {
            // Rescheduling in finally keeps the 10-second loop alive after an idle tick's early
            // return or a thrown exception.
            stepHandler.sendEmptyMessageDelayed(StepRecordMessage, PerRecordTime);
        }
    }

    //------------------------ 数据库存储模块

    private int perKaAmount = 50;
    private int perBaoAmount = 5;

    /**
     * The ids travel with the request; the success callback reads them back from result.ids.
     */
    private void requestUploadKaluliBusiness(String mergeJson, int[] ids) {
        if (uploadKaluliBusiness != null) {
            uploadKaluliBusiness.destroy();
            uploadKaluliBusiness = null;
        }
        if (contextWeakReference.get() != null) {
            uploadKaluliBusiness = new UploadKaluliBusiness(uploadHandler, contextWeakReference
                    .get(), ids);
            uploadKaluliBusiness.query(mergeJson);
        }
    }

    /**
     * Keyed by the last id of each upload batch, with the stepCount at upload time as the value.
     */
    private SparseArray<Integer> uploadTimeCountMap = new SparseArray<Integer>(192);
    //----------------------- 上传模块

    private void startUpload() {
        // Fires the first upload at once; the UploadRecordMessage handler then reposts itself
        // every 30 000 ms.
        uploadHandler.sendEmptyMessage(UploadRecordMessage);
    }

    /**
     * Collects this user's unsent rows in database order. ids is parallel to entityList, so a null
     * entity leaves its slot at 0. When isFromBack is true, the rows are marked uploaded and saved
     * locally right after the request is issued.
     */
    private void doUpload(boolean isFromBack) {
        // 记录上传时间
        uploadRecordTime = System.currentTimeMillis();
        List<KaluliStepEntity> entityList = daoManager.queryUnuploadEntityList(userId);
        List<KaluliUploadModel> uploadModelList = new ArrayList<KaluliUploadModel>();
        int[] ids = null;
        if (entityList != null && entityList.size() > 0) {
            LogUtil.logD("KaluliHelper", "doUpload size: " + entityList.size());
            ids = new int[entityList.size()];
            for (int i = 0; i < entityList.size(); i++) {
                KaluliStepEntity stepEntity = entityList.get(i);
                if (stepEntity != null) {
                    uploadModelList.add(KaluliUploadModel.getModelFromEntity(stepEntity));
                    ids[i] = stepEntity.getId();
                    if (isFromBack) {
                        stepEntity.setIsUpload(true);
                    }
                }
            }
        } else {
            // 没有数据需要上传 上传默认的
            KaluliUploadModel staticModel = new KaluliUploadModel();
            staticModel.setId(0);
            long nowTime = System.currentTimeMillis();
            staticModel.setEndTime(nowTime);
            staticModel.setStartTime(nowTime);
            staticModel.setCalorieAmount(0);
            staticModel.setCityId(cityId);
            uploadModelList.add(staticModel);
            ids = new int[]{0};
        }
        // 转化数据
        String mergeJson = getMergeJson(uploadModelList);
        // The last id keys the batch; for the placeholder batch it is 0.
        int nowId = ids[ids.length - 1];
        uploadTimeCountMap.put(nowId, stepCount);

        requestUploadKaluliBusiness(mergeJson, ids);

        if (isFromBack) {
            daoManager.createOrUpdateEntity(entityList);
        }
        LogUtil.logD("KaluliHelper", "uploadTimeCountMap : " + uploadTimeCountMap.toString());
    }

    /**
     * Up to 3 models are sent as they are. Example of merging: ids 5–8 with 10, 20, 30 and 40
     * calories become one model with 100 calories, the start time of id 5, and the end time and
     * city of id 8. The merged model's id is never set.
     */
    private String getMergeJson(List<KaluliUploadModel> uploadModelList) {
        String json;
        if (uploadModelList == null || uploadModelList.size() == 0) {
            json = "[]";
            return json;
        }
        if (uploadModelList.size() <= 3) {
            json = JSON.toJSONString(uploadModelList);
        } else {
            // 超过3条时合并为一条记录上传
            KaluliUploadModel maxIdModel = null;
            KaluliUploadModel minIdModel = null;

            int ka_amount = 0;

            for (int i = 0; i < uploadModelList.size(); i++) {
                KaluliUploadModel model = uploadModelList.get(i);
                if (model != null) {
                    if (maxIdModel == null || model.getId() > maxIdModel.getId()) {
                        maxIdModel = model;
                    }

                    if (minIdModel == null || model.getId() < minIdModel.getId()) {
                        minIdModel = model;
                    }

                    ka_amount += model.getCalorieAmount();
                }
            }

            KaluliUploadModel uploadModel = new KaluliUploadModel();
            uploadModel.setCalorieAmount(ka_amount);
            uploadModel.setStartTime(minIdModel.getStartTime());
            uploadModel.setEndTime(maxIdModel.getEndTime());
            uploadModel.setCityId(maxIdModel.getCityId());

            List<KaluliUploadModel> models = new ArrayList<KaluliUploadModel>();
            models.add(uploadModel);
            json = JSON.toJSONString(models);
        }
        return json;
    }

    //------------ 页面更新模块-----------------------------

    private boolean hasInitUIMessage = false;

    /**
     * Only the first call starts the UI refresh and reports success; hasInitUIMessage also decides
     * whether a later upload failure ends the session.
     */
    private void startUIRefresh() {
        if (!hasInitUIMessage) {
            uiHandler.sendEmptyMessage(RefreshUIMessage);
            hasInitUIMessage = true;
            onSuccessCallback();
        }
    }

    public int getUIKaAmount() {
        return (currentKaluliInfo != null) ? currentKaluliInfo.calorieAmount : 0;
    }

    private int getUIYuanBaoAmount() {
        return (currentKaluliInfo != null) ? currentKaluliInfo.availableIngots : 0;
    }

    private void cancelNotification() {
        notificationManager.cancel(KaluliNotificationId);
    }

    /**
     * The context must be a Service because of the cast; startForeground turns this notification
     * into the service's foreground notification. The title and text are formatted with the
     * current calorie and ingot amounts.
     */
    private void addNotification(Context context) {
        if (context == null) {
            return;
        }
        notificationBuilder = new NotificationCompat.Builder(context);
        notificationBuilder.setTicker(context.getString(R.string.kaluli_notification_ticker));

        notificationBuilder.setContentTitle(context.getString(R.string.kaluli_notification_title,
                getUIKaAmount()));
        notificationBuilder.setContentText(context.getString(R.string.kaluli_notification_content,
                getUIYuanBaoAmount()));

        notificationBuilder.setSmallIcon(R.drawable.ic_notification);
        notificationBuilder.setContentIntent(NavUtil.getNavPendingIntent(context,
                "miaojie://calorie/home4city?isFromNotification=" + 2));
        Service service = (Service)context;

        service.startForeground(KaluliNotificationId, notificationBuilder.build());
    }

    /**
     * The first call builds the notification and goes to the foreground. Later calls repost the
     * same id with fresh amounts.
     */
    private void updateNotification(Context context) {
        if (context == null) {
            return;
        }
        if (notificationBuilder == null) {
            addNotification(context);
        } else {
            notificationBuilder.setContentTitle(context.getString(R.string.kaluli_notification_title,
                    getUIKaAmount()));
            notificationBuilder.setContentText(context.getString(
                    R.string.kaluli_notification_content, getUIYuanBaoAmount()));

            notificationManager.notify(KaluliNotificationId, notificationBuilder.build());
        }
    }

    //------------------------- 兑元宝模块 -----------------------------------------------

    private void requestExchangeIngots(long mallID, UploadKaluliResult.KaluliInfo info) {
        if (exchangeIngotsBusiness != null) {
            exchangeIngotsBusiness.destroy();
            exchangeIngotsBusiness = null;
        }
        if (contextWeakReference.get() != null) {
            ExchangeIngotsParam param = new ExchangeIngotsParam();
            param.mallID = mallID;
            param.calorieAmount = info.availableCalorie;
            param.cityNameOrCode = info.cityName;
            exchangeIngotsBusiness = new ExchangeIngotsBusiness(exchangeHandler, contextWeakReference
                    .get());
            exchangeIngotsBusiness.query(param);
        }
    }

    /**
     * An immediate upload fetches the balance after the exchange. Its result arrives later, so
     * listeners get the exchange outcome before the refreshed amounts.
     */
    private void onDuiResult(boolean isSuccess, ExchangeIngotsResult ingotsResult) {
        // 兑换完成之后 上传数据记录
        doUpload(false);
        EventBus.getDefault().post(new KaluliDuiEvent(isSuccess, ingotsResult));
    }

    //------------------------------ 所有回调 -------------------------------------------

    private SafeHandlerCallBack requestGetHistoryCallback = new SafeHandlerCallBack() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // GET_KALULI_HISTORY_SUCCESS
                case 62023: {
                    KaluliHistoryResult result = (KaluliHistoryResult)msg.obj;
                    LogUtil.logD("KaluliHelper", "GET_KALULI_HISTORY_SUCCESS :" + result.toString());
                    if (result.isManaul) {
                        if (!TextUtils.isEmpty(result.cityCode)) {
                            cityCode = result.cityCode;
                        }
                        startCalorie();
                    } else {
                        if (result.hasHistory) {
                            if (!TextUtils.isEmpty(result.cityCode)) {
                                cityCode = result.cityCode;
                            }
                            startCalorie();
                        } else {
                            onFailCallback(ERROR_CODE_NO_OPEN);
                        }
                    }
                    break;
                }
                default:
                    LogUtil.logD("KaluliHelper", "GET_KALULI_HISTORY_FAIL");
                    onFailCallback(ERROR_CODE_QUERY_HISTORY_FAIL);
                    break;
            }
        }
    };

    private SafeHandler requestHistoryHandler = new SafeHandler(requestGetHistoryCallback);

    // 请求启动卡路里活动
    private SafeHandlerCallBack requestStartHandlerCallback = new SafeHandlerCallBack() {
        @Override
        public void handleMessage(Message msg) {
            // The cast runs before the switch; on failure the result may be null, which the
            // default branch allows for.
            StartCalorieResult result = (StartCalorieResult)msg.obj;
            switch (msg.what) {
                // START_KALULI_SUCCESS
                case 63023: {
                    LogUtil.logD("KaluliHelper", "START_KALULI_SUCCESS ");
                    // The city id comes from result.data.data; an empty one ends the start with
                    // ERROR_CODE_LOCATE_FAIL instead of beginning the loops.
                    cityId = result.data.data;
                    if (TextUtils.isEmpty(cityId)) {
                        onFailCallback(ERROR_CODE_LOCATE_FAIL);
                    } else {
                        startStepRecord();
                    }
                    break;
                }

                default:
                    // 8009 maps to an unsupported city. Anything else, a null result included, is
                    // a start failure.
                    if (result != null && result.errCode == 8009) {
                        onFailCallback(ERROR_CODE_CITY_NOT_SUPPORT);
                    } else {
                        onFailCallback(ERROR_CODE_START_KALULI_FAIL);
                    }
                    LogUtil.logD("KaluliHelper", "START_KALULI_ERROR ");
                    break;
            }
        }
    };

    private SafeHandler requestStartHandler = new SafeHandler(requestStartHandlerCallback);

    // 记录步数的handler
    private SafeHandlerCallBack stepHandlerCallBack = new SafeHandlerCallBack() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case StepRecordMessage:
                    saveEntity();
                    break;
            }
        }
    };

    private SafeHandler stepHandler = new SafeHandler(stepHandlerCallBack);

    // 记录上传的handler
    private SafeHandlerCallBack uploadHandlerCallBack = new SafeHandlerCallBack() {
        @Override
        public void handleMessage(Message msg) {
            // This callback handles both the 30-second timer message and the upload result codes,
            // so result is only meaningful for the result cases.
            UploadKaluliResult result = (UploadKaluliResult)msg.obj;
            switch (msg.what) {
                // UPLOAD_KALULI_SUCCESS
                case 64023: {
                    LogUtil.logD("KaluliHelper", "UPLOAD_KALULI_SUCCESS ");
                    // 上传成功了 刷新UI
                    int[] ids = result.ids;
                    int id = ids[ids.length - 1];
                    // currentUploadId only moves forward, so an older batch finishing late cannot
                    // lower it.
                    if (id >= currentUploadId) {
                        currentUploadId = id;
                    }

                    List<UploadKaluliResult.KaluliInfo> infoList = result.calorieStatuses;
                    // Only the first status entry is used.
                    if (infoList.size() > 0 && infoList.get(0) != null) {
                        UploadKaluliResult.KaluliInfo info = infoList.get(0);
                        currentKaluliInfo = info;
                        currentKaluliId = id;

                        // The cast truncates, and values that are zero or less keep the previous
                        // amounts.
                        if ((int)result.perKa > 0) {
                            perKaAmount = (int)result.perKa;
                        }
                        if ((int)result.perYuanBao > 0) {
                            perBaoAmount = (int)result.perYuanBao;
                        }
                        LogUtil.logD("KaluliHelper", "info :" + result.toString());
                        cityName = currentKaluliInfo.cityName;
                    }

                    // The acknowledged ids, the placeholder's 0 included, are passed to the DAO
                    // after the server accepted them.
                    daoManager.refreshUploadEntity(ids);

                    // A deviceStatus of 2 ends the session with ERROR_CODE_KICK. Otherwise the
                    // first success here completes the start.
                    if (result.deviceStatus == 2) {
                        onFailCallback(ERROR_CODE_KICK);
                    } else {
                        startUIRefresh();
                    }
                    // After a kick this is queued after stop() cleared the handlers, but the
                    // isStop check turns that refresh into a no-op.
                    uiHandler.sendEmptyMessage(RefreshUIMessage);
                }
                break;
                // UPLOAD_KALULI_FAIL
                case 64024:
                // Base_Request_ERROR
                case 39313:
                    // Before the first successful upload, a failure aborts the start. After it,
                    // failures are only logged and the timer keeps running.
                    if (!hasInitUIMessage) {
                        onFailCallback(ERROR_CODE_START_UPLOAD_FAIL);
                    }
                    LogUtil.logD("KaluliHelper", "UPLOAD_KALULI_ERROR ");
                    break;

                case UploadRecordMessage:
                    LogUtil.logD("KaluliHelper", "UploadRecordMessage ");
                    // The next tick is posted before doUpload, so the loop goes on even if this
                    // upload throws.
                    uploadHandler.sendEmptyMessageDelayed(UploadRecordMessage, PerUploadKaluliTime);
                    doUpload(false);
                    break;
            }
        }
    };

    private SafeHandler uploadHandler = new SafeHandler(uploadHandlerCallBack);

    // 记录刷新ui的handler
    private SafeHandlerCallBack uiHandlerCallBack = new SafeHandlerCallBack() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RefreshUIMessage:
                    // Refreshes the foreground notification and broadcasts the current amounts,
                    // unless stop() has run.
                    if (!isStop) {
                        updateNotification(contextWeakReference.get());

                        KaluliEvent event = new KaluliEvent(getUIKaAmount(), getUIYuanBaoAmount(),
                                currentKaluliInfo);
                        EventBus.getDefault().post(event);
                    }
                    break;
            }
        }
    };

    private SafeHandler uiHandler = new SafeHandler(uiHandlerCallBack);

    // 记录兑换元宝的
    private SafeHandlerCallBack exchangeHandlerCallBack = new SafeHandlerCallBack() {
        @Override
        public void handleMessage(Message msg) {
            // On failure the result may be null; it is passed to onDuiResult as it is.
            ExchangeIngotsResult result = (ExchangeIngotsResult)msg.obj;
            switch (msg.what) {
                // DUI_KALULI_SUCCESS
                case 65023:
                    LogUtil.logD("KaluliHelper", "DUI_KALULI_SUCCESS");
                    onDuiResult(true, result);
                    break;
                // Base_Request_ERROR
                case 39313:
                // DUI_KALULI_FAIL
                case 65024:
                    LogUtil.logD("KaluliHelper", "DUI_KALULI_FAIL");
                    onDuiResult(false, result);
                    break;
                default:
                    break;
            }

        }
    };

    private SafeHandler exchangeHandler = new SafeHandler(exchangeHandlerCallBack);

    /**
     * Created on demand by requestExchangeIngots and requestUploadKaluliBusiness, and destroyed by
     * cancelRequest.
     */
    private ExchangeIngotsBusiness exchangeIngotsBusiness;
    private UploadKaluliBusiness uploadKaluliBusiness;

}
