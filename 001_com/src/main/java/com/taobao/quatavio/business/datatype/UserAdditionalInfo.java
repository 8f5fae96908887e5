/*
 * Serializable holder of one public phone-number string, null until assigned.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;

public class UserAdditionalInfo implements Serializable {
    public String tbMobilePhone;
}
