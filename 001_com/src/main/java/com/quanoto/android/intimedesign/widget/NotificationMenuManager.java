/*
 * Overlays a full-screen menu on an Activity's decor view instead of opening a Dialog window. The
 * setters only store options, and show() reads them when it inflates a fresh overlay, so they must
 * be called before showDialog() to take effect. The MenuView supplies the inner content. Clicks on
 * the backdrop, the close icon or the content are routed to dismiss() or to the registered
 * listeners. show() and dismiss() each dispatch a "main_tip_appear" broadcast carrying 1 or 0, so
 * other components learn the overlay state.
 */
package com.quanoto.android.intimedesign.widget;

import android.app.Activity;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quanoto.android.abilityidl.ability.BroadcastDispatchEventParams;
import com.quanoto.android.abilityidl.abilitynative.MegaBroadcast;
import com.quanoto.android.intimedesign.R;
import com.taobao.quatavio.utils.UIUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.HashMap;

public class NotificationMenuManager {

    /**
     * Tag placed on the inflated overlay so that a later show() can find and remove an overlay
     * still attached to the decor view.
     */
    private static final String TAG = "NotificationMenuView";
    private DisplayMetrics displayMetrics;
    private Activity context;
    private View rootContentView;
    private ImageView ivClose;
    private LinearLayout contentView;
    private MenuView menuView;
    private CancelListener cancelListener;
    private ViewGroup androidContentView;

    /**
     * Set only at the end of show() and cleared by dismiss(). dismiss() removes the view and
     * notifies the cancel listener only while this is true.
     */
    private boolean isShowing = false;
    /**
     * When true, tapping the backdrop dismisses the overlay and the close icon is shown. When
     * false, the icon is GONE and the backdrop gets no click listener.
     */
    private boolean isDialogCloseable = true;
    private View.OnClickListener onCloseClickListener = null;
    /**
     * The default backdrop is ARGB black with alpha 0x4c, which is about 30% opacity.
     */
    private int backViewColor = Color.parseColor("#4c000000");
    private OnImageClickListener onImageClickListener = null;
    /**
     * Used for the close icon when no onCloseClickListener was set. It dismisses with cancel
     * notification.
     */
    private View.OnClickListener defaultCancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
          SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    public NotificationMenuManager(Activity context) {
        this(context, null);
    }

    public void setMenuView(MenuView menuView) {
        this.menuView = menuView;
    }

    /**
     * A null context leaves androidContentView null, so show() then returns without doing
     * anything.
     */
    public NotificationMenuManager(Activity context, MenuView menuView) {
        this.displayMetrics = new DisplayMetrics();
        if (context == null) {
            return;
        }
        this.context = context;
        this.menuView = menuView;
        // The decor view is the window's top-level ViewGroup, so an overlay added there covers the
        // whole window.
        this.androidContentView = (ViewGroup) context.getWindow().getDecorView();
    }

    /**
     * Takes effect only after show() has created contentView. A later show() inflates a new
     * contentView, so this must be called after each showDialog(). The width is given in dp and
     * converted to pixels.
     */
    public void setContentViewWidth(float width) {
        if (contentView == null) {
            return;
        }
        int contentWidth = UIUtils.dip2px(context, width);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = contentWidth;
    }

    public boolean isShowing() {
        return isShowing;
    }

    public NotificationMenuManager setOnImageClickListener(OnImageClickListener listener) {
        this.onImageClickListener = listener;
        return this;
    }

    public NotificationMenuManager setCancelListener(CancelListener listener) {
        this.cancelListener = listener;
        return this;
    }

    public NotificationMenuManager setDialogCloseable(boolean isDialogCloseable) {
        this.isDialogCloseable = isDialogCloseable;
        return this;
    }

    public NotificationMenuManager setOnCloseClickListener(View.OnClickListener onCloseClickListener) {
        this.onCloseClickListener = onCloseClickListener;
        return this;
    }

    public NotificationMenuManager setBackViewColor(int backViewColor) {
        this.backViewColor = backViewColor;
        return this;
    }

    public void showDialog(){
        show();
    }

    private void show() {
        if (androidContentView== null) {
            return;
        }
        //从布局文件创建View
        rootContentView = LayoutInflater.from(this.context).inflate(R.layout.view_notification_menu, null);
        //获取布局内部的元素
        contentView = (LinearLayout) rootContentView.findViewById(R.id.content_view);
        ivClose = (ImageView) rootContentView.findViewById(R.id.cancel);
        // Kept invisible while it is attached and filled, then made visible at the end of show().
        rootContentView.setVisibility(View.INVISIBLE);
        //如果设置了对话框以外可点击关闭，那么点击对话框以外的布局时，关闭对话框
        rootContentView.setOnClickListener(isDialogCloseable ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
              SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        } : null);
        //设置背景颜色
        rootContentView.setBackgroundColor(backViewColor);

        ViewGroup.LayoutParams rootParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
        // Removes the first child tagged with TAG, at most one. Calling show() twice therefore
        // replaces the earlier overlay instead of stacking a second one.
        int index = 0;
        while (index < androidContentView.getChildCount()) {
            View view = androidContentView.getChildAt(index);
            if (TAG.equals(view.getTag())) {
                androidContentView.removeViewAt(index);
                break;
            }
            index++;
        }
        androidContentView.addView(rootContentView, rootParam);
        rootContentView.setTag(TAG);
        //关闭按钮展示或者不展示依赖于外部设置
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
        //将提供的布局文件添加到对话框中
        if (contentView.getChildCount() > 0) {
            contentView.removeAllViews();
        }
        // A null MenuView, or one whose getMenuView returns null, leaves the content area empty.
        View view = menuView != null ? menuView.getMenuView(this.context, this) : null;
        if (menuView != null && view != null) {
            contentView.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Because the content has its own click listener, taps on it are handled here and never
        // reach the backdrop's dismiss listener. The image listener receives the current MenuView,
        // which may be null.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onImageClickListener != null) {
                    onImageClickListener.onImageClick(menuView);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        rootContentView.setVisibility(View.VISIBLE);
        isShowing = true;

        postDialogAppearEvent(true);
    }

    public void dismiss() {
        dismiss(true);
    }

    /**
     * The view is removed and cancelListener is called only while showing, so a second dismiss()
     * skips both. The disappear broadcast is still posted on every call.
     */
    public void dismiss(boolean shouldNotifyCancel){
        if (isShowing) {
            if (androidContentView != null) {
                androidContentView.removeView(rootContentView);
            }
            isShowing = false;
            if (cancelListener != null && shouldNotifyCancel) {
                cancelListener.onCancel();
            }
        }
        postDialogAppearEvent(false);
    }

    public interface OnImageClickListener {
        void onImageClick(MenuView menuView);
    }

    public interface CancelListener {
        void onCancel();
    }

    /**
     * Sends "main_tip_appear" with detail {"data": 1} on show and {"data": 0} on dismiss. A new
     * broadcast instance is created for each call.
     */
    private void postDialogAppearEvent(boolean appear) {
        BroadcastDispatchEventParams params = BroadcastDispatchEventParams.createInstanceOrNull("main_tip_appear");
        HashMap<String, Object> detailInfo = new HashMap<>();
        detailInfo.put("data", appear ? 1 : 0);
        params.detail = detailInfo;
        MegaBroadcast broadcast = MegaBroadcast.createInstance();
        broadcast.dispatchEvent(params, null);
    }
}
