/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.chat.component.category.model;

import java.util.List;
import java.util.Map;

/** An item of the conversation category list, made from a tree node's view data. */
public class CategoryModel {
    /** The tree node it comes from. */
    public Object context;
    /** The component name that shows it (e.g. "component.message.category.section"). */
    public String component;
    public Map<String, Object> viewMap;
    /** A section's items. */
    public List<CategoryModel> categoryModels;

    public CategoryModel(Map<String, Object> viewMap) {
        this.viewMap = viewMap;
        Object c = viewMap == null ? null : viewMap.get("component");
        this.component = c == null ? null : String.valueOf(c);
    }
}
