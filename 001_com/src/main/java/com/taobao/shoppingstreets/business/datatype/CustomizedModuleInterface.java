/*
 * Setter contract implemented by CustomizedCouponInfo and CustomizedItemInfo, so module header
 * fields can be filled without the concrete class.
 */
package com.taobao.shoppingstreets.business.datatype;

public interface CustomizedModuleInterface {
    public void setType(String type);
    public void setTittle(String tittle);
    public void setSubTittle(String subtitle);
    public void setCustomizedModule(boolean customizedModule);
}
