/* Stand-in for the AR navigator SDK's internal parts (packages core, manager, navigation, upload; not in the tree): no AR server, see README. */
package navigation;

import android.renderscript.Matrix4f;

import com.alibaba.ailabs.arnavigatorsdk.common.Constants;
import com.alibaba.ailabs.arnavigatorsdk.common.PathNode;
import com.alibaba.ailabs.arnavigatorsdk.path.Point;
import com.alibaba.ailabs.arnavigatorsdk.path.SideOfPath;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import core.PathSegment;

/**
 * Path geometry: the current path in camera space with the type of each point (turns of more
 * than {@link #TURN_DEGREES} degrees are left or right points), and distances along it.
 */
public class NavigationEngine {
    /** A turn sharper than this, in degrees, makes a left or right point. */
    public static final double TURN_DEGREES = 30;
    /** Closer than this (metres) to the path's line, the destination counts as ahead. */
    public static final float SIDE_TOLERANCE = 1.0f;

    /** The path being followed. */
    public static class NavPath {
        public List<Point> points = new ArrayList<>();
        public List<Constants.PointType> pointTypes = new ArrayList<>();
    }

    /** Floor name to the path's points, in camera space. */
    public Map<String, List<Point>> originalPathInCameraSpace = new LinkedHashMap<>();
    public NavPath currentPath = new NavPath();
    public Point endPoint;
    public SideOfPath endPositionSide = SideOfPath.UNKNOWN;
    /** Camera space to world space, from the last relocation (identity before). */
    public Matrix4f cameraToWorldMatrix = new Matrix4f();

    public float distance(float[] a, float[] b) {
        float dx = a[0] - b[0];
        float dy = a[1] - b[1];
        float dz = a[2] - b[2];
        return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    /** The point of the segment nearest to p. */
    public float[] closestPointOnSegment(float[] p, PathSegment segment) {
        float[] a = segment.start.toArray();
        float[] b = segment.end.toArray();
        float[] ab = {b[0] - a[0], b[1] - a[1], b[2] - a[2]};
        float lengthSquared = ab[0] * ab[0] + ab[1] * ab[1] + ab[2] * ab[2];
        if (lengthSquared == 0f) {
            return a;
        }
        float t = ((p[0] - a[0]) * ab[0] + (p[1] - a[1]) * ab[1] + (p[2] - a[2]) * ab[2]) / lengthSquared;
        t = Math.max(0f, Math.min(1f, t));
        return new float[]{a[0] + t * ab[0], a[1] + t * ab[1], a[2] + t * ab[2]};
    }

    public synchronized void reset() {
        originalPathInCameraSpace = new LinkedHashMap<>();
        currentPath = new NavPath();
        endPoint = null;
        endPositionSide = SideOfPath.UNKNOWN;
    }

    /**
     * Takes the server's path (floor name to [x, y, z] world points), converts it to camera space,
     * types its points and returns the nodes to render. target is the destination's world position
     * (may be null): it decides on which side the destination lies at the path's end.
     */
    public synchronized List<PathNode> setPath(Map<String, List<List<Float>>> worldPath, double[] target) {
        reset();
        Matrix4f worldToCamera = new Matrix4f(cameraToWorldMatrix.getArray());
        worldToCamera.inverse();
        List<Point> all = new ArrayList<>();
        if (worldPath != null) {
            for (Map.Entry<String, List<List<Float>>> floor : worldPath.entrySet()) {
                List<Point> points = new ArrayList<>();
                if (floor.getValue() != null) {
                    for (List<Float> xyz : floor.getValue()) {
                        if (xyz != null && xyz.size() >= 3) {
                            points.add(transform(worldToCamera, xyz.get(0), xyz.get(1), xyz.get(2)));
                        }
                    }
                }
                originalPathInCameraSpace.put(floor.getKey(), points);
                all.addAll(points);
            }
        }
        currentPath.points = all;
        List<PathNode> nodes = new ArrayList<>();
        for (int i = 0; i < all.size(); i++) {
            Constants.PointType type;
            if (i == all.size() - 1) {
                type = Constants.PointType.END_POINT;
            } else if (i == 0) {
                type = Constants.PointType.START_POINT;
            } else {
                type = turnAt(all.get(i - 1), all.get(i), all.get(i + 1));
            }
            currentPath.pointTypes.add(type);
            Point from = all.get(i);
            Point to = i + 1 < all.size() ? all.get(i + 1) : null;
            double radians = to == null ? (nodes.isEmpty() ? 0 : nodes.get(nodes.size() - 1).radians)
                    : Math.atan2(-(to.x - from.x), -(to.z - from.z));
            nodes.add(new PathNode("node_" + i, type, from, radians));
        }
        if (!all.isEmpty()) {
            endPoint = all.get(all.size() - 1);
            if (target != null && target.length >= 3 && all.size() >= 2) {
                Point t = transform(worldToCamera, (float) target[0], (float) target[1], (float) target[2]);
                endPositionSide = sideOf(all.get(all.size() - 2), endPoint, t);
            }
        }
        return nodes;
    }

    private static Point transform(Matrix4f m, float x, float y, float z) {
        float[] a = m.getArray();
        return new Point(a[0] * x + a[4] * y + a[8] * z + a[12],
                a[1] * x + a[5] * y + a[9] * z + a[13],
                a[2] * x + a[6] * y + a[10] * z + a[14]);
    }

    /** Left, right or way point by the turn from a-b to b-c seen from above (y up). */
    static Constants.PointType turnAt(Point a, Point b, Point c) {
        double d1x = b.x - a.x, d1z = b.z - a.z;
        double d2x = c.x - b.x, d2z = c.z - b.z;
        double l1 = Math.hypot(d1x, d1z), l2 = Math.hypot(d2x, d2z);
        if (l1 == 0 || l2 == 0) {
            return Constants.PointType.WAY_POINT;
        }
        double cos = (d1x * d2x + d1z * d2z) / (l1 * l2);
        if (cos > Math.cos(Math.toRadians(TURN_DEGREES))) {
            return Constants.PointType.WAY_POINT;
        }
        // y of the cross product d1 x d2: positive turns counter-clockwise seen from above, i.e. left.
        double crossY = d1z * d2x - d1x * d2z;
        return crossY > 0 ? Constants.PointType.LEFT_POINT : Constants.PointType.RIGHT_POINT;
    }

    /** The side of target relative to walking from a to b, at b. */
    static SideOfPath sideOf(Point a, Point b, Point target) {
        double dx = b.x - a.x, dz = b.z - a.z;
        double length = Math.hypot(dx, dz);
        if (length == 0) {
            return SideOfPath.UNKNOWN;
        }
        double tx = target.x - b.x, tz = target.z - b.z;
        // Signed distance of the target from the walking line; positive is left.
        double offset = (dz * tx - dx * tz) / length;
        if (Math.abs(offset) < SIDE_TOLERANCE) {
            return SideOfPath.FORWARD;
        }
        return offset > 0 ? SideOfPath.LEFT : SideOfPath.RIGHT;
    }
}
