/* Stand-in for the Wi-Fi connect SDK parts not in the tree (com.taobao.wifi.wificonnect.*): plain working replacements. */
package com.taobao.wifi.wificonnect.manager;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.wifi.wificonnect.common.Result;
import com.taobao.wifi.wificonnect.connect.connector.BaseConnector;
import com.taobao.wifi.wificonnect.database.DatabaseHelper;
import com.taobao.wifi.wificonnect.database.entity.ApConnector;
import com.taobao.wifi.wificonnect.database.entity.ApSsid;

import java.util.ArrayList;
import java.util.List;

/**
 * The known SSIDs and the APs' connection data, kept in the SDK's database, and the portal
 * connector of an AP: the class named by its connector class name, else the one its connector key
 * names ({@code <key>ApConnector} in the connector packages).
 */
public class ConnectorStore {
    public static final String CLIENT_PACKAGE = "com.taobao.wifi.wificonnect.connect.connector.client.";
    public static final String SERVER_PACKAGE = "com.taobao.wifi.wificonnect.connect.connector.server.";

    protected final Context context;

    public ConnectorStore(Context context) {
        this.context = context;
    }

    protected DatabaseHelper db() {
        return DatabaseHelper.getInstance(context);
    }

    /** Adds or updates the SSIDs (by their ssid). */
    public void saveApSsids(List<ApSsid> apSsids) {
        if (apSsids == null) {
            return;
        }
        for (ApSsid apSsid : apSsids) {
            if (apSsid == null || TextUtils.isEmpty(apSsid.getSsid())) {
                continue;
            }
            ApSsid held = db().getApSsidDao().findOne("ssid", apSsid.getSsid());
            if (held != null) {
                apSsid.setId(held.getId());
            }
            db().getApSsidDao().createOrUpdate(apSsid);
        }
    }

    public ApSsid getApSsid(String ssid) {
        return TextUtils.isEmpty(ssid) ? null : db().getApSsidDao().findOne("ssid", ssid);
    }

    public List<ApSsid> getAllApSsids() {
        List<ApSsid> all = db().getApSsidDao().queryForAll();
        return all == null ? new ArrayList<ApSsid>() : all;
    }

    /** One SSID for each shown name and brief. */
    public List<ApSsid> getShowSsidList() {
        return db().getApSsidDao().getShowSsidList();
    }

    public ApConnector getApConnector(String ssid) {
        return TextUtils.isEmpty(ssid) ? null : db().getApConnectorDao().findOne("ssid", ssid);
    }

    /** Adds or updates the AP's data (by its ssid). */
    public void save(ApConnector apConnector) {
        if (apConnector == null || TextUtils.isEmpty(apConnector.getSsid())) {
            return;
        }
        if (apConnector.getId() == null) {
            ApConnector held = getApConnector(apConnector.getSsid());
            if (held != null) {
                apConnector.setId(held.getId());
            }
        }
        db().getApConnectorDao().createOrUpdate(apConnector);
    }

    /** The AP's portal connector; with {@code save} the class found is stored with the AP. */
    public Result<BaseConnector> loadConnector(ApConnector apConnector, boolean save) {
        return getConnector(apConnector, save);
    }

    /** The AP's portal connector; with {@code save} the class found is stored with the AP. */
    public Result<BaseConnector> getConnector(ApConnector apConnector, boolean save) {
        if (apConnector == null) {
            return Result.error(Result.ERROR.NOT_CONNECTOR, "apConnector is null");
        }
        List<String> names = new ArrayList<String>();
        if (!TextUtils.isEmpty(apConnector.getConnectorClassName())) {
            names.add(apConnector.getConnectorClassName());
        }
        String key = apConnector.getConnectorKey();
        if (!TextUtils.isEmpty(key)) {
            boolean server = "1".equals(apConnector.getScheme()) || "4".equals(apConnector.getScheme());
            names.add((server ? SERVER_PACKAGE : CLIENT_PACKAGE) + key + "ApConnector");
            names.add((server ? CLIENT_PACKAGE : SERVER_PACKAGE) + key + "ApConnector");
        }
        for (String name : names) {
            try {
                Class<?> type = Class.forName(name);
                if (!BaseConnector.class.isAssignableFrom(type)) {
                    continue;
                }
                BaseConnector connector = (BaseConnector) type.getConstructor(Context.class, ApConnector.class)
                        .newInstance(context, apConnector);
                apConnector.setConnectorClassName(name);
                if (save) {
                    save(apConnector);
                }
                return Result.success(connector);
            } catch (ReflectiveOperationException | RuntimeException e) {
                // not this one
            }
        }
        return Result.error(Result.ERROR.NOT_CONNECTOR, "connectorKey:" + key);
    }
}
