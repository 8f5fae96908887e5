/*
 * Holds the body of the init (token) request: the app's id and key, a DeviceInfoBean describing
 * the device, and the list of Constants.Features asked for. Each field is set and read through a
 * plain setter and getter, and the setters keep the caller's objects rather than copies.
 */
package com.alibaba.ailabs.arnavigatorsdk.helpers.http.request;

import com.alibaba.ailabs.arnavigatorsdk.common.Constants;

import java.util.List;

/** The init (token) request: the app's id and key, the device and the features asked for. */
public class TokenRequestBean {
    /**
     * Null until set, like every field of this request; nothing here checks that appId or appKey
     * is present.
     */
    private String appId;
    private String appKey;
    private DeviceInfoBean deviceInfo;
    /**
     * Stays null until set; the getter hands back the stored list itself, so a caller that changes
     * that list changes this request.
     */
    private List<Constants.Features> featuresReqeusted;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public DeviceInfoBean getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(DeviceInfoBean deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public List<Constants.Features> getFeaturesReqeusted() {
        return featuresReqeusted;
    }

    public void setFeaturesReqeusted(List<Constants.Features> featuresReqeusted) {
        this.featuresReqeusted = featuresReqeusted;
    }

    /** The device's build values. */
    public static class DeviceInfoBean {
        /**
         * Every field stays null until its setter runs; the bean fills in nothing by itself.
         */
        private String model;
        private String id;
        private String manufacturer;
        private String brand;
        private String sdkVer;
        private String incrementalVer;
        private String type;
        private String board;
        private String display;
        private String device;
        private String hardware;
        private String product;
        private String versionCode;
        private String host;
        private String radio;
        /**
         * The only field that is not a single String; setAbi stores the given array without
         * copying it.
         */
        private String[] abi;

        public void setModel(String model) {
            this.model = model;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setManufacturer(String manufacturer) {
            this.manufacturer = manufacturer;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public void setSdkVer(String sdkVer) {
            this.sdkVer = sdkVer;
        }

        public void setIncrementalVer(String incrementalVer) {
            this.incrementalVer = incrementalVer;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setBoard(String board) {
            this.board = board;
        }

        public void setDisplay(String display) {
            this.display = display;
        }

        public void setDevice(String device) {
            this.device = device;
        }

        public void setHardware(String hardware) {
            this.hardware = hardware;
        }

        public void setProduct(String product) {
            this.product = product;
        }

        public void setVersionCode(String versionCode) {
            this.versionCode = versionCode;
        }

        public void setHost(String host) {
            this.host = host;
        }

        public void setRadio(String radio) {
            this.radio = radio;
        }

        public void setAbi(String[] abi) {
            this.abi = abi;
        }

        /**
         * Of the sixteen values, only model and sdkVer have getters; the rest can be written but
         * not read back through this class.
         */
        public String getModel() {
            return model;
        }

        public String getSdkVer() {
            return sdkVer;
        }
    }
}
