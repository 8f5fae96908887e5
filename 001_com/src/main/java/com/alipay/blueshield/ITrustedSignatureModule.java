package com.alipay.blueshield;

import java.util.HashMap;

/** Signs a parameter map; answers the signature fields. */
public interface ITrustedSignatureModule extends ITrustedModule {
    public HashMap<String, String> getSign(HashMap<String, Object> params);
}
