/* Stand-in for the AR navigator SDK (com.alibaba.ailabs.arnavigatorsdk.*, its parts the tree does not hold): no AR server, see README. */
package com.alibaba.ailabs.arnavigatorsdk.common;

import com.alibaba.ailabs.arnavigatorsdk.path.Point;

/** One node of the path to render: a named point, its type and its heading (radians about y). */
public class PathNode {
    public String name;
    public Constants.PointType type = Constants.PointType.WAY_POINT;
    public Point position = new Point();
    public double radians;

    public PathNode() {
    }

    public PathNode(String name, Constants.PointType type, Point position, double radians) {
        this.name = name;
        this.type = type;
        this.position = position;
        this.radians = radians;
    }

    public String getName() {
        return name;
    }

    public Constants.PointType getType() {
        return type;
    }

    public Point getPosition() {
        return position;
    }

    public double getRadians() {
        return radians;
    }
}
