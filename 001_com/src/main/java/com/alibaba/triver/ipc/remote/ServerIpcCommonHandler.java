/*
 * Dispatches IPC business messages received in the server process to app-management actions,
 * chosen by the message's what code. The actions are recording task ids at start, stack removal
 * and app-info cleanup at destroy, background and foreground moves, opening apps, forwarding
 * prelaunch messages, finishing proxies, and appending performance stage records to a file.
 * handleMessage reads startToken and appId from the message bundle once, and each case then uses
 * only the keys it needs. getTaskId serves code 1 and log2TMQ serves code 203. log2TMQ does its
 * file work on the idle executor, off the calling thread.
 */
package com.alibaba.triver.ipc.remote;

import android.app.ActivityManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.ariver.integration.RVMain;
import com.alibaba.ariver.integration.ipc.server.RVAppRecord;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.ipc.IpcMessage;
import com.alibaba.ariver.kernel.ipc.IpcMessageHandler;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.Triver;
import com.alibaba.triver.appinfo.core.AppInfoCenter;
import com.alibaba.triver.appinfo.core.PluginInfoCenter;
import com.alibaba.triver.container.AppManager;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.resource.AppDestroyChecker;
import com.alibaba.triver.utils.CommonUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class ServerIpcCommonHandler implements IpcMessageHandler {
    /**
     * Shared empty bundle used in place of missing message data, so the lookups below read
     * defaults (0 for startToken, null for appId) instead of dereferencing null; nothing here
     * writes to it.
     */
    private final Bundle EMPTY = new Bundle();

    private static final String TAG = "Triver:ServerIpcCommonHandler";

    /**
     * Resolves the task id for the app started with startToken, or -1 when there is no record, no
     * activity class, no activity manager, no task list or no match. A task info already cached on
     * the record wins; otherwise the running tasks are scanned and the first whose top activity
     * class name equals the record's activity class is taken.
     */
    private int getTaskId(long startToken) {
        RVAppRecord record = RVMain.getAppRecord(startToken);
        if (record != null && record.getActivityClz() != null) {
            if (record.getRunningTaskInfo() != null) {
                return record.getRunningTaskInfo().id;
            }
            ActivityManager.RunningTaskInfo info = null;
            String uICls = record.getActivityClz().getName();
            ActivityManager am = (ActivityManager) RVProxy.get(RVEnvironmentService.class).getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            if (am == null) {
                return -1;
            }
            // Integer.MAX_VALUE asks for every running task the system will report, so the match
            // is not cut off by a count limit.
            List<ActivityManager.RunningTaskInfo> infos = am.getRunningTasks(Integer.MAX_VALUE);
            if (infos == null) {
                return -1;
            }
            for (ActivityManager.RunningTaskInfo taskInfo : infos) {
                // Tasks without a top activity cannot be matched by class name and are skipped.
                if (taskInfo.topActivity == null) {
                    continue;
                }
                if (TextUtils.equals(uICls, taskInfo.topActivity.getClassName())) {
                    info = taskInfo;
                    break;
                }
            }
            return (info == null) ? -1 : info.id;
        }
        return -1;
    }

    // Appends the stage record to the APM_ONLINE file when the APM marker file is present.
    private void log2TMQ(final Bundle ipcData) {
        // Only bundles carrying a stage key are scheduled; any other bundle returns at once
        // without touching the executor.
        if (ipcData != null && ipcData.containsKey("stage")) {
            RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.IDLE).execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The record is written only while this marker file exists; without it the
                        // task ends doing nothing.
                        File file = new File("/data/local/tmp/.apm_online");
                        if (file.exists()) {
                            String stage = ipcData.getString("stage");
                            String extra = ipcData.getString("extra");
                            if (TextUtils.isEmpty(stage)) {
                                return;
                            }
                            // stage must parse as a JSON array and extra as a JSON object; a parse
                            // failure is caught by the outer handler and logged, and nothing is
                            // written.
                            JSONArray stageJson = JSON.parseArray(stage);
                            JSONObject extraJson = TextUtils.isEmpty(stage) ? null : JSON.parseObject(extra);
                            JSONObject object = new JSONObject();
                            object.put("type", "Triver");
                            object.put("stage", stageJson);
                            object.put("extra", extraJson);
                            // url and pageName are written as empty strings so each record carries
                            // the same keys.
                            object.put("url", "");
                            object.put("pageName", "");
                            // The target directory under external storage is created on demand;
                            // the mkdirs result is not checked, so a failure shows up later as a
                            // missing file or an open error.
                            File apmDir = new File(Environment.getExternalStorageDirectory(), "com.taobao.taobao");
                            if (!apmDir.exists()) {
                                apmDir.mkdirs();
                            }
                            File apm = new File(apmDir, "APM_ONLINE");
                            // A createNewFile failure is only logged; the exists check below then
                            // decides whether anything is written.
                            if (!apm.exists()) {
                                try {
                                    apm.createNewFile();
                                } catch (IOException e) {
                                    RVLogger.e(TAG, "log2TMQ error", e);
                                }
                            }
                            if (apm.exists()) {
                                FileOutputStream outputStream = null;
                                try {
                                    // true opens the file in append mode, so records accumulate;
                                    // each JSON record is framed by a platform line separator
                                    // before and after, which leaves a blank line between
                                    // consecutive records.
                                    outputStream = new FileOutputStream(apm, true);
                                    String line = System.getProperty("line.separator");
                                    outputStream.write(line.getBytes());
                                    outputStream.write(object.toString().getBytes());
                                    outputStream.write(line.getBytes());
                                    outputStream.flush();
                                } catch (FileNotFoundException e) {
                                    RVLogger.e(TAG, "log2TMQ error", e);
                                } catch (IOException e) {
                                    RVLogger.e(TAG, "log2TMQ error", e);
                                } finally {
                                    // The stream is closed in finally even after a write failure,
                                    // and a close failure is only logged as a warning.
                                    if (outputStream != null) {
                                        try {
                                            outputStream.close();
                                        } catch (IOException e) {
                                            RVLogger.w(Log.getStackTraceString(e));
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        RVLogger.e(TAG, "log2TMQ error", e);
                    }
                }
            });
        }
    }

    @Override
    public void handleMessage(IpcMessage ipcMessage) {
        Message bizMsg = ipcMessage.bizMsg;
        Bundle ipcData = bizMsg.getData();
        if (ipcData == null) {
            ipcData = EMPTY;
        }
        long startToken = ipcData.getLong("startToken");
        String appId = ipcData.getString("appId");
        switch (bizMsg.what) {
            case 1:
                // Code 1: _sub_process is read with toString and parsed as a boolean, so a Boolean
                // true or the string true in any case marks a sub-process start; missing params, a
                // missing key or any other value keep isMainProcess true.
                Bundle startParams = (Bundle) BundleUtils.getParcelable(ipcData, "startParams");
                boolean isMainProcess = true;
                if (startParams != null) {
                    Object subProcObj = startParams.get("_sub_process");
                    if (subProcObj != null) {
                        isMainProcess = !Boolean.parseBoolean(subProcObj.toString());
                    }
                }
                // Only a sub-process start asks the app manager to prelaunch a process, passing
                // 7500L as given; the task id is recorded in both cases and is -1 when getTaskId
                // finds none.
                if (!isMainProcess) {
                    AppManager.getInstance().preLaunchProcess(RVProxy.get(RVEnvironmentService.class).getApplicationContext(), 7500L);
                }
                AppManager.updateTaskIdByAppId(appId, getTaskId(startToken));
                break;
            case 2:
                // Code 2: the app leaves the stack first, then one of two exclusive cleanups runs
                // depending on what the remote switch returns.
                AppManager.getInstance().removeFromStack(appId, false);
                Bundle startParams2 = (Bundle) BundleUtils.getParcelable(ipcData, "startParams");
                Bundle sceneParams2 = (Bundle) BundleUtils.getParcelable(ipcData, "sceneParams");
                // When the switch returns false, a non-empty appId runs the destroy check in this
                // process; an empty appId does nothing further.
                if (!TROrangeController.closeAppInfoUpdateOptimization()) {
                    if (!TextUtils.isEmpty(appId)) {
                        new AppDestroyChecker(appId, startParams2, sceneParams2).onDestroyInMainProcess();
                        break;
                    }
                } else if (!Triver.isDataSynced()) {
                    RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.IDLE).execute(new Runnable() {
                        @Override
                        public void run() {
                            AppInfoCenter.dataSync();
                            Triver.setDataSynced(true);
                            // Both info centers clear unused cache against one check time, read
                            // once for the pair.
                            long now = CommonUtils.getCacheClearCheckTime();
                            AppInfoCenter.clearUnusedCache(now);
                            PluginInfoCenter.clearUnusedCache(now);
                        }
                    });
                    break;
                }
                break;
            case 101:
                // Codes 101 and 102 pass appId straight to the app manager, as null when the
                // bundle lacks it.
                AppManager.getInstance().moveToBackground(appId);
                break;
            case 102:
                AppManager.getInstance().moveToForeground(appId);
                break;
            case 103:
                // Code 103 opens an app from the uri and params in the message, either of which is
                // null when absent.
                Uri openUri = ipcData.getParcelable("openUri");
                Bundle openParams = ipcData.getBundle("openParams");
                Triver.openApp(RVProxy.get(RVEnvironmentService.class).getApplicationContext(), openUri, openParams);
                break;
            case 105:
                // Code 105 forwards the nested processMessage bundle to the app manager for the
                // next process.
                AppManager.getInstance().sendPrelaunchMsgToNextProcess(RVProxy.get(RVEnvironmentService.class).getApplicationContext(), ipcData.getBundle("processMessage"));
                break;
            case 202:
                AppManager.removeProxyAndFinish(appId);
                break;
            case 203:
                // Code 203 schedules the stage record write; unknown codes fall to default and are
                // ignored.
                log2TMQ(ipcData);
                break;
            default:
                break;
        }
    }
}
