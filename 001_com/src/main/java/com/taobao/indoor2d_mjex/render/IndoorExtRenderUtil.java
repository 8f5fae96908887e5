/*
 * Static helpers for the extension renderer: a width estimate for a character array, conversion of
 * a point to a scaled offset from a base point, a check of building IDs against a fixed list, and
 * the asset path of a building's extension data.
 */
package com.taobao.indoor2d_mjex.render;

import android.text.TextUtils;

import com.autonavi.indoor2d.sdk.rendergeodef.Point2dFloat;

public class IndoorExtRenderUtil {
    private static final float RATE = 1e6f;
    private static String[] EXT_RENDER_BUILD_ID = new String[]{
            "67576419"
    };

    /**
     * 计算空格占用多少
     *
     * @param ch
     * @return
     */
    public static int getCharsSpaceSize(char[] ch) {
        /**
         * 为空直接返回
         */
        if (ch == null) {
            return 0;
        }
        int nCharLen = 0;
        int nOtherCharLen = 0;
        for (int i = 0; i < ch.length; i++) {
            if ((ch[i] >= 65 && ch[i] <= 90) || (ch[i] >= 97 && ch[i] <= 122)) {
                nCharLen++;
            } else {
                nOtherCharLen++;
            }
        }
        // Example: "ab" followed by one other character gives 1 + (2 + 3) / 2 = 3. An empty array
        // gives 0 + 3 / 2 = 1, while null gives 0.
        return nOtherCharLen + (nCharLen + 3) / 2;
    }

    /**
     * 将坐标转为相对于中心点的坐标，并按RATE放大
     *
     * @param srcPoint
     * @param centPoint
     */
    public static void transPointFromRelativeToAbs(Point2dFloat srcPoint, Point2dFloat centPoint) {
        // Example: x 120.000123 with a centre x of 120.0 becomes about 123.
        srcPoint.x = (srcPoint.x - centPoint.x) * RATE;
        srcPoint.y = (srcPoint.y - centPoint.y) * RATE;
    }

    /**
     * 是否需要扩展渲染
     *
     * @param buildID
     * @return
     */
    public static boolean isNeedExtRender(String buildID) {
        if (TextUtils.isEmpty(buildID)) {
            return false;
        }
        for (int i = 0; i < EXT_RENDER_BUILD_ID.length; ++i) {
            // The ID must match an entry in the fixed list exactly; an empty or null ID has
            // already returned false.
            if (buildID.equals(EXT_RENDER_BUILD_ID[i])) {
                return true;
            }
        }
        return false;
    }

    public static String getExtRenderFilePath(String buildID) {
        if (TextUtils.isEmpty(buildID)) {
            return null;
        }
        // Example: ID "123" gives "indoor/render_123", the asset name that init reads.
        final String prefix = "indoor/render_";
        return prefix + buildID;
    }
}
