/*
 * Holds a translation and three per-axis rotations as floats, plus a position and an orientation
 * as doubles. The arrays are created once with fixed sizes of 3, 3 and 4, and the setters that
 * take several arguments fill them in place. The getters return the internal arrays, so a caller
 * that writes to them changes the bean.
 */
package com.alibaba.ailabs.arnavigatorsdk.bean;

public class TbcTransformBean {
    private float[] translate    = new float[3];
    private float   rotate_x_axis;
    private float   rotate_y_axis;
    private float   rotate_z_axis;

    private double[] position    = new double[3];
    private double[] orientation = new double[4];

    public double[] getOrientation() {
        return orientation;
    }

    public double[] getPosition() {
        return position;
    }

    public float getRotate_x_axis() {
        return rotate_x_axis;
    }

    public float getRotate_y_axis() {
        return rotate_y_axis;
    }

    public float getRotate_z_axis() {
        return rotate_z_axis;
    }

    public float[] getTranslate() {
        return translate;
    }

    /**
     * Writes the components in x, y, z, w order to indices 0 to 3, so getOrientation()[3] holds w.
     */
    public void setOrientation(double x, double y, double z, double w) {
        orientation[0] = x;
        orientation[1] = y;
        orientation[2] = z;
        orientation[3] = w;
    }

    public void setPosition(double x, double y, double z) {
        position[0] = x;
        position[1] = y;
        position[2] = z;
    }

    public void setRotate_x_axis(float rotate_x_axis) {
        this.rotate_x_axis = rotate_x_axis;
    }

    public void setRotate_y_axis(float rotate_y_axis) {
        this.rotate_y_axis = rotate_y_axis;
    }

    public void setRotate_z_axis(float rotate_z_axis) {
        this.rotate_z_axis = rotate_z_axis;
    }

    public void setTranslate(float x, float y, float z) {
        translate[0] = x;
        translate[1] = y;
        translate[2] = z;
    }
}
