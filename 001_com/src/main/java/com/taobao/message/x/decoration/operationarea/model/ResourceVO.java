/*
 * Describes one resource entry. It adds template type, id, instance id and size info to
 * BaseResourceVO, along with a classification tag and optional mini bar data that
 * MiniBarVO.toDynamicView takes as input.
 */
package com.taobao.message.x.decoration.operationarea.model;

import androidx.annotation.Keep;

@Keep
public class ResourceVO extends BaseResourceVO {

    /**
     * 模板类型
     */
    public String templateType;

    /**
     * 模板信息
     */
    public TemplateVO templateInfo;

    /**
     * 标签，分类字段
     */
    public String tag;

    /**
     * 模板id
     */
    public String templateId;

    /**
     * 模板实例id
     */
    public String templateInstanceId;

    /**
     * 迷你条数据
     */
    public MiniBarVO miniBar;
}
