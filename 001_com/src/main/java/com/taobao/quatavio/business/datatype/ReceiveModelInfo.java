/*
 * Serializable outcome with a success flag, an error message, a notice and a list of instance ids.
 * A new instance starts unsuccessful, with every reference field null.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;
import java.util.List;

public class ReceiveModelInfo implements Serializable {
    public String errorMsg ;
    public String notice ;
    public List<Long> instanceId;
    public boolean success ;

    public ReceiveModelInfo() {
        errorMsg = null;
        notice = null;
        success = false;
    }
}
