/*
 * Payload of a token response: app id, token, an expiry value and two server-sent config blocks.
 * ServerBaseConfig describes a building by id and floor numbers, a list of BLE entries given by
 * uuid and major, and a positioning period with default timings. ServerAlgorithmConfig carries
 * reloc, navigation and POI parameter objects typed with the nested parameter classes of the
 * request beans. All values are filled through setters or the public fields and are kept as given.
 */
package com.alibaba.ailabs.arnavigatorsdk.helpers.http.response;

import com.alibaba.ailabs.arnavigatorsdk.helpers.http.request.NavRequestBean;
import com.alibaba.ailabs.arnavigatorsdk.helpers.http.request.PoiRequestBean;
import com.alibaba.ailabs.arnavigatorsdk.helpers.http.request.RelocRequestBean;

public class TokenData extends BaseResponseData {
    private String appId;
    /**
     * Stored as received; no check against the clock happens here.
     */
    private long expireAt;
    private String token;
    private ServerBaseConfig baseData;
    private ServerAlgorithmConfig algorithmParameters;

    public ServerAlgorithmConfig getAlgorithmParameters() {
        return algorithmParameters;
    }

    public String getAppId() {
        return appId;
    }

    public ServerBaseConfig getBaseData() {
        return baseData;
    }

    public long getExpireAt() {
        return expireAt;
    }

    public String getToken() {
        return token;
    }

    public void setAlgorithmParameters(ServerAlgorithmConfig algorithmParameters) {
        this.algorithmParameters = algorithmParameters;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setBaseData(ServerBaseConfig baseData) {
        this.baseData = baseData;
    }

    public void setExpireAt(long expireAt) {
        this.expireAt = expireAt;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        // The nested configs print through the default Object.toString, since neither
        // ServerBaseConfig nor ServerAlgorithmConfig overrides it, so they appear only as a class
        // name and a hash.
        return "TokenData{" +
                "appId='" + appId + '\'' +
                ", expireAt=" + expireAt +
                ", token='" + token + '\'' +
                ", baseData=" + baseData +
                ", algorithmParameters=" + algorithmParameters +
                '}';
    }

    public static class ServerBaseConfig {
        public ServerBaseConfigBuilding building;
        /**
         * Stored and returned as the same array reference; nothing here checks it for null or
         * length, and each entry keeps uuid and major as strings.
         */
        public ServerBaseConfigBleConstrain[] blues;
        public ServerBaseConfigRelocInterval positioningPeriod;

        public ServerBaseConfigBleConstrain[] getBlues() {
            return blues;
        }

        public ServerBaseConfigBuilding getBuilding() {
            return building;
        }

        public ServerBaseConfigRelocInterval getPositioningPeriod() {
            return positioningPeriod;
        }

        public void setBlues(ServerBaseConfigBleConstrain[] blues) {
            this.blues = blues;
        }

        public void setBuilding(ServerBaseConfigBuilding building) {
            this.building = building;
        }

        public void setPositioningPeriod(ServerBaseConfigRelocInterval positioningPeriod) {
            this.positioningPeriod = positioningPeriod;
        }

        public static class ServerBaseConfigBuilding {
            public String buildingId;
            /**
             * Floor numbers are kept as ints, while the building id is a string.
             */
            public int[] floor;

            public String getBuildingId() {
                return buildingId;
            }

            public int[] getFloor() {
                return floor;
            }

            public void setBuildingId(String buildingId) {
                this.buildingId = buildingId;
            }

            public void setFloor(int[] floor) {
                this.floor = floor;
            }
        }

        public static class ServerBaseConfigBleConstrain {
            public String major;
            public String uuid;

            public String getMajor() {
                return major;
            }

            public String getUuid() {
                return uuid;
            }

            public void setMajor(String major) {
                this.major = major;
            }

            public void setUuid(String uuid) {
                this.uuid = uuid;
            }
        }

        public static class ServerBaseConfigRelocInterval {
            /**
             * Field initializers give 1.0 and 3.0 whenever a value is never set, so a response
             * giving only continued = 5 keeps firstTime at 1.0; the units are not stated here.
             */
            public float firstTime = 1.0f;

            public float continued = 3.0f;

            public float getContinued() {
                return continued;
            }

            public float getFirstTime() {
                return firstTime;
            }

            public void setContinued(float continued) {
                this.continued = continued;
            }

            public void setFirstTime(float firstTime) {
                this.firstTime = firstTime;
            }
        }
    }

    /**
     * Reuses the nested parameter types of RelocRequestBean, NavRequestBean and PoiRequestBean, so
     * any change to those classes changes what this config can hold.
     */
    public static class ServerAlgorithmConfig {
        public RelocRequestBean.RelocRequestParam reloc;
        public NavRequestBean.NavRequestParam navigation;
        public PoiRequestBean.PoiRequestParam poi;

        public NavRequestBean.NavRequestParam getNavigation() {
            return navigation;
        }

        public PoiRequestBean.PoiRequestParam getPoi() {
            return poi;
        }

        public RelocRequestBean.RelocRequestParam getReloc() {
            return reloc;
        }

        public void setNavigation(NavRequestBean.NavRequestParam navigation) {
            this.navigation = navigation;
        }

        public void setPoi(PoiRequestBean.PoiRequestParam poi) {
            this.poi = poi;
        }

        public void setReloc(RelocRequestBean.RelocRequestParam reloc) {
            this.reloc = reloc;
        }
    }
}
