/*
 * Value object for one clip of a media file: its path, timing points, orientation, size and an
 * optional transform matrix, with field-by-field equality.
 */
package com.taobao.taopai.media;

import java.util.Arrays;
import java.util.Objects;

public final class MediaSegment {
    public String path;
    public long startTime;
    public long inPoint;
    public long outPoint;
    public int orientation = 0;
    public int width;
    public int height;
    public float[] transform;

    /**
     * transform is compared by contents, so segments holding equal matrices in separate arrays are
     * equal, and two null transforms also match. A non-MediaSegment or null argument gives false.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof MediaSegment) {
            MediaSegment other = (MediaSegment) obj;
            return Objects.equals(path, other.path)
                    && startTime == other.startTime
                    && inPoint == other.inPoint
                    && outPoint == other.outPoint
                    && orientation == other.orientation
                    && width == other.width
                    && height == other.height
                    && Arrays.equals(transform, other.transform)
                    ;
        }
        return false;
    }

    /**
     * Hashes the same fields that equals compares, with the array hashed by contents, so equal
     * segments hash alike.
     */
    @Override
    public int hashCode() {
        int result = Objects.hash(path, startTime, inPoint, outPoint, orientation, width, height);
        return 31 * result + Arrays.hashCode(transform);
    }
}
