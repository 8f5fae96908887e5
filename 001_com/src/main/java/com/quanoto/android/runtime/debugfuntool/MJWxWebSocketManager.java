/*
 * Keeps a debug-only WebSocket connection and a floating, draggable on/off button that shows its
 * state and toggles it. A lazily created singleton holds the current WebSocketClientDelegate.
 * connetToServer reads a saved host, closes any earlier delegate and blocks while a new one
 * connects to that host on a fixed port; each incoming message is logged and posted as a
 * WeexDugTollEvent on the default EventBus. initSwitchButton adds one button per activity content
 * view, and its icon follows connection callbacks through a listener registered under the
 * activity's class name. A double tap closes the connection, or reconnects it on a pool thread,
 * and the tap timing lives in static fields that every button shares.
 */
package com.quanoto.android.runtime.debugfuntool;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.taobao.quatavio.utils.ViewUtil;
import com.quanoto.android.runtime.R;
import com.taobao.quatavio.eventbus.WeexDugTollEvent;
import com.quanoto.android.runtime.environment.Debuggable;
import com.taobao.quatavio.utils.AliThreadPool;
import com.quanoto.android.runtime.utils.DebugfunToolSPUtil;
import com.taobao.quatavio.utils.UIUtils;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.net.URI;

public class MJWxWebSocketManager {

    private static final String TAG = "WeexDebugTool";
    /**
     * Id given to the button's container; initSwitchButton looks it up to tell whether the current
     * activity already has a button.
     */
    public static final int SWITCH_BUTTON_ID = R.id.websocket_button;

    /**
     * volatile, so the double-checked locking in getInstance hands other threads a fully built
     * object.
     */
    private static volatile MJWxWebSocketManager instance;

    /**
     * Null until the first connect attempt that finds a valid host, which is why every caller
     * checks it before isOpen or close; each later valid attempt replaces it.
     */
    private WebSocketClientDelegate webSocketClientDelegate;

    /**
     * The unsynchronized first read skips the lock once the instance is set; the second read
     * inside the lock stops two threads from both creating one.
     */
    public static MJWxWebSocketManager getInstance() {
        if (instance == null) {
            synchronized (MJWxWebSocketManager.class) {
                if (instance == null) {
                    instance = new MJWxWebSocketManager();
                }
            }
        }
        return instance;
    }

    /**
     * Connects without a callback or a toast, and runs connectBlocking on the calling thread,
     * whereas the button's path moves that call onto AliThreadPool.
     */
    public void start() {
        connetToServer(null, false);
    }

    /**
     * Only reaches a delegate that already exists, so a listener put before the first connect is
     * not stored. Each delegate built later by connetToServer starts with an empty map, so
     * listeners are not carried over from an older one.
     */
    private void putListener(String packageName, WebSocketClientDelegate.OnStartListener listener) {
        if (this.webSocketClientDelegate != null) {
            this.webSocketClientDelegate.putListener(packageName, listener);
        }
    }

    /**
     * Returns early outside debug builds. With a valid host it replaces the delegate, wrapping the
     * caller's listener so that a null one is allowed. Without a valid host it shows a toast only
     * when isToast is set.
     */
    private void connetToServer(WebSocketClientDelegate.OnStartListener onStartListener, boolean isToast) {
        if (!Debuggable.isDebug()) {
            return;
        }
        String hostIP = DebugfunToolSPUtil.Companion.getString("DAILY_IP_ADDRESS");
        if (IPCheck.isIP(hostIP)) {
            URI uri = URI.create("ws://" + hostIP + ":" + 35729);
            // The previous client is closed before the field is overwritten, because after
            // reassignment nothing here can reach it.
            if (webSocketClientDelegate != null) {
                webSocketClientDelegate.close();
            }
            webSocketClientDelegate = new WebSocketClientDelegate(uri, new WebSocketClientDelegate.OnStartListener() {

                @Override
                public void onOpen() {
                    if (onStartListener != null) {
                        onStartListener.onOpen();
                    }
                }

                @Override
                public void onError(Exception ex) {
                    if (onStartListener != null) {
                        onStartListener.onError(ex);
                    }
                }

                @Override
                public void onClose() {
                    if (onStartListener != null) {
                        onStartListener.onClose();
                    }
                }

                // Messages are not passed to onStartListener; each one is logged and becomes a
                // WeexDugTollEvent for EventBus subscribers.
                @Override
                public void onMessage(String message) {
                    Log.e(TAG, message);
                    EventBus.getDefault().post(new WeexDugTollEvent());
                }
            });
            webSocketClientDelegate.connectBlocking();
        } else {
            // Only the button path passes true, so start() stays silent. The toast is posted to
            // the main looper because this branch can run on a pool thread.
            if (isToast) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtil.showToast("请先连接本地服务！");
                    }
                });
            }
        }
    }

    /**
     * Nothing is shown outside debug builds. An existing button in this activity's content view is
     * made visible again rather than rebuilt, so repeated calls do not stack buttons.
     */
    public static void initSwitchButton(final Activity activity) {
        if (!Debuggable.isDebug()) {
            return;
        }
        View webscoketButton = rootView(activity).findViewById(SWITCH_BUTTON_ID);
        if (webscoketButton != null) {
            webscoketButton.setVisibility(View.VISIBLE);
        } else {
            addSwitchButtonToActivity(activity);
        }
    }

    /**
     * Builds a framed container the size of UIUtils.dip2px(activity, 50) with a smaller centered
     * icon. It is placed at the bottom left, raised by a 200-dip bottom margin.
     */
    private static void addSwitchButtonToActivity(final Activity activity) {
        // Half of the same pixel value used for the container's width and height. The touch
        // handler subtracts it from the raw touch point to center the button under the finger; a
        // 150-px button gives 75.
        final float halfSize = UIUtils.dip2px(activity, 50) / 2;
        final float screenWidth = UIUtils.getScreenWidth(activity);
        final float screenHeight = UIUtils.getScreenHeight(activity);

        FrameLayout contentView = new FrameLayout(activity);
        contentView.setId(SWITCH_BUTTON_ID);
        contentView.setBackgroundResource(R.drawable.webscoket_bg);

        final ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The starting icon matches the current connection, because the button can be created
        // after a connection has already opened.
        if (getInstance().webSocketClientDelegate != null && getInstance().webSocketClientDelegate.isOpen()) {
            imageView.setImageResource(R.drawable.websocket_open);
        } else {
            imageView.setImageResource(R.drawable.websocket_close);
        }
        // The listener below is stored in the delegate's map, which can outlive the activity.
        // Holding the icon weakly lets the view be collected, and each callback checks for null
        // before using it.
        final WeakReference<ImageView> imageViewRef = new WeakReference<ImageView>(imageView);
        // The key is the activity's class name, so a later button for the same class replaces this
        // listener rather than adding a second one. Callbacks are posted to the main looper again
        // before they touch the view.
        getInstance().putListener(activity.getLocalClassName(), new WebSocketClientDelegate.OnStartListener() {
            @Override
            public void onOpen() {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ImageView icon = imageViewRef.get();
                        if (icon != null) {
                            icon.setImageResource(R.drawable.websocket_open);
                        }
                    }
                });
            }

            @Override
            public void onError(final Exception ex) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ImageView icon = imageViewRef.get();
                        if (icon != null) {
                            icon.setImageResource(R.drawable.websocket_close);
                        }
                        ViewUtil.showToast(ex.getMessage());
                    }
                });
            }

            @Override
            public void onClose() {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ImageView icon = imageViewRef.get();
                        if (icon != null) {
                            icon.setImageResource(R.drawable.websocket_close);
                        }
                    }
                });
            }

            @Override
            public void onMessage(String message) {

            }
        });
        // The first tap records the time. A second tap within 500 ms toggles the connection and
        // resets last_click_time, so a third tap starts a new pair.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long now = System.currentTimeMillis();
                // a double click toggles the connection
                if ((now - last_click_time) < click_time) {
                    last_click_time = 0;
                    // When the connection is open, it is closed here on the main thread and the
                    // icon is set directly, without waiting for onClose.
                    if (getInstance().webSocketClientDelegate != null && getInstance().webSocketClientDelegate.isOpen()) {
                        getInstance().webSocketClientDelegate.close();
                        imageView.setImageResource(R.drawable.websocket_close);
                    } else {
                        // Reconnecting runs on a pool thread because connetToServer blocks in
                        // connectBlocking. Passing true makes a missing host show a toast.
                        AliThreadPool.runNow(new Runnable() {
                            @Override
                            public void run() {
                                // This listener becomes the new delegate's own per-connection
                                // listener. The new delegate's keyed map starts empty, so this
                                // path updates the icon, which it holds strongly.
                                getInstance().connetToServer(new WebSocketClientDelegate.OnStartListener() {

                                    @Override
                                    public void onOpen() {
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (imageView != null) {
                                                    imageView.setImageResource(R.drawable.websocket_open);
                                                }
                                            }
                                        });
                                    }

                                    @Override
                                    public void onError(final Exception ex) {
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (imageView != null) {
                                                    imageView.setImageResource(R.drawable.websocket_close);
                                                }
                                                ViewUtil.showToast(ex.getMessage());
                                            }
                                        });
                                    }

                                    @Override
                                    public void onClose() {
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (imageView != null) {
                                                    imageView.setImageResource(R.drawable.websocket_close);
                                                }
                                            }
                                        });
                                    }

                                    @Override
                                    public void onMessage(String message) {

                                    }
                                }, true);
                            }
                        });
                    }
                } else {
                    // A tap more than 500 ms after the recorded one only records its own time and
                    // waits for a partner.
                    last_click_time = now;
                }
            }
        });
        // Drags the button and, on release, snaps it to a side. Returning false leaves the event
        // unconsumed, so the view's own handling still delivers taps to the click listener.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {


                // Raw coordinates are relative to the screen. Subtracting halfSize puts the
                // button's center under the finger before the clamping below.
                float xFT = event.getRawX() - halfSize;
                float yFT = event.getRawY() - halfSize;

                // Clamps x to [halfSize, screenWidth - 2 * halfSize] and y to [halfSize, screenHeight
                // - 2 * halfSize]. With halfSize 75 and width 1080, x stays in [75, 930].
                if (xFT < halfSize) {
                    xFT = halfSize;
                }
                if (xFT > (screenWidth - halfSize * 2)) {
                    xFT = screenWidth - halfSize * 2;
                }
                if (yFT < halfSize) {
                    yFT = halfSize;
                }
                if (yFT > (screenHeight - halfSize * 2)) {
                    yFT = screenHeight - halfSize * 2;
                }

                // Only MOVE repositions the view immediately; DOWN is clamped but otherwise
                // ignored.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    v.setX(xFT);
                    v.setY(yFT);

                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // snap to the nearer horizontal edge
                    float mw = 0;
                    // With width 1080 and halfSize 75, a release at xFT 600 snaps to 930 and one
                    // at 400 snaps to 0; the left target is 0 rather than halfSize.
                    if (xFT > screenWidth / 2) {
                        mw = screenWidth - 2 * halfSize;
                    } else {
                        mw = 0;
                    }
                    // The animation starts from the x where the view is currently drawn, so the
                    // button glides from there, while y is set to the clamped value on every
                    // frame.
                    int x1 = (int) v.getX();
                    final int newx1 = (int) mw;
                    final int newy1 = (int) yFT;
                    try {
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) v.getLayoutParams();
                        ValueAnimator valueAnimator1 = ValueAnimator.ofInt(x1, newx1);
                        valueAnimator1.setDuration(200);
                        valueAnimator1.setInterpolator(new AccelerateDecelerateInterpolator());
                        valueAnimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                // ofInt yields Integer values, so this cast holds.
                                int currentValue = (Integer) animation.getAnimatedValue();
                                v.setX(currentValue);
                                v.setY(newy1);
                            }
                        });
                        valueAnimator1.start();
                    } catch (Exception e) {
                        // If building or starting the animator throws, the view jumps straight to
                        // the snapped position.
                        v.setX(mw);
                        v.setY(yFT);
                    }

                }
                return false;
            }
        });
        // The icon is 30 dip square and centered inside the 50-dip container.
        contentView.addView(imageView, createLayoutParams(new ILayoutCreater() {
            @Override
            public ViewGroup.LayoutParams createLayoutParams() {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(UIUtils.dip2px(activity, 30),
                        UIUtils.dip2px(activity, 30));
                layoutParams.gravity = Gravity.CENTER;
                return layoutParams;
            }
        }));
        // rootView is a FrameLayout, so these are FrameLayout.LayoutParams, which the cast in the
        // touch handler depends on.
        rootView(activity).addView(contentView, createLayoutParams(new ILayoutCreater() {
            @Override
            public ViewGroup.LayoutParams createLayoutParams() {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        UIUtils.dip2px(activity, 50),
                        UIUtils.dip2px(activity, 50));
                layoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
                layoutParams.bottomMargin = UIUtils.dip2px(activity, 200);
                return layoutParams;
            }
        }));

    }

    /**
     * Requires the activity's content view to be a FrameLayout; otherwise the cast throws
     * ClassCastException.
     */
    private static FrameLayout rootView(Activity activity) {
        return (FrameLayout) activity.findViewById(android.R.id.content);
    }

    /**
     * Static, so taps on buttons in different activities share one timer. The value 0 means no
     * pending first tap, because now minus 0 is never under 500.
     */
    private static long last_click_time = 0l;
    /**
     * The largest gap, in milliseconds, between two taps that still counts as a double tap.
     */
    private static final long click_time = 500l;

    public interface ILayoutCreater {
        public ViewGroup.LayoutParams createLayoutParams();
    }

    /**
     * Returns whatever the creator builds, which lets callers define layout params inline at the
     * addView call.
     */
    public static ViewGroup.LayoutParams createLayoutParams(ILayoutCreater creator) {
        return creator.createLayoutParams();
    }
}
