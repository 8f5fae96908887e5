/* Stand-in for the update SDK (com.taobao.update.*): there is no update server, so every check reports no update. See README. */
package com.taobao.update.datasource.mtop;

import android.app.Application;

import com.taobao.update.datasource.IUpdater;
import com.taobao.update.datasource.UpdateConstant;
import com.taobao.update.datasource.data.UpdateDataListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK's own update source, asking the update server. There is no server here: a check tells
 * the data listener "no update" and dispatches nothing.
 */
public class MtopUpdater implements IUpdater {

    /** Told when the server asks the client to stop asking. */
    public interface DegradeListener {
        void onDegrade();
    }

    /** Told what a check found. */
    public interface MtopDataListener {
        void hasUpdate(String data);

        void noUpdate();
    }

    protected final Application application;
    protected final String ttid;
    protected final String group;
    protected final boolean outApk;
    private final List<UpdateDataListener> listeners = new CopyOnWriteArrayList<>();
    private DegradeListener degradeListener;
    private MtopDataListener mtopDataListener;

    public MtopUpdater(Application application, String ttid, String group, boolean outApk) {
        this.application = application;
        this.ttid = ttid;
        this.group = group;
        this.outApk = outApk;
    }

    @Override
    public void registerDataListener(UpdateDataListener listener) {
        listeners.add(listener);
    }

    @Override
    public void unRegisterDataListener(UpdateDataListener listener) {
        listeners.remove(listener);
    }

    /** No server to ask: reports no update. */
    @Override
    public void startUpdate(boolean onlyWifi, boolean force) {
        if (mtopDataListener != null) {
            mtopDataListener.noUpdate();
        }
    }

    @Override
    public String from() {
        return UpdateConstant.MTOP_SOURCE;
    }

    /** Hands update data to every registered listener. */
    public void dispatchUpdate(String from, boolean force, String data, String... extras) {
        for (UpdateDataListener listener : listeners) {
            listener.onUpdate(from, null, force, data, extras);
        }
    }

    public MtopUpdater setDegradeListener(DegradeListener listener) {
        this.degradeListener = listener;
        return this;
    }

    public MtopUpdater setMtopDataListener(MtopDataListener listener) {
        this.mtopDataListener = listener;
        return this;
    }
}
