package com.alipay.android.phone.inside.barcode.rpc;

import com.alipay.android.phone.inside.barcode.rpc.otp.InitDeviceResultPB;
import com.alipay.android.phone.inside.barcode.rpc.otp.MobileTokenReq2PB;

/** 设备服务端接口：issues the device's code seed, and voids a shown code. */
public interface MobileDeviceFacade {
    InitDeviceResultPB initDeviceEncrypted2(MobileTokenReq2PB req);

    InvalidRpcResultPB codeInvalid(InvalidRpcRequestPB req);
}
