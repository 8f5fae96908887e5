/*
 * Stores a set of navigation and localisation result values as one mutable data object; each field
 * has a getter and a setter that store or return the value as given, with no validation, copying
 * or logic linking one field to another. Poses are kept as pairs of an Orientation (a real part
 * plus an Imag x, y, z part) and a List<Double>. Routes are kept as a map from string keys to
 * lists of Point. Some flags are primitive booleans, which read false until set; others are
 * Boolean wrappers, which read null until set, so callers of those getters must handle null.
 */
package com.alibaba.ailabs.arnavigatorsdk.bean;

import com.alibaba.ailabs.arnavigatorsdk.path.Point;

import java.util.List;
import java.util.Map;

public class CloudNavigatorResultBean {
    private String   building_id;
    private String   command;
    private String   destination;
    private String   floor_name;
    private String   object;
    /**
     * Point comes from the path package and is kept by reference, so later changes to the caller's
     * Point show through the getter.
     */
    private Point    destination_position;
    private Boolean  detect_success;
    private int      err_code;
    /**
     * extrinsicOrientation and extrinsicPosition are set and read independently; nothing checks
     * that both are present or that the list has three entries.
     */
    private Orientation extrinsicOrientation;
    private List<Double> extrinsicPosition;
    /**
     * floorNum is an Integer wrapper, so getFloorNum returns null until a value is set.
     */
    private Integer     floorNum;
    private Boolean     fusionResult;
    private String      imageName;
    private Boolean     inlier;
    private Boolean     planar_success;
    /**
     * numDt and numDtheta are primitive floats and start at 0f, even though their accessors use
     * Float.
     */
    private float       numDt;
    private float       numDtheta;
    private int         numGrids;
    /**
     * numInliers and num_inliers are separate fields with separate accessors; setting one leaves
     * the other unchanged.
     */
    private int         numInliers;
    private int         num_inliers;
    private String      session_id;
    /**
     * Each q_ field has a t_ field with the same suffix, but the class stores them separately and
     * nothing keeps a pair consistent.
     */
    private Orientation q_c_w;
    private Orientation q_o_b;
    private Orientation q_w_o;
    private List<Double>   t_c_w;
    private List<Double>   t_o_b;
    private List<Double>   t_w_o;
    /**
     * These primitive flags start false and stay false unless a setter is called with true.
     */
    private boolean        fusion_success;
    private boolean        get_nav_suc;
    private boolean        global_success;
    private boolean        is_inlier;
    private boolean        reloc_fully_success;
    private boolean        reloc_success;
    private boolean        use_fusion;
    private boolean        use_planar_fusion;
    /**
     * The map and its lists are held by reference; a map passed to setNav_path stays shared with
     * the caller.
     */
    private Map<String, List<Point>> nav_path;
    private String navigationState;

    public String getBuilding_id() {
        return building_id;
    }

    public String getCommand() {
        return command;
    }

    public String getDestination() {
        return destination;
    }

    public Point getDestination_position() {
        return destination_position;
    }

    /**
     * Returns null, not false, when detect_success was never set.
     */
    public Boolean getDetect_success() {
        return detect_success;
    }

    public int getErr_code() {
        return err_code;
    }

    public Orientation getExtrinsicOrientation() {
        return extrinsicOrientation;
    }

    public List<Double> getExtrinsicPosition() {
        return extrinsicPosition;
    }

    public Integer getFloorNum() {
        return floorNum;
    }

    public String getFloor_name() {
        return floor_name;
    }

    public Boolean getFusionResult() {
        return fusionResult;
    }

    public String getImageName() {
        return imageName;
    }

    public Boolean getInlier() {
        return inlier;
    }

    public Map<String, List<Point>> getNav_path() {
        return nav_path;
    }

    public String getNavigationState() {
        return navigationState;
    }

    /**
     * Boxes the primitive field, so this never returns null; when unset it returns 0.0.
     */
    public Float getNumDt() {
        return numDt;
    }

    public Float getNumDtheta() {
        return numDtheta;
    }

    /**
     * Boxes the int field, so it returns 0 rather than null when unset.
     */
    public Integer getNumGrids() {
        return numGrids;
    }

    /**
     * Never null; returns 0 until a non-null value reaches setNumInliers.
     */
    public Integer getNumInliers() {
        return numInliers;
    }

    public int getNum_inliers() {
        return num_inliers;
    }

    public String getObject() {
        return object;
    }

    public Boolean getPlanar_success() {
        return planar_success;
    }

    public String getSession_id() {
        return session_id;
    }

    /**
     * The q_ and t_ accessors use a get_/set_ prefix before the field name instead of capitalising
     * it.
     */
    public Orientation get_q_c_w() {
        return q_c_w;
    }

    public Orientation get_q_o_b() {
        return q_o_b;
    }

    public Orientation get_q_w_o() {
        return q_w_o;
    }

    public List<Double> get_t_c_w() {
        return t_c_w;
    }

    public List<Double> get_t_o_b() {
        return t_o_b;
    }

    public List<Double> get_t_w_o() {
        return t_w_o;
    }

    public boolean isFusion_success() {
        return fusion_success;
    }

    public boolean isGet_nav_suc() {
        return get_nav_suc;
    }

    public boolean isGlobal_success() {
        return global_success;
    }

    public boolean isIs_inlier() {
        return is_inlier;
    }

    public boolean isReloc_fully_success() {
        return reloc_fully_success;
    }

    public boolean isReloc_success() {
        return reloc_success;
    }

    public boolean isUse_fusion() {
        return use_fusion;
    }

    public boolean isUse_planar_fusion() {
        return use_planar_fusion;
    }

    /**
     * Like every setter here, this stores the argument as is; a null id is accepted.
     */
    public void setBuilding_id(String id) {
        building_id = id;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public void setDestination(String des) {
        destination = des;
    }

    public void setDestination_position(Point destination_position) {
        this.destination_position = destination_position;
    }

    public void setDetect_success(Boolean detect_success) {
        this.detect_success = detect_success;
    }

    public void setErr_code(int errCode) {
        err_code = errCode;
    }

    public void setExtrinsicOrientation(Orientation orientation) {
        extrinsicOrientation = orientation;
    }

    public void setExtrinsicPosition(List<Double> pos) {
        extrinsicPosition = pos;
    }

    public void setFloorNum(Integer num) {
        floorNum = num;
    }

    public void setFloor_name(String name) {
        floor_name = name;
    }

    public void setFusionResult(Boolean fusionResult) {
        this.fusionResult = fusionResult;
    }

    public void setFusion_success(boolean fusion_success) {
        this.fusion_success = fusion_success;
    }

    public void setGet_nav_suc(boolean get_nav_suc) {
        this.get_nav_suc = get_nav_suc;
    }

    public void setGlobal_success(boolean global_success) {
        this.global_success = global_success;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public void setInlier(Boolean inlier) {
        this.inlier = inlier;
    }

    public void setIs_inlier(boolean is_inlier) {
        this.is_inlier = is_inlier;
    }

    /**
     * Stores the map itself, so later edits by the caller to the map or its lists are visible
     * through getNav_path.
     */
    public void setNav_path(Map<String, List<Point>> nav_path) {
        this.nav_path = nav_path;
    }

    public void setNavigationState(String name) {
        navigationState = name;
    }

    /**
     * The Float argument is unboxed into a primitive field, so a null argument throws
     * NullPointerException; callers must pass a value.
     */
    public void setNumDt(Float numDt) {
        this.numDt = numDt;
    }

    public void setNumDtheta(Float numDtheta) {
        this.numDtheta = numDtheta;
    }

    /**
     * Unboxes into an int field: passing null throws NullPointerException.
     */
    public void setNumGrids(Integer numGrids) {
        this.numGrids = numGrids;
    }

    /**
     * This setter checks for null before unboxing, unlike setNumGrids, so a null argument keeps
     * the earlier count, which is 0 if it was never set.
     */
    public void setNumInliers(Integer numInliers) {
        // null leaves the current value unchanged
        if (numInliers != null) {
            this.numInliers = numInliers;
        }
    }

    public void setNum_inliers(int num_inliers) {
        this.num_inliers = num_inliers;
    }

    public void setObject(String object) {
        this.object = object;
    }

    public void setPlanar_success(Boolean planar_success) {
        this.planar_success = planar_success;
    }

    public void setReloc_fully_success(boolean reloc_fully_success) {
        this.reloc_fully_success = reloc_fully_success;
    }

    public void setReloc_success(boolean reloc_success) {
        this.reloc_success = reloc_success;
    }

    public void setSession_id(String sessionId) {
        session_id = sessionId;
    }

    public void setUse_fusion(boolean use_fusion) {
        this.use_fusion = use_fusion;
    }

    public void setUse_planar_fusion(boolean use_planar_fusion) {
        this.use_planar_fusion = use_planar_fusion;
    }

    public void set_q_c_w(Orientation ori) {
        q_c_w = ori;
    }

    public void set_q_o_b(Orientation ori) {
        q_o_b = ori;
    }

    public void set_q_w_o(Orientation ori) {
        q_w_o = ori;
    }

    public void set_t_c_w(List<Double> t) {
        t_c_w = t;
    }

    public void set_t_o_b(List<Double> t) {
        t_o_b = t;
    }

    public void set_t_w_o(List<Double> t) {
        t_w_o = t;
    }

    /**
     * Holds a real part and an Imag part made of three components; both fields are nullable and
     * stay null until set.
     */
    public static class Orientation {
        private Imag imag;
        private Double real;

        public Imag getImag() {
            return imag;
        }

        public Double getReal() {
            return real;
        }

        public void setImag(Imag imag) {
            this.imag = imag;
        }

        public void setReal(Double real) {
            this.real = real;
        }

        /**
         * Holds three nullable Double components that start as null and are each set on their own.
         */
        public static class Imag {
            private Double x;
            private Double y;
            private Double z;

            public Double getX() {
                return x;
            }

            public Double getY() {
                return y;
            }

            public Double getZ() {
                return z;
            }

            public void setX(Double x) {
                this.x = x;
            }

            public void setY(Double y) {
                this.y = y;
            }

            public void setZ(Double z) {
                this.z = z;
            }
        }
    }
}
