/*
 * Two-finger gesture math on the first two pointers of a MotionEvent, which must carry at least
 * two pointers.
 */
package com.autonavi.indoor2d.sdk.util;

import android.view.MotionEvent;

/**
 * 
 * 用于计算两个手指之间角度、距离
 */
public class ComputerHelp {

	public static float computerAngle(MotionEvent event)
	{
		
		float x1=event.getX(0);
		float y1=event.getY(0);
		float x2=event.getX(1);
		float y2=event.getY(1);
				
		// acos gives 0 to 180 degrees, which is negated and then wrapped when y2 < y1; for
		// example, (0,0) to (0,-10) gives 90, then -90, then 270.
		int q1=(int)(Math.acos((x2-x1)/(float)Math.sqrt((x2-x1)*(x2-x1)+(y2-y1)*(y2-y1)))*180/Math.PI);		

		if(y2 < y1)
		{
			q1 = 0 - q1;
		}
		if(q1 < 0)
		{
			q1 = 360+q1;
		}
		return q1;
	}
	
	public static float computerDistance(MotionEvent event)
	{
		float x1=event.getX(0);
		float y1=event.getY(0);
		float x2=event.getX(1);
		float y2=event.getY(1);	
		return (float)Math.sqrt((x2-x1)*(x2-x1)+(y2-y1)*(y2-y1));
	}
}
