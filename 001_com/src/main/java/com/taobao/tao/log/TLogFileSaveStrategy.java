package com.taobao.tao.log;

/**
 * TLog File Save Strategy, ONEFILE代表使用一个文件来保存所有内容
 *
 */
public enum TLogFileSaveStrategy {

    /**
     * Declaration order fixes each ordinal, so new values belong at the end to keep existing
     * ordinals unchanged.
     */
    ONEFILE, MOREFILE
}
