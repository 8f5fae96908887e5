/*
 * Collects the values that describe one frame into a mutable bean: sensor readings, camera
 * parameters, thresholds, earlier position and covariance state, and session identifiers. The
 * readings are grouped in nested static classes for the altimeter, camera, GPS, heading and
 * covariance matrix. Each accessor stores or returns the value as given, without validation or
 * copying, so lists and nested objects stay shared with the caller. Primitive fields default to 0,
 * 0.0 or false. String, List and nested-object fields stay null until set.
 */
package com.alibaba.ailabs.arnavigatorsdk.bean;

import java.util.List;

public class FrameInfoBean {
    private Altimeter  altimeter;
    private String     building_id;
    private Camera     camera;
    private String     command;
    /**
     * The four _thresh fields are stored unchecked, so negative or zero values are kept as given.
     */
    private double     dt_thresh;
    private double     dtheta_thresh;
    private int        floor;
    private String     frame_path;
    private Gps        gps;
    /**
     * Nothing enforces a length for gravity or the other List fields; an empty list or null is
     * stored as is.
     */
    private List<Double>      gravity;
    private int        grids_thresh;
    private Heading    heading;
    private int        index_id;
    private int        inliers_thresh;
    /**
     * isTest is an int rather than a boolean, so any integer is accepted and getIsTest returns it
     * unchanged.
     */
    private int        isTest;
    /**
     * The nested object is held by reference and stays null until setLast_covariance_matrix is
     * called.
     */
    private Last_covariance_matrix last_covariance_matrix;
    private List<Integer> last_orientation;

    public Altimeter getAltimeter() {
        return altimeter;
    }

    public String getBuilding_id() {
        return building_id;
    }

    public Camera getCamera() {
        return camera;
    }

    public String getCommand() {
        return command;
    }

    public double getDt_thresh() {
        return dt_thresh;
    }

    public double getDtheta_thresh() {
        return dtheta_thresh;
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

    public List<Double> getGravity() {
        return gravity;
    }

    public int getGrids_thresh() {
        return grids_thresh;
    }

    public Heading getHeading() {
        return heading;
    }

    public int getIndex_id() {
        return index_id;
    }

    public int getInliers_thresh() {
        return inliers_thresh;
    }

    public int getIsTest() {
        return isTest;
    }

    public Last_covariance_matrix getLast_covariance_matrix() {
        return last_covariance_matrix;
    }

    public List<Integer> getLast_orientation() {
        return last_orientation;
    }

    /**
     * Reads a field declared further down; there are no initialisers, so its position after the
     * getters has no effect.
     */
    public List<Integer> getLast_position() {
        return last_position;
    }

    public String getSession_id() {
        return session_id;
    }

    public int getSliding_window_size() {
        return sliding_window_size;
    }

    public int getState_dimension() {
        return state_dimension;
    }

    public String getTimestamp() {
        return timestamp;
    }

    /**
     * tracking_session_id is an int kept apart from the String session_id, and each has its own
     * setter.
     */
    public int getTracking_session_id() {
        return tracking_session_id;
    }

    /**
     * Uses a get prefix for a boolean, unlike the is prefix used in other beans.
     */
    public boolean getUse_fusion() {
        return use_fusion;
    }

    private List<Integer> last_position;
    private String session_id;
    private int sliding_window_size;
    private int state_dimension;
    private String timestamp;
    private int tracking_session_id;
    private boolean use_fusion;

    public void setAltimeter(Altimeter altimeter) {
        this.altimeter = altimeter;
    }

    public void setBuilding_id(String build_id) {
        building_id = build_id;
    }

    public void setCamera(Camera camera) {
        this.camera = camera;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public void setDt_thresh(double dt_thresh) {
        this.dt_thresh = dt_thresh;
    }

    public void setDtheta_thresh(double dtheta_thresh) {
        this.dtheta_thresh = dtheta_thresh;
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

    public void setGravity(List<Double> gravity) {
        this.gravity = gravity;
    }

    public void setGrids_thresh(int grids_thresh) {
        this.grids_thresh = grids_thresh;
    }

    public void setHeading(Heading heading) {
        this.heading = heading;
    }

    public void setIndex_id(int index_id) {
        this.index_id = index_id;
    }

    public void setInliers_thresh(int inliers_thresh) {
        this.inliers_thresh = inliers_thresh;
    }

    public void setIsTest(int isTest) {
        this.isTest = isTest;
    }

    public void setLast_covariance_matrix(Last_covariance_matrix last_covariance_matrix) {
        this.last_covariance_matrix = last_covariance_matrix;
    }

    /**
     * Stores the list reference, so the caller's later changes to the list are reflected here.
     */
    public void setLast_orientation(List<Integer> list) {
        last_orientation = list;
    }

    public void setLast_position(List<Integer> list) {
        last_position = list;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public void setSliding_window_size(int sliding_window_size) {
        this.sliding_window_size = sliding_window_size;
    }

    public void setState_dimension(int state_dimension) {
        this.state_dimension = state_dimension;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * The parameter is named session_id, but it writes tracking_session_id and leaves the String
     * session_id field as it was.
     */
    public void setTracking_session_id(int session_id) {
        tracking_session_id = session_id;
    }

    public void setUse_fusion(boolean use_fusion) {
        this.use_fusion = use_fusion;
    }

    /**
     * Holds two doubles that default to 0.0; the code attaches no units to them.
     */
    public static class Altimeter {
        private double height;
        private double pressure;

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
     * Holds the camera model name, three List<Double> fields whose lengths are not checked, and an
     * int rotation stored as given.
     */
    public static class Camera {
        private String camera_model;
        private List<Double>   intrinsic;
        private List<Double>   orientation;
        private List<Double>   position;
        private int rotation;

        public String getCamera_model() {
            return camera_model;
        }

        public List<Double> getIntrinsic() {
            return intrinsic;
        }

        public List<Double> getOrientation() {
            return orientation;
        }

        public List<Double> getPosition() {
            return position;
        }

        public int getRotation() {
            return rotation;
        }

        public void setCamera_model(String camera_model) {
            this.camera_model = camera_model;
        }

        public void setIntrinsic(List<Double> intrinsic) {
            this.intrinsic = intrinsic;
        }

        public void setOrientation(List<Double> orientation) {
            this.orientation = orientation;
        }

        public void setPosition(List<Double> position) {
            this.position = position;
        }

        public void setRotation(int rotation) {
            this.rotation = rotation;
        }
    }

    /**
     * Holds four doubles that all default to 0.0, so an unset reading cannot be told apart from a
     * real 0.0 reading.
     */
    public static class Gps {
        private double haccuracy;
        private double latitude;
        private double longitude;
        private double vaccuracy;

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
     * Holds three heading doubles that default to 0.0 and are each set independently.
     */
    public static class Heading {
        private double headingAccuracy;
        private double magHeading;
        private double      trueHeading;

        public double getHeadingAccuracy() {
            return headingAccuracy;
        }

        public double getMagHeading() {
            return magHeading;
        }

        public double getTrueHeading() {
            return trueHeading;
        }

        /**
         * The parameter name differs from the field, but it simply assigns headingAccuracy.
         */
        public void setHeadingAccuracy(double accuracy) {
            headingAccuracy = accuracy;
        }

        public void setMagHeading(double magHeading) {
            this.magHeading = magHeading;
        }

        public void setTrueHeading(double trueHeading) {
            this.trueHeading = trueHeading;
        }
    }

    /**
     * Holds rows, cols and a flat data list; nothing checks the size of data against rows and
     * cols.
     */
    public static class Last_covariance_matrix {
        private int cols;
        private List<Integer> data;
        private int      rows;

        public int getCols() {
            return cols;
        }

        public List<Integer> getData() {
            return data;
        }

        public int getRows() {
            return rows;
        }

        public void setCols(int cols) {
            this.cols = cols;
        }

        /**
         * Stores the list reference without copying it.
         */
        public void setData(List<Integer> data) {
            this.data = data;
        }

        public void setRows(int rows) {
            this.rows = rows;
        }
    }
}
