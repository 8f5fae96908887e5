/*
 * Serializable pair of mall lists, one of items and one of strings, both null until assigned.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;
import java.util.List;

public class UserConfigMallListInfo implements Serializable {

    public List<MallListInfo.MallItemInfo> openMallList;// 可用公开商场列表
    public List<String> userMallList;

}
