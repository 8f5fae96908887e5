/*
 * Maps the integer result codes of the one-tap login flow to constants that each carry a default
 * message and a suggested remedy. fromCode looks up a code, stores a caller-supplied or default
 * description on the matching constant, and falls back to UNKNOWN when no constant matches.
 * isSuccess treats only the 600000 and 600001 codes as success.
 */
package com.quanoto.android.android4login.ui.auth;

public enum ResponseCodeEnum {
    // 成功状态码
    SUCCESS(600000, "获取Token成功。", "无"),
    AUTH_PAGE_SUCCESS(600001, "唤起授权页成功。", "无"),

    AUTH_PAGE_FAIL(600002, "唤起授权页失败。", "建议重置网络，您可以开启飞行模式后再关闭，或者建议切换到短信登录或微信登录等其他登录方式。"),
    CONFIG_FAIL(600004, "获取运营商配置信息失败。", "建议升级SDK版本。您可在号码认证服务控制台下载最新版SDK。"),
    UNSAFE_TERMINAL(600005, "手机终端不安全。", "建议切换到短信登录或微信登录等其他登录方式。"),
    NO_SIM_CARD(600007, "未检测到SIM卡。", "建议您检查SIM卡后重试。"),
    DATA_NETWORK_OFF(600008, "移动数据网络未开启。", "建议开启移动数据网络后重试。"),
    UNKNOWN_OPERATOR(600009, "无法判断运营商。", "请检查下是否是三大运营商，即中国移动、中国联通、中国电信，暂不支持这三大运营商外的其它运营商。"),
    UNKNOWN_ERROR(600010, "未知异常。", "建议检查下SIM卡的状态是否正常，如是否欠费等，或者重启蜂窝网络后再尝试。"),
    TOKEN_FAIL(600011, "获取Token失败。", "建议检查下SIM卡的状态是否正常，如是否欠费等，或者重启蜂窝网络后再尝试，重启手机或切换到其他登录方式的操作尝试。"),
    PRE_FETCH_FAIL(600012, "预取号失败。", "建议您检查数据网络环境后重试，或切换飞行模式、重启手机或切换到其他登录方式的操作尝试。"),
    OPERATOR_MAINTENANCE(600013, "运营商维护升级，该功能不可用。", "建议切换到其他登录方式的操作尝试。"),
    CALL_LIMIT_REACHED(600014, "运营商维护升级，该功能调用次数已达上限。", "建议切换到其他登录方式的操作尝试。"),
    TIMEOUT(600015, "接口超时。", "建议您尝试纯数据登录测试或切换飞行模式（打开飞行模式，然后关闭）重新唤起授权页测试是否正常。"),
    APP_ID_KEY_FAIL(600017, "AppID、AppKey解析失败。", "建议检查下控制台创建方案号时相关信息是否正确。"),
    OPERATOR_SWITCHED(600021, "点击登录时检测到运营商已切换。", "建议切换到短信登录或微信登录等其他登录方式。"),
    CUSTOM_CONTROL_FAIL(600023, "加载自定义控件异常。", "建议您检查自定义控件添加是否正确。"),
    CERTIFICATION_SUPPORTED(600024, "终端环境检查支持认证。", "无"),
    PARAMETER_ERROR(600025, "终端检测参数错误。", "建议您检查传入参数类型与范围是否正确。"),
    INVALID_INTERFACE_CALL(600026, "授权页已加载时不允许调用加速或预取号接口。", "建议您检查是否有授权页拉起后，调用preLogin或者accelerateAuthPage接口的行为不被允许。"),

    // 用户操作状态码
    USER_CANCEL(700000, "用户取消免密登录。", "无"),

    // 未知错误码
    UNKNOWN(-1, "未知错误码。", "请检查相关文档或联系技术支持。");


    // 状态码字段
    private final int code;
    /**
     * Not final and not set by the constructor, so it stays null until fromCode selects this
     * constant. Because each enum constant is a shared singleton, it then holds whatever the most
     * recent fromCode call for this code stored.
     */
    private String description;
    private final String defaultDescription;
    private final String suggestion;

    ResponseCodeEnum(int code, String defaultDescription, String suggestion) {
        this.code = code;
        this.defaultDescription = defaultDescription;
        this.suggestion = suggestion;
    }

    /**
     * Only the token and auth-page success codes count, so informational codes such as
     * CERTIFICATION_SUPPORTED (600024) and USER_CANCEL return false.
     */
    public boolean isSuccess(){
        return this == SUCCESS || this == AUTH_PAGE_SUCCESS;
    }

    // 支持动态传入描述
    public static ResponseCodeEnum fromCode(int code,String description) {
        // Linear scan over all constants. Codes are unique, so the first match is the only one.
        // For example, fromCode(600008, null) returns DATA_NETWORK_OFF with its default
        // description stored.
        for (ResponseCodeEnum rce : ResponseCodeEnum.values()) {
            if (rce.getCode() == code) {
                if (description == null || description.isEmpty()) rce.description = rce.defaultDescription;
                else rce.description = description;
                return rce;
            }
        }
        // Here only null falls back to the default, and an empty string is stored as given. Any
        // unlisted code, such as 123, yields UNKNOWN, whose getCode() is -1 rather than the input
        // code.
        UNKNOWN.description = description == null ? UNKNOWN.defaultDescription : description;
        return UNKNOWN;
    }

    // Getter 方法
    public int getCode() {
        return code;
    }

    /**
     * Returns null for a constant that fromCode has never selected.
     */
    public String getDescription() {
        return description;
    }

    public String getSuggestion() {
        return suggestion;
    }

    @Override
    public String toString() {
        return "ErrorCodeEnum{" +
                "code=" + code +
                ", description='" + description + '\'' +
                ", suggestion='" + suggestion + '\'' +
                '}';
    }
}
