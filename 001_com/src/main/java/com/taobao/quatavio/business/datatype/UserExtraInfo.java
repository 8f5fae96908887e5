/*
 * Serializable bundle of user data drawn from several other types, held in public fields that all
 * start null and are read or set directly.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;
import java.util.List;
import com.taobao.shoppingstreets.business.datatype.GuiderDTO;

public class UserExtraInfo implements Serializable {
    /**
     * 导购
     */
    public GuiderDTO guider;
    /**
     * 这里新增了运营配置的(可能为null)
     */
    public UnregisterInfoDTO unregisterInfo;
    /**
     * 商场权限
     */
    public List<Long> v3MallArray;
    public List<Long> v4MallArray;
    /**
     * 用户基础信息
     */
    public UserInfo user;
    /**
     * 版本
     */
    public String version;

    /**
     * 额外信息
     */
    public UserAdditionalInfo userAdditionalInfo;

    /**
     * 用户类型
     */
    public String vvipCorrelationRoleType;

    /**
     * Prints only user and v3MallArray, so v4MallArray and the other fields never show, and a null
     * field prints as "null" through string concatenation.
     */
    @Override
    public String toString() {
        return "UserExtraInfo{" +
                "user=" + user +
                ", v3MallArray=" + v3MallArray +
                '}';
    }
}
