/* Stand-in for the security SDK's account detection request (com.ali.money.shield.mssdk.account.bean.TaobaoAccountRequest): sent as JSON as the app builds it. See README. */
package com.ali.money.shield.mssdk.account.bean;

public class TaobaoAccountRequest {
    public int source;
}
