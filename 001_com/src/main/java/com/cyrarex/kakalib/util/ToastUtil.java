package com.cyrarex.kakalib.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 类描述 ：Toast工具类
 */
public class ToastUtil {
	
	
	/**
	 * 方法功能描述 ：显示长时间的Toast提示
	 * @param context
	 * @param resId
	 * @return void
	 */
	public static void toastLongMsg(Context context,int resId)
	{
		// resId must name a string resource; the int and String overloads differ only in how the
		// text is supplied.
		Toast toast = Toast.makeText(context, resId, Toast.LENGTH_LONG);
		// Gravity is set before show(), so the toast appears centred rather than in its default
		// position.
		setGravityCenter(toast);
		toast.show();
	}
	
	/**
	 * 方法功能描述 ：显示短时间的Toast提示
	 * @param context
	 * @param resId
	 * @return void
	 */
	public static void toastShortMsg(Context context, int resId)
	{
		Toast toast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
		setGravityCenter(toast);
		toast.show();
	}
	
	/**
	 * 方法功能描述 ：显示长时间的Toast提示
	 * @param context
	 * @param msg
	 * @return void
	 */
	public static void toastLongMsg(Context context,String msg)
	{
		Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
		setGravityCenter(toast);
		toast.show();
	}

	
	/**
	 * 方法功能描述 ：显示短时间的Toast提示
	 * @param context
	 * @param msg
	 * @return void
	 */
	public static void toastShortMsg(Context context, String msg)
	{
		Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		setGravityCenter(toast);
		toast.show();
	}
	
	/**
	 * 方法功能描述 ：弹出Toast显示在屏幕中间
	 * @param toast
	 * @return void
	 */
	private static void setGravityCenter(Toast toast)
	{
		// Both offsets are zero, so the toast sits exactly at the screen centre.
		if(null != toast)
		{
			// 显示在屏幕中央
			toast.setGravity(Gravity.CENTER, 0,0);
		}
	}
	
}
