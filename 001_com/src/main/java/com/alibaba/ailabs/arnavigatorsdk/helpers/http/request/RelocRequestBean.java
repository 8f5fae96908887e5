/*
 * Builds the payload for a location request, with command locationRequest, that carries one
 * captured image frame plus optional sensor readings. RelocRequestData holds the building, floor,
 * frame path and device, and nested objects for heading, barometer, Bluetooth 2D position, GPS,
 * camera intrinsics and extrinsics, gravity and beacon lists. RelocRequestParam holds the test and
 * beacon flags, a RelocParam with Inlier and Retrieval thresholds, and a Fusion block with
 * smoothing settings. The constructor fills command and session id; every nested object reference
 * starts null and is attached by the caller through setters.
 */
package com.alibaba.ailabs.arnavigatorsdk.helpers.http.request;

import core.AlgorithmParams;

import manager.DeviceSessionStore;

import java.util.List;

/**
 * Extends BaseRequestBean, so command and session_id sit beside data and params in the same
 * object; the getters and setters below only pass references through.
 */
public class RelocRequestBean extends BaseRequestBean {
    /**
     * 算法数据
     */
    private RelocRequestData data;
    /**
     * 参数配置信息
     */
    private RelocRequestParam params;

    public RelocRequestData getData() {
        return data;
    }

    public RelocRequestParam getParams() {
        return params;
    }

    public void setData(RelocRequestData data) {
        this.data = data;
    }

    public void setParams(RelocRequestParam params) {
        this.params = params;
    }

    /**
     * Reads the session id once through DeviceSessionStore.getInstance with the context held by
     * AlgorithmParams, so that context has to be set before the first bean is built; the command
     * is fixed to locationRequest but can still be replaced through the inherited setCommand.
     */
    public RelocRequestBean() {
        super();
        setCommand("locationRequest");
        setSession_id(DeviceSessionStore.getInstance(AlgorithmParams.getInstance().getContext()).getSessionId());
    }

    /**
     * Both booleans default to false, and reloc and fusion to null; no constructor fills them, so
     * a caller that wants the Fusion defaults must create a Fusion and pass it to setFusion.
     */
    public static class RelocRequestParam {
        /**
         * 参数0， boolean 是否是测试请求，默认为false
         */
        private boolean isTest;
        /**
         * Groups the Inlier and Retrieval settings; it stays null unless setReloc is called.
         */
        private RelocParam reloc;
        /**
         * 参数2， bool 是否使用蓝牙信标，默认为false
         */
        private boolean use_beacon;
        /**
         * Null until setFusion is called; the defaults come only from the field initializers of a
         * Fusion created with new.
         */
        private Fusion fusion;

        public Fusion getFusion() {
            return fusion;
        }

        public boolean getIsTest() {
            return isTest;
        }

        public RelocParam getReloc() {
            return reloc;
        }

        public boolean isUse_beacon() {
            return use_beacon;
        }

        public void setFusion(Fusion fusion) {
            this.fusion = fusion;
        }

        public void setIsTest(boolean isTest) {
            this.isTest = isTest;
        }

        public void setReloc(RelocParam reloc) {
            this.reloc = reloc;
        }

        public void setUse_beacon(boolean use_beacon) {
            this.use_beacon = use_beacon;
        }

        /**
         * Field initializers give use_fusion true, outlier_dis 2.0 and sliding_window_size 5 on
         * each new instance. The setters store any value as given, so a window size of 0 or a
         * negative distance is kept as is, and changing one field leaves the other two at their
         * current values.
         */
        public static class Fusion {
            /**
             * 参数0， bool 是否进行数据融合，默认为true
             */
            public boolean use_fusion = true;
            /**
             * 参数1，double 去掉离群数据点的距离阈值，默认为2(m)
             */
            public double outlier_dis = 2;
            /**
             * 参数2，正整数 平滑的窗口大小，默认为5
             */
            public int sliding_window_size = 5;

            public double getOutlier_dis() {
                return outlier_dis;
            }

            public int getSliding_window_size() {
                return sliding_window_size;
            }

            public boolean isUse_fusion() {
                return use_fusion;
            }

            public void setOutlier_dis(double outlier_dis) {
                this.outlier_dis = outlier_dis;
            }

            public void setSliding_window_size(int sliding_window_size) {
                this.sliding_window_size = sliding_window_size;
            }

            public void setUse_fusion(boolean use_fusion) {
                this.use_fusion = use_fusion;
            }
        }


        /**
         * Plain container with public fields and accessors; inlier and retrieval start null and
         * get no default values, so a caller must build each part and set it.
         */
        public static class RelocParam {
            public Inlier inlier;
            public Retrieval retrieval;

            public Inlier getInlier() {
                return inlier;
            }

            public Retrieval getRetrieval() {
                return retrieval;
            }

            public void setInlier(Inlier inlier) {
                this.inlier = inlier;
            }

            public void setRetrieval(Retrieval retrieval) {
                this.retrieval = retrieval;
            }


            /**
             * All five thresholds are primitives with no constructor, so a freshly created Inlier
             * holds 0.0 for both doubles and 0 for the three int counts until the setters replace
             * them.
             */
            public static class Inlier {
                /**
                 *double 静止匹配门限 单位m
                 */
                public double dt_thresh;
                /**
                 *double 静止夹角匹配门限, 角度
                 */
                public double dtheta_thresh;
                /**
                 *int32 网格中内点个数门限，小于该门限则认为是非匹配图片
                 */
                public int grids_thresh;
                /**
                 *int32 单帧匹配时至少内点个数阈值
                 */
                public int inlier_image_thresh;
                /**
                 *int32 系统认为匹配成功的内点个数阈值
                 */
                public int inliers_thresh;

                public double getDt_thresh() {
                    return dt_thresh;
                }

                public double getDtheta_thresh() {
                    return dtheta_thresh;
                }

                public int getGrids_thresh() {
                    return grids_thresh;
                }

                public int getInlier_image_thresh() {
                    return inlier_image_thresh;
                }

                public int getInliers_thresh() {
                    return inliers_thresh;
                }

                public void setDt_thresh(double dt_thresh) {
                    this.dt_thresh = dt_thresh;
                }

                public void setDtheta_thresh(double dtheta_thresh) {
                    this.dtheta_thresh = dtheta_thresh;
                }

                public void setGrids_thresh(int grids_thresh) {
                    this.grids_thresh = grids_thresh;
                }

                public void setInlier_image_thresh(int inlier_image_thresh) {
                    this.inlier_image_thresh = inlier_image_thresh;
                }

                public void setInliers_thresh(int inliers_thresh) {
                    this.inliers_thresh = inliers_thresh;
                }
            }

            /**
             * use_gv and use_ocr start false and max_cluster_num starts 0 unless set.
             */
            public static class Retrieval {
                /**
                 * 参数0， bool 是否使用gv，默认为false
                 */
                public boolean use_gv;
                /**
                 * 参数1， int32 最大候选搜索范围
                 */
                public int max_cluster_num;
                /**
                 * 参数2， bool 是否使用ocr进行加速搜索
                 */
                public boolean use_ocr;

                public int getMax_cluster_num() {
                    return max_cluster_num;
                }

                public boolean isUse_gv() {
                    return use_gv;
                }

                public boolean isUse_ocr() {
                    return use_ocr;
                }

                public void setMax_cluster_num(int max_cluster_num) {
                    this.max_cluster_num = max_cluster_num;
                }

                public void setUse_gv(boolean use_gv) {
                    this.use_gv = use_gv;
                }

                public void setUse_ocr(boolean use_ocr) {
                    this.use_ocr = use_ocr;
                }
            }

        }

    }


    /**
     * Fields are public and also exposed by accessors, so either route changes the same value.
     * Unset primitives default to floor 0 and timestamp 0, and every object field, including the
     * gravity array and each nested sensor object, starts null.
     */
    public static class RelocRequestData {
        /**
         * 必须选项 string 地图楼宇id, 不可传空
         */
        public String building_id;
        /**
         * 必填选项 int32 当前楼层id ， 不可传空
         */
        public int floor;
        /**
         * 选项 long 图片捕获时间戳，默认0
         */
        public long timestamp;
        /**
         * 必填选项 char* rgb图片路径 ， 不可传空
         */
        public String frame_path;
        /**
         * 必填选项 char* 设备型号 ， 不可传空
         */
        public String device;
        /**
         * 选项  heading-方向
         */
        public Heading heading;
        /**
         * 选项 altimeter-气压计
         */
        public Altimeter altimeter;
        /**
         * 选项 float ble_2d_location-蓝牙2d定位信息
         */
        public BleLocation ble_2d_location;
        /**
         * 选项 double GPS信息
         */
        public Gps gps;


        /**
         * 选项 camera-相机信息
         */
        public Camera camera;
        /**
         * 选项 double 重力方向
         */
        public double[] gravity;
        /**
         * 选项 beacons-蓝牙信标数据
         */
        public Beacons beacons;


        public Altimeter getAltimeter() {
            return altimeter;
        }

        public Beacons getBeacons() {
            return beacons;
        }

        public BleLocation getBle_2d_location() {
            return ble_2d_location;
        }

        public String getBuilding_id() {
            return building_id;
        }

        public Camera getCamera() {
            return camera;
        }

        public String getDevice() {
            return device;
        }

        public int getFloor() {
            return floor;
        }

        public String getFrame_path() {
            return frame_path;
        }

        public Gps getGps() {
            return gps;
        }

        public double[] getGravity() {
            return gravity;
        }

        public Heading getHeading() {
            return heading;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setAltimeter(Altimeter altimeter) {
            this.altimeter = altimeter;
        }

        public void setBeacons(Beacons beacons) {
            this.beacons = beacons;
        }

        public void setBle_2d_location(BleLocation ble_2d_location) {
            this.ble_2d_location = ble_2d_location;
        }

        public void setBuilding_id(String building_id) {
            this.building_id = building_id;
        }

        public void setCamera(Camera camera) {
            this.camera = camera;
        }

        public void setDevice(String device) {
            this.device = device;
        }

        public void setFloor(int floor) {
            this.floor = floor;
        }

        public void setFrame_path(String frame_path) {
            this.frame_path = frame_path;
        }

        public void setGps(Gps gps) {
            this.gps = gps;
        }

        /**
         * Stores the caller's array itself, so later edits to that array show up in this request;
         * its length is not checked.
         */
        public void setGravity(double[] gravity) {
            this.gravity = gravity;
        }

        public void setHeading(Heading heading) {
            this.heading = heading;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }


        /**
         * camera_model starts as PINHOLE-RADTAN while extrinsic and all four arrays start null;
         * the setters store arrays by reference and do not check their lengths against the sizes
         * in the field comments.
         */
        public static class Camera {
            /**
             * 必填选项 double 相机内参 ， 4维对应fu,fv,cu,cv
             */
            public double[] intrinsic;
            /**
             * 选项    double 相机内参-畸变系数
             */
            public double[] distortion;
            /**
             * 选项  double 相机位姿
             */
            public double[] orientation;
            /**
             * 选项   double 相机位置
             */
            public double[] position;
            /**
             * 选项 string 相机内参模型，默认"PINHOLE-RADTAN"
             */
            public String camera_model = "PINHOLE-RADTAN";
            /**
             * 必填选项 extrinsic-相机外参
             */
            public Extrinsic extrinsic;


            /**
             * The no-argument constructor leaves both arrays null, so q_b_c and t_b_c then have to
             * be set separately.
             */
            public static class Extrinsic {
                /**
                 * 必填选项 double 旋转 ， 4维（四元数）
                 */
                public double[] q_b_c;
                /**
                 * 必填选项 double 位移 ，3维（m）
                 */
                public double[] t_b_c;

                public Extrinsic() {
                }

                /**
                 * Takes translation first and rotation second, the reverse of the field order
                 * above. For example, new Extrinsic(new double[]{0, 0, 0}, new double[]{1, 0, 0,
                 * 0}) sets t_b_c to the three-value array and q_b_c to the four-value one;
                 * swapping the arguments would put the quaternion into t_b_c.
                 */
                public Extrinsic(double[] t_b_c, double[] q_b_c) {
                    this.t_b_c = t_b_c;
                    this.q_b_c = q_b_c;
                }

                public double[] getQ_b_c() {
                    return q_b_c;
                }

                public double[] getT_b_c() {
                    return t_b_c;
                }

                public void setQ_b_c(double[] q_b_c) {
                    this.q_b_c = q_b_c;
                }

                public void setT_b_c(double[] t_b_c) {
                    this.t_b_c = t_b_c;
                }
            }

            public String getCamera_model() {
                return camera_model;
            }

            public double[] getDistortion() {
                return distortion;
            }

            public Extrinsic getExtrinsic() {
                return extrinsic;
            }

            public double[] getIntrinsic() {
                return intrinsic;
            }

            public double[] getOrientation() {
                return orientation;
            }

            public double[] getPosition() {
                return position;
            }

            public void setCamera_model(String camera_model) {
                this.camera_model = camera_model;
            }

            public void setDistortion(double[] distortion) {
                this.distortion = distortion;
            }

            public void setExtrinsic(Extrinsic extrinsic) {
                this.extrinsic = extrinsic;
            }

            public void setIntrinsic(double[] intrinsic) {
                this.intrinsic = intrinsic;
            }

            public void setOrientation(double[] orientation) {
                this.orientation = orientation;
            }

            public void setPosition(double[] position) {
                this.position = position;
            }


        }

        /**
         * 蓝牙信标可能有多个，所以使用列表，各列表大小要相对应
         */
        public static class Beacons {
            /**
             * 必填选项 int32 major-蓝牙信标major数据
             */
            public List<Integer> major;

            /**
             * 必填选项 int32 minor-蓝牙信标minor数据
             */
            public List<Integer> minor;
            /**
             * 必填选项 int32 rssi-蓝牙信标rssi数据
             */
            public List<Integer> rssi;


            /**
             * The three lists are matched by index, as the class comment asks, but they are set
             * one by one and their sizes are never compared. For example, major [1, 2], minor [7,
             * 8] and rssi [-60, -72] pair index 0 as major 1, minor 7, rssi -60.
             */
            public List<Integer> getMajor() {
                return major;
            }

            public List<Integer> getMinor() {
                return minor;
            }

            public List<Integer> getRssi() {
                return rssi;
            }

            /**
             * Each setter stores the list reference itself, so later changes to the caller's list
             * are seen here.
             */
            public void setMajor(List<Integer> major) {
                this.major = major;
            }

            public void setMinor(List<Integer> minor) {
                this.minor = minor;
            }

            public void setRssi(List<Integer> rssi) {
                this.rssi = rssi;
            }
        }

        /**
         * Three independent doubles that default to 0.0; values are stored as given, with no
         * wrapping into an angle range.
         */
        public static class Heading {
            public double trueHeading;
            public double headingAccuracy;
            public double magneticHeading;


            public double getHeadingAccuracy() {
                return headingAccuracy;
            }

            public double getMagneticHeading() {
                return magneticHeading;
            }

            public double getTrueHeading() {
                return trueHeading;
            }

            public void setHeadingAccuracy(double headingAccuracy) {
                this.headingAccuracy = headingAccuracy;
            }

            public void setMagneticHeading(double magneticHeading) {
                this.magneticHeading = magneticHeading;
            }

            public void setTrueHeading(double trueHeading) {
                this.trueHeading = trueHeading;
            }
        }

        /**
         * height and pressure are set separately and both stay 0.0 until set.
         */
        public static class Altimeter {
            public double height;
            public double pressure;

            public double getHeight() {
                return height;
            }

            public double getPressure() {
                return pressure;
            }

            public void setHeight(double height) {
                this.height = height;
            }

            public void setPressure(double pressure) {
                this.pressure = pressure;
            }
        }

        /**
         * Unlike the other nested classes of RelocRequestData, the fields here are private, so
         * only the accessors reach them. All four default to 0.0, and an unset latitude and
         * longitude of 0.0 cannot be told apart from a real reading at that point.
         */
        public static class Gps {
            private double haccuracy;
            private double vaccuracy;
            private double longitude;
            private double latitude;

            public double getHaccuracy() {
                return haccuracy;
            }

            public double getLatitude() {
                return latitude;
            }

            public double getLongitude() {
                return longitude;
            }

            public double getVaccuracy() {
                return vaccuracy;
            }

            public void setHaccuracy(double haccuracy) {
                this.haccuracy = haccuracy;
            }

            public void setLatitude(double latitude) {
                this.latitude = latitude;
            }

            public void setLongitude(double longitude) {
                this.longitude = longitude;
            }

            public void setVaccuracy(double vaccuracy) {
                this.vaccuracy = vaccuracy;
            }
        }

        /**
         * Holds float coordinates, unlike the double values used by the other sensor classes; both
         * default to 0.0f until set.
         */
        public static class BleLocation {
            public float locationX;
            public float locationY;

            public float getLocationX() {
                return locationX;
            }

            public float getLocationY() {
                return locationY;
            }

            public void setLocationX(float locationX) {
                this.locationX = locationX;
            }

            public void setLocationY(float locationY) {
                this.locationY = locationY;
            }
        }

    }

}
