/*
 * Facade that forwards panel creation, closing and share actions to an IShareAdapter, and offers a
 * shared instance backed by DefaultSharePanelImpl. Every wrapper that is constructed also runs
 * ShareInit.init with the running application.
 */
package com.quanoto.android.megability_sharepanel_kit.share;

import android.app.Activity;
import android.view.ViewGroup;

import com.quanoto.android.abilityidl.ability.SharePannelOpenParams;
import com.quanoto.android.megability_sharepanel_kit.ShareInit;
import com.quanoto.android.runtime.environment.IntimeRuntime;

public class ShareWrapper{
    private final IShareAdapter iShareAdapter;
    private static ShareWrapper shareWrapper;

    public ShareWrapper(IShareAdapter iShareAdapter) {
        super();
        this.iShareAdapter = iShareAdapter;
        ShareInit.init(IntimeRuntime.getApplication());
    }

    /**
     * Created on the first call and reused afterwards, so callers going through here share one
     * DefaultSharePanelImpl and its view fields.
     */
    public static ShareWrapper getInstance(){
        if (shareWrapper == null) {
            shareWrapper = new ShareWrapper(new DefaultSharePanelImpl());
        }
        return shareWrapper;
    }

    /**
     * The platform is read from params.platform, so the adapter's platform argument always matches
     * the params it receives.
     */
    public void doAction(Activity sharePanelActivity, SharePannelOpenParams params, IActionListener listener) {
         iShareAdapter.doAction(sharePanelActivity, params.platform, params, listener);
    }

    public ViewGroup generateShareView(Activity sharePanelActivity, SharePannelOpenParams params) {
        return iShareAdapter.generateSharePanel(sharePanelActivity, params);
    }

    public void closeSharePanel() {
        iShareAdapter.closeSharePanel();
    }
}
