/*
 * Parameters for the mtop.taobao.xlife.getApplicableStores call, version 1.0, sent with ECODE and
 * session both off. snapshotId, lng and lat are 0 until the caller sets them.
 */
package com.quanoto.android.miaojie_compat.push.mtop;

import com.quanoto.android.mtop.mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * mtop中根据查询条件查询券的可用门店信息网络请求相关参数
 */
public class MtopTaobaoXlifeGetApplicableStoresRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.taobao.xlife.getApplicableStores";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;

	public long snapshotId=0L;
    public double lng = 0;
    public double lat =0;

}
