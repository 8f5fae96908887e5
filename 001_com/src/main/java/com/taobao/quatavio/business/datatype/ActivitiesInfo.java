/*
 * Serializable record of one store activity, with public fields only and no behavior.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;
import java.util.List;

public class ActivitiesInfo implements Serializable{
    public long storeId;

    public String title;

    public List<String> pics;

    public String subTitle;

    public String actUrl;

}
