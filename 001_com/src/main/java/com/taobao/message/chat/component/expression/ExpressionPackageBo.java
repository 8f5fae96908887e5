package com.taobao.message.chat.component.expression;

import java.io.Serializable;

/**
 * An expression package as the expression panel shows it: id, name, description, icon, tag, the
 * zip it comes from and its installed page count (0: not installed).
 */
public class ExpressionPackageBo implements Serializable {
    public String id;
    public String name;
    public String description;
    public String icon;
    public String tag;
    public String zipUrl;
    public int pageNum;
}
