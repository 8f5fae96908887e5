/*
 * Keeps services in memory, keyed by their interface class, so callers can check for, fetch,
 * register and drop a service through one shared HashMap.
 */
package com.taobao.shoppingstreets.atlas.library;

import java.util.HashMap;
import com.taobao.quatavio.atlas.library.IBundleBase;
import com.taobao.quatavio.atlas.library.IServiceHelper;

public class LocalServiceHelper implements IServiceHelper {

    public HashMap<Class, IBundleBase> mLocalService = new HashMap();


    @Override
    public boolean checkService(Class interfaceCls) {
        return this.mLocalService.containsKey(interfaceCls);
    }

    @Override
    public <T> T getService(Class interfaceCls) {
        // The cast is unchecked, and a key that was never registered returns null.
        return (T) this.mLocalService.get(interfaceCls);
    }

    @Override
    public void putService(Class interfaceCls, IBundleBase service) {
        // Registering the same interface class again replaces the earlier service.
        this.mLocalService.put(interfaceCls, service);
    }

    @Override
    public void removeService(Class interfaceCls) {
        this.mLocalService.remove(interfaceCls);
    }
}
