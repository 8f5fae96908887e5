/* Stand-in for the video SDK's face data helpers (com.taobao.taopai.stage.util): reads head angles from a face detection record. See README. */
package com.taobao.taopai.stage.util;

import com.taobao.taopai.stage.content.ResourceView;

/**
 * Head angles (radians) of one face record of a face detection result. A result whose layout has
 * no such field gives 0.
 */
public final class FaceDataUtil {

    public static float getPitch(ResourceView view, int index) {
        return read(view, "pitch", index);
    }

    public static float getYaw(ResourceView view, int index) {
        return read(view, "yaw", index);
    }

    public static float getRoll(ResourceView view, int index) {
        return read(view, "roll", index);
    }

    private static float read(ResourceView view, String name, int index) {
        if (view == null || index < 0 || index >= view.getCount()) {
            return 0;
        }
        int accessor = view.findAccessor(name);
        return accessor < 0 ? 0 : view.readf(accessor, index, 0);
    }
}
