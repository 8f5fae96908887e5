/*
 * Looks up resource ids at run time by type and name in the context's own package. Each typed
 * helper passes its type string to one of two lookups; the one with the extra int also returns 0
 * for a null context. A missing resource is logged. It then raises a RuntimeException unless
 * release mode is on, in which case 0 comes back.
 */
package com.cyrarex.kakalib.util;

import android.content.Context;
import android.content.res.Resources;

public class KakaLibResourceUtil {
	/**
	 * A null context fails at getResources with a NullPointerException. The overload taking an
	 * extra int returns 0 instead.
	 */
	public static int getResourseIdByName(Context mContext, String type,
			String name) {
		int resId = 0;
		Resources myResources = mContext.getResources();
		// getIdentifier returns 0 when nothing matches, which is why 0 is the failure value tested
		// next.
		resId = myResources.getIdentifier(name, type,
				mContext.getPackageName());
		if (resId == 0) {
			KakaLibLog.Loge("Res", "res:" + type + " " + name
					+ " not found,put check the res folder");
			// Outside release mode a missing name throws at once. In release mode the caller
			// receives 0 and must handle it.
			if (!KaKaLibConfig.isReleaseMode)
				throw new RuntimeException(
						"res:" + type + " " + name + " not found,put check the res folder");
		} 
		return resId;
	}
	public static int getResourseIdByName(Context mContext, String type,
			String name, int adding) {
		int resId = 0;
		// Returning 0 here gives the same value a release-mode miss returns, so callers can test
		// one failure code.
		if (null == mContext) {
			return resId;
		}
		Resources myResources = mContext.getResources();
		
		resId = myResources.getIdentifier(name, type,
				mContext.getPackageName());
		if (resId == 0) {
			KakaLibLog.Loge("Res", "res:" + type + " " + name
					+ " not found,put check the res folder");
			if (!KaKaLibConfig.isReleaseMode)
				throw new RuntimeException(
						"res:" + type + " " + name + " not found,put check the res folder");
		}
		return resId;
	}

	public static int getAnimByName(Context context, String name, int add) {
		return getResourseIdByName(context, "anim", name, add);
	}

	public static int getColorByName(Context context, String name, int add) {
		return getResourseIdByName(context, "color", name, add);
	}

	public static int getDrawableIdByName(Context context, String name, int add) {
		return getResourseIdByName(context, "drawable", name, add);
	}

	public static int getIdByName(Context context, String name, int add) {
		return getResourseIdByName(context, "id", name, add);
	}

	public static int getLayoutIdByName(Context context, String name, int add) {
		return getResourseIdByName(context, "layout", name, add);
	}

	public static int getRawIdByName(Context context, String name, int add) {
		return getResourseIdByName(context, "raw", name, add);
	}

	public static int getStringIdByName(Context context, String name, int add) {
		return getResourseIdByName(context, "string", name, add);
	}

	public static int getStyleableIdByName(Context context, String name, int add) {
		return getResourseIdByName(context, "styleable", name, add);
	}
	
	/**
	 * These overloads without the int use the lookup that has no null-context guard.
	 */
	public static int getAnimByName(Context context, String name) {
		return getResourseIdByName(context, "anim", name);
	}

	public static int getColorByName(Context context, String name) {
		return getResourseIdByName(context, "color", name);
	}

	public static int getDrawableIdByName(Context context, String name) {
		return getResourseIdByName(context, "drawable", name);
	}

	public static int getIdByName(Context context, String name) {
		return getResourseIdByName(context, "id", name);
	}

	public static int getLayoutIdByName(Context context, String name) {
		return getResourseIdByName(context, "layout", name);
	}

	public static int getRawIdByName(Context context, String name) {
		return getResourseIdByName(context, "raw", name);
	}

	public static int getStringIdByName(Context context, String name) {
		return getResourseIdByName(context, "string", name);
	}

	public static int getStyleableIdByName(Context context, String name) {
		return getResourseIdByName(context, "styleable", name);
	}

}
