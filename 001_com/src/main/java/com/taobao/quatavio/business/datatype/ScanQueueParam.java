/*
 * Plain parameter holder with four public fields; unlike its neighbours it is not Serializable.
 */
package com.taobao.quatavio.business.datatype;

public class ScanQueueParam {
    public String codeUrl;
    public long pageSize;
    public String phone;
    public long userId;
}
