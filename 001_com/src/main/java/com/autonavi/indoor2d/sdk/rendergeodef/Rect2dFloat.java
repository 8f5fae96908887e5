/*
 * Stores an axis-aligned rectangle by its min and max corners and answers overlap, containment and
 * size queries on it. Nothing reorders the corners, so callers must keep xmin ≤ xmax and ymin ≤
 * ymax; otherwise width and height come out negative.
 */
package com.autonavi.indoor2d.sdk.rendergeodef;

public class Rect2dFloat {
    public float xmin;
    public float ymin;
    public float xmax;
    public float ymax;

    public Rect2dFloat()
    {
        xmin = 0.0f;
        ymin = 0.0f;
        xmax = 0.0f;
        ymax = 0.0f;
    }

    public Rect2dFloat(float xmin, float ymin, float xmax, float ymax)
    {
        this.xmin = xmin;
        this.ymin = ymin;
        this.xmax = xmax;
        this.ymax = ymax;
    }

    public void setData(float xmin, float ymin, float xmax, float ymax)
    {
        this.xmin = xmin;
        this.ymin = ymin;
        this.xmax = xmax;
        this.ymax = ymax;
    }

    public boolean isEqual(Rect2dFloat rect2)
    {
        return xmin == rect2.xmin && ymin == rect2.ymin && xmax == rect2.xmax && ymax == rect2.ymax;
    }

    public boolean isNotEqual(Rect2dFloat rect2)
    {
        return xmin != rect2.xmin || ymin != rect2.ymin || xmax != rect2.xmax || ymax != rect2.ymax;
    }

    public float width()
    {
        return xmax - xmin;
    }


    public float height()
    {
        return ymax - ymin;
    }


    public boolean isIntersect(Rect2dFloat rect)
    {
        // Edges are inclusive: (0,0,1,1) and (1,0,2,1) share only the line x = 1 and still count
        // as intersecting.
        return !(xmin > rect.xmax || xmax < rect.xmin
                || ymin > rect.ymax || ymax < rect.ymin);
    }


    public boolean isContainPoint(Point2dFloat pt)
    {
        return (pt.x >= xmin && pt.x <= xmax && pt.y >= ymin && pt.y <= ymax);
    }

    public boolean isFullyContainRect(Rect2dFloat rect)
    {
        return (xmin <= rect.xmin && xmax >= rect.xmax
                && ymin <= rect.ymin && ymax >= rect.ymax);
    }

    /**
     * Takes an origin plus a size and stores the far corner as origin + size.
     */
    public void reShape(float xmin, float ymin, float width, float height)
    {
        this.xmin   = xmin;
        this.ymin   = ymin;
        this.xmax   = xmin + width;
        this.ymax   = ymin + height;
    }

    Point2dFloat getCenter(){
        Point2dFloat pointScreen = new Point2dFloat();

        // The midpoint is computed in double and then narrowed to float; (0,0,3,5) yields (1.5,
        // 2.5). This method is package-private and returns a new point on each call.
        pointScreen.x = (float) (xmin + width()*0.5);
        pointScreen.y = (float) (ymin + height()*0.5);
        return  pointScreen;
    }

}
