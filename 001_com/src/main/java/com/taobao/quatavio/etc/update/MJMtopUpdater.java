/*
 * Asks the server for app updates and passes the result on to registered listeners. startUpdate
 * picks either the EMAS publish service or the older query through MJUpdateBusiness, and falls
 * back to the older query if the EMAS request throws. Each update found goes to the optional
 * MtopDataListener and, through dispatchUpdate, to every UpdateDataListener. A degrade answer goes
 * to the DegradeListener instead. The listener list can be used from several threads, so each
 * access synchronizes on the list itself.
 */
package com.taobao.quatavio.etc.update;

import android.app.Application;

import com.alibaba.emas.publish.EmasPublishRequest;
import com.alibaba.emas.publish.EmasPublishService;
import com.alibaba.emas.publish.channel.mtop.PublishMtopResponse;
import com.alibaba.emas.publish.channel.mtop.PublishMtopUpdateInfo;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.update.datasource.IUpdater;
import com.taobao.update.datasource.UpdateConstant;
import com.taobao.update.datasource.UpdateDataSource;
import com.taobao.update.datasource.data.UpdateDataListener;
import com.taobao.update.datasource.logger.Log;
import com.taobao.update.datasource.logger.LoggerWrapper;
import com.taobao.update.datasource.mtop.MtopUpdater;
import com.taobao.update.utils.CpuArchUtils;
import com.taobao.update.utils.UpdateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MJMtopUpdater extends MtopUpdater implements IUpdater {

    public static final String DEGRADE = "degrade";
    private List<UpdateDataListener> mListeners = new ArrayList<UpdateDataListener>();
    private DegradeListener mDegradeListener;
    private MtopDataListener mMtopDataListener;
    private Log log = LoggerWrapper.getLog(MJMtopUpdater.class, null);
    private MJUpdateBusiness updateBusiness;
    public MJMtopUpdater(Application application, String ttid, String group, boolean outApk) {
        super(application, ttid, group, outApk);
        // The business helper gets the same ttid, group and outApk as the superclass, tagged with
        // the MTOP source.
        updateBusiness = MJUpdateBusiness.Builder.newBuilder(application).setTtid(ttid).setGroup(group).setOutApk(outApk).setFrom(from()).build();
    }

    /**
     * Sends an active request for biz "main" with the current version and CPU architecture, and
     * adds noticeType NOTICE when needNotice is true. Each entry in the update list is serialised
     * to JSON and passed to hasUpdate and to dispatchUpdate under EMAS_PUBLISH.
     */
    private void startEmasUpdate(boolean force, boolean needNotice) throws Exception {

        EmasPublishRequest request = new EmasPublishRequest();
        request.bizName = "main";
        request.currentVersion = UpdateUtils.getVersionName();
        Map<String, String> args = new HashMap<String, String>();
        args.put("cpuArch", String.valueOf(CpuArchUtils.getCpuArch()));
        if (needNotice) {
            args.put("noticeType", "NOTICE");
        }
        request.args = args;
        PublishMtopResponse response = EmasPublishService.getInstance().sendActiveMtop(request);
        if (response != null) {
            if (response.hasUpdate) {
                List<PublishMtopUpdateInfo> list = response.updateInfo;
                if (list != null) {
                    for (PublishMtopUpdateInfo info : list) {
                        log.e("dispatch mtop response:" + JSON.toJSONString(info));
                        if (mMtopDataListener != null) {
                            mMtopDataListener.hasUpdate(JSON.toJSONString(info));
                        }
                        dispatchUpdate(UpdateConstant.EMAS_PUBLISH, force, JSON.toJSONString(info));
                    }
                    // A non-null list returns here even when it is empty. noUpdate is reached only
                    // for a null response, no update, or a null list.
                    return;
                }
            }
        }
        if (mMtopDataListener != null) {
            mMtopDataListener.noUpdate();
        }
    }

    @Override
    public void dispatchUpdate(String from, boolean force, String data, String... extras){
        List<UpdateDataListener> copyListeners;
        synchronized (mListeners){
            copyListeners = new ArrayList<UpdateDataListener>(mListeners);
        }
        for (UpdateDataListener listener : copyListeners) {
            listener.onUpdate(from, null, force, data, extras);
        }
    }
    @Override
    public String from() {
        return UpdateConstant.MTOP_SOURCE;
    }

    @Override
    public void registerDataListener(UpdateDataListener listener) {
        synchronized (mListeners){
            mListeners.add(listener);
        }
    }

    @Override
    public void startUpdate(boolean onlyWifi, boolean force) {
        // EMAS is used only when an adapter is installed, reports EMAS publish and has it open,
        // and the check is not Wi-Fi-only.
        boolean isInstalledUpdateSDK = UpdateDataSource.sUpdateAdapter != null &&
                UpdateDataSource.sUpdateAdapter.hasEmasPublish() &&
                UpdateDataSource.sUpdateAdapter.openEmasPublish();
        if (isInstalledUpdateSDK && !onlyWifi){
            log.e("UpdateSDK use emas publish update");
            try {
                // force is passed as both force and needNotice, so a forced check also asks for a
                // notice.
                startEmasUpdate(force,force);
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        log.e("UpdateSDK use old mtop update");
        JSONObject taoApk = updateBusiness.queryUpdateInfo();

        // There are three outcomes. hasUpdate true dispatches the JSON under MTOP_SOURCE.
        // Otherwise a "degrade" key fires the degrade listener. Anything else, a null result
        // included, reports noUpdate.
        if (taoApk != null && taoApk.containsKey("hasUpdate") && taoApk.getBooleanValue("hasUpdate")) {
            log.e("dispatch mtop response:" + taoApk.toJSONString());
            // Stores the pulled payload in a JVM system property, which is visible to the whole
            // process.
            System.setProperty("update_patch", "pulled data:"+ taoApk.toJSONString());
            if (mMtopDataListener != null) {
                mMtopDataListener.hasUpdate(taoApk.toJSONString());
            }
            dispatchUpdate(from(), force, taoApk.toJSONString());
        } else if (taoApk != null && taoApk.containsKey(DEGRADE)) {
            if (mDegradeListener != null) mDegradeListener.onDegrade();
        } else {
            if (mMtopDataListener != null) {
                mMtopDataListener.noUpdate();
            }
        }
    }

    @Override
    public void unRegisterDataListener(UpdateDataListener listener) {
        synchronized (mListeners){
            mListeners.remove(listener);
        }
    }

    @Override
    public MJMtopUpdater setDegradeListener(DegradeListener listener) {
        this.mDegradeListener = listener;
        return this;
    }

    @Override
    public MJMtopUpdater setMtopDataListener(MtopDataListener listener) {
        this.mMtopDataListener = listener;
        return this;
    }
}
