/*
 * Resolves Android resource ids by name and type through MspAssistUtil's Resources, using a
 * package name that getPackageName remaps for a fixed set of host packages. Each typed getter
 * delegates to getResourceId, which retries with an "alipay_msp_" prefix when the plain name is
 * not found. Callers therefore get either a positive id or a value of 0 or less. Styleable lookups
 * can also read the generated R$styleable class by reflection, either for a single index or for a
 * whole int array.
 */
package com.alipay.android.app.template;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.android.app.assist.MspAssistUtil;
import com.alipay.android.app.pay.GlobalConstant;

import java.lang.reflect.Field;

public class ResUtils {
	/**
	 * 获得id资源
	 */
	public static int getId(Context context, String resourceName) {
		return getResourceId(context, resourceName, "id");
	}

	/**
	 * 获得anim资源id
	 */
	public static int getAnimId(Context context, String resourceName) {
		return getResourceId(context, resourceName, "anim");
	}

	/**
	 * 获得color资源id
	 */
	public static int getColorId(Context context, String resourceName) {
		return getResourceId(context, resourceName, "color");
	}

	/**
	 * 获得dimen资源id
	 */
	public static int getDimenId(Context context, String resourceName) {
		return getResourceId(context, resourceName, "dimen");
	}

	/**
	 * 获得drawable资源id
	 */
	public static int getDrawableId(Context context, String resourceName) {
		return getResourceId(context, resourceName, "drawable");
	}

	/**
	 * 获得layout资源id
	 */
	public static int getLayoutId(Context context, String resourceName) {
		return getResourceId(context, resourceName, "layout");
	}

	/**
	 * 获得string资源id
	 */
	public static int getStringId(Context context, String resourceName) {
		return getResourceId(context, resourceName, "string");
	}

	/**
	 * 获得style资源id
	 */
	public static int getStyleId(Context context, String resourceName) {
		return getResourceId(context, resourceName, "style");
	}

	/**
	 * 获得styleable资源id
	 */
	public static int getStyleableId(Context context, String resourceName) {
		int result = -1;
		String packageName = getPackageName(context);

		// Any exception from the reflection path falls back to getIdentifier, using the context's
		// own resources and its unmapped package name. That result is returned even if it is 0.
		try {
			result = getResourceId(context, resourceName, "styleable");

			// getIdentifier gives 0 for unknown names, so a non-positive result sends the lookup
			// to reflection on the R$styleable class in the mapped package.
			if (result <= 0) {
				Class<?> resClazz = Class.forName(packageName + ".R$styleable");
				Field field = resClazz.getField(resourceName);

				// Reads the public static field's value and unboxes it. A missing class or field
				// throws and lands in the catch below.
				result = (Integer) field.get(null);
			}
		} catch (Exception e) {
			packageName = context.getPackageName();
			result = context.getResources().getIdentifier(resourceName, "styleable",
					packageName);
		}

		return result;
	}

	/**
	 * 获得xml资源id
	 */
	public static int getXmlId(Context context, String resourceName) {
		return getResourceId(context, resourceName, "xml");
	}

	/**
	 * 获得raw资源id
	 */
	public static int getRawId(Context context, String resourceName) {
		return getResourceId(context, resourceName, "raw");
	}

	/**
	 * 获得styleable资源id数组
	 */
	public static int[] getStyleableIds(Context context, String resourceName) {
		return getResourceDeclareStyleableIntArray(context, resourceName);
	}

	/**
	 * 獲得styleable
	 */
	public static final int[] getResourceDeclareStyleableIntArray(Context context,
			String name) {
		// Scans every public field of R$styleable in the mapped package for an exact name match.
		// It returns null when nothing matches or reflection fails.
		try {
			final String packageName = getPackageName(context);
			Class<?> rClass = Class.forName(packageName + ".R$styleable");
			Field[] fields = rClass.getFields();
			for (Field field : fields) {
				if (field.getName().equals(name)) {
					return (int[]) (int[]) field.get(null);
				}
			}
		} catch (Throwable e) {
			LogCatLog.e("getResourceDeclareStyleableIntArray", e);
		}

		return null;
	}

	public static int getResourceId(Context context, String name, String type) {
		// -1 survives only when both lookups throw. A name missing in both its plain and prefixed
		// forms gives getIdentifier's 0.
		int layoutID = -1;

		try {
			layoutID = MspAssistUtil.getResources().getIdentifier(name, type, getPackageName(context));
		} catch (Exception e) {
            LogCatLog.e("getResourceId", e);
		}

		if (layoutID <= 0) {
			// 未找到时，尝试带alipay_msp_前缀的资源名
			try {
				layoutID = MspAssistUtil.getResources().getIdentifier("alipay_msp_" + name, type, getPackageName(context));
			} catch (Exception e) {
			    LogCatLog.e("getResourceId", e);
			}
		}

		return layoutID;
	}

	/**
	 * 通过资源名称获取资源id
	 */
	public static int getResourceId(Context context, String resourceName, String type,
			String packageName) {
		int layoutID = -1;
		// The lookup package comes from getPackageName(context) and is computed once for both
		// attempts, so resolution follows the same two-step rule as the three-argument overload.
		String mPackageName = getPackageName(context);
		
		try {
			layoutID = MspAssistUtil.getResources().getIdentifier(resourceName, type, mPackageName);
		} catch (Exception e) {
		    LogCatLog.e("getResourceId", e);
		}

		if (layoutID <= 0) {
			// 未找到时，尝试带alipay_msp_前缀的资源名
			try {
				layoutID = MspAssistUtil.getResources().getIdentifier("alipay_msp_" + resourceName, type, mPackageName);
			} catch (Exception e) {
			    LogCatLog.e("getResourceId", e);
			}
		}

		return layoutID;
	}
	
	public static String getPackageName(Context context) {
		String packageName = context.getPackageName();
		
		// The listed host packages are redirected to GlobalConstant.MSP_PACKAGENAME, and one other
		// package is redirected to a fixed package name. Resources for these apps are therefore
		// looked up there, and any other package name is returned unchanged.
		if(TextUtils.equals(packageName, "com.eg.android.AlipayGphone")
				|| TextUtils.equals(packageName, "com.eg.android.AlipayGphoneRC")
				|| TextUtils.equals(packageName, "com.taobao.trip")
				|| TextUtils.equals(packageName, "com.taobao.trip.rc")) {
			packageName = GlobalConstant.MSP_PACKAGENAME;
		} else if(TextUtils.equals(packageName, "com.alipay.m.portal")) {
			packageName = "com.alipay.android.app.pay";
		}
		return packageName;
	}
}
