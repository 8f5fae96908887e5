/*
 * Shows a draggable floating button, in debug builds only, that connects a websocket to a locally
 * configured IP or disconnects it, and reflects the connection state in its icon. A lazily created
 * singleton owns the single WebSocketClientDelegate. connetToServer replaces that delegate each
 * time the IP check passes, and every incoming message is rebroadcast as a WeexDugTollEvent on the
 * default EventBus. initSwitchButton is the UI entry point: it adds the button to an activity's
 * content view once and later only makes it visible again. Callbacks that change the icon are
 * posted to the main looper, while the blocking connect started by a double tap goes through
 * AliThreadPool.
 */
package com.taobao.quatavio.aliweex.debug;

import com.quanoto.android.runtime.debugfuntool.IPCheck;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.utils.Log;
import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.etc.GlobalVar;
import com.taobao.quatavio.eventbus.WeexDugTollEvent;
import com.taobao.quatavio.utils.AliThreadPool;
import com.taobao.quatavio.utils.MJLogUtil;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ViewUtil;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.net.URI;

public class MJWxWebSocketManager {
    /**
     * Fixed resource id for the button container, so initSwitchButton can find an existing button
     * in the content view instead of adding a second one.
     */
    public static final int SWITCH_BUTTON_ID = R.id.websocket_button;

    private static final String TAG = "WeexDebugTool";

    /**
     * Largest gap in milliseconds between two clicks that still counts as a double tap;
     * last_click_time is static, so the window is shared by the buttons of every activity.
     */
    private static final long click_time = 500;
    private static long last_click_time = 0;

    /**
     * The current connection; it is null until connetToServer first passes the IP check and is
     * replaced by a new instance on each later successful call.
     */
    private WebSocketClientDelegate webSocketClientDelegate;

    private static volatile MJWxWebSocketManager instance;

    public interface ILayoutCreater {
        ViewGroup.LayoutParams createLayoutParams();
    }

    /**
     * Builds a 50dp square container with a centred 30dp icon, picks the icon from the delegate's
     * current isOpen state, wires the state listener and the double-tap and drag handlers, and
     * attaches the button at the bottom-left of the content view, 200dp above the bottom.
     */
    @SuppressLint("ClickableViewAccessibility")
    private static void addSwitchButtonToActivity(final Activity activity) {
        MJLogUtil.logI(TAG,"websocket addSwitchButtonToActivity");
        FrameLayout frameLayout = new FrameLayout(activity);
        frameLayout.setId(SWITCH_BUTTON_ID);
        frameLayout.setBackgroundResource(R.drawable.webscoket_bg);
        final ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (MJWxWebSocketManager.getInstance().webSocketClientDelegate != null && MJWxWebSocketManager.getInstance().webSocketClientDelegate.isOpen()) {
            MJLogUtil.logI(TAG,"websocket 打开");
            imageView.setImageResource(R.drawable.websocket_open);
        } else {
            MJLogUtil.logI(TAG,"websocket 没有连接成功");
            imageView.setImageResource(R.drawable.websocket_close);
        }

        // The state listener holds the icon weakly, so a registered listener does not keep a
        // finished activity's view alive; each callback checks for a cleared reference.
        final WeakReference<ImageView> imageViewRef = new WeakReference<ImageView>(imageView);
        // The listener is keyed by the activity's class name, so a second button for the same
        // activity class replaces the earlier listener. Nothing is registered when no delegate
        // exists yet, and a delegate created later by connetToServer starts with an empty listener
        // map.
        MJWxWebSocketManager.getInstance().putListener(activity.getLocalClassName(), new WebSocketClientDelegate.OnStartListener() {
            @Override
            public void onMessage(String message) {
            }

            @Override
            public void onError(final Exception ex) {
                // Icon and toast changes touch views, so they are posted to the main looper.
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
        });


        // A double tap toggles the connection
        frameLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Example: a first click at 1000 ms stores 1000; a second at 1300 ms is 300 ms
                // later, under 500, so it toggles and resets the timestamp to 0; a third at 1700
                // ms is far over 500 from 0, so it only records 1700.
                long current_click_time = System.currentTimeMillis();
                if (current_click_time - last_click_time < click_time) {
                    last_click_time = 0;
                    // An open delegate is closed and the icon switched at once; otherwise a new
                    // connection is attempted.
                    if (MJWxWebSocketManager.getInstance().webSocketClientDelegate != null && MJWxWebSocketManager.getInstance().webSocketClientDelegate.isOpen()) {
                        MJWxWebSocketManager.getInstance().webSocketClientDelegate.close();
                        imageView.setImageResource(R.drawable.websocket_close);
                    } else {
                        // connetToServer ends in connectBlocking, so it is handed to
                        // AliThreadPool.runNow instead of running inside the click handler, which
                        // runs on the main thread.
                        AliThreadPool.runNow(new Runnable() {
                            @Override
                            public void run() {
                                // Passing true makes an invalid stored IP show a toast. This
                                // listener is wrapped into the new delegate's constructor
                                // listener, so it receives that delegate's open, close and error
                                // events.
                                MJWxWebSocketManager.getInstance().connetToServer(new WebSocketClientDelegate.OnStartListener() {
                                    @Override
                                    public void onMessage(String message) {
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
                                }, true);


                            }
                        });


                    }
                } else {
                    // The timestamp is recorded here. A toggling click resets it.
                    last_click_time = current_click_time;
                }
            }

        });
        // dip2px returns an int, as its use in the FrameLayout.LayoutParams constructor shows, so
        // halving the 50dp size rounds down; for example 151 px gives 75.
        final float helfSize = UIUtils.dip2px(activity, 50) / 2;
        final float width = UIUtils.getScreenWidth(activity);
        final float height = UIUtils.getScreenHeight(activity);
        // Dragging moves the button; on release it snaps to the nearer side edge
        frameLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, MotionEvent event) {
                // The touch point is shifted by half the button size so the button sits centred
                // under the finger, then clamped so x and y stay between helfSize and the screen
                // size minus the full button size. Example with helfSize 75 and width 1080: rawX
                // 1100 gives 1025, which is clamped to 930; rawX 100 gives 25, which is raised to
                // 75.
                float x = event.getRawX() - helfSize;
                float y = event.getRawY() - helfSize;
                if (x < helfSize) {
                    x = helfSize;
                }
                if (x > width - helfSize * 2) {
                    x = width - helfSize * 2;
                }
                if (y < helfSize) {
                    y = helfSize;
                }
                if (y > height - helfSize * 2) {
                    y = height - helfSize * 2;
                }
                // Only moves reposition the button; ACTION_DOWN changes nothing.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    v.setX(x);
                    v.setY(y);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // The button snaps to the left edge at 0 or to the right edge at width minus
                    // the button size, depending on which half the clamped x lies in; with width
                    // 1080, x 600 goes to 930 and x 400 goes to 0.
                    final float endX = x > width / 2 ? width - helfSize * 2 : 0;
                    final int finalY = (int) y;
                    try {
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) v.getLayoutParams();
                        // Animates x from the current position to the edge over 200 ms while
                        // holding y at the release height; if setting up the animation throws, the
                        // view jumps straight to the target.
                        ValueAnimator valueAnimator = ValueAnimator.ofInt((int) v.getX(), (int) endX);
                        valueAnimator.setDuration(200);
                        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                int topPadding = (Integer) animation.getAnimatedValue();
                                v.setX(topPadding);
                                v.setY(finalY);
                            }
                        });

                        valueAnimator.start();
                    } catch (Exception e) {
                        v.setX(endX);
                        v.setY(y);
                    }
                }
                // Returning false leaves the event to the view's own touch handling, which still
                // delivers the clicks that the double tap relies on.
                return false;
            }
        });


        frameLayout.addView(imageView, createLayoutParams(new ILayoutCreater() {
            @Override
            public ViewGroup.LayoutParams createLayoutParams() {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(UIUtils.dip2px(activity, 30), UIUtils.dip2px(activity, 30));
                layoutParams.gravity = Gravity.CENTER;
                return layoutParams;
            }
        }));
        // rootView casts the content view to FrameLayout, and the FrameLayout.LayoutParams built
        // here depend on that.
        rootView(activity).addView(frameLayout, createLayoutParams(new ILayoutCreater() {
            @Override
            public ViewGroup.LayoutParams createLayoutParams() {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(UIUtils.dip2px(activity, 50), UIUtils.dip2px(activity, 50));
                layoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
                layoutParams.bottomMargin = UIUtils.dip2px(activity, 200);
                return layoutParams;
            }
        }));
    }

    public static ViewGroup.LayoutParams createLayoutParams(ILayoutCreater creater) {
        return creater.createLayoutParams();
    }

    /**
     * Does nothing outside debug builds. Each call that finds a valid IP closes the delegate held
     * and replaces it with a new one on the fixed port 35729.
     */
    private void connetToServer(final WebSocketClientDelegate.OnStartListener onStartListener , boolean connectDeamonServer){
        if(!GlobalVar.isDebug) return;

        // The target IP comes from the DAILY_IP_ADDRESS preference; an empty or malformed value
        // goes to the else branch without connecting.
        String ip = SharePreferenceHelper.getInstance().getSharedPreferences().getString("DAILY_IP_ADDRESS", "");

        if(IPCheck.isIP(ip)){
            String address = "ws://" + ip + ":35729";
            URI uri = URI.create(address);
            // The previous delegate is closed before the field is replaced; listeners registered
            // on it through putListener are not copied to the new one.
            if(webSocketClientDelegate != null){
                webSocketClientDelegate.close();
            }
            // The wrapper passes open, close and error events to the caller's listener when one is
            // given. It turns every incoming message into a WeexDugTollEvent on the default
            // EventBus, whether or not the caller gave a listener.
            webSocketClientDelegate = new WebSocketClientDelegate(uri, new WebSocketClientDelegate.OnStartListener(){
                @Override
                public void onMessage(String message) {
                    com.taobao.quatavio.utils.Log.e(TAG, message);
                    EventBus.getDefault().post(new WeexDugTollEvent());
                }
                @Override
                public void onError(Exception e) {
                    if (onStartListener != null) {
                        onStartListener.onError(e);
                    }

                }
                @Override
                public void onOpen() {
                    if (onStartListener != null) {
                        onStartListener.onOpen();
                    }

                }
                @Override
                public void onClose() {
                    if (onStartListener != null) {
                        onStartListener.onClose();
                    }

                }
            });
            // Blocks the calling thread until the connect attempt finishes; the boolean result is
            // ignored, so the outcome reaches callers only through listener events.
            webSocketClientDelegate.connectBlocking();
        }else {
            // Only the double-tap path passes true; start passes false, so an invalid IP then
            // produces no message.
            if(connectDeamonServer){
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtil.showToast("请先连接本地服务！");
                    }
                });
            }

        }
    }

    public void start(){
        // Connects with no caller listener and no toast on an invalid IP; like every
        // connetToServer call it blocks, so the caller chooses the thread it runs on.
        connetToServer(null , false);
    }

    /**
     * Does nothing when no delegate exists yet.
     */
    private void putListener(String key, WebSocketClientDelegate.OnStartListener listener) {
        if (this.webSocketClientDelegate != null) {
            this.webSocketClientDelegate.putListener(key , listener);
        }
    }

    /**
     * Double-checked locking; the volatile field makes the fully constructed instance visible to
     * other threads.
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

    public static void initSwitchButton(final Activity activity) {
        MJLogUtil.logI(TAG,"initSwitchButton GlobalVar.isDebug = " + GlobalVar.isDebug);
        // Outside debug builds no button is created or shown.
        if(!GlobalVar.isDebug) return;
        View view = rootView(activity).findViewById(SWITCH_BUTTON_ID);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            MJLogUtil.logI(TAG,"view 已经创建，设置为可见");
        } else {
            MJLogUtil.logI(TAG,"创建view");
            MJWxWebSocketManager.addSwitchButtonToActivity(activity);
        }
    }

    /**
     * android.R.id.content is the activity's content container; the cast requires it to be a
     * FrameLayout.
     */
    private static FrameLayout rootView(Activity activity) {
        return (FrameLayout) activity.findViewById(android.R.id.content);
    }

}
