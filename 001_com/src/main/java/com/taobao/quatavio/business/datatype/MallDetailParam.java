/*
 * Request keys for mall detail: mall id and user id.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;

public class MallDetailParam implements Serializable{

    public long mallId;
    public long userId;
}
