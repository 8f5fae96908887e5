/*
 * Holds a mutable 2D point in float coordinates and derives directions from it. getVectorAngle
 * measures the angle from this point toward another point, normalised into [0, 2π). Both
 * generatePoint variants use that angle to place two points at a given distance from this point,
 * rotated by plus and minus a given angle. Constructors and setters take PointF, strings, floats
 * or doubles, and narrow doubles to float.
 */
package com.autonavi.indoor2d.sdk.rendergeodef;

import android.graphics.PointF;

public class Point2dFloat {

    public float x;
    public float y;

    public Point2dFloat(PointF ptFloat)
    {
        x = ptFloat.x;
        y = ptFloat.y;
    }

    public Point2dFloat()
    {
        x = 0.0f;
        y = 0.0f;
    }

    public void clear()
    {
        x = 0.0f;
        y = 0.0f;
    }

    /**
     * The origin counts as empty, so a real point at (0, 0) cannot be told apart from a cleared
     * one.
     */
    public boolean isEmpty()
    {
        boolean bResult = false;
        if(0.0f == x && 0.0f == y)
        {
            bResult = true;
        }
        return bResult;
    }

    public Point2dFloat(String x, String y)
    {
        // Float.valueOf throws NumberFormatException for text that is not a number.
        this.x = Float.valueOf(x);
        this.y = Float.valueOf(y);
    }

    public Point2dFloat(float x, float y)
    {
        this.x = x;
        this.y = y;
    }

    public Point2dFloat(double x, double y){
        this.x = (float)x;
        this.y = (float)y;
    }

    public void setData(double x, double y){
        this.x = (float)x;
        this.y = (float)y;
    }

    public void setData(float x , float y)
    {
        this.x = x;
        this.y = y;
    }

    public boolean isEqual(Point2dFloat point2)
    {
        return x == point2.x && y == point2.y;
    }

    public boolean isNotEqual(Point2dFloat point2)
    {
        return x != point2.x || y != point2.y;
    }

    //弧度起始点为x轴正向
    public double getVectorAngle(Point2dFloat point2)
    {
        double  dx = (double)(point2.x - x);
        double  dy = (double)(point2.y - y);
        // atan2 returns a value in (-π, π], and one shift by 2π maps it into [0, 2π); for example,
        // going from (0,0) to (0,-1) gives -π/2, which is returned as 3π/2.
        double  dAngle = Math.atan2(dy, dx);
        if(dAngle < 0){
            dAngle += 2*Math.PI;
        }
        return dAngle;
    }

    public double getVectorAngle(Point2dFloat pointA, Point2dFloat pointB)
    {
        double angleA =getVectorAngle(pointA);
        double angleB =getVectorAngle(pointB);
        // Both angles lie in [0, 2π), so their difference lies in (-2π, 2π) and a single wrap is
        // enough; A at π/2 and B at π gives -π/2, which is returned as 3π/2.
        double  dAngle = angleA-angleB;
        if(dAngle < 0){
            dAngle += 2*Math.PI;
        }
        return dAngle;
    }

    //传入连接方向，获取另外一个对应两点符号
    public void generatePoint(Point2dFloat v,Point2dFloat[] ppTwoPoint, double doubleAngle, float lineWidth)
    {
        // Both array slots must already hold points, because they are overwritten in place.
        // Example: this point (0,0), v (1,0), doubleAngle π/2 and lineWidth 2 give about (0,2) and
        // (0,-2).
        if (ppTwoPoint == null)
            return;

        double dAngle  = getVectorAngle(v);
        ppTwoPoint[0].x = (float)(x + lineWidth * Math.cos(dAngle + doubleAngle));
        ppTwoPoint[0].y = (float)(y + lineWidth * Math.sin(dAngle + doubleAngle));

        ppTwoPoint[1].x = (float)(x + lineWidth * Math.cos(dAngle - doubleAngle));
        ppTwoPoint[1].y = (float)(y + lineWidth * Math.sin(dAngle - doubleAngle));

    }

    //根据线方向上的一点向量获得旋转在两点
    public Point2dFloat[] generatePoint2(Point2dFloat v, double doubleAngle, double lineWidth)
    {
        double dAngle  = getVectorAngle(v);
        // Same placement as generatePoint, but the result goes into a newly allocated pair.
        Point2dFloat[]  pointArray = new Point2dFloat[2];
        pointArray[0] = new Point2dFloat();
        pointArray[1] = new Point2dFloat();
        pointArray[0].x =(float)(x + lineWidth * Math.cos(dAngle + doubleAngle));
        pointArray[0].y =(float)(y + lineWidth * Math.sin(dAngle + doubleAngle));

        pointArray[1].x =(float) (x + lineWidth * Math.cos(dAngle - doubleAngle));
        pointArray[1].y =(float)(y + lineWidth * Math.sin(dAngle - doubleAngle));

        return pointArray;
    }

}
