/*
 * Serializable item module filled through the CustomizedModuleInterface setters, with its item
 * payload held in the public data field.
 */
package com.taobao.shoppingstreets.business.datatype;

import java.io.Serializable;

public class CustomizedItemInfo implements CustomizedModuleInterface, Serializable {
    public String type;
    public String title;
    public String subTitle;
    public boolean customizedModule;
    public CustomizedItemData data;

    @Override
    public void setType(String type) {
        this.type = type;
    }

    @Override
    public void setTittle(String tittle) {
        // The misspelled interface setters write title and subTitle; each setter only stores its
        // argument, with no checks on it.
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
