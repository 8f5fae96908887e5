/*
 * A delivery address with region parts, contacts and a default flag.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;

public class LogisticsAddressinfo implements Serializable {

    public long addressId;
    public boolean defaultAddr;
    public String devisionCode;
    public String country;
    public String phone;
    public String mobile;
    public String province;
    public String city;
    public String area;
    public String town;
    public String address;
    public String fullName;
    public String postCode;
    public String addressDetail;
}
