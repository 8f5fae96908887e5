/*
 * Serializable record of one Camera1 camera, its facing, sensor orientation, shutter-sound flag
 * and parameters as string pairs.
 */
package com.taobao.tixel.tracking.model.android;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Map;

public class Camera1Report {
    /**
     * Camera id
     */
    @JSONField(name = "id")
    public int id;
    @JSONField(name = "lensFacing")
    public int lensFacing;
    @JSONField(name = "sensorOrientation")
    public int sensorOrientation;
    @JSONField(name = "canDisableShutterSound")
    public boolean canDisableShutterSound;

    /**
     * Parameter names map to their string values.
     */
    @JSONField(name = "parameters")
    public Map<String, String> parameters;
}
