/* Stand-in for the AR navigator SDK (com.alibaba.ailabs.arnavigatorsdk.*, its parts the tree does not hold): no AR server, see README. */
package com.alibaba.ailabs.arnavigatorsdk.common;

import java.util.Arrays;

/** One camera frame with its pose, intrinsics and the relocation parameters, for upload. */
public class SlamRuntimePoseInfo {
    /** Camera position x, y, z. */
    public float[] position = new float[3];
    /** Camera orientation w, x, y, z. */
    public float[] orientation = new float[4];
    /** height, width, fy, fx, cy, cx. */
    public double[] intrinsic = new double[6];
    public double[] tbc = new double[3];
    public double[] qbc = new double[4];
    public long timestamp;
    public String building_id;
    public int floor;
    public boolean use_fusion;
    public int inliers_thresh;
    public int grids_thresh;
    public double dt_thresh;
    public double dtheta_thresh;
    public int inlier_image_thresh;
    public double outlier_dis;
    public int sliding_window_size;
    public byte[] image;

    public void setIntrinsic(double height, double width, double fy, double fx, double cy, double cx) {
        intrinsic = new double[]{height, width, fy, fx, cy, cx};
    }

    public void setTbc(double x, double y, double z) {
        tbc = new double[]{x, y, z};
    }

    public void setQbc(double w, double x, double y, double z) {
        qbc = new double[]{w, x, y, z};
    }

    @Override
    public String toString() {
        return "SlamRuntimePoseInfo{position=" + Arrays.toString(position)
                + ", orientation=" + Arrays.toString(orientation)
                + ", building_id=" + building_id + ", floor=" + floor
                + ", timestamp=" + timestamp
                + ", image=" + (image == null ? 0 : image.length) + " bytes}";
    }
}
