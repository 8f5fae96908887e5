/*
 * Shows a full-screen overlay on an Activity by inflating a layout and adding it to the window's
 * decor view, with a MenuView supplying the content placed inside it. showDialog builds a fresh
 * overlay each time, show wires its click handling, and dismiss removes it; isShowing tracks
 * whether an overlay is attached. Both showing and dismissing post a JSON H5MsgEvent on the
 * default EventBus. Most setters return this for chaining and only take effect on the next
 * showDialog, while setContentViewWidth needs an overlay that is already built.
 */
package com.taobao.quatavio.menu;

import android.app.Activity;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.taobao.quatavio.R;
import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.quatavio.model.H5MsgEvent;
import com.taobao.quatavio.utils.UIUtils;

import de.greenrobot.event.EventBus;

/**
 * 这个API用于在主界面弹出一个全屏的蒙层。 {@link MenuView} 用于设置蒙层上的提示UI
 */
public class NotificationMenuManager {
    private Activity context;
    private DisplayMetrics displayMetrics = new DisplayMetrics();
    /**
     * 窗口的DecorView，蒙层添加在其上
     */
    private ViewGroup androidContentView;
    /**
     * Root of the inflated overlay; it is replaced on every showDialog and removed from
     * androidContentView on dismiss.
     */
    private View rootContentView;
    private ImageView ivClose;
    /**
     * 用于添加menuView的容器
     */
    private LinearLayout contentView;
    /**
     * True from the end of show until dismiss removes the overlay; it keeps overlays from being
     * removed twice or stacked.
     */
    private boolean isShowing = false;
    private MenuView menuView;
    private CancelListener cancelListener;
    /**
     * 是否可以关闭,默认true
     */
    private boolean isDialogCloseable = true;
    private View.OnClickListener onCloseClickListener = null;
    /**
     * 背景色
     */
    private int backViewColor = Color.parseColor("#bf000000");
    private OnImageClickListener onImageClickListener = null;

    /**
     * Fallback for the close icon when no onCloseClickListener is set; it goes through dismiss(),
     * so it counts as a user cancel.
     */
    private View.OnClickListener defaultCancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    public NotificationMenuManager(Activity context, MenuView menuView) {
        this.context = context;
        this.menuView = menuView;
        // The decor view is captured once here, so the overlay always attaches to this Activity's
        // window.
        androidContentView = (ViewGroup) context.getWindow().getDecorView();

    }

    public NotificationMenuManager(Activity context) {
        this(context, null);
    }

    public void setMenuView(MenuView menuView) {
        this.menuView = menuView;
    }

    public void setContentViewWidth(float width) {
        // contentView exists only after showDialog, so before that this call does nothing, and the
        // next showDialog inflates a new container that drops the width set here.
        if (contentView != null) {
            int screenWidth = UIUtils.dip2px(context,width);
            contentView.getLayoutParams().width = screenWidth;
        }
    }

    public boolean isShowing() {
        return isShowing;
    }


    public interface OnImageClickListener {
        void onImageClick(MenuView targetView);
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

    /**
     * dialog是否可以被关闭的
     */
    public NotificationMenuManager setDialogCloseable(boolean dialogCloseable) {
        this.isDialogCloseable = dialogCloseable;
        // Only the false case acts on the activity; setting true later does not undo the
        // setDoubleToQuite call.
        if (!dialogCloseable && this.context instanceof BaseActivity) {
            ((BaseActivity) this.context).setDoubleToQuite(true);
        }
        return this;
    }


    public NotificationMenuManager setOnCloseClickListener(View.OnClickListener onCloseClickListener) {
        this.onCloseClickListener = onCloseClickListener;
        return this;
    }

    /**
     * 设置背景色
     */
    public NotificationMenuManager setBackViewColor(int backViewColor) {
        this.backViewColor = backViewColor;
        return this;
    }


    public void showDialog() {
        // Remove the current overlay first so a second showDialog replaces it rather than stacking
        // two overlays on the decor view.
        if (isShowing) {
            androidContentView.removeView(rootContentView);
        }
        rootContentView = LayoutInflater.from(context).inflate(R.layout.view_notification_menu, null);
        contentView = (LinearLayout) rootContentView.findViewById(R.id.content_view);
        ivClose = (ImageView) rootContentView.findViewById(R.id.cancel);
        show();
    }

    private void show() {
        // Kept hidden while listeners and content are attached, then made visible at the end.
        rootContentView.setVisibility(View.INVISIBLE);
        // When closeable, a tap on the backdrop outside the clickable content dismisses the
        // overlay as a user cancel.
        if (isDialogCloseable) {
            rootContentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NotificationMenuManager.this.dismiss();
                }
            });
        } else {
            rootContentView.setOnClickListener(null);
        }

        rootContentView.setBackgroundColor(backViewColor);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        androidContentView.addView(rootContentView, layoutParams);

        // The close icon appears only for a closeable overlay; a custom onCloseClickListener
        // replaces the default dismiss, so it has to dismiss the overlay itself if it should close
        // it.
        if (isDialogCloseable) {
            ivClose.setVisibility(View.VISIBLE);
            if(onCloseClickListener != null) {
                ivClose.setOnClickListener(onCloseClickListener);
            } else {
                ivClose.setOnClickListener(defaultCancelListener);
            }
        } else {
            ivClose.setVisibility(View.GONE);
        }

        // Content is added, filling the container, only when a menu view is set and returns a
        // view.
        if (menuView != null && menuView.getMenuView(context,this) != null) {
            contentView.addView(menuView.getMenuView(context, this), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Giving the container a click listener makes it consume taps inside it, so those reach
        // onImageClickListener instead of the backdrop's dismiss.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onImageClickListener != null) {
                    onImageClickListener.onImageClick(menuView);
                }
            }
        });
        rootContentView.setVisibility(View.VISIBLE);

        isShowing = true;

        //发送蒙层出现的消息
        postDialogAppearEvent(true);
    }

    public void dismiss() {
        //用户主动取消
        dismiss(true);
    }

    public void dismiss(boolean isCancel) {
        // Removal and the cancel callback happen only while showing, so repeated calls leave the
        // view alone, but the disappear event below is posted on every call.
        if (isShowing) {
            androidContentView.removeView(rootContentView);
            isShowing = false;
            // Passing false removes the overlay without notifying cancelListener.
            if (cancelListener != null && isCancel) {
                cancelListener.onCancel();
            }
        }

        //发送蒙层消失的消息
        postDialogAppearEvent(false);

    }

    private void postDialogAppearEvent(boolean status) {
        // Builds {"action":"main_tip_appear","data":1} when the overlay appears and data 0 when it
        // goes away.
        int param = status ? 1 : 0;
        StringBuilder builder = new StringBuilder();
        builder.append("{\"action\":").append("\"").append("main_tip_appear").append("\"").append(",").append("\"data\":").append(param).append("}");
        H5MsgEvent event = new H5MsgEvent(builder.toString());
        EventBus.getDefault().post(event);
    }

}
