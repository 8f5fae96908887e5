package com.alipay.blueshield;

/** Reads secured custom data by unit (label) and keyword. */
public interface IStaticStoreModule extends ITrustedModule {
    public String getCustomData(String label, String info2);
}
