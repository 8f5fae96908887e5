/*
 * Wraps user sign info with a success flag.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;

public class GetSignInfoResult implements Serializable{

    public UserSignInfoDO data;
    public boolean success;
}
