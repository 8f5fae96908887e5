package com.taobao.quatavio.model;

/**
 * Holds the user's last outdoor position, as the location managers write it after each fix:
 * latitude and longitude as text, both empty when there is no position.
 */
public class UserPositionManager {

    private static final UserPositionManager INSTANCE = new UserPositionManager();

    private volatile String lat = "";
    private volatile String log = "";

    private UserPositionManager() {
    }

    public static UserPositionManager getInstance() {
        return INSTANCE;
    }

    /** The latitude, "" when unknown. */
    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat == null ? "" : lat;
    }

    /** The longitude, "" when unknown. */
    public String getLog() {
        return log;
    }

    public void setLog(String log) {
        this.log = log == null ? "" : log;
    }
}
