package com.alibaba.triver.center.storage;

import com.alibaba.ariver.resource.api.models.AppModel;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app infos the container keeps, by app id and version, for the life of the process.
 * Version "*" selects the app's info stored last.
 */
public class AppInfoStorage {
    private static final AppInfoStorage INSTANCE = new AppInfoStorage();
    private final Map<String, AppInfoDao> infos = new LinkedHashMap<>();

    public static AppInfoStorage getInstance() {
        return INSTANCE;
    }

    /** Stores (or replaces) the info of the app's version, stamped with the fetch time. */
    public synchronized void insert(String appId, String version, AppModel appInfo, long requestTimeStamp) {
        AppInfoDao dao = new AppInfoDao();
        dao.appId = appId;
        dao.version = version;
        dao.appInfo = appInfo;
        dao.lastRequestTimeStamp = requestTimeStamp;
        String key = appId + "|" + version;
        infos.remove(key);
        infos.put(key, dao);
    }

    /** The stored info of the app's version ("*": the one stored last); null when none. */
    public synchronized AppInfoDao selectInfoById(String appId, String version) {
        if (appId == null) {
            return null;
        }
        if (!"*".equals(version)) {
            return infos.get(appId + "|" + version);
        }
        AppInfoDao latest = null;
        for (AppInfoDao dao : infos.values()) {
            if (appId.equals(dao.appId)) {
                latest = dao;
            }
        }
        return latest;
    }

    public synchronized void delete(String appId) {
        infos.values().removeIf(dao -> appId != null && appId.equals(dao.appId));
    }
}
