/*
 * Exposes JS-callable methods to Weex pages. Four of them wrap the page's message string and a
 * fixed action name in a PublishWeexPageEvent and post it on the default EventBus, so subscribers
 * elsewhere do the actual publish, draft or update work. The fifth shows a content-creator tip at
 * a point that the page gives in design units.
 */
package com.taobao.quatavio.aliweex.adapter.module;

import com.taobao.quatavio.event.PublishWeexPageEvent;
import com.taobao.quatavio.widget.TipPopover;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.utils.WXViewUtils;

import de.greenrobot.event.EventBus;

public class WXPublisherModule extends WXModule {

    @JSMethod
    public void deleteDraft(String message) {
        EventBus.getDefault().post(new PublishWeexPageEvent(message, "DELETE_DRAFT_ACTION"));
    }

    @JSMethod
    public void publish(String message) {
        EventBus.getDefault().post(new PublishWeexPageEvent(message, "PUBLISH_ACTION"));
    }

    @JSMethod
    public void saveDraft(String message) {
        EventBus.getDefault().post(new PublishWeexPageEvent(message, "SAVE_DRAFT_ACTION"));
    }

    @JSMethod
    public void update(String message, String id) {
        // Only update passes the extra id, so subscribers can tell which item to update.
        EventBus.getDefault().post(new PublishWeexPageEvent(message, "UPDATE_ACTION", id));
    }

    @JSMethod
    public void showContentCreatorTip(int x, int y) {
        // With no bound instance there is no context or container to anchor the popover, so the
        // call does nothing.
        if (mWXSDKInstance == null) {
            return;
        }

        // Convert from the 750-wide design unit to screen pixels
        int screenWidth = WXViewUtils.getScreenWidth(mWXSDKInstance.getContext());
        // Both axes scale by screen width: on a 1080-pixel-wide screen, (375, 100) becomes (540,
        // 144), with integer division truncating.
        x = x * screenWidth / 750;
        y = y * screenWidth / 750;

        TipPopover.showContentCreatorTip(mWXSDKInstance.getContext(), mWXSDKInstance.getContainerView(), x, y, false);
    }
}
