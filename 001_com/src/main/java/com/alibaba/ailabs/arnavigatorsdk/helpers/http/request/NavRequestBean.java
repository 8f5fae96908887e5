/*
 * Builds the payload for a navigation request: a command fixed to navigationRequest, the current
 * session id, a data part with building, destination, floors and start point, and a params part
 * with test, recalculation and minimum path length settings. The constructor reads the session id
 * from DeviceSessionStore through the context held by AlgorithmParams, so that context must be
 * available before a bean is created. Data and params start null and must be attached by the
 * caller through setData and setParams.
 */
package com.alibaba.ailabs.arnavigatorsdk.helpers.http.request;

import core.AlgorithmParams;

import manager.DeviceSessionStore;

public class NavRequestBean extends BaseRequestBean {
    /**
     * 算法数据
     */
    private NavRequestData data;
    /**
     * 参数配置信息
     */
    private NavRequestParam params;

    public NavRequestData getData() {
        return data;
    }

    public NavRequestParam getParams() {
        return params;
    }

    public void setData(NavRequestData data) {
        this.data = data;
    }

    public void setParams(NavRequestParam params) {
        this.params = params;
    }

    /**
     * The session id is fetched once here, so a later change in DeviceSessionStore does not reach
     * this bean unless setSession_id is called again.
     */
    public NavRequestBean() {
        super();
        setCommand("navigationRequest");
        setSession_id(DeviceSessionStore.getInstance(AlgorithmParams.getInstance().getContext()).getSessionId());
    }

    /**
     * Fields are public and also have accessors, so both routes read and write the same values.
     */
    public static class NavRequestParam {
        /**
         * 参数0， boolean 是否是测试请求，默认为false
         */
        public boolean isTest;
        /**
         * 参数1， bool 是否需要重新计算，若起点更换，需设置为true
         */
        public boolean need_recalcu;
        /**
         * 参数2，float 设置地图路网最短距离过滤，若起点与终点直线距离小于min_path_len，则认为不需要计算导航
         */
        public float min_path_len;

        public boolean getIsTest() {
            return isTest;
        }

        public float getMin_path_len() {
            return min_path_len;
        }

        public boolean isNeed_recalcu() {
            return need_recalcu;
        }

        public void setIsTest(boolean isTest) {
            this.isTest = isTest;
        }

        public void setMin_path_len(float min_path_len) {
            this.min_path_len = min_path_len;
        }

        public void setNeed_recalcu(boolean need_recalcu) {
            this.need_recalcu = need_recalcu;
        }

        /**
         * Defaults need_recalcu to true and min_path_len to 3.0f while isTest stays false, so a
         * fresh param asks for recalculation; by the field comment, a start and end closer than
         * 3.0 in a straight line would then need no navigation.
         */
        public NavRequestParam() {
            super();
            this.need_recalcu = true;
            this.min_path_len = 3.0f;
        }
    }

    /**
     * No constructor sets defaults: building_id and end_id start null, both floors start 0, and
     * setStart_point stores the caller's array itself, so later edits to that array show up here.
     */
    public static class NavRequestData {
        /**
         * 必须选项 string 地图楼宇id
         */
        public String building_id;
        /**
         * 必填选项 string 目的地id
         */
        public String end_id;
        /**
         * 必填选项 int32 结束点所在楼层
         */
        public int floor_ed_info;
        /**
         * 必填选项 int32 开始点所在楼层
         */
        public int floor_st_info;
        /**
         * 必填选项 double 开始点位置信息[开始点x, 开始点y]
         */
        public double[] start_point;

        public String getBuilding_id() {
            return building_id;
        }

        public String getEnd_id() {
            return end_id;
        }

        public int getFloor_ed_info() {
            return floor_ed_info;
        }

        public int getFloor_st_info() {
            return floor_st_info;
        }

        public double[] getStart_point() {
            return start_point;
        }

        public void setBuilding_id(String building_id) {
            this.building_id = building_id;
        }

        public void setEnd_id(String end_id) {
            this.end_id = end_id;
        }

        public void setFloor_ed_info(int floor_ed_info) {
            this.floor_ed_info = floor_ed_info;
        }

        public void setFloor_st_info(int floor_st_info) {
            this.floor_st_info = floor_st_info;
        }

        public void setStart_point(double[] start_point) {
            this.start_point = start_point;
        }
    }

}
