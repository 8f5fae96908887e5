/*
 * Declares a read of stored custom data by unit name and keyword.
 */
package com.ant.blueshield.stx;

import com.ant.blueshield.framework.IModule;

public interface IStaticStoreModule extends IModule {

    /** 根据单元名、关键字获取安全存储内容*/
    public String getCustomData(String unit, String keyword);
}
