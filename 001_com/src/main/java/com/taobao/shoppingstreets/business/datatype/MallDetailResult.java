package com.taobao.shoppingstreets.business.datatype;

import java.io.Serializable;

public class MallDetailResult  implements Serializable{
    /**
     * success is set to false explicitly; errCode and data keep Java defaults.
     */
    public boolean success = false;
    public int errCode ;
    public MallDetailInfo data;
}
