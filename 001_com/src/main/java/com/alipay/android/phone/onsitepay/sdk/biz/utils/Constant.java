/*
 * Holds the string keys used for onsite-pay request parameters and the string result codes,
 * including the empty-result body, that the rest of the SDK compares against. Every value is a
 * String, so codes such as "9000" or "-1" are text rather than numbers. The fields carry no static
 * modifier, so they are reached through a Constant instance.
 */
package com.alipay.android.phone.onsitepay.sdk.biz.utils;

public class Constant {

    // Key
    String ONSITEPAY_REQUEST_PARAMS_KEY_DYNAMICID          = "dynamicId";
    String ONSITEPAY_REQUEST_PARAMS_KEY_PAY_APP_NAME       = "payAppName";
    String ONSITEPAY_REQUEST_PARAMS_KEY_PAY_CHANNEL_INFO   = "payChannelInfo";
    String ONSITEPAY_REQUEST_PARAMS_KEY_PRINCIPAL_TYPE     = "principalType";
    String ONSITEPAY_REQUEST_PARAMS_KEY_PRINCIPAL_APP_ID   = "principalAppId";
    String ONSITEPAY_REQUEST_PARAMS_KEY_PRINCIPAL_ID       = "principalId";
    String ONSITEPAY_REQUEST_PARAMS_KEY_PRODUCT_ID         = "productId";
    String ONSITEPAY_REQUEST_PARAMS_KEY_HAVANA_ID          = "havanaId";

    // 公共错误码
    String ONSITEPAY_RESULT_CODE_SUCCESS                           = "9000";    // 成功
    String ONSITEPAY_RESULT_ONSITE_PAY_NOT_OPEN                    = "1001";    // 到店付未开通
    String ONSITEPAY_RESULT_CODE_CLEAN_SEED                        = "3002";    // 清除种子异常
    String ONSITEPAY_RESULT_INVALID_PARAMS                         = "999";     // 参数校验异常
    String ONSITEPAY_RESULT_CODE_UNKNOWN_ERR                       = "-1";      // 未知错误
    // 结果查询返回码
    String ONSITEPAY_RESULT_RESULT_QUERY_NULL                      = "8001";    // 查询结果为空
    String ONSITEPAY_RESULT_RESULT_QUERY_ERR_NEED_REOPEN           = "8002";    // 查询异常，需重新开通
    String ONSITEPAY_RESULT_RESULT_QUERY_DUPLICATE                 = "8003";    // 查询结果重复
    String ONSITEPAY_RESULT_RESULT_QUERY_ERR                       = "8004";    // 查询结果异常
    String ONSITEPAY_RESULT_RESULT_QUERY_NET_ERR                   = "8005";    // 结果查询网络异常
    String ONSITEPAY_RESULT_RESULT_QUERY_CALL_CASHIER_FAIL         = "8006";    // 收银台调用失败
    /**
     * Codes group by leading digit: 2xxx for seed requests, 4001 for device authentication, 5000
     * for code generation, 6xxx for prepare steps, 7001 for close and 8xxx for result queries,
     * next to the general 1001, 3002, 999 and -1 codes above.
     */
    String ONSITEPAY_RESULT_CODE_AUTH_DEVICE_ERR_RES               = "4001";    // 设备认证失败
    String ONSITEPAY_RESULT_CODE_REQUEST_SEED_NET_ERR              = "2001";    // 种子请求网络错误
    String ONSITEPAY_RESULT_CODE_REQUEST_SEED_DATA_ERR             = "2002";    // 种子请求结果错误
    String ONSITEPAY_RESULT_CODE_STORE_SEED_ERR                    = "2003";    // 种子存储异常
    String ONSITEPAY_RESULT_PREPARE_REINIT_ERR                     = "6001";    // 重新初始化错误
    String ONSITEPAY_RESULT_PREPARE_UPDATE_ERR                     = "6002";    // 更新异常
    String ONSITEPAY_RESULT_CLOSE_ERR                              = "7001";    // 关闭操作失败
    String ONSITEPAY_RESULT_CODE_GENERATE_CODE_ERR                 = "5000";    // 动态码生成异常
    // 空返回值
    String ONSITEPAY_RESULT_MESSAGE_NONE                           = "{}";

}
