/*
 * Holds one group of resources, with its title, icon, resource and summary lists, a focus flag, a
 * container code and a layout type.
 */
package com.taobao.message.x.decoration.operationarea.model;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class ContainerVO {

    /**
     * 一组资源的名称
     */
    public String title;

    public String icon;

    public List<ResourceVO> resourceList;

    public boolean focusOn;

    public List<ResourceVO> summaryList;

    public String containerCode;

    public @ContainerLayoutType String layoutType;

    /**
     * Lists the string values meant for layoutType, but nothing here checks that the field holds
     * one of them.
     */
    public @interface ContainerLayoutType {
        String HORIZONTAL = "horizontal";
        String VERTICAL = "vertical";
    }

}
