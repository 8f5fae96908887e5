/* Stand-in for the cashier (msp) SDK (com.alipay.android.msp.*): called members only. See README. */
package com.alipay.android.msp.network.model;

/** The fields of a V2 cashier RPC request. */
public class RpcRequestDataV2 {
    public String api_nm;
    public String api_nsp;
    public String secData;
    public String action;
    public String synch;
    public String external_info;
    public String user_id;
    public String session;
    public String trid;
    public String app_key;
    public String extinfo;
    public String vb;
    public String vc;
    public String vd;
    public String vl;
    public String subua1;
    public String subua2;
    public String subua3;
    public String ve;
    public String vf;
    public String vg;
    public String vh;
    public String vj;
    public String vk;
    public String decay;
}
