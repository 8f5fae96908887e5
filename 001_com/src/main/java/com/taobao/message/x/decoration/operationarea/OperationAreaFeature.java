/*
 * Drives the height of a top operation area in a chat page through five string states (full,
 * expand, shrink, min, hide), using a root view, a message flow and an input component found at
 * mount. Requests arrive as NotifyEvents in onReceive, go through onReceiveExpandStatusEvent to
 * setExpandState, which resizes the area view, optionally shifts the message flow's top margin,
 * and sets the style size of every Weex list component through the bridge. setExpandState also
 * broadcasts "chat.extend.status.change", and handleEvent reacts to that event by sliding the root
 * view, hiding input and toggling a bottom mask. Scrolling, jumping to the bottom and opening
 * input content collapse the area via shrinkToMin unless a fixed flag is set. Per-state heights
 * live in fields that are filled from the measured root height, from an init event and from each
 * status change.
 */
package com.taobao.message.x.decoration.operationarea;

import android.animation.ValueAnimator;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.taobao.message.chat.api.component.chatinput.InputContract;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.chat.component.chatinput.view.KeyBoardPanelSwitch;
import com.taobao.message.chat.track.ChatTBSUtil;
import com.taobao.message.chat.track.ExposeTraceUtils;
import com.taobao.message.chat.util.ObjectUtil;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponent;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.container.common.util.MDCUtil;
import com.taobao.message.container.ui.component.weex.WeexComponent;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.uikit.util.DisplayUtil;
import com.taobao.message.x.decoration.operationarea.frame.FrameComponent;
import com.taobao.message.x.decoration.operationarea.frame.GestureFrameLayout;
import com.taobao.quatavio.R;
import com.taobao.weex.ComponentObserver;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.WXBridgeManager;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.list.WXListComponent;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.functions.Consumer;

@ExportExtension
public class OperationAreaFeature extends ChatBizFeature {

    private static final String TAG = "OperationArea";

    /**
     * Target heights for the shrink, expand and full states; a non-negative value is used as-is by
     * getDefaultHeightByStatus, and each is overwritten by setInitSpaceHeight or by a matching
     * status-change event that carries a height of zero or more.
     */
    private int mShrinkSpace, mExpandSpace, mFullSpace;
    private static final String KEY_STATUS = "status";
    private static final String KEY_BIZ_EXT = "bizExt";
    private static final String KEY_EXTRUSION = "extrusion";
    /**
     * Minimum vertical scroll distance, compared with the absolute value of intArg1, before a list
     * scroll collapses the area.
     */
    private static final int SLOP_Y = 20;
    public static final String EVENT_SET_EXTEND_STATUS = "setExtendStatus";
    public static final String EVENT_SET_INIT_SPACE_HEIGHT = "setInitSpaceHeight";
    public static final String EVENT_SET_FIXED_STATUS = "setFixedStatus";
    private static final int EXPAND_ANIM_DURATION = 400;
    /**
     * 50dp converted to pixels once at class load; used to slide the root view down in the min and
     * hide states and to size the hide state.
     */
    private static final int INPUT_HEIGHT = DisplayUtil.dip2px(50);


    /**
     * Current state string, compared against the EH_ constants; it starts as full.
     */
    private String mExpandState = EH_FULL;
    /**
     * Last state among full, expand and shrink only, so a mask click can restore it; min and hide
     * are never recorded here.
     */
    private String mLastExpandStatus = EH_FULL;
    /**
     * One-shot flags: mFirstExpand gates the delayed first show in onReceiveExpandStatusEvent, and
     * mFirstShrink lets the first shrink keep the input open.
     */
    private boolean mFirstFlag = true, mFirstExpand = true, mFirstShrink = true;
    /**
     * When true, the message flow's top margin follows the area height; it is recomputed only when
     * leaving full, or forced on by the extrusion bizExt.
     */
    private boolean mFlowCompat = false;
    /**
     * mFixed blocks automatic collapse from scroll and input events; mCompatExpandFlag is true for
     * 150ms after each setExpandState call and stops the observer from resizing new lists during
     * that window.
     */
    private boolean mFixed = false, mCompatExpandFlag;
    /**
     * Set only by the topResource layer; when it is a FrameComponent, shrinkToMin targets shrink
     * instead of full and checkContentView searches for a gesture child.
     */
    private AbsComponent mLayer;
    private WXSDKInstance mInstance;
    /**
     * mWeexView is the area view being resized; each of the three layer subscriptions reassigns
     * it, so whichever emits last wins, and checkContentView may narrow it to a child.
     */
    private View mWeexView, mFlowView, mRootView;


    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public long delayInitTime() {
        return 150;
    }

    private View mBottomMaskView;

    private MessageFlowContract.IMessageFlow mMessageFlow;
    private InputContract.IInput mInput;

    /**
     * Retargets mWeexView, when mLayer is a FrameComponent and mWeexView is a ViewGroup but not
     * itself a GestureFrameLayout, to its first direct GestureFrameLayout child, and makes that
     * child visible. Only direct children are checked; with no match mWeexView is left unchanged.
     */
    private void checkContentView() {
        View view = null;
        if (mLayer instanceof FrameComponent && !(mWeexView instanceof GestureFrameLayout) && mWeexView instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) mWeexView).getChildCount(); i++) {
                View child = ((ViewGroup) mWeexView).getChildAt(i);
                if (child instanceof GestureFrameLayout) {
                    view = child;
                    break;
                }
            }
        }
        if (view != null) {
            mWeexView = view;
            mWeexView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void componentWillMount(@NonNull AbsComponentGroup feature) {
        super.componentWillMount(feature);
        // The Weex layer supplies both the SDK instance, from its first child component, and the
        // area view, from the first child of its UI view.
        mDisposables.add(mLayerManager.findLayerByName(NAME_LAYER_OPAREA).ofType(AbsComponentGroup.class).subscribe(absComponentGroup -> {
            mInstance = ((WeexComponent) absComponentGroup.getChildAt(0)).getInstance();
            mWeexView = ((ViewGroup) absComponentGroup.getUIView()).getChildAt(0);
            mWeexView.setBackgroundColor(ContextCompat.getColor(Env.getApplication(), R.color.open_page_head_title_bar_gb));
        }, throwable -> {
            MessageLog.e(TAG, throwable.toString());
        }));


        mDisposables.add(mLayerManager.findLayerByName("component.key.base.triver").ofType(AbsComponent.class).subscribe(new Consumer<AbsComponent>() {
            @Override
            public void accept(AbsComponent weexLayer) throws Exception {
                mWeexView = weexLayer.getUIView();
                mWeexView.setBackgroundColor(ContextCompat.getColor(Env.getApplication(), R.color.open_page_head_title_bar_gb));
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                MessageLog.e(TAG, throwable.toString());
            }
        }));


        mDisposables.add(mLayerManager.findLayerByName("component.mpm.topResource").ofType(AbsComponent.class).subscribe(new Consumer<AbsComponent>() {
            @Override
            public void accept(AbsComponent absComponent) throws Exception {
                mWeexView = absComponent.getUIView();
                mLayer = absComponent;
                MessageLog.d(TAG, "FrameComponent View is ready");
                mWeexView.setBackgroundColor(ContextCompat.getColor(Env.getApplication(), R.color.open_page_head_title_bar_gb));
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                MessageLog.e(TAG, throwable.toString());
            }
        }));

        // Heights are read in a posted runnable so the root has been laid out; for a 1600px root
        // this gives mExpandSpace 200 and mShrinkSpace 640.
        mRootView = feature.getUIView();
        if (mRootView != null) {
            mRootView.post(new Runnable() {
                @Override
                public void run() {
                    mOriginHeight = mRootView.getHeight();
                    mExpandSpace = mRootView.getHeight() / 8;
                    mShrinkSpace = mRootView.getHeight() * 2 / 5;
                }
            });
        }

        // Keeps the message flow and its view for mask handling, scroll checks and top-margin
        // shifts; mFlowHeight is taken at the moment the component is delivered and may be zero if
        // it has not been laid out yet.
        mDisposables.add(this.<MessageFlowContract.IMessageFlow>observeComponentByClass(MessageFlowContract.IMessageFlow.class).subscribe(new Consumer<MessageFlowContract.IMessageFlow>() {
            @Override
            public void accept(MessageFlowContract.IMessageFlow messageFlow) throws Exception {
                mMessageFlow = messageFlow;
                mFlowView = mMessageFlow.getUIView();
                if (null != mFlowView) {
                    mFlowHeight = mFlowView.getHeight();
                }
            }
        }, throwable -> MessageLog.e(TAG, throwable.toString())));

        mDisposables.add(this.<InputContract.IInput>observeComponentByClass(InputContract.IInput.class).subscribe(new Consumer<InputContract.IInput>() {
            @Override
            public void accept(InputContract.IInput input) throws Exception {
                mInput = input;
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                MessageLog.e(TAG, throwable.toString());
            }
        }));
    }

    private void scrollToBottomWithDelay() {
        if (mFirstFlag) {
            mFirstFlag = false;
            mRootView.postDelayed(() -> {
            }, 450);
        }
    }

    @Override
    public boolean handleEvent(BubbleEvent<?> bubbleEvent) {
        // Unhandled input returns false here; every other path falls through to super.handleEvent,
        // so handling here never consumes the event.
        if (bubbleEvent == null || TextUtils.isEmpty(bubbleEvent.name) || mRootView == null) {
            return false;
        }

        switch (bubbleEvent.name) {

            case "event.message.msgflow.scrollToTopUnreadMsg":
            case "event.message.msgflow.goToBottom":
                // Jumping to unread or to the bottom collapses the area from expand, shrink or
                // min, but only when it is not fixed.
                if (!mFixed && (EH_EXPAND.equals(mExpandState) ||
                        EH_SHRINK.equals(mExpandState) ||
                        EH_MIN.equals(mExpandState))) {
                    shrinkToMin();
                }
                break;
            case "event.message.input.focus":
                // Mirrors input focus as an open/close status, both to other layers and up the
                // component tree, under the same event name.
                Map<String, Object> data = new HashMap<>();
                if (bubbleEvent.boolArg0) {
                    data.put("status", "open");
                } else {
                    data.put("status", "close");
                }
                notifyEvent("chat.input.status.change", data);
                if (mComponent != null) {
                    BubbleEvent<Map<String, Object>> inputChangeStatus = new BubbleEvent<>("chat.input.status.change");
                    inputChangeStatus.data = (Map<String, Object>) data;
                    mComponent.dispatch(inputChangeStatus);
                }
                break;
            case "event.message.input.contentVisible":
                if (!mFixed && bubbleEvent.boolArg0 &&
                        (EH_EXPAND.equals(mExpandState) ||
                                EH_SHRINK.equals(mExpandState) || EH_MIN.equals(mExpandState))) {
                    shrinkToMin();
                }
                break;
            case "event.message.msgflow.listScrolled":
                // Unlike the cases above, a list scroll does not collapse from min; it needs more
                // than SLOP_Y pixels of movement and a non-fixed area in expand or shrink.
                if (!mFixed && Math.abs(bubbleEvent.intArg1) > SLOP_Y &&
                        (EH_EXPAND.equals(mExpandState) ||
                                EH_SHRINK.equals(mExpandState))) {
                    shrinkToMin();
                }
                break;
            case "event.message.msgflow.maskBottomClick":
                // Removing the mask returns to the last full, expand or shrink state; height -1
                // makes setExpandState use getDefaultHeightByStatus.
                if (mMessageFlow != null && mBottomMaskView != null) {
                    mMessageFlow.removeBottomMaskView(mBottomMaskView);
                    setExpandState(mLastExpandStatus, -1);
                }
                break;
            // Reaction to the status change this feature broadcasts from setExpandState; the new
            // state is read from the status key of data and the height from object.
            case "chat.extend.status.change": {
                String pageName = ChatTBSUtil.getPageName();
                switch (ValueUtil.getString(bubbleEvent.data, KEY_STATUS)) {
                    case EH_MIN:
                        showMaskView(true);
                        // fall through: min also hides the input like hide
                    case EH_HIDE:
                        if (mInput != null) {
                            // Min and hide slide the whole root down by INPUT_HEIGHT and close the
                            // input panel and keyboard; both steps are skipped until an input
                            // component is known.
                            mRootView.animate().translationY(INPUT_HEIGHT).setDuration(EXPAND_ANIM_DURATION).start();
                            mInput.hideContentAndSoftInput();
                        }
                        ExposeTraceUtils.traceExpose(pageName, "ChatWindow_OperationArea_FullStateShow", null, null);
                        break;
                    case EH_SHRINK: {
                        // The first shrink leaves input open; every later shrink closes input
                        // content and the soft keyboard first.
                        if (mFirstShrink) {
                            mFirstShrink = false;
                        } else if (mInput != null) {
                            mInput.hideContentAndSoftInput();
                        }
                        if (mInput != null) {
                            mRootView.animate().translationY(0).setDuration(EXPAND_ANIM_DURATION).start();
                        }
                        showMaskView(false);
                        // A non-negative height replaces mShrinkSpace, so a later shrinkToMin
                        // reuses the most recent shrink height.
                        int height = (Integer) bubbleEvent.object;
                        if (height >= 0) {
                            mShrinkSpace = height;
                        }
                        scrollToBottomWithDelay();
                        ExposeTraceUtils.traceExpose(pageName, "ChatWindow_OperationArea_MidStateShow", null, null);
                        break;
                    }
                    case EH_EXPAND: {
                        if (mInput != null) {
                            mRootView.animate().translationY(0).setDuration(EXPAND_ANIM_DURATION).start();
                        }
                        showMaskView(false);
                        int height = (Integer) bubbleEvent.object;
                        if (height >= 0) {
                            mExpandSpace = height;
                        }
                        scrollToBottomWithDelay();
                        ExposeTraceUtils.traceExpose(pageName, "ChatWindow_OperationArea_MidStateShow", null, null);
                        break;
                    }
                    case EH_FULL: {
                        if (mInput != null) {
                            mRootView.animate().translationY(0).setDuration(EXPAND_ANIM_DURATION).start();
                        }
                        showMaskView(false);
                        int height2 = (Integer) bubbleEvent.object;
                        if (height2 >= 0) {
                            // A non-negative height becomes mFullSpace, which
                            // getDefaultHeightByStatus returns for the full state.
                            mFullSpace = height2;
                        }
                        ExposeTraceUtils.traceExpose(pageName, "ChatWindow_OperationArea_MiniStateShow", null, null);
                        ExposeTraceUtils.traceExpose(pageName, "ChatWindow_OperationArea_HideState", null, null);
                        break;
                    }
                    default:
                        break;
                }
                break;
            }
            default:
                break;
        }

        return super.handleEvent(bubbleEvent);
    }

    /**
     * Adds or removes one reused mask view at the bottom of the message flow; it is inflated on
     * first show and given an eighth of the root height, 200px for a 1600px root. Nothing happens
     * until the message flow is known.
     */
    private void showMaskView(boolean show) {
        if (mMessageFlow != null) {
            if (show) {
                if (mBottomMaskView == null) {
                    mBottomMaskView = View.inflate(mContext, R.layout.msg_opensdk_mask_header, null);
                }
                mMessageFlow.addBottomMaskView(mBottomMaskView, mRootView.getHeight() / 8);
            } else {
                if (mBottomMaskView != null) {
                    mMessageFlow.removeBottomMaskView(mBottomMaskView);
                }
            }
        }
    }

    /**
     * Collapses to shrink with mShrinkSpace when the layer is a FrameComponent, otherwise to full
     * with height -1 so the full height comes from getDefaultHeightByStatus.
     */
    private void shrinkToMin() {
        setExpandState(mLayer instanceof FrameComponent
                ? EH_SHRINK : EH_FULL, mLayer instanceof FrameComponent ? mShrinkSpace : -1);
    }

    /** root view height measured after mount */
    private int mOriginHeight;
    /** the last height of mWeexView */
    private int mLastHeight;
    /** base flow view height at start */
    private int mFlowHeight;

    /**
     * Pushes a size to every registered Weex list component through the bridge; it does nothing
     * until at least one list exists. With a duration, a ValueAnimator runs from the view's
     * layout-param size, or its measured size when there are no params, to the target and sends
     * each frame's value. A negative width or height skips that dimension.
     */
    private void resizeComponent(View view, int width, int height, int duration) {
        if (view != null && mWXListComponents.size() > 0) {
            if (duration > 0) {
                if (height >= 0) {
                    ValueAnimator animator = ValueAnimator.ofInt(view.getLayoutParams() == null ?
                            view.getHeight() : view.getLayoutParams().height, height);
                    animator.setDuration(duration);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            for (WXListComponent component : mWXListComponents) {
                                WXBridgeManager.getInstance().setStyleHeight(mInstance.getInstanceId(), component.getRef(), (Integer)animation.getAnimatedValue());
                            }
                        }
                    });
                    animator.start();
                }
                if (width >= 0) {
                    ValueAnimator animator = ValueAnimator.ofInt(view.getLayoutParams() == null ?
                            view.getWidth() : view.getLayoutParams().width, width);
                    animator.setDuration(duration);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            for (WXListComponent component : mWXListComponents) {
                                WXBridgeManager.getInstance().setStyleWidth(mInstance.getInstanceId(), component.getRef(), (Integer)animation.getAnimatedValue());
                            }
                        }
                    });
                    animator.start();
                }
            } else {
                if (height >= 0) {
                    for (WXListComponent component : mWXListComponents) {
                        WXBridgeManager.getInstance().setStyleHeight(mInstance.getInstanceId(), component.getRef(), (int)height);
                    }
                }
                if (width >= 0) {
                    for (WXListComponent component : mWXListComponents) {
                        WXBridgeManager.getInstance().setStyleWidth(mInstance.getInstanceId(), component.getRef(), (int)width);
                    }
                }
            }
        }
    }

    /**
     * Sets the view's top margin, animating from the current margin when duration is positive;
     * views without MarginLayoutParams are ignored. In the immediate branch a layout pass is
     * requested even when margin is negative and nothing changed.
     */
    public static void resizeTopMargin(View view, int margin, int duration) {
        if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            if (duration > 0) {
                if (margin >= 0) {
                    ValueAnimator animator = ValueAnimator.ofInt(((ViewGroup.MarginLayoutParams) view.getLayoutParams()).topMargin, margin);
                    animator.setDuration(duration);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).topMargin = (Integer)animation.getAnimatedValue();
                            view.requestLayout();
                        }
                    });
                    animator.start();
                }
            } else {
                if (margin >= 0) {
                    ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).topMargin = margin;
                }
                view.requestLayout();
            }
        }
    }

    /**
     * Fallback height for the current state when a caller passes a negative height. For a 1600px
     * root: expand uses mExpandSpace (else 200), min gives 1400, shrink uses mShrinkSpace (else
     * 640), hide gives 1600 plus INPUT_HEIGHT, and full uses mFullSpace (else 0). An unknown state
     * gives 0.
     */
    private int getDefaultHeightByStatus() {
        if (EH_EXPAND.equals(mExpandState)) {
            return mExpandSpace >= 0 ? mExpandSpace : mRootView.getHeight() / 8;
        } else if (EH_FULL.equals(mExpandState)) {
            return mFullSpace >= 0 ? mFullSpace : 0;
        } else if (EH_MIN.equals(mExpandState)) {
            return mRootView.getHeight() * 7 / 8;
        } else if (EH_SHRINK.equals(mExpandState)) {
            return mShrinkSpace >= 0 ? mShrinkSpace : mRootView.getHeight() * 2 / 5;
        } else if (EH_HIDE.equals(mExpandState)) {
            return mRootView.getHeight() + INPUT_HEIGHT;
        }
        return 0;
    }

    @Override
    public void onReceive(NotifyEvent notifyEvent) {
        super.onReceive(notifyEvent);
        if (notifyEvent == null || mRootView == null) {
            return;
        }
        switch (notifyEvent.name) {
            case EVENT_SET_EXTEND_STATUS:
                // State changes touch views, so requests from other threads are re-posted to the
                // UI handler.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    onReceiveExpandStatusEvent(notifyEvent);
                } else {
                    UIHandler.post(() -> onReceiveExpandStatusEvent(notifyEvent));
                }
                break;
            case EVENT_SET_INIT_SPACE_HEIGHT:
                // Init heights come packed in one event: intArg0 for shrink, intArg1 for expand,
                // and object, converted to int, for full.
                mShrinkSpace = notifyEvent.intArg0;
                mExpandSpace = notifyEvent.intArg1;
                mFullSpace = ObjectUtil.toInt(notifyEvent.object);
                break;
            case EVENT_SET_FIXED_STATUS:
                mFixed = notifyEvent.boolArg0;
                break;
        }
    }

    /**
     * Handles one state request. On the first request the area is shown after 300ms and a
     * component observer starts tracking list components; every later request goes straight to
     * setExpandState. The flag is cleared even when mWeexView is null, in which case that first
     * request is not applied.
     */
    private void onReceiveExpandStatusEvent(NotifyEvent notifyEvent) {
        MessageLog.ftl(new MessageLog.FormatLog.Builder().type(0)
                .module(7).point(3).ext("status", notifyEvent.strArg0, "height", String.valueOf(notifyEvent.intArg0))
                .build());
        checkContentView();
        // The first request shows the area after a short delay and starts watching its list components
        if (mFirstExpand) {
            mFirstExpand = false;
            if (mWeexView != null) {
                mWeexView.postDelayed(() -> {
                    // Shrinking the area to 1px before applying the state means resizeComponent,
                    // which starts from the layout-param height, animates the lists from 1px up to
                    // the target.
                    mWeexView.getLayoutParams().height = 1;
                    mWeexView.setLayoutParams(mWeexView.getLayoutParams());
                    View parent = (View) mWeexView.getParent();
                    if (parent != null) {
                        parent.setVisibility(View.VISIBLE);
                    }
                    mWeexView.setVisibility(View.VISIBLE);
                    setExpandState(notifyEvent.strArg0, notifyEvent.intArg0, notifyEvent.strArg1, notifyEvent.intArg1);
                }, 300);
            }
            if (mInstance != null) {
                mInstance.setComponentObserver(new ComponentObserver() {
                    @Override
                    public void onCreate(WXComponent wxComponent) {
                        if (wxComponent instanceof WXListComponent) {
                            // A new list first gets the full root height; once more than one list
                            // exists and no state change happened in the last 150ms, all lists are
                            // resized to the last requested height.
                            WXBridgeManager.getInstance().setStyleHeight(mInstance.getInstanceId(), wxComponent.getRef(), (int) mRootView.getHeight());
                            mWXListComponents.add((WXListComponent) wxComponent);
                            if (mWXListComponents.size() > 1 && !mCompatExpandFlag) {
                                resizeComponent(mWeexView, -1, mLastHeight, EXPAND_ANIM_DURATION);
                            }
                        }
                    }

                    @Override
                    public void onViewCreated(WXComponent component, View view) {

                    }

                    @Override
                    public void onPreDestory(WXComponent component) {

                    }
                });
            }
        } else {
            setExpandState(notifyEvent.strArg0, notifyEvent.intArg0, notifyEvent.strArg1, notifyEvent.intArg1);
        }
    }

    /**
     * Every Weex list component the observer has seen; copy-on-write means each loop in the
     * animator callbacks walks a snapshot, even while the observer adds to the list.
     */
    private List<WXListComponent> mWXListComponents = new CopyOnWriteArrayList<>();

    /**
     * Plain state change with no bizExt and listHeight 0, so the lists follow the area height.
     */
    private void setExpandState(String status, int height) {
        setExpandState(status, height, null, 0);
    }

    /**
     * Records the state, broadcasts it both as a NotifyEvent to layers and as a BubbleEvent with
     * the height as object, then resizes. A non-negative height is used as given; otherwise
     * getDefaultHeightByStatus supplies it. A positive listHeight overrides the height applied to
     * list components only. A null status still updates the flags but changes nothing else.
     */
    private void setExpandState(String status, int height, String bizExt, int listHeight) {
        MessageLog.ftl(new MessageLog.FormatLog.Builder().type(0)
                .module(7).point(6).ext("status", status, "height", String.valueOf(height), "bizExt", bizExt, "listHeight", String.valueOf(listHeight))
                .build());

        // When leaving 'full', move the flow view along only if it cannot scroll
        mCompatExpandFlag = true;
        if (EH_FULL.equals(mExpandState) && !EH_FULL.equals(status)) {
            if (mMessageFlow != null) {
                // The flow moves with the area only if it cannot scroll in either direction, that
                // is, when its content fits.
                mFlowCompat = !mMessageFlow.canScrollVertically(1) && !mMessageFlow.canScrollVertically(-1);
            }
        }
        if (KEY_EXTRUSION.equals(bizExt)) {
            mFlowCompat = true;
        }
        // Opens a 150ms window in which newly created lists are not resized by the observer.
        UIHandler.postDelayed(() -> {
            mCompatExpandFlag = false;
        }, 150);
        if (status == null) {
            return;
        }
        if (status.equals(EH_FULL) || status.equals(EH_EXPAND) || status.equals(EH_SHRINK)) {
            mLastExpandStatus = status;
        }
        mLastHeight = height;
        mExpandState = status;
        Map<String, Object> data = new HashMap<>();
        data.put("status", status);
        if (!TextUtils.isEmpty(bizExt)) {
            data.put(KEY_BIZ_EXT, bizExt);
        }
        BubbleEvent<Integer> expandEvent = new BubbleEvent<>("chat.extend.status.change");
        expandEvent.data = data;
        expandEvent.object = height;
        notifyEvent("chat.extend.status.change", data);
        if (mComponent != null) {
            mComponent.dispatch(expandEvent);
        }
        MessageLog.d(TAG, "update height is " + height + ", status: " + status);
        if (mWeexView != null) {
            if (height >= 0) {
                // Example: root 1600px, status min, height -1 gives a 1400px area, and when
                // mFlowCompat is on, a 1400px flow top margin, both animated over 400ms.
                MDCUtil.resize(mWeexView, ViewGroup.LayoutParams.MATCH_PARENT, height, EXPAND_ANIM_DURATION);
                if (mFlowCompat) {
                    resizeTopMargin(mFlowView, height, EXPAND_ANIM_DURATION);
                }
                resizeComponent(mWeexView, ViewGroup.LayoutParams.MATCH_PARENT, listHeight > 0 ? listHeight : height, EXPAND_ANIM_DURATION);
            } else {
                MDCUtil.resize(mWeexView, ViewGroup.LayoutParams.MATCH_PARENT, getDefaultHeightByStatus(), EXPAND_ANIM_DURATION);
                if (mFlowCompat) {
                    resizeTopMargin(mFlowView, getDefaultHeightByStatus(), EXPAND_ANIM_DURATION);
                }
                resizeComponent(mWeexView, ViewGroup.LayoutParams.MATCH_PARENT, listHeight > 0 ? listHeight : getDefaultHeightByStatus(), EXPAND_ANIM_DURATION);
            }
        } else {
            MessageLog.e(TAG, "mWeexView is null");
        }
    }


    /**
     * Public names for the status strings; source retention means the annotation is not kept in
     * compiled classes, and its values equal the private EH_ constants used internally.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ExpandHeaderStatus {
        String EXPAND = "expand";
        String FULL = "full";
        String HIDE = "hide";
        String MIN = "min";
        String SHRINK = "shrink";
    }

    private int getRealListHeight(int originHeight) {
        if (originHeight >= 0) {
            int realHeight = mRootView.getHeight() - originHeight;
            if (mRootView.getHeight() < mOriginHeight) {
                return realHeight + KeyBoardPanelSwitch.SOFT_KEYBOARD_HEIGHT;
            } else {
                return realHeight;
            }
        } else {
            return -1;
        }
    }

    /**
     * Broadcasts to all layers through the layer manager; it does nothing before the manager is
     * set.
     */
    private void notifyEvent(String event, Map<String, Object> data) {
        if (mLayerManager == null) {
            return;
        }
        NotifyEvent notifyEvent = new NotifyEvent(event);
        notifyEvent.data = data;
        mLayerManager.notifyLayers(notifyEvent);
    }

    /**
     * Status strings carried in the status key of event data and stored in mExpandState.
     */
    private static final String EH_FULL = "full";
    private static final String EH_HIDE = "hide";
    private static final String EH_EXPAND = "expand";
    private static final String EH_MIN = "min";
    private static final String EH_SHRINK = "shrink";

    public static final String NAME = "extension.message.chat.operationArea";
    /**
     * Name of the Weex layer from which componentWillMount takes the SDK instance and the area
     * view.
     */
    public static final String NAME_LAYER_OPAREA = "layer.key.chat.weex";
}
