/*
 * Integer version of the float rectangle: min and max corners, with size, overlap and containment
 * tests that all treat edges as inclusive. The corners are never reordered, so keeping min ≤ max
 * is up to the caller.
 */
package com.autonavi.indoor2d.sdk.rendergeodef;

public class Rect2dInt {
    public int xmin;
    public int ymin;
    public int xmax;
    public int ymax;

    public Rect2dInt()
    {
        xmin = 0;
        ymin = 0;
        xmax = 0;
        ymax = 0;
    }

    public Rect2dInt(int xmin, int ymin, int xmax, int ymax)
    {
        this.xmin = xmin;
        this.ymin = ymin;
        this.xmax = xmax;
        this.ymax = ymax;
    }

    public void setData(int xmin, int ymin, int xmax, int ymax)
    {
        this.xmin = xmin;
        this.ymin = ymin;
        this.xmax = xmax;
        this.ymax = ymax;
    }

    public boolean isEqual(Rect2dInt rect2)
    {
        return xmin == rect2.xmin && ymin == rect2.ymin && xmax == rect2.xmax && ymax == rect2.ymax;
    }

    public boolean isNotEqual(Rect2dInt rect2)
    {
        return xmin != rect2.xmin || ymin != rect2.ymin || xmax != rect2.xmax || ymax != rect2.ymax;
    }

    public int width()
    {
        return xmax - xmin;
    }

    public int height()
    {
        return ymax - ymin;
    }

    public boolean isIntersect(Rect2dInt rect)
    {
        // Touching rectangles intersect: (0,0,2,2) and (2,2,4,4) share only the corner (2,2).
        boolean    bRet = xmin <= rect.xmax
                && xmax >= rect.xmin
                && ymin <= rect.ymax
                && ymax >= rect.ymin;
        return bRet;
    }

    public boolean isContainPoint(Point2dInt pt)
    {
        // Points on the border count as inside.
        return pt.x >= xmin && pt.x <= xmax && pt.y >= ymin && pt.y <= ymax;
    }

    public boolean isFullyContainRect(Rect2dInt rect)
    {
        return xmin <= rect.xmin && xmax >= rect.xmax && ymin <= rect.ymin && ymax >= rect.ymax;
    }

    /**
     * The far corner is origin plus size, so a width of 0 gives a degenerate rectangle.
     */
    public void reShape(int xmin, int ymin, int width, int height)
    {
        this.xmin = xmin;
        this.ymin = ymin;
        this.xmax = xmin + width;
        this.ymax = ymin + height;
    }

    Point2dInt getCenter(){
        Point2dInt pointScreen = new Point2dInt();

        // The cast truncates toward zero: (0,0,3,5) gives (1,2), and (-3,-3,0,0) gives (-1,-1)
        // because -1.5 becomes -1.
        pointScreen.x = (int) (xmin + width()*0.5);
        pointScreen.y = (int) (ymin + height()*0.5);
        return  pointScreen;
    }

}
