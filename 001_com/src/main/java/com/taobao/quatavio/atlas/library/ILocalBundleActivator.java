package com.taobao.quatavio.atlas.library;

/**
 * Single no-argument hook, localBundleInit, with no result.
 */
public interface ILocalBundleActivator {
    public void localBundleInit();
}
