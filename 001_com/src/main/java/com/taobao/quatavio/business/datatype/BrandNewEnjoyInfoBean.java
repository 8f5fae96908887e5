/*
 * Holds one benefit's name and short description as plain public strings.
 */
package com.taobao.quatavio.business.datatype;

public class BrandNewEnjoyInfoBean {

    public String benefitsName;
    public String benefitsShortDesc;
}
