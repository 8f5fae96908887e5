/* Stand-in for the AR navigator SDK's internal parts (packages core, manager, navigation, upload; not in the tree): no AR server, see README. */
package core;

import com.alibaba.ailabs.arnavigatorsdk.path.Point;

/** A straight piece of a path, from start to end. */
public class PathSegment {
    public final Point start;
    public final Point end;

    public PathSegment(Point start, Point end) {
        this.start = start;
        this.end = end;
    }
}
