/*
 * Keeps beans in a Class-keyed map with no proxy; getService returns the bean as put.
 */
package com.taobao.quatavio.atlas.library;

import java.util.HashMap;

public class LocalServiceHelper  implements IServiceHelper {

    private HashMap<Class, IBundleBase> mLocalService = new HashMap<>();

    @Override
    public <T> T getService(Class clzz){
        return (T) mLocalService.get(clzz);
    }

    @Override
    public void removeService(Class clzz){
        mLocalService.remove(clzz);
    }

    @Override
    public boolean checkService(Class clzz){
        // containsKey counts a key put with a null bean as present.
        return mLocalService.containsKey(clzz);
    }

    @Override
    public void putService(Class key ,IBundleBase bean){
        mLocalService.put(key,bean);
    }
}
