package com.cyrarex.kakalib.util;

/**
 * 类描述 ：UserTrackHelper是用来获得UserTrackWrapperABS实现类的工具类,UserTrackWrapperABS提供用户跟踪接口
 */
public abstract class UserTrackHelper {
	
	
	 /**
	  * 方法功能描述 ：获得UserTrackWrapper实现类
	  * @param 无
	  * @return UserTrackWrapperABS
	  */
	  public static UserTrackWrapperABS getUserTrackWrapper()
	  {
	    // Returns a new TBS-backed wrapper on every call, never a shared instance.
	    return new UserTrackWrapperTBS();
	  }
	
}
