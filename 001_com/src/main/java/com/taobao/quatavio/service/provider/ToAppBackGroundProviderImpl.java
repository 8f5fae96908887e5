/*
 * Reports the app as being in the background exactly when AppForgroundObserver's foreground check
 * returns false.
 */
package com.taobao.quatavio.service.provider;

import com.taobao.message.kit.provider.IAppBackGroundProvider;
import com.taobao.quatavio.atlas.AppForgroundObserver;

public class ToAppBackGroundProviderImpl implements IAppBackGroundProvider {

    @Override
    public boolean isAppBackGround() {
        return !AppForgroundObserver.checkCopyOrLocationIsForeground();
    }
}
