package com.taobao.quatavio.atlas.library;

/**
 * Start and stop hooks for a bundle; either may throw any Exception.
 */
public interface AliBundleActivator {
    public void start() throws Exception;
    public void stop() throws Exception;
}
