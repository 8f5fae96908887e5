package com.taobao.message.chat.component.expression.messagebox;

import java.io.Serializable;

/**
 * An expression (emoticon) package as the emoticon list gives it: id, name, description, icon,
 * tag ("new" for a new one) and the zip to download. PAGE_NUM is the number of pages installed on
 * this device; 0 means not installed.
 */
public class ExpressionPackage implements Serializable {
    public String id;
    public String name;
    public String description;
    public String icon;
    public String tag;
    public String zipUrl;
    public int PAGE_NUM;
}
