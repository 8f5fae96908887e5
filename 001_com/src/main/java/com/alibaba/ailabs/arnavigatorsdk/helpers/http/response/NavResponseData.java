/*
 * Payload of a navigation response: a status code and message plus a two-level wrapper whose inner
 * object holds the route. The inner object stores an end position as a float list, a list of floor
 * names, and a path map from a string key to a list of points, each point itself a list of floats.
 * Getters return the stored collections themselves, so callers share them with this object.
 */
package com.alibaba.ailabs.arnavigatorsdk.helpers.http.response;

import java.util.HashMap;
import java.util.List;

public class NavResponseData extends BaseResponseData {
    /**
     * Null until set; reaching the route through getData().getNav_result() needs both wrapper
     * levels present.
     */
    private NavResultWrappedData data;
    private int status_code;
    private String status_message;

    public NavResultWrappedData getData() {
        return data;
    }

    public int getStatus_code() {
        return status_code;
    }

    public String getStatus_message() {
        return status_message;
    }

    public void setData(NavResultWrappedData data) {
        this.data = data;
    }

    public void setStatus_code(int status_code) {
        this.status_code = status_code;
    }

    public void setStatus_message(String status_message) {
        this.status_message = status_message;
    }

    public static class NavResultWrappedData {
        private NavResultRealData nav_result;

        public NavResultRealData getNav_result() {
            return nav_result;
        }

        public void setNav_result(NavResultRealData nav_result) {
            this.nav_result = nav_result;
        }

        public static class NavResultRealData {
            /**
             * Fields are public as well as having accessors, so they can be read or replaced
             * directly without the setters.
             */
            public List<Float> end_position;
            public List<String> floor_names;
            public HashMap<String, List<List<Float>>> path;

            public List<Float> getEnd_position() {
                return end_position;
            }

            public List<String> getFloor_names() {
                return floor_names;
            }

            public HashMap<String, List<List<Float>>> getPath() {
                return path;
            }

            public void setEnd_position(List<Float> end_position) {
                this.end_position = end_position;
            }

            public void setFloor_names(List<String> floor_names) {
                this.floor_names = floor_names;
            }

            public void setPath(HashMap<String, List<List<Float>>> path) {
                this.path = path;
            }
        }
    }
}
