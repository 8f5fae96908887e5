/*
 * JSON report listing the characteristics of each Camera2 camera.
 */
package com.taobao.tixel.tracking.model.android.camera2;

import com.alibaba.fastjson.annotation.JSONField;

public class Camera2Report {

    @JSONField(name = "cameraList")
    public CameraCharacteristicsReport[] cameraList;

}
