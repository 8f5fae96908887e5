/*
 * Builds the payload for a point-of-interest request, shaped like the sample in the class comment:
 * command poiRequest, the session id from DeviceSessionStore, a data part naming the building and
 * a params part with two flags. Data and params stay null until set, and both flags start false.
 */
package com.alibaba.ailabs.arnavigatorsdk.helpers.http.request;

import core.AlgorithmParams;

import manager.DeviceSessionStore;

/**
 * {
 *     "command": "poiRequest",
 *     "session_id": "...",
 *     "data": {
 *         "building_id": "2"
 *     },
 *     "params": {
 *         "isTest": false,
 *         "need_position": false
 *     }
 * }
 */
public class PoiRequestBean extends BaseRequestBean {
    /**
     * 算法数据
     */
    private PoiRequestData data;
    /**
     * 参数配置信息
     */
    private PoiRequestParam params;

    public PoiRequestData getData() {
        return data;
    }

    public PoiRequestParam getParams() {
        return params;
    }

    public void setData(PoiRequestData data) {
        this.data = data;
    }

    public void setParams(PoiRequestParam params) {
        this.params = params;
    }

    /**
     * Needs AlgorithmParams to hold a context already, since the session id is read once at
     * construction.
     */
    public PoiRequestBean() {
        super();
        setCommand("poiRequest");
        setSession_id(DeviceSessionStore.getInstance(AlgorithmParams.getInstance().getContext()).getSessionId());
    }

    /**
     * Unlike NavRequestParam, the fields here are private and no constructor sets defaults, so
     * both booleans start false.
     */
    public static class PoiRequestParam {
        /**
         * 参数0， boolean 是否是测试请求，默认为false
         */
        private boolean isTest;
        /**
         * bool 是否需要返回当前位置，默认为false
         */
        private boolean need_position;

        public boolean getIsTest() {
            return isTest;
        }

        public boolean isNeed_position() {
            return need_position;
        }

        public void setIsTest(boolean isTest) {
            this.isTest = isTest;
        }

        public void setNeed_position(boolean need_position) {
            this.need_position = need_position;
        }
    }

    /**
     * building_id stays null until setBuilding_id is called.
     */
    public static class PoiRequestData {
        /**
         * 必须选项 string 地图楼宇id
         */
        private String building_id;

        public String getBuilding_id() {
            return building_id;
        }

        public void setBuilding_id(String building_id) {
            this.building_id = building_id;
        }
    }
}
