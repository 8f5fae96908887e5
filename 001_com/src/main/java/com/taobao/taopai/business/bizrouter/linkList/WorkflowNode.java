/*
 * Linked-list node for one workflow page, holding a name and a url; two nodes are equal when their
 * pageName values match.
 */
package com.taobao.taopai.business.bizrouter.linkList;

/**
 * 链表节点
 */
public class WorkflowNode {
    public String pageName = "";//页面名称
    public String pageUrl = "";//页面url

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // The url is ignored, so nodes with the same name but different urls are equal.
        if (obj instanceof WorkflowNode) {
            String pN = ((WorkflowNode) obj).pageName;
            if (pN != null) {
                return pN.equals(this.pageName);
            } else if (this.pageName != null) {
                return this.pageName.equals(pN);
            }
            // Both names null count as equal.
            return true;
        }
        return false;
    }
}
