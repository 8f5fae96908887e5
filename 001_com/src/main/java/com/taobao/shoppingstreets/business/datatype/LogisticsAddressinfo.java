/*
 * Shipping address that serves two server formats, with getters that pick whichever format's field
 * is filled.
 */
package com.taobao.shoppingstreets.business.datatype;

import android.text.TextUtils;

import java.io.Serializable;

public class LogisticsAddressinfo implements Serializable {
    //老地址接口字段
    public String fullName;
    public String phone;
    public String address;
    public String mobile;
    public String addressDetail;
    public String postCode;
    public long addressId;
    public String displayAddress;
    public String townDivisionCode;
    public String devisionCode;
    public boolean defaultAddr; //是否默认地址flag
    public String city;
    public String town;
    public String province;
    public String country;

    //新接口的id字段
    public long id;

    public String area;

    /**
     * A positive id wins; otherwise addressId is used, so id 0 with addressId 55 returns 55.
     */
    public long getAddressId(){
        if(id > 0){
            return id;
        }else{
            return addressId;
        }
    }

    public String getDisPlayAddress(){
        if(!TextUtils.isEmpty(displayAddress)){
            return displayAddress;
        }else{
            return address;
        }
    }

    /**
     * Uses the same test as getDisPlayAddress, so a new-format address always shows displayAddress
     * and an old one shows address.
     */
    public boolean isNew(){
        return !TextUtils.isEmpty(displayAddress);
    }
}
