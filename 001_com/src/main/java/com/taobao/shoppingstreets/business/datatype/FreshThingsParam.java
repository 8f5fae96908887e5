/*
 * Serializable query for the fresh-things feed: conditions text, paging by page number, size and
 * last id, plus user and mall ids. Every field starts at zero or null.
 */
package com.taobao.shoppingstreets.business.datatype;

import java.io.Serializable;

public class FreshThingsParam implements Serializable {
    public String conditions = null;
    public long pageNo=0;
	public long userId=0;
	public long lastId=0;
	public long pageSize=0;
	public long mallId=0;
	public FreshThingsParam(){
		
	}
}
