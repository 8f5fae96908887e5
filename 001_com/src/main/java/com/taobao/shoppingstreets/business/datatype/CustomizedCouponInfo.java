/*
 * Serializable coupon module that generic code can fill through the CustomizedModuleInterface
 * setters, while the coupon payload sits in data.
 */
package com.taobao.shoppingstreets.business.datatype;

import java.io.Serializable;

public class CustomizedCouponInfo implements CustomizedModuleInterface, Serializable {
    public String type;
    public String title;
    public String subTitle;
    public boolean customizedModule;
    public CustomizedCouponData data;

    @Override
    public void setType(String type) {
        this.type = type;
    }

    @Override
    public void setTittle(String tittle) {
        // setTittle stores its argument in title, and setSubTittle below stores into subTitle, so
        // the interface spellings land on the correctly spelled fields.
        this.title = tittle;
    }

    @Override
    public void setSubTittle(String subtitle) {
        this.subTitle = subtitle;
    }

    @Override
    public void setCustomizedModule(boolean customizedModule) {
        this.customizedModule = customizedModule;
    }
}
