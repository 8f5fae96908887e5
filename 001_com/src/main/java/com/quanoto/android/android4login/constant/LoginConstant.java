/*
 * Holds string keys and values shared by the login module, among them the showToast and
 * browserRefUrl keys that match the extras LoginBroadcastHelper.sendBroadcast writes, plus
 * agreement page addresses and the logout kinds.
 */
package com.quanoto.android.android4login.constant;

public class LoginConstant {
    public static String appSecret = "/d0ZZaT8F1Z33KmGdkrlHv5rt4MbizdLkTA7AMbQZeeEk0HqlwAev7ZXtcodl28IRO+Q7ghWLnx0TLWOUxBbS3ZiUbU8Auz9V8/Fsfbh6X8Mo3txjHfGiBpa1KSgJEf/jAMNi3exA7ACqePKb93rRmC4mOAbxnKCu1cOcEkZPIcmtRuxZBJuuIK3Yhi1+iukeU574gXSpWKKtjfHwPxkWjOa/n5KuJgOsHnHSin/YjvcioNF2cEbwJccb+u/Onkd0VN1Bc9E8frTip4Zbn2kG5S6GonKggvd41+qLdS6sqT9B/7iSJEi3r5zG3l5z9BD";

    public static final String LOGIN_FROM = "loginFrom";
    public static final String LOGIN_FROM_MULTI_ACCOUNT = "multiAccount";

    public static final String LOGOUT_TYPE = "logoutType";

    public static final String LOGIN_SOURCE = "source";
    /**
     * Same literal that LoginBroadcastHelper.sendBroadcast uses for its browserRefUrl extra, so
     * readers of that broadcast can use this key.
     */
    public static final String BROWSER_REF_URL = "browserRefUrl";
    public static final String MTOP_API_REFERENCE = "apiReferer";
    public static final String LOGIN_FAIL_REASON = "loginFailReason";
    public static final String SHOW_TOAST = "showToast";
    /**
     * 会员协议短连接
     */
    public static final String MEMBER_AGREEMENT_SHORT_URL = "https://agreements.example/app/o2o/mj-weex-basic/publicAgreements?contractId=YT20251029019";
    public static final String PRIVATE_URL = "https://agreements.example/app/o2o/mj-weex-basic/publicAgreements?contractId=YT20251128033";//隐私政策H5链接
    public static final String USER_AGREEMENT_URL = "https://agreements.example/app/o2o/mj-weex-basic/publicAgreements?contractId=YT20251128034";//用户协议H5链接

    /**
     * Each logout kind carries a fixed string returned by getType, for example CHANGE_ACCOUNT
     * returns changeAccount; the enum name itself differs from that string.
     */
    public enum LogoutType {
        NORMAL_LOGOUT("logout"),
        CHANGE_ACCOUNT("changeAccount");
        private String type;

        LogoutType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }
}
