/*
 * Maps an on-screen scan frame onto camera preview coordinates. getCameraPoint supplies the
 * preview size, and identifyAreaBasedOnComponentCalculation uses it with the surface size to widen
 * and scale the frame. It then has getFocusAreaRectByIdentifyArea clamp the result and snaps each
 * edge to a multiple of four.
 */
package com.taobao.quatavio.widget;

import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;

public class ScanRectHelper {

    /**
     * Returns the preview size as a Point, with x as width and y as height. It returns null when
     * there is no camera, no preview size, or reading the parameters throws.
     */
    public static Point getCameraPoint(Camera mCamera) {
        if (mCamera == null) {
            return null;
        }

        try {
            Camera.Size previewSize = mCamera.getParameters().getPreviewSize();
            if (previewSize == null) {
                return null;
            }
            return new Point(previewSize.width, previewSize.height);
        } catch (Exception e) {
            return null;
        }
    }

    public static Rect getFocusAreaRectByIdentifyArea(Rect identifyArea, int mCameraW, int mCameraH) {
        // Only the left and top edges are clamped to zero, and the width and height are capped at
        // the camera size; the far edges are then placed from the clamped origin.
        int left = identifyArea.left < 0 ? 0 : identifyArea.left;
        int top = identifyArea.top < 0 ? 0 : identifyArea.top;
        int width = identifyArea.width() <= mCameraW ? identifyArea.width() : mCameraW;
        int height = identifyArea.height() <= mCameraH ? identifyArea.height() : mCameraH;
        return new Rect(left, top, left + width, top + height);
    }

    public static Rect identifyAreaBasedOnComponentCalculation(Rect mCroppingRect, Point mCameraPoint, int mSurfaceHeight, int mSurfaceWidth) {
        Rect identifyArea;
        double alpha = (double) mCameraPoint.y / (double) mSurfaceHeight;
        double beta = (double) mCameraPoint.x / (double) mSurfaceWidth;
        // Widens the frame by 5% of its height above and below and 5% of its width left and right,
        // e.g. (100,200,500,600) becomes (80,180,520,620).
        int top = (mCroppingRect.top - (int) ((mCroppingRect.bottom - mCroppingRect.top) * 0.05));
        int left = (mCroppingRect.left - (int) ((mCroppingRect.right - mCroppingRect.left) * 0.05));
        int bottom = (mCroppingRect.bottom + (int) ((mCroppingRect.bottom - mCroppingRect.top) * 0.05));
        int right = ((int) ((mCroppingRect.right - mCroppingRect.left) * 0.05) + mCroppingRect.right);

        // Vertical surface edges scaled by beta become the horizontal edges, and horizontal ones
        // scaled by alpha become the vertical edges; with a 1280x720 camera and a surface 640 wide
        // and 720 high, alpha is 1 and beta is 2, giving (360,80,1240,520).
        identifyArea = new Rect(
                (int) (top * beta),
                (int) (left * alpha),
                (int) (bottom * beta),
                (int) (right * alpha));

        Rect area = getFocusAreaRectByIdentifyArea(identifyArea,
                mCameraPoint.x, mCameraPoint.y);
        // Integer division rounds each non-negative edge down to a multiple of four, e.g. 1243
        // becomes 1240.
        area.left = (area.left / 4 * 4);
        area.right = (area.right / 4 * 4);
        area.top = (area.top / 4 * 4);
        area.bottom = (area.bottom / 4 * 4);
        return area;
    }
}
