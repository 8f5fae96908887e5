/*
 * Sends OpenGL ES and EGL descriptions as JSON device reports through DeviceReportSupport.
 */
package com.taobao.tixel.tracking.android;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.taobao.retrovk.opengl.EGLDescription;
import com.taobao.retrovk.opengl.GraphicsDeviceDescription;
import com.taobao.taopai.tracking.Tracker;

public class GraphicsDeviceReportSupport
{
    /**
     * For version 3.2 the key is OPENGL_ES_3_2, so each GL ES version keeps its own stored marker.
     */
    private static String getGraphicsDeviceKey(int major, int minor)
    {
        return "OPENGL_ES_" + major + "_" + minor;
    }

    public static void sendGraphicsDeviceReport(@NonNull Context context, @NonNull Tracker tracker, @NonNull GraphicsDeviceDescription graphicsDeviceDescription)
    {
        // The description's version string is the digest, so the report is resent when that string
        // changes, even without a system update.
        DeviceReportSupport.sendReportIfChangedAsync(context, tracker,
                getGraphicsDeviceKey(graphicsDeviceDescription.versionMajor, graphicsDeviceDescription.versionMinor),
                graphicsDeviceDescription.version,
                () -> JSON.toJSONString(graphicsDeviceDescription));
    }

    public static void sendReport(@NonNull Context context, @NonNull Tracker tracker, @NonNull EGLDescription eglDescription)
    {
        // EGL uses the default digest, the build's incremental version.
        DeviceReportSupport.sendReportIfChangedAsync(context, tracker, "EGL",
                () -> JSON.toJSONString(eglDescription));
    }
}
