/*
 * Query-parameter names that JumpHelper writes into the mall-switch navigation URL; changing a
 * value changes the key that the URL carries.
 */
package com.taobao.quatavio.etc;

public class JumpParams {
    // 切换Mall 参数
    public interface IChangeMall {
       String KEY_REQUEST_CODE = "request_flag";
       String KEY_JUMP_TARGET_CLASSNAME = "key_jump_target_classname";
       String CITY_CODE = "target_city";
       String MALL_ID = "target_mall_id";
       String IS_SWITCH_MANNUAL = "is_switch_mannual";
       String IS_TO_HOME = "is_to_home";
       String IS_FILTERMALL = "is_filtermall";
    }
}
