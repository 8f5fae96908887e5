/*
 * Describes one benefit offer: its id, total, texts, pictures, validity window, receive and usage
 * flags, the shops it applies to, and the cycles in which it can be received.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;
import java.util.ArrayList;
import com.taobao.shoppingstreets.business.datatype.PrivilegeCycleInfo;

public class PrivilegeItemInfo implements Serializable {
    public int offerType;
    public boolean coming;
    public long id;//福利id
    public int total;//总数
    public String gmtCreate;
    public String gmtModified;
    public String priDesc;//福利描述
    public boolean needReceive;//是否需要领取
    public int status;//状态为0时领取
    public String effEndTime;//福利生效截至时间
    public String effStartTime;//福利生效起始时间，格式：yyyy-MM-dd HH:mm:ss
    public boolean basicPrivilege;//基础福利开关
    public boolean mallPrivilege;//商圈福利开关
    public String title;//福利标题
    /**
     * Shops where the benefit applies. No constructor sets it, so it is null unless filled in.
     */
    public ArrayList<ShopListPoiInfo> poiList;
    public ArrayList<PrivilegeCycleInfo> awardRreqCycles;//福利领取周期
    public String note;//兑换说明
    public boolean canUsed;//是否免费
    public String pic;//列表里显示的图片
    public String focusPic;//详情里显示的图片
    public String version;//判断按钮的状态
}
