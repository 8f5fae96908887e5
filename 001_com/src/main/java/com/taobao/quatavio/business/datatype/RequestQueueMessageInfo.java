/*
 * Serializable response holding two code and message pairs: respCode with respMsg, and errno with
 * errmsg.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;

public class RequestQueueMessageInfo implements Serializable {


    public int respCode;

    public String respMsg;

    public String errmsg;

    public int errno;



}
