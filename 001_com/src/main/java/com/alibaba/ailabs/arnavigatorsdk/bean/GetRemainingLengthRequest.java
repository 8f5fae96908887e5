package com.alibaba.ailabs.arnavigatorsdk.bean;

/** Asks for the remaining distance from a camera position (x, y, z). */
public class GetRemainingLengthRequest {
    private float[] position;

    public float[] getPosition() {
        return position;
    }

    public void setPosition(float[] position) {
        this.position = position;
    }
}
