/*
 * Builds a BasePopupWindow around an IPopupSubView and shows it either as a drop-down under an
 * anchor or full screen over a parent view. The public methods choose the anchor or parent and a
 * mode. The private showPopup then does the shared setup in a fixed order: set the content, give
 * the content view its window, call showXBtn(false), then show. Each call creates a new window and
 * returns it to the caller.
 */
package taobao.shoppingstreets.util;

import android.view.View;

import com.taobao.shoppingstreets.activity.BaseActivity;

import taobao.shoppingstreets.view.i.IPopupCallback;
import taobao.shoppingstreets.view.i.IPopupSubView;
import taobao.shoppingstreets.view.popwindow.BasePopupWindow;

public class PopupHelper {
    private static final int MODE_DROP_DOWN = 0;
    private static final int MODE_FULL_SCREEN = 1;

    public static BasePopupWindow showDropDown(BaseActivity context, IPopupSubView contentView, View mDropDownAnchorView) {
        return showPopup(context, contentView, mDropDownAnchorView, MODE_DROP_DOWN);
    }

    /** Same as {@link #showDropDown}: the content drops down below the anchor. */
    public static BasePopupWindow showDropDownPopup(BaseActivity context, IPopupSubView contentView, View anchor) {
        return showDropDown(context, contentView, anchor);
    }

    public static BasePopupWindow showFullScreen(BaseActivity context, IPopupSubView contentView) {
        // Uses the activity's decor view as the parent, so the caller does not need to pass a
        // view.
        return showPopup(context, contentView, context.getWindow().getDecorView(), MODE_FULL_SCREEN);
    }

    public static BasePopupWindow showFullScreenIn(BaseActivity context, IPopupSubView contentView, View parent) {
        return showPopup(context, contentView, parent, MODE_FULL_SCREEN);
    }

    /**
     * Passes callback to the window's constructor and always shows full screen. It does not call
     * setPopupWindow or showXBtn the way showPopup does.
     */
    public static BasePopupWindow showPopupWithCallback(BaseActivity context, IPopupSubView contentView, View parent, final IPopupCallback callback) {
        BasePopupWindow basePopupWindow = new BasePopupWindow(context, callback);
        basePopupWindow.setContentView(contentView);
        basePopupWindow.showFullScreen(parent);
        return basePopupWindow;
    }

    private static BasePopupWindow showPopup(BaseActivity context, IPopupSubView contentView, View parent, int mode) {
        BasePopupWindow basePopupWindow = new BasePopupWindow(context);
        basePopupWindow.setContentView(contentView);
        // The content view is given its window before the window is shown.
        contentView.setPopupWindow(basePopupWindow);
        // mode is always one of the two private constants, so every call reaches a show branch.
        switch (mode) {
            case MODE_DROP_DOWN:
                basePopupWindow.showXBtn(false);
                basePopupWindow.showAsDropDown(parent);
                break;
            case MODE_FULL_SCREEN:
                basePopupWindow.showXBtn(false);
                basePopupWindow.showFullScreen(parent);
                break;
        }
        return basePopupWindow;
    }
}
