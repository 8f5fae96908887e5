/*
 * Hands out proxies for the two barcode RPC interfaces, each fetched from the common RPC service
 * on every call. This class keeps no proxy of its own.
 */
package com.alipay.android.phone.inside.barcode.rpc;

import com.alipay.android.phone.inside.commonservice.CommonServiceFactory;

/** The barcode's server interfaces, through the common RPC service. */
public class BarcodeFacadeFactory {

    public static BarcodePayRpcFacade getBarcodePayRpcFacade() {
        return CommonServiceFactory.getInstance().getRpcService().getRpcProxy(BarcodePayRpcFacade.class);
    }

    public static MobileDeviceFacade getMobileDeviceFacade() {
        return CommonServiceFactory.getInstance().getRpcService().getRpcProxy(MobileDeviceFacade.class);
    }
}
