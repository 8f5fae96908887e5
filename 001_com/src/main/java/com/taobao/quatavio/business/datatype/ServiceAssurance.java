/*
 * Serializable record of one service guarantee; level is a nullable Integer whose mall, store and
 * item values are named by the LEVEL constants, so unboxing it needs a null check.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;
import java.util.Date;

public class ServiceAssurance implements Serializable{
	public Long id;

	/**
	 * 保障名称
	 */
	public String name;

	/**
	 * 保障说明
	 */
	public String description;

	/**
	 * 图标
	 */
	public String iconUrl;

	public Integer level;

	public Date gmtCreate;

	public Date gmtModified;

	public static final int	            MALL_LEVEL	    = 1;
	public static final int STORE_LEVEL	 = 3;
	public static final int ITEM_LEVEL	 = 4;

	public static final int STATUS_NORMAL = 0;
	public static final int STATUS_DISABLE = 1;

}
