/*
 * Data holder that fastjson serializes under the names in its JSONField annotations: an id string,
 * an array of physical camera ids and an untyped array of characteristics.
 */
package com.taobao.tixel.tracking.model.android.camera2;

import android.os.Build;

import androidx.annotation.RequiresApi;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Full {@link android.hardware.camera2.CameraCharacteristics} list
 */
@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
public class CameraCharacteristicsReport {

    @JSONField(name = "id")
    public String id;

    @JSONField(name = "physicalCameraIds")
    public String[] physicalCameraIds;

    @JSONField(name = "characteristics")
    public Object[] characteristics;
}
