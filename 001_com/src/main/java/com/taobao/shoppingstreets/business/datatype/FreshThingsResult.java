/*
 * Serializable feed reply: the item list, a success flag, an online count and an error message.
 */
package com.taobao.shoppingstreets.business.datatype;

import java.io.Serializable;
import java.util.List;

public class FreshThingsResult  implements Serializable {
	public List<FreshThingsInfo>  freshThings;
	public boolean    success;
    public long onlinePerson;
    public String errMsg;
}
