/*
 * One page of RetailItem results, with a total count, the key for the next page, a hasNext flag
 * and extra data such as a search hint.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;
import java.util.ArrayList;

public class RetailItemsInfo implements Serializable {

	public static class ExtraInfo implements Serializable{
		public String searchHint;
	}
	
	public int totalCount;
	/**
	 * next paging key 
	 */
	
	public String nextPagingKey;
	/**
	 * 是否有下一页
	 */
	
	public boolean hasNext;
	
	public ArrayList<RetailItem> data;
	
	public ExtraInfo extraData;
}
