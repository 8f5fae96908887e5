/*
 * Turns an Intent that carries a command code and extras into one call on an AccsDataListener.
 * Each handled command is wrapped in a small Runnable callback object. postCallback then decides
 * the thread: a thread pool for the "accs-impaas" service when async callbacks are enabled, and
 * the main looper otherwise. The helpers getExtraInfo, convertExtHeader and
 * getNetPerformanceMonitor read extras that several commands share. For received data that asks
 * for a business ack, the ack is sent back through the AccsInstance before the listener callback
 * is posted.
 */
package com.taobao.accs.utl;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import anet.channel.appmonitor.AppMonitor;

import com.taobao.accs.ACCSManager;
import com.taobao.accs.AccsInstance;
import com.taobao.accs.base.AccsDataListener;
import com.taobao.accs.base.TaoBaseService;
import com.taobao.accs.common.ThreadPoolExecutorFactory;
import com.taobao.accs.ut.monitor.NetPerformanceMonitor;

import java.util.HashMap;
import java.util.Map;

import org.android.agoo.accs.AgooService;

public class AccsDataDispatcher {
    public static final String TAG = "a";
    /**
     * Created once when the class loads and bound to the main looper, so it can be built from any
     * thread; it is the default route for callbacks, which then run on the main thread in post
     * order.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Always returns 2, whether the command was handled, skipped or failed. A null listener or
     * context stops before the intent is read, and a null intent does nothing. Any exception in
     * the dispatch is caught and counted as a "send_fail" statistic.
     */
    public static int dispatchReceivedData(Context context, Intent intent, AccsDataListener listener) {
        if (listener == null || context == null) {
            ALog.e(TAG, "onReceiveData listener or context null");
            return 2;
        }

        if (null != intent) {
            try {
                // 先处理数据
                int command = intent.getIntExtra("command", -1);
                int errorCode = intent.getIntExtra("errorCode", 0);
                String userInfo = intent.getStringExtra("userInfo");
                String dataId = intent.getStringExtra("dataId");
                String serviceId = intent.getStringExtra("serviceId");

                // Logs through the error level when info logging is on or the service is
                // "accs-impaas", so those messages show even when a lower level is filtered out.
                if (ALog.isPrintLog(ALog.Level.I) || "accs-impaas".equals(serviceId)) {
                    ALog.e(TAG, "onReceiveData", "dataId", dataId, "serviceId", serviceId, "command", command, "className", listener.getClass().getName());
                }
                // Only positive commands are dispatched; the two statistics run before the switch,
                // so unknown positive commands are counted too.
                if (command > 0) {
                    UTMini.getInstance().commitEvent(66001, "MsgToBuss5", "commandId=" + command, "serviceId=" + serviceId + " dataId=" + dataId, 221);
                    AccsStatistics.commitCount("accs", "to_buss", "3commandId=" + command + "serviceId=" + serviceId, 0.0);
                    switch (command) {
                        case 5:
                            // The Intent itself is passed so that ExtraInfo is built later, inside
                            // run, on the callback thread.
                            postCallback(serviceId, new BindCallback(listener, serviceId, errorCode, intent));
                            break;
                        case 6:
                            postCallback(serviceId, new UnbindCallback(listener, serviceId, errorCode, intent));
                            break;
                        case 100:
                            // If the monitor was recorded, it is stamped with the receive time.
                            // When start_service was never set (0), it takes that same timestamp,
                            // so both fields hold equal values.
                            NetPerformanceMonitor netPerformance = getNetPerformanceMonitor(intent);
                            if (netPerformance != null) {
                                netPerformance.service_recv = System.currentTimeMillis();
                                if(netPerformance.start_service ==0){
                                    netPerformance.start_service =netPerformance.service_recv;
                                }
                            }
                            // Only send_type "res" carries payload bytes to ResponseDataCallback;
                            // any other value, including a missing one, goes to SendDataCallback
                            // without data.
                            if (TextUtils.equals("res", intent.getStringExtra("send_type"))) {
                                byte[] data = intent.getByteArrayExtra("data");
                                postCallback(serviceId, new ResponseDataCallback(netPerformance, serviceId, dataId, listener, errorCode, data, intent));
                            } else {
                                postCallback(serviceId, new SendDataCallback(netPerformance, serviceId, dataId, listener, errorCode, intent));
                            }
                            break;
                        case 101:
                            byte[] msg = intent.getByteArrayExtra("data");
                            boolean bizAck = intent.getBooleanExtra("bizAck", false);
                            // A null payload posts nothing and is recorded as a failure instead.
                            if (msg != null) {
                                if (ALog.isPrintLog(ALog.Level.D) || "accs-impaas".equals(serviceId)){
                                    ALog.e(TAG, "onReceiveData COMMAND_RECEIVE_DATA onData dataId:" + dataId + " serviceId:" + serviceId);
                                }
                                TaoBaseService.ExtraInfo extraInfo = getExtraInfo(intent);
                                // The business ack is sent synchronously on the calling thread,
                                // before the listener callback is posted, and uses the original
                                // integer-keyed header rather than the converted one.
                                if (bizAck) {
                                    ALog.i(TAG, "onReceiveData try to send biz ack dataId " + dataId);
                                    sendBusinessAck(context, intent, dataId, extraInfo.oriExtHeader);
                                }

                                try {
                                    // The class loader must be set before getSerializable so the
                                    // Bundle can resolve NetPerformanceMonitor. A failure here is
                                    // only logged, and delivery of the data continues.
                                    intent.getExtras().setClassLoader(NetPerformanceMonitor.class.getClassLoader());
                                    NetPerformanceMonitor netPerformanceMonitor = (NetPerformanceMonitor)intent.getExtras().getSerializable("monitor");
                                    if (netPerformanceMonitor != null) {
                                        netPerformanceMonitor.onToAccsTime();
                                        // The stat is committed here unless the context is an
                                        // AgooService.
                                        if (!(context instanceof AgooService)) {
                                            AppMonitor.getInstance().commitStat(netPerformanceMonitor);
                                        }
                                    }
                                } catch (Exception e2) {
                                    ALog.e(TAG, "get NetPerformanceMonitor Error:", e2, new Object[0]);
                                }
                                AccsStatistics.commitCount("accs", "to_buss_success", "1commandId=" + command + "serviceId=" + serviceId, 0.0);
                                // Unlike bind and unbind, the ExtraInfo here is already built on
                                // the dispatching thread.
                                postCallback(serviceId, new BindCallbackData(serviceId, dataId, command, listener, userInfo, msg, extraInfo));
                            } else {
                                ALog.e(TAG, "onReceiveData COMMAND_RECEIVE_DATA msg null");
                                AccsStatistics.commitFail("accs", "send_fail", serviceId,"1","COMMAND_RECEIVE_DATA msg null");
                            }
                            break;
                        case 103:
                            boolean connected = intent.getBooleanExtra("connect_avail", false);
                            String host2 = intent.getStringExtra("host");
                            String errorDetail2 = intent.getStringExtra("errorDetail");
                            boolean isInApp2 = intent.getBooleanExtra("type_inapp", false);
                            boolean centerHost2 = intent.getBooleanExtra("is_center_host", false);
                            // A null or empty host posts no callback. Otherwise connect_avail
                            // picks between the two callbacks, and only the disconnected one
                            // carries errorCode and errorDetail.
                            if (!TextUtils.isEmpty(host2)) {
                                if (connected) {
                                   postCallback(serviceId, new ConnectedCallback(listener, host2, isInApp2, centerHost2));
                                } else {
                                    postCallback(serviceId, new DisconnectedCallback(listener, host2, isInApp2, centerHost2, errorCode, errorDetail2));
                                }
                            }
                            break;
                        case 104:
                            boolean antiBrushResult = intent.getBooleanExtra("anti_brush_ret", false);
                            ALog.e(TAG, "onReceiveData anti brush result:"+antiBrushResult);
                            postCallback(serviceId, new AntiBrushCallback(listener, antiBrushResult));
                            break;
                        default:
                            ALog.w(TAG, "onReceiveData command not handled");
                            break;
                    }
                } else {
                    ALog.w(TAG, "onReceiveData command not handled");
                }
            } catch (Exception e) {
                // The serviceId is left empty in this statistic, because the failure may happen
                // before or after it was read.
                AccsStatistics.commitFail("accs", "send_fail", "","1","callback error"+e.toString());
                ALog.e(TAG, "onReceiveData", e);
            }
        }
        return 2;
    }

    /**
     * Only the "accs-impaas" service with async callbacks enabled runs on the thread pool. Every
     * other callback, including impaas when the flag is off, runs on the main thread.
     */
    private static void postCallback(String serviceId, Runnable runnable){
        if ("accs-impaas".equals(serviceId) && ImpaasHelper.isAsyncCallbackEnabled()){
            ThreadPoolExecutorFactory.executeCallback(runnable);
        }else {
            mainHandler.post(runnable);
        }
    }

    /**
     * Returns null instead of throwing when the extras are absent, the key is missing or the value
     * has another type; the exception is logged.
     */
    public static NetPerformanceMonitor getNetPerformanceMonitor(Intent intent) {
        try {
            intent.getExtras().setClassLoader(NetPerformanceMonitor.class.getClassLoader());
            NetPerformanceMonitor netPerformance = (NetPerformanceMonitor)intent.getExtras().getSerializable("monitor");
            return netPerformance;
        } catch (Exception e) {
            ALog.e(TAG, "get NetPerformanceMonitor Error:", e, new Object[0]);
        }

        return null;
    }

    /**
     * Keys are matched by enum ordinal: the constant with ordinal 2 takes the value stored under
     * key 2. Null or empty values and keys with no matching ordinal are dropped. Null input
     * returns null, and an exception returns whatever was filled so far.
     */
    private static Map<TaoBaseService.ExtHeaderType, String> convertExtHeader(Map<Integer, String> extHeader) {
        if (extHeader == null) {
            return null;
        }

        Map<TaoBaseService.ExtHeaderType, String> rstExtHeader = null;
        try {
            rstExtHeader = new HashMap<TaoBaseService.ExtHeaderType, String>();

            for (TaoBaseService.ExtHeaderType type : TaoBaseService.ExtHeaderType.values()) {
                String value = extHeader.get(type.ordinal());
                if (!TextUtils.isEmpty(value)) {
                    rstExtHeader.put(type, value);
                }
            }
        } catch (Exception e) {
            ALog.e(TAG, "getExtHeader", e);
        }

        return rstExtHeader;
    }

    /**
     * Always returns a non-null ExtraInfo. The ext_header cast happens first, so if it throws,
     * every field keeps its default; conn_type defaults to 0 when absent.
     */
    static TaoBaseService.ExtraInfo getExtraInfo(Intent intent) {
        TaoBaseService.ExtraInfo extraInfo = new TaoBaseService.ExtraInfo();
        try {
            HashMap<Integer, String> extHeader = (HashMap<Integer, String>)intent.getSerializableExtra("ext_header");
            Map<TaoBaseService.ExtHeaderType, String> extHeader2 = convertExtHeader(extHeader);
            String pkg = intent.getStringExtra("packageName");
            String host = intent.getStringExtra("host");
            extraInfo.connType = intent.getIntExtra("conn_type", 0);
            extraInfo.extHeader = extHeader2;
            extraInfo.oriExtHeader = extHeader;
            extraInfo.fromPackage = pkg;
            extraInfo.fromHost = host;
        } catch (Throwable e) {
            ALog.e(TAG, "getExtraInfo", e);
        }
        return extraInfo;
    }

    private static void sendBusinessAck(Context context, Intent intent, String dataId, Map<Integer, String> extHeader) {
        try {
            ALog.i(TAG, "sendBusinessAck", "dataId", dataId);
            if (intent != null) {
                String host = intent.getStringExtra("host");
                String source = intent.getStringExtra("source");
                String target = intent.getStringExtra("target");
                String appkey = intent.getStringExtra("appKey");
                String tag = intent.getStringExtra("configTag");
                short ackType = intent.getShortExtra("flags", (short) 0);
                // The instance is looked up by the appKey and configTag extras; the "flags" extra,
                // defaulting to 0, is passed as the ack type.
                AccsInstance mgr = ACCSManager.getAccsInstance(context, appkey, tag);
                if (mgr != null) {
                    mgr.sendBusinessAck(target, source, dataId, ackType, host, extHeader);
                    // Counted as success once the call returns without throwing; a missing
                    // instance or any Throwable is counted as "bizAckFail" instead.
                    AccsStatistics.commitCount("accs", "bizAckSucc", "", 0.0);
                } else {
                    AccsStatistics.commitCount("accs", "bizAckFail", "no acsmgr", 0.0);
                }
            }
        } catch (Throwable e) {
            ALog.e(TAG, "sendBusinessAck", e);
            AccsStatistics.commitCount("accs", "bizAckFail", e.toString(), 0.0);
        }
    }
}
