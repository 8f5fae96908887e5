package com.taobao.taopai.container.plugin.imp;

import android.content.Context;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.container.plugin.IPlugin;
import com.taobao.taopai.container.record.CustomModuleManager;

import java.lang.ref.WeakReference;

/**
 * A plugin of the recording page: before it is registered, the page hands it its context (held
 * weakly), recorder model, parameters, session and module manager.
 */
public abstract class AbstractRecordPlugin implements IPlugin {

    protected WeakReference<Context> mContext;
    protected RecorderModel mRecorderModel;
    protected TaopaiParams mParams;
    protected SessionClient mSession;
    protected CustomModuleManager mModuleManager;

    public void initData(Context context, RecorderModel recorderModel, TaopaiParams params,
                         SessionClient session, CustomModuleManager moduleManager) {
        this.mContext = new WeakReference<>(context);
        this.mRecorderModel = recorderModel;
        this.mParams = params;
        this.mSession = session;
        this.mModuleManager = moduleManager;
    }
}
