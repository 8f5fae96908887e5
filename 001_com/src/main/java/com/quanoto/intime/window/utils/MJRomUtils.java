/*
 * Identifies the device vendor from Build.BRAND, reads a vendor ROM version from a system
 * property, and opens the app's permission settings on a vendor screen where one is coded.
 * jump2RomPermissionSetting checks vendors in a fixed order and hands off to one helper. Most
 * helpers start an explicit component and fall back to the standard application details screen for
 * this package on any exception. The remaining branches go to that screen directly. Most brand
 * checks compare the brand against fixed names and return false if reading it throws.
 */
package com.quanoto.intime.window.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.quanoto.android.runtime.environment.IntimeRuntime;

import java.lang.reflect.Method;

public class MJRomUtils {
	
	/**
	 * 判断三星手机
	 */
	public static boolean isSamsungRom() {
		try {
			String brand = Build.BRAND.toLowerCase();
			return brand.equals("samsung");
		} catch (Throwable error) {
			return false;
		}
	}
	
	/**
	 * 判断联想手机
	 */
	public static boolean isLenovo() {
		boolean result = Build.BRAND.toLowerCase().equals("lenovo")
				|| Build.BRAND.toLowerCase().equals("zuk");
		return result;
	}
	
	/**
	 * These property keys are passed to getRomVersionByProperty by getRomVersion; ROM_OPPO_V3 is
	 * tried before ROM_OPPO_V2.
	 */
	private static final String ROM_HUAWEI = "ro.build.version.emui"; // 华为
	private static final String ROM_XIAOMI = "ro.miui.ui.version.name"; // 小米
	private static final String ROM_OPPO_V3 = "ro.rom.different.version"; // OPPO-ColorOS
	private static final String ROM_OPPO_V2 = "ro.build.version.opporom"; // OPPO-ColorUI
	private static final String ROM_VIVO = "ro.vivo.rom.version"; // VIVO
	private static final String ROM_LETV= "ro.letv.release.version"; // LETV

	public static boolean isLeTvRom() {
		try {
			String brand = Build.BRAND.toLowerCase();
			return "le".equals(brand) || "letv".equals(brand) || "leeco".equals(brand);
		} catch (Throwable tr) {
			return false;
		}
	}

	/**
	 * 判断小米手机
	 */
	public static boolean isXiaomiRom() {
		try {
			String brand = Build.BRAND.toLowerCase();
			return brand.equals("xiaomi") || TextUtils.equals(brand, "redmi");
		} catch (Throwable tr) {
			return false;
		}
	}

	/**
	 * 判断华为系统
	 */
	public static boolean isHuaweiRom() {
		try {
			// Calling equalsIgnoreCase on the constant means a null brand returns false instead of
			// throwing.
			if("huawei".equalsIgnoreCase(Build.BRAND) || "honor".equalsIgnoreCase(Build.BRAND)) {
				return true;
			}
		} catch (Throwable tr) {
 		}
		return false;
	}

	public static boolean isOppoRom() {
		try {
			if("oppo".equalsIgnoreCase(Build.BRAND) || "realme".equalsIgnoreCase(Build.BRAND)) {
				return true;
			}
		} catch (Throwable tr2) {
		}
		return false;
	}

	public static boolean isSonyRom() {
		try {
			if("sony".equalsIgnoreCase(Build.BRAND)) {
				return true;
			}
		} catch (Throwable tr2) {
		}
		return false;
	}

	public static boolean isVivoRom() {
		try {
			if("vivo".equalsIgnoreCase(Build.BRAND)) {
				return true;
			}
		} catch (Throwable tr2) {
		}
		return false;
	}

	public static boolean isQihuRom() {
		try {
			if("qiku".equalsIgnoreCase(Build.BRAND) || "qihu".equalsIgnoreCase(Build.BRAND) || "360".equalsIgnoreCase(Build.BRAND)) {
				return true;
			}
		} catch (Throwable tr2) {
		}
		return false;
	}

	public static boolean isMeizuRom() {
		try {
			if("meizu".equalsIgnoreCase(Build.BRAND)) {
				return true;
			}
		} catch (Throwable tr2) {
		}
		return false;
	}

	public static boolean isOnePlusRom() {
		try {
			if("oneplus".equalsIgnoreCase(Build.BRAND)) {
				return true;
			}
		} catch (Throwable tr2) {
		}
		return false;
	}

    public static String getRomVersion() {
		// The first matching vendor check picks the property. A brand that matches none returns ""
		// without reading anything, and a property that cannot be read also gives "".
		if (isHuaweiRom()) {
            return getRomVersionByProperty(ROM_HUAWEI);
        } else if (isXiaomiRom()) {
            return getRomVersionByProperty(ROM_XIAOMI);
		} else if (isOppoRom()) {
			String version = getRomVersionByProperty(ROM_OPPO_V3);
			// When the first key gives an empty value, the second key is read as a fallback.
			if (TextUtils.isEmpty(version)) {
				version = getRomVersionByProperty(ROM_OPPO_V2);
			}
			return version;
		} else if (isVivoRom()) {
			return getRomVersionByProperty(ROM_VIVO);
		} else if (isLeTvRom()) {
        	return getRomVersionByProperty(ROM_LETV);
		}
		return "";
	}

	/**
	 * 查看系统属性的对应值
	 */
    public static String getRomVersionByProperty(String property) {
        if(TextUtils.isEmpty(property)){
			return "";
		}
		try {
			// Reflection is used because SystemProperties.get(String) is a hidden static method
			// outside the public SDK.
			@SuppressWarnings({ "rawtypes"})
					Class cls = Class.forName("android.os.SystemProperties");
			@SuppressWarnings({ "unchecked"})
					Method hideMethod = cls.getDeclaredMethod("get",new Class[]{String.class});
			Object invoker = cls;
			// The method is static, so the receiver passed to invoke is ignored. An exception from
			// lookup, invocation or the cast falls through to the empty-string return.
			Object result = hideMethod.invoke(invoker, new Object[]{property});
			return (String) result; 
		} catch( Exception e ){ }
		return "";
    }
    /**
     * 跳转手机应用权限设置界面
     */
    public static void jump2RomPermissionSetting(Activity activity) {
    	// A null activity does nothing.
    	if (null == activity) {
    		return;
    	}
    	// The first matching vendor check wins. A brand matching none opens the standard
    	// application details screen.
    	if(isXiaomiRom()){
			gotoMiuiPermission(activity);
    	}else if (isMeizuRom()){
			gotoMeizuPermission(activity);
    	}else if(isHuaweiRom()){
			gotoHuaweiPermission(activity);
    	}else if(isSamsungRom()){
			goSamsungManager(activity);
    	}else if(isOppoRom()){
			goOppoManager(activity);
    	}else if(isLeTvRom()){
			goLetvManager(activity);
    	}else if(isSonyRom()){
			goSonyManager(activity);
    	}else if(isQihuRom()){
			go360Manager(activity);
    	}else {
    		jumpAppDetailSettingIntent(activity);
    	}
    }
    
    private static void go360Manager(Activity activity){
    	try {
    		// startActivity throws ActivityNotFoundException when an explicit component like this
    		// is absent, and the catch turns that into the generic details screen.
    		Intent intent = new Intent("android.intent.action.MAIN");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("packageName", IntimeRuntime.getPackageName());
            ComponentName comp = new ComponentName("com.qihoo360.mobilesafe", "com.qihoo360.mobilesafe.ui.index.AppEnterActivity");
            intent.setComponent(comp);
            activity.startActivity(intent);
		} catch (Exception e) {
			jumpAppDetailSettingIntent(activity);
		}
    }
    
    private static void goLetvManager(Activity activity){
    	try {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("packageName", IntimeRuntime.getPackageName());
            ComponentName comp= new ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.PermissionAndApps");
            intent.setComponent(comp);
            activity.startActivity(intent);
		} catch (Exception e) {
			jumpAppDetailSettingIntent(activity);
		}
    }

    private static void goSonyManager(Activity activity) {
		try {
			Intent intent= new Intent(IntimeRuntime.getPackageName());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName comp = new ComponentName("com.sonymobile.cta", "com.sonymobile.cta.SomcCTAMainActivity");
            intent.setComponent(comp);
            activity.startActivity(intent);
		} catch (Exception e) {
			jumpAppDetailSettingIntent(activity);
		}
    }
    
    /**
     * This goes straight to the generic details screen with no vendor-specific attempt;
     * gotoMiuiPermission does the same.
     */
    private static void goSamsungManager(Activity activity){
    	jumpAppDetailSettingIntent(activity);
    }
    
    private static void goOppoManager(Activity activity){
		 try {
			 Intent intent= new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
			 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			 intent.putExtra("packageName", IntimeRuntime.getPackageName());
			 ComponentName comp = new ComponentName("com.coloros.securitypermission", "com.coloros.securitypermission.permission.PermissionAppAllPermissionActivity");
			 intent.setComponent(comp);
			 activity.startActivity(intent);
		} catch (Exception e) {
			jumpAppDetailSettingIntent(activity);
		}
     }
    
    private static void gotoMiuiPermission(Activity activity) {
       jumpAppDetailSettingIntent(activity);
    }
	
	private static void gotoMeizuPermission(Activity activity) {
		try {
			// Unlike the other helpers, this one uses an implicit action instead of an explicit
			// component, so it resolves to whatever activity handles that action. A failure is
			// printed and then falls back.
			Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.putExtra("packageName", IntimeRuntime.getPackageName());
			activity.startActivity(intent);
		} catch(Exception err) {
			err.printStackTrace();
			jumpAppDetailSettingIntent(activity);
		}
	}
	
	private static void gotoHuaweiPermission(Activity activity) {
		try {
			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ComponentName comp = new ComponentName("com.huawei.systemmanager","com.huawei.permissionmanager.ui.MainActivity");
			intent.setComponent(comp);
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			jumpAppDetailSettingIntent(activity);
		}
	}
	
	private static void jumpAppDetailSettingIntent(Activity activity) {
		// Opens the standard details screen for this app through a package: URI built from the
		// activity's package name. There is no catch here, so a failure propagates to the caller,
		// including when this runs from inside a helper's fallback.
		Intent intent = new Intent( ); 
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS"); 
		Uri uri = Uri.fromParts("package", activity.getPackageName(), null); 
		intent.setData(uri); 
		activity.startActivity(intent);
	}
	
}
