/*
 * Wraps mall detail data with a success flag and an error code; success starts as false.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;

public class MallDetailResult implements Serializable{

    public boolean success = false;
    public MallDetailInfo data;
    public int errCode;
}
