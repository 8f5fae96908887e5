package com.cyrarex.kakalib.util;

/**
 * 类描述：UserTrack接口，KakaLib使用的所有跟踪都包含在这里
 */
public abstract interface UserTrackWrapperABS {
	
	
	/**
	 * 类描述 ：默认跟踪的事件ID
	 */
	public static final int SDKEventId = 61007;

	/**
	 * 类描述 ：所有pv都会加上一个前缀
	 */
	public static final String UT_SDK_PRE = "FEScan_";
	
	
	  /**
	  * 方法功能描述 ：创建创建页面的跟踪
	  * @param pageName
	  * @return void
	  */
	public abstract void onCreatePage(String pageName);
	
	
	  /**
	  * 方法功能描述 ：记录进入页面的跟踪
	  * @param pageName
	  * @return void
	  */
	public abstract void onResumePage(String pageName);
	
	
	  /**
	  * 方法功能描述 ：记录离开页面的跟踪
	  * @param pageName
	  * @return void
	  */
	public abstract void onPausePage(String pageName);
	
	
	
	  /**
	  * 方法功能描述 ：记录销毁页面的跟踪
	  * @param pageName
	  * @return void
	  */
	public abstract void onDestroyPage(String pageName);
	
	
	  /**
	  * 方法功能描述 ：记录回退键按下的跟踪
	  * @return void
	  */
	public abstract void onKeyBack();
	
	
	  /**
	  * 方法功能描述 ：记录按钮按下的跟踪
	  * @param buttonName
	  * @return void
	  */
	public abstract void onButtonClick(String buttonName);
	
	  /**
	  * 方法功能描述 ：记录按钮按下并跳转到targetName
	  * @param buttonName
	  * @param targetName
	  * @return void
	  */
	public abstract void onButtonClick(String buttonName,String targetName);
	
	
	  /**
	  * 方法功能描述 ：记录图片点击事件
	  * @param imageName
	  * @return void
	  */
	public abstract void onImageClick(String imageName);
	
	  /**
	  * 方法功能描述 ：记录聚焦事件
	  * @param textName
	  * @return void
	  */
	public abstract void onFocus(String textName);
	
	  /**
	  * 方法功能描述 ：记录对话框事件
	  * @param dialogName
	  * @return void
	  */
	public abstract void onDialogClick(String dialogName);
	
	
	  /**
	  * 方法功能描述 ：登录
	  * @param name
	  * @return void
	  */
	public abstract void updateLoginUser(String name);
	
	
	 /**
	  * 方法功能描述 ：搜索事件
	  * @param word
	  * @return void
	  */
	public abstract void searchWord(String word);
	
	
	 /**
	  * 方法功能描述 ：记录列表的item的点击事件
	  * @param listName
	  * @param position
	  * @return void
	  */
	public abstract void onItemClick(String listName,int position);
	
	
	 /**
	  * 方法功能描述 ：记录2001eventId事件
	  * @param label
	  * @param count
	  * @return void
	  */
	public abstract void commitEvent2001(String label,int count);
	
	
	 /**
	  * 方法功能描述 ：记录自定义事件
	  * @param label
	  * @param eventId
	  * @param argsYouWant
	  * @return void
	  */
	public abstract void commitEvent(String label, int eventId, int argsYouWant);
	
	
	/**
	 * 方法功能描述 ：UT内容提交
	  * @param label
	  * @param keyAndValue
	  * @return void
	  */
	public abstract void commitEvent(String label, String keyAndValue);
	
	
	 /**
	  * 方法功能描述 ：销毁跟踪
	  * @return void
	  */
	public abstract void destory();
		
}
