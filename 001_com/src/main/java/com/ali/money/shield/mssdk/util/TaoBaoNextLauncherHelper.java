/*
 * Checks by reflection whether the host app reports a speed-edition next launch.
 */
package com.ali.money.shield.mssdk.util;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * 淘宝加速启动的相关实现
 *
 */
public class TaoBaoNextLauncherHelper {

	/**
	 * 是否为淘宝后续启动极速版
	 */
	public static Boolean isTaobaoNextLauncher(Context ctx){
		boolean isTaoBaoNextLauncher = false;
		// A missing class or method, or a null result that fails unboxing, lands in the catch and
		// leaves the answer false, so the returned Boolean is never null.
		try {
			Class<?> classTBSpeed = Class
					.forName("com.taobao.android.speed.TBSpeed");
			if (classTBSpeed != null) {
				Method method = classTBSpeed.getDeclaredMethod(
						"isSpeedEdition",
						new Class[] { Context.class, String.class });
				isTaoBaoNextLauncher = (Boolean) method.invoke(
						null,
						new Object[] {
								ctx,

								"nextLaunch" });
				
				LogUtil.logInfo("MS-SDK", "nextLaunch = " + isTaoBaoNextLauncher);
			}
		} catch (Exception e) {
			LogUtil.logError("MS-SDK", "isTaobaoNextLauncher : " + e.getMessage());
		}
		return isTaoBaoNextLauncher;
	}
	
}
