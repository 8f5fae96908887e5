/*
 * Declares write, read and delete of string data by unit name, each of which can throw
 * BlueShieldException; writeData's option is 1 to overwrite or 2 to append.
 */
package com.ant.blueshield.stx;

import com.ant.blueshield.BlueShieldException;
import com.ant.blueshield.framework.IModule;

public interface ITeeStoreModule extends IModule {

    /** 写入数据 */
    public boolean writeData(String unit, String data, int option) throws BlueShieldException;

    /** 读取数据 */
    public String readData(String unit) throws BlueShieldException;

    /** 删除数据 */
    public boolean deleteData(String unit) throws BlueShieldException;


    /** 覆盖 */
    public static final int TEE_STORAGE_WRITE_OPTION_OVERWRITE = 1;
    /** 追加 */
    public static final int TEE_STORAGE_WRITE_OPTION_APPEND = 2;

}
