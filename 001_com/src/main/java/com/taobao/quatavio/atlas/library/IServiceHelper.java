package com.taobao.quatavio.atlas.library;

/**
 * Class-keyed store of IBundleBase services; ApplicationBundleContext routes all its service calls
 * through one.
 */
public interface IServiceHelper {
    public  <T> T getService(Class clzz);

    public  void removeService(Class clzz);

    public  boolean checkService(Class clzz);

    public  void putService(Class key , IBundleBase bean);


}
