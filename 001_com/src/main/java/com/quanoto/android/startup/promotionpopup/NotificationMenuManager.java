/*
 * Shows a full-window popup by inflating a layout into the activity's decor view and filling its
 * content area with the view supplied by a MenuView. showDialog() either shows at once or, while
 * FirstScreenManager reports a first screen in progress, registers a listener that shows the popup
 * when that screen finishes. Showing pauses TimingObserver and posts an "appear" H5MsgEvent.
 * dismiss() reverses both and can notify a CancelListener. The setters return this so they can be
 * chained, and all of them must be called before showDialog() because show() reads their values
 * once.
 */
package com.quanoto.android.startup.promotionpopup;

import android.app.Activity;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.taobao.quatavio.model.H5MsgEvent;
import com.taobao.quatavio.utils.UIUtils;
import com.quanoto.android.startup.R;
import com.quanoto.android.startup.promotionpopup.service.FirstScreenManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.taobao.shoppingstreets.activity.BaseActivity;

import de.greenrobot.event.EventBus;

public class NotificationMenuManager {
    /**
     * Used as a view tag on the inflated root, so that show() can find and replace a popup this
     * class added earlier to the same decor view.
     */
    private static final String TAG = "NotificationMenuView";
    private Activity context;
    private MenuView menuView;
    private ViewGroup androidContentView;
    private View rootContentView;
    private LinearLayout contentView;
    private DisplayMetrics displayMetrics = new DisplayMetrics();
    private boolean isShowing = false;
    /**
     * Read only inside show(). It decides whether the backdrop tap and the close button dismiss
     * the popup, so changing it afterwards does not affect a popup that is already showing.
     */
    private boolean isDialogCloseable = true;
    private ImageView ivClose;
    private FirstScreenManager.OnScreenLifeListener onScreenLifeListener;

    public NotificationMenuManager(Activity context) {
        this(context, null);
    }

    /**
     * A null context returns early and leaves androidContentView null, so later show() calls do
     * nothing. The decor view is used as the parent so the popup covers the whole window,
     * including the area behind the system bars.
     */
    public NotificationMenuManager(Activity context, MenuView menuView) {
        if (context == null) {
            return;
        }

        this.context = context;
        this.menuView = menuView;
        androidContentView = (ViewGroup) context.getWindow().getDecorView();
        onScreenLifeListener = new FirstScreenManager.OnScreenLifeListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                // Shows the popup and then unregisters itself, so a deferred popup appears only
                // once. Any exception is only printed.
                try {
                    show();

                    FirstScreenManager.getInstance().removeScreenLifeListener(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    public void setMenuView(MenuView menuView) {
        this.menuView = menuView;
    }

    /**
     * This has no effect until show() has created contentView. The width w is in dp and is
     * converted to pixels by UIUtils.dip2px.
     */
    public void setContentViewWidth(float w) {

        if (contentView == null) {
            return;
        }

        int px = UIUtils.dip2px(context, w);

        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        params.width = px;
    }

    public boolean isShowing() {
        return isShowing;
    }

    public interface OnImageClickListener {
        void onImageClick(MenuView menuView);
    }

    public NotificationMenuManager setOnImageClickListener(OnImageClickListener onImageClickListener) {
        this.onImageClickListener = onImageClickListener;
        return this;
    }

    public interface CancelListener {
        void onCancel();
    }

    public NotificationMenuManager setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
        return this;
    }


    public NotificationMenuManager setDialogCloseable(boolean dialogCloseable) {
        isDialogCloseable = dialogCloseable;
        if (!isDialogCloseable) {
            if (context instanceof BaseActivity) {
                BaseActivity activity = (BaseActivity) context;
            }
        }
        return this;
    }

    /**
     * When set, this replaces defaultCancelListener on the close button, so the supplied listener
     * decides whether to dismiss.
     */
    private View.OnClickListener onCloseClickListener = null;

    public NotificationMenuManager setOnCloseClickListener(View.OnClickListener onCloseClickListener) {
        this.onCloseClickListener = onCloseClickListener;
        return this;
    }

    /**
     * dismiss() here counts as a cancel, so it triggers cancelListener.
     */
    private View.OnClickListener defaultCancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };
    private CancelListener cancelListener;

    private int backViewColor = Color.parseColor("#4c000000");

    public NotificationMenuManager setBackViewColor(int backViewColor) {
        this.backViewColor = backViewColor;
        return this;
    }

    private OnImageClickListener onImageClickListener = null;

    public void showDialog() {
        // If a first screen is in progress, showing is deferred to onScreenLifeListener.onFinish.
        if (FirstScreenManager.getInstance().isInShowing()) {

            FirstScreenManager.getInstance().addScreenLifeListener(onScreenLifeListener);

        } else {

            show();
        }
    }

    private void show() {

        if (androidContentView == null) {
            return;
        }

        // A new layout is inflated on every show. It stays invisible until the content and
        // listeners are set up.
        rootContentView = LayoutInflater.from(context).inflate(R.layout.view_notification_menu_startup, null);
        contentView = rootContentView.findViewById(R.id.content_view);
        ivClose = rootContentView.findViewById(R.id.cancel);
        rootContentView.setVisibility(View.INVISIBLE);
        // Tapping the backdrop dismisses the popup, which counts as a cancel, only when the popup
        // is closeable. Otherwise no listener is set.
        rootContentView.setOnClickListener(isDialogCloseable ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        } : null);
        rootContentView.setBackgroundColor(backViewColor);

        ViewGroup.LayoutParams dp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Remove a previously added popup before adding the new one
        for (int i = 0; i < androidContentView.getChildCount(); i++) {
            if (TAG.equals(androidContentView.getChildAt(i).getTag())) {
                androidContentView.removeViewAt(i);
                break;
            }
        }
        androidContentView.addView(rootContentView, dp);
        rootContentView.setTag(TAG);
        // A closeable popup shows the close button, wired to the custom listener or to the default
        // one. A non-closeable popup hides the button, so the popup can only be closed through
        // dismiss() calls from code.
        if (isDialogCloseable) {
            ivClose.setVisibility(View.VISIBLE);
            if (onCloseClickListener != null) {
                ivClose.setOnClickListener(onCloseClickListener);
            } else {
                ivClose.setOnClickListener(defaultCancelListener);
            }
        } else {
            ivClose.setVisibility(View.GONE);
        }

        if (contentView.getChildCount() > 0) {
            contentView.removeAllViews();
        }
        // The MenuView receives this manager so its own views can dismiss the popup. If
        // getMenuView returns null, the content area stays empty.
        View menuV = this.menuView != null ? this.menuView.getMenuView(context, this) : null;
        if (this.menuView != null && menuV != null) {
            contentView.addView(menuV, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }

        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same menuView that supplied the content is passed back to the click
                // listener.
                if (onImageClickListener != null) {
                    onImageClickListener.onImageClick(menuView);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        rootContentView.setVisibility(View.VISIBLE);
        isShowing = true;
        // Posts "data":1 to announce the popup. The polling in TimingObserver is then paused until
        // dismiss() resumes it.
        postDialogAppearEvent(true);

        TimingObserver.getInstance().stop();
    }

    private void postDialogAppearEvent(boolean isAppear) {
        // Builds a small JSON string, for example {"action":"main_tip_appear","data":0} when the
        // popup disappears.
        String data = "{\"action\":\"main_tip_appear\",\"data\":" + (isAppear ? 1 : 0) + "}";
        H5MsgEvent event = new H5MsgEvent(data);
        EventBus.getDefault().post(event);
    }

    public void dismiss() {
        dismiss(true);
    }

    /**
     * The popup view is removed and the cancel listener is notified only if the popup is showing.
     * The cancel listener also needs isCancel to be true. dismiss() passes true, while
     * NotificationPermissionView passes false.
     */
    public void dismiss(boolean isCancel) {
        if (isShowing) {

            if (androidContentView != null) {
                androidContentView.removeView(rootContentView);
            }
            isShowing = false;

            if (cancelListener != null && isCancel) {
                cancelListener.onCancel();
            }
        }
        // These two steps run on every call, even when nothing was showing. They post "data":0 and
        // restart TimingObserver polling.
        postDialogAppearEvent(false);
        TimingObserver.getInstance().resume();
    }
}
