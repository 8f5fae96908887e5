/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.chat.component.category.model;

public class CategoryModel {

    public Object context;

    public Object component;

    public Object categoryModels;
}
