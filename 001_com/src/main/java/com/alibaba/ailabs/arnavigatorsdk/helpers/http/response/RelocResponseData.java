/*
 * Payload of a relocalization response: a status code, an error message and a data object. The
 * data gives a building id, a floor, four success flags and a transform. The transform holds four
 * double arrays named q_c_w, q_w_o, t_c_w and t_w_o, stored as received with no length check.
 */
package com.alibaba.ailabs.arnavigatorsdk.helpers.http.response;

public class RelocResponseData extends BaseResponseData {
    private RelocData data;
    /**
     * The error text uses the key error_message, unlike the status_message field used by the
     * navigation and POI payloads.
     */
    private String error_message;
    private int status_code;

    public RelocData getData() {
        return data;
    }

    public String getError_message() {
        return error_message;
    }

    public int getStatus_code() {
        return status_code;
    }

    public void setData(RelocData data) {
        this.data = data;
    }

    public void setError_message(String error_message) {
        this.error_message = error_message;
    }

    public void setStatus_code(int status_code) {
        this.status_code = status_code;
    }

    public static class RelocData {
        public String building_id;
        public int floor;
        /**
         * The four flags are independent values as received; none is derived from another here, so
         * callers choose which ones to test.
         */
        public boolean fusion_success;
        public boolean ransac_success;
        public boolean reloc_fully_success;
        public boolean reloc_is_inlier;
        public RelocDataTransform transform;

        public String getBuilding_id() {
            return building_id;
        }

        public int getFloor() {
            return floor;
        }

        public RelocDataTransform getTransform() {
            return transform;
        }

        public boolean isFusion_success() {
            return fusion_success;
        }

        public boolean isRansac_success() {
            return ransac_success;
        }

        public boolean isReloc_fully_success() {
            return reloc_fully_success;
        }

        public boolean isReloc_is_inlier() {
            return reloc_is_inlier;
        }

        public void setBuilding_id(String building_id) {
            this.building_id = building_id;
        }

        public void setFloor(int floor) {
            this.floor = floor;
        }

        public void setFusion_success(boolean fusion_success) {
            this.fusion_success = fusion_success;
        }

        public void setRansac_success(boolean ransac_success) {
            this.ransac_success = ransac_success;
        }

        public void setReloc_fully_success(boolean reloc_fully_success) {
            this.reloc_fully_success = reloc_fully_success;
        }

        public void setReloc_is_inlier(boolean reloc_is_inlier) {
            this.reloc_is_inlier = reloc_is_inlier;
        }

        public void setTransform(RelocDataTransform transform) {
            this.transform = transform;
        }

        /**
         * Unlike the other nested types this one is not static, so each instance belongs to an
         * enclosing RelocData and must be created as relocData.new RelocDataTransform().
         */
        public class RelocDataTransform {
            /**
             * Arrays are stored and returned by reference, and their lengths are whatever the
             * response supplied.
             */
            public double[] q_c_w;
            public double[] q_w_o;
            public double[] t_c_w;
            public double[] t_w_o;

            public double[] getQ_c_w() {
                return q_c_w;
            }

            public double[] getQ_w_o() {
                return q_w_o;
            }

            public double[] getT_c_w() {
                return t_c_w;
            }

            public double[] getT_w_o() {
                return t_w_o;
            }

            public void setQ_c_w(double[] q_c_w) {
                this.q_c_w = q_c_w;
            }

            public void setQ_w_o(double[] q_w_o) {
                this.q_w_o = q_w_o;
            }

            public void setT_c_w(double[] t_c_w) {
                this.t_c_w = t_c_w;
            }

            public void setT_w_o(double[] t_w_o) {
                this.t_w_o = t_w_o;
            }
        }
    }
}
