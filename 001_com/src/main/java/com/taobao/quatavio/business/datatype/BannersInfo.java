/*
 * Serializable banner record holding a title, logo link, store id and action link, with no
 * methods.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;

public class BannersInfo implements Serializable{

    public String title;

    public String logoUrl;

    public long storeId;

    public String actUrl;

}
