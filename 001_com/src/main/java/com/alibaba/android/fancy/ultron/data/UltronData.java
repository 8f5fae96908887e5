/*
 * Holds the result of one parse: component models split into header, body and footer lists, plus
 * the kept templates. getAllList joins the three lists in display order. getDxTemplateList
 * converts only "dinamicx" templates into download items through ProcessUtils. The list getters
 * return the stored lists themselves, so callers that edit them edit this object.
 */
package com.alibaba.android.fancy.ultron.data;

import android.text.TextUtils;

import com.alibaba.android.fancy.FLog;
import com.alibaba.android.fancy.ultron.UltronComponentModel;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.android.ultron.common.model.DynamicTemplate;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 最终处理以后的 ultron 数据协议，所有 feature 最终操作数据的时候，需要操作这一层的数据协议。
 */
public class UltronData {
    private static final String TAG = "UltronData";

    private List<UltronComponentModel> headerList;
    private List<UltronComponentModel> bodyList;
    private List<UltronComponentModel> footerList;

    /**
     * These are the templates UltronDataProcessor accepted, which are only entries whose url ends
     * in ".zip".
     */
    private List<DynamicTemplate> templateList;

    public UltronData(List<UltronComponentModel> headerList, List<UltronComponentModel> classicList, List<UltronComponentModel> footerList, List<DynamicTemplate> templateList) {
        this.headerList = headerList;
        this.bodyList = classicList;
        this.footerList = footerList;
        this.templateList = templateList;
    }

    /**
     * 获取全量的数据；
     * @return header list + body list + footer list
     */
    public List<UltronComponentModel> getAllList(){
        // Builds a fresh list on each call, so changing the result leaves the section lists
        // untouched. A null section list makes addAll throw.
        List<UltronComponentModel> list = new ArrayList<>();
        list.addAll(headerList);
        list.addAll(bodyList);
        list.addAll(footerList);
        return list;
    }

    public List<UltronComponentModel> getBodyList(){
        return bodyList;
    }

    /**
     * 获取 dx 模板集合
     * @return dx 模板列表
     */
    public List<DXTemplateItem> getDxTemplateList(){
        List<DXTemplateItem> list = new ArrayList<>();

        // Null and empty template lists both log an error and yield a new empty list, never null.
        if (templateList == null || templateList.isEmpty()){
            FLog.e(TAG, "当前奥创协议不包含dx模板信息");
            return new ArrayList<>();
        }
        Iterator<DynamicTemplate> it = templateList.listIterator();
        while (it.hasNext()){
            DynamicTemplate d = it.next();
            if (TextUtils.equals("dinamicx", d.containerType)){
                list.add(ProcessUtils.convertToDXTemplateItem(d));
            }
        }
        return list;
    }

    public List<UltronComponentModel> getFooterList() {
        return footerList;
    }

    public List<UltronComponentModel> getHeaderList() {
        return headerList;
    }
}
