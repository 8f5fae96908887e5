/*
 * Supplies the UI kit's share provider, and opening the share component does nothing here.
 */
package com.taobao.quatavio.service.provider;

import android.app.Activity;

import com.taobao.message.uikit.provider.ShareProvider;

public class MJShareProvider implements ShareProvider {
    @Override
    public void openShareComponent(Activity activity, ShareInfo shareInfo) {

    }
}
