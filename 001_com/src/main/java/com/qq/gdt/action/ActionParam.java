/*
 * Holds constant parameter names and flag values that describe attributes of tracked actions, with
 * the nested Key strings used as parameter names and the deprecated Value integers as on/off
 * flags.
 */
package com.qq.gdt.action;

/**
 * 用于统计类型操作中对属性特征描述的参数键值类。
 */
public final class ActionParam {

  /**
   * 预设的参数的值的类
   */
  @Deprecated
  public static final class Value {
    /**
     * 标志的真值
     */
    public static final int FLAG_ON = 1;
    /**
     * 标志的假值
     */
    public static final int FLAG_OFF = 0;

  }

  /**
   * String names under which action attributes are passed; of these, only LENGTH_OF_STAY is not
   * deprecated.
   */
  public static final class Key {

    /**
     * 逗留时间的参数键值
     */
    public static final String LENGTH_OF_STAY = "length_of_stay";

    /**
     * 用于标志受众类型的参数键值。
     */
    @Deprecated
    public static final String AUDIENCE_TYPE = "audience_type";

    /**
     * 外部行为ID的参数键值。
     */
    @Deprecated
    public static final String OUTER_ACTION_ID = "outer_action_id";

  }

}
