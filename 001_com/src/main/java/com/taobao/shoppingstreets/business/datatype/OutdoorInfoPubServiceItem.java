/*
 * One service entry, made of two names, a typeId kept as text and an int custom value.
 */
package com.taobao.shoppingstreets.business.datatype;

import java.io.Serializable;

public class OutdoorInfoPubServiceItem  implements Serializable {

    public int custom;
    public String psName;
    public String serviceName;
    public String typeId;
}
