package com.taobao.quatavio.business.datatype;

/**
 * The flags are primitive booleans, so an unset value reads as false, not null.
 */
public class UnregisterInfoDTO {
    /**
     * 这里新增了运营配置的  (可能为null)  true 不可以绑定, false 可以绑定
     */
    public boolean canBind;
    /**
     * 这里新增了运营配置的 (可能为null)
     */
    public String content;
    /**
     * 这里新增了运营配置的(可能为null)    true 未在MJ中注册 , false 在MJ中注册
     */
    public boolean unregisterFromMj;
    /**
     * 这里新增了运营配置的 (可能为null)
     */
    public String title;
}
