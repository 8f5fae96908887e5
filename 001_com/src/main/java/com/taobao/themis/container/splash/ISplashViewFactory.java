package com.taobao.themis.container.splash;

import com.taobao.themis.container.splash.error.IErrorPage;
import com.taobao.themis.container.splash.loading.ILoadingPage;
import com.taobao.themis.kernel.TMSInstance;
import com.taobao.themis.kernel.container.ui.titlebar.ITitleBar;

/**
 * Makes the views of a container's splash: the loading page, its title bar and the error page.
 * The app registers one with {@code TMSAdapterManager}; each may give null when it has no such view.
 */
public interface ISplashViewFactory {
    ILoadingPage createLoadingPage(TMSInstance instance);

    ITitleBar createTitleBar(TMSInstance instance);

    IErrorPage createErrorPage(TMSInstance instance);
}
