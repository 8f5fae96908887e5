package com.quanoto.android.startup.fragment.h5;

import androidx.fragment.app.FragmentActivity;

import com.taobao.themis.kernel.TMSInstance;
import com.taobao.themis.kernel.solution.TMSSolutionType;

/**
 * Makes the H5 pages that a tab of the main screen shows inside itself (e.g. the hot-item page of
 * the guide tab): a container helper with one page, hosted in one fragment.
 */
public final class FragmentFactory {

    private FragmentFactory() {
    }

    /**
     * Opens this URL as a web page in a new single-page container. When it returns, the container's
     * page manager ({@link TMSChildPageManager}) holds the page and its fragment.
     */
    public static MChildPageContainerHelper buildFragment(FragmentActivity activity, String url) {
        MChildPageContainerHelper helper = new MChildPageContainerHelper(activity);
        helper.init(url);
        helper.launch(TMSSolutionType.WEB_SINGLE_PAGE, new TMSInstance.IRenderListener() {
        });
        return helper;
    }
}
