/* Stand-in for the update SDK (com.taobao.update.*): there is no update server, so every check reports no update. See README. */
package com.taobao.update.datasource;

import com.taobao.update.Config;
import com.taobao.update.adapter.UpdateAdapter;
import com.taobao.update.datasource.data.UpdateDataListener;
import com.taobao.update.datasource.mtop.MtopUpdater;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Collects update information from its sources (by name in {@code updaters}) and keeps what they
 * dispatch. With no server every source reports no update, so nothing is ever kept.
 */
public class UpdateDataSource implements UpdateDataListener {
    private static final UpdateDataSource INSTANCE = new UpdateDataSource();

    /** The app's adapter, if it installed one. */
    public static UpdateAdapter sUpdateAdapter;

    private final Map<String, IUpdater> updaters = new LinkedHashMap<>();

    public static UpdateDataSource getInstance() {
        return INSTANCE;
    }

    /** Puts the SDK's own source in place for the config's app, once. */
    public synchronized void init(Config config) {
        if (!updaters.containsKey(UpdateConstant.MTOP_SOURCE)) {
            MtopUpdater updater = new MtopUpdater(config.application, config.ttid, config.group, config.isOutApk);
            updater.registerDataListener(this);
            updaters.put(UpdateConstant.MTOP_SOURCE, updater);
        }
    }

    /** Asks every source for an update. */
    public void startUpdate(boolean onlyWifi, boolean force) {
        List<IUpdater> sources;
        synchronized (this) {
            sources = new ArrayList<>(updaters.values());
        }
        for (IUpdater updater : sources) {
            updater.startUpdate(onlyWifi, force);
        }
    }

    @Override
    public synchronized void onUpdate(String from, String url, boolean force, String data, String... extras) {
    }
}
