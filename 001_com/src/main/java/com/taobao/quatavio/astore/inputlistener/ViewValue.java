package com.taobao.quatavio.astore.inputlistener;

/**
 * What {@link AnalyzeMotionEvent} found under a tap: the view's class, its path of view classes
 * from the root, its id and the screen (module) it is on.
 */
public class ViewValue {
    private String viewClassName;
    private String viewPathName;
    private String viewReallyId;
    private String viewModuleName;

    public String getViewClassName() {
        return viewClassName;
    }

    public void setViewClassName(String viewClassName) {
        this.viewClassName = viewClassName;
    }

    public String getViewPathName() {
        return viewPathName;
    }

    public void setViewPathName(String viewPathName) {
        this.viewPathName = viewPathName;
    }

    public String getViewReallyId() {
        return viewReallyId;
    }

    public void setViewReallyId(String viewReallyId) {
        this.viewReallyId = viewReallyId;
    }

    public String getViewModuleName() {
        return viewModuleName;
    }

    public void setViewModuleName(String viewModuleName) {
        this.viewModuleName = viewModuleName;
    }
}
