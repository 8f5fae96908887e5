/*
 * Supplies the filter pane View. Each get() takes the content View from its provider, looks up the
 * pane through RecorderModule.getFilterPanel, and rejects a null lookup with a
 * NullPointerException, so a layout without the pane id fails at injection time.
 */
package com.taobao.taopai.business;

import android.view.View;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RecorderModule_GetFilterPanelFactory implements Factory<View> {
    private final Provider<View> contentProvider;

    public RecorderModule_GetFilterPanelFactory(Provider<View> contentProvider) {
        this.contentProvider = contentProvider;
    }

    @Override
    public View get() {
        return getFilterPanel(contentProvider.get());
    }

    public static RecorderModule_GetFilterPanelFactory create(Provider<View> contentProvider) {
        return new RecorderModule_GetFilterPanelFactory(contentProvider);
    }

    public static View getFilterPanel(View content) {
        return Preconditions.checkNotNull(RecorderModule.getFilterPanel(content), "Cannot return null from a non-@Nullable @Provides method");
    }
}
