/*
 * A full-screen page for one UGC item in a paged feed. It stacks an optional bottom strip that
 * previews the next item, a top area holding a fixed-aspect content box with a watermark and an
 * audit-error label, and an interactive overlay that callers add through addInteractive. Touches
 * go first to a TouchEventDispatchHelper, whose forwarding the Weex gesture listener switches off
 * while a gesture runs. onSelected, onPause, onResume and onLeave share the timing fields to
 * measure viewing time minus paused time, which is reported as tracking events and as a
 * browse-record request. getCurrentData and getBottomView are protected hooks that return null in
 * this class.
 */
package com.quanoto.android.feeds_video_bundle.second.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.android.abilityidl.ability.TrackCommitEventParams;
import com.quanoto.android.abilityidl.ability.UserAccountUser;
import com.quanoto.android.abilityidl.abilitynative.MegaTrack;
import com.quanoto.android.abilityidl.abilitynative.MegaUser;
import com.quanoto.android.common.compat.Constant;
import com.quanoto.android.feeds_video_bundle.R;
import com.quanoto.android.feeds_video_bundle.second.model.UgcDataModel;
import com.quanoto.android.feeds_video_bundle.second.mtop.BrowseRecordRequest;
import com.quanoto.android.feeds_video_bundle.second.ugc.TapNextUgcEvent;
import com.taobao.shoppingstreets.ui.view.viewpagermj.adapter.LifecycleView;
import com.quanoto.android.feeds_video_bundle.second.ugc.viewpager2.TouchEventDispatchHelper;
import com.taobao.shoppingstreets.widget.NextItemPreviewView;
import com.quanoto.android.feeds_video_bundle.ui.activity.SecondVideoActivity;
import com.quanoto.android.mtop.mtopsdk.mtop.intf.Mtop;
import com.quanoto.android.runtime.environment.IntimeRuntime;
import com.taobao.quatavio.utils.UIUtils;
import com.quanoto.intime.window.utils.OrangeUtils;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.taobao.themis.weex.external.IMWeexGestureEventListener;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class UgcBaseView extends LifecycleView implements View.OnLongClickListener, NextItemPreviewView.OnNextListener {

    /**
     * Sent as the tracking pageName and passed to the interactive overlay; the value
     * "Page_Immerse" also hides the next-item preview.
     */
    protected String mPageName;

    private RelativeLayout rootView;
    private FrameLayout topContainerView;
    private FrameLayout topContentContainerView;
    /**
     * Null whenever the constructor decides not to show the next-item preview, so every use checks
     * it first.
     */
    private NextItemPreviewView bottomView;

    /**
     * Centered in the content box above the watermark; onSelected fills it in and shows it only
     * when the current item has an audit error.
     */
    TextView errorTipsView;


    private UgcDataModel ugcDataModel;
    /**
     * Set by ensureMask and updateNextData, then read by onSelected to refresh the preview card
     * each time the page is selected.
     */
    private UgcDataModel nextDataModel;


    /**
     * Stays null until addInteractive runs, so each method that uses it checks for null first.
     */
    UgcInteractiveView ugcInteractiveView;
    ImageView maskBottomView;
    /**
     * Created in addInteractive; before that, dispatchTouchEvent falls back to the default
     * dispatch.
     */
    private TouchEventDispatchHelper touchEventDispatchHelper;

    private long resumeTime = 0;
    /**
     * Zero means no selection is being timed; onLeave reports only when this is positive.
     */
    private long beginTime = 0;
    private long pauseTime = 0;
    /**
     * Milliseconds spent paused since selection. Example: selected at 1000, paused at 4000,
     * resumed at 6000, left at 9000 gives reduceTime 2000 and a reported duration of 8000 - 2000 =
     * 6000.
     */
    private long reduceTime = 0;
    /**
     * 58dp in pixels when the preview strip is shown, otherwise 0; passed to the interactive
     * overlay.
     */
    private int bottomHeight = 0;

    /**
     * Stays -1 unless the long-taking constructor is used; it is sent in TapNextUgcEvent.
     */
    private long ugcId = -1;
    private Context mContext;

    /**
     * Delegates with hideNext false, so whether the preview shows depends only on the page name
     * and the tracker type; ugcId is set after the layout is built.
     */
    public UgcBaseView(Context context, String pageName, HashMap<String, String> tracker, long ugcId) {
        this(context, pageName, tracker, false);
        this.ugcId = ugcId;
    }

    /**
     * tracker must be non-null, because its "type" entry is read here and again in addInteractive.
     */
    public UgcBaseView(Context context, String pageName, HashMap<String, String> tracker, boolean hideNext) {
        super(context);
        mPageName = pageName;
        mContext = context;
        rootView = new RelativeLayout(context);
        addView(rootView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // The preview shows only if the caller did not hide it, the page is not "Page_Immerse",
        // and the type is not in the configured single-type list.
        boolean showNext = !hideNext && !TextUtils.equals(pageName, "Page_Immerse") && !isMatchSingleType(tracker.get("type"));
        System.out.println("woshishen UgcBaseView showNext = " + showNext);
        if (showNext) {
            RelativeLayout.LayoutParams nextLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            nextLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // Passes this view as the OnNextListener, so a tap on the strip reaches onClickNext.
            bottomView = new NextItemPreviewView(context, this);
            // An id is required so the ABOVE rule on the top container can refer to the strip.
            bottomView.setId(R.id.fv_ugc_bottom_next_item_container);

            rootView.addView(bottomView, nextLayoutParams);

            topContainerView = new FrameLayout(context);
            RelativeLayout.LayoutParams topLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            topLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            // With both rules, the top container runs from the root's top edge down to the top of
            // the preview strip.
            topLayoutParams.addRule(RelativeLayout.ABOVE, bottomView.getId());
            rootView.addView(topContainerView, topLayoutParams);

            // The height follows a fixed 750:1290 width-to-height ratio of the screen width. For
            // example, 1080px gives 1080 / 750 * 1290 = 1857.6, which the int cast makes 1857. It
            // does not depend on how much room the container has.
            float contentHeight = UIUtils.getScreenWidth() / 750.0f * 1290;
            topContentContainerView = new FrameLayout(context);
            RelativeLayout.LayoutParams contentContainerLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) contentHeight);
            topContainerView.addView(topContentContainerView, contentContainerLayoutParams);

            bottomHeight = UIUtils.dip2px(getContext(), 58);

        } else {
            // Without a preview, the top container is pinned to both the top and bottom of the
            // root and fills it; bottomHeight stays 0.
            topContainerView = new FrameLayout(context);
            RelativeLayout.LayoutParams topLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            topLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            topLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rootView.addView(topContainerView, topLayoutParams);

            float contentHeight = UIUtils.getScreenWidth() / 750.0f * 1290;
            topContentContainerView = new FrameLayout(context);
            RelativeLayout.LayoutParams contentContainerLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) contentHeight);
            topContainerView.addView(topContentContainerView, contentContainerLayoutParams);

        }
        // Must run after both branches, since it adds children to topContentContainerView, which
        // exists only from this point.
        addBackground();
    }


    /**
     * 单独配置的type -- 不需要展示下一个预览
     */
    public static boolean isMatchSingleType(String type) {
        // A null or empty type returns false without reading the config.
        if (TextUtils.isEmpty(type)) {
            return false;
        }
        // The list comes from remote config with a comma-separated default. Matching is by exact
        // string, so a config of "10, 11" would not match type "11", because the split entry is "
        // 11".
        String[] splits = OrangeUtils.getConfig("UGC_SINGLE_TYPE", "10,11").split(",");
        for (String split : splits) {
            if (TextUtils.equals(type, split)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Exact comparison, so a null type returns false.
     */
    public static boolean isMatchMiniDetailsType(String type) {
        return TextUtils.equals("12", type);
    }

    //增加背景
    private void addBackground() {
        // A 200dp square watermark centered in the content box; it is added before the error text
        // so the text draws over it.
        ImageView imageView = new ImageView(mContext);
        imageView.setImageResource(R.drawable.homepage_c_watermark);
        FrameLayout.LayoutParams imageLayoutParams = new FrameLayout.LayoutParams(DensityUtil.dp2px(200f), DensityUtil.dp2px(200f));
        imageLayoutParams.gravity = Gravity.CENTER;
        topContentContainerView.addView(imageView, imageLayoutParams);

        // White 15sp text, left empty until onSelected sets it.
        errorTipsView = new TextView(mContext);
        errorTipsView.setTextColor(0xffffffff);
        errorTipsView.setTextSize(15);
        errorTipsView.setGravity(Gravity.CENTER);

        FrameLayout.LayoutParams tipsLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tipsLayoutParams.gravity = Gravity.CENTER;
        topContentContainerView.addView(errorTipsView, tipsLayoutParams);
    }

    /**
     * For the mini-details type the overlay covers this whole view, preview strip included;
     * otherwise it sits only inside the top container. The touch helper is created afterwards with
     * getBottomView() and the overlay as targets. Calling this again adds a second overlay and
     * replaces the helper.
     */
    protected void addInteractive(Context context, HashMap<String, String> tracker) {
        ugcInteractiveView = new UgcInteractiveView(context, tracker, mPageName, bottomHeight);
        if (isMatchMiniDetailsType(tracker.get("type"))) {
            addView(ugcInteractiveView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            getTopContainerView().addView(ugcInteractiveView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        touchEventDispatchHelper = new TouchEventDispatchHelper(this);
        touchEventDispatchHelper.setTargetViews(getBottomView(), ugcInteractiveView);

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When the helper consumes the event, super is skipped and child views never receive it.
        boolean consume = touchEventDispatchHelper != null && touchEventDispatchHelper.dispatchTouchEvent(ev);
        return consume || super.dispatchTouchEvent(ev);
    }

    /**
     * A 200dp gradient pinned to the bottom of the top container, just above the preview strip.
     * Whether it draws over or under the overlay depends on whether this or addInteractive is
     * called first.
     */
    protected void addMask(Context context) {
        maskBottomView = new ImageView(context);
        maskBottomView.setImageResource(R.drawable.mask_ugc_video);
        FrameLayout.LayoutParams bottomMaskParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(200f));
        bottomMaskParams.gravity = Gravity.BOTTOM;
        topContainerView.addView(maskBottomView, bottomMaskParams);
    }


    /**
     * Stores the model even when it is null, but refreshes the card only for a non-null model, so
     * a null here leaves the old card showing until the next onSelected.
     */
    public void updateNextData(UgcDataModel dataModel) {
        this.nextDataModel = dataModel;
        if (bottomView != null && dataModel != null) {
            bottomView.updateNextResourceCardData(dataModel.getCurrentImg(), dataModel.getContent());
        }
    }


    /**
     * Always stores both models. The listener and the render happen only once the overlay exists,
     * so calling this before addInteractive just records the data.
     */
    public void ensureMask(int position, UgcDataModel ugcDataModel, UgcDataModel nextDataModel) {
        this.ugcDataModel = ugcDataModel;
        this.nextDataModel = nextDataModel;
        if (ugcInteractiveView != null) {
            // Forwarding is turned off when a Weex gesture begins, so the helper does not take
            // over the gesture, and turned back on when it ends. Each call installs a new
            // listener.
            ugcInteractiveView.setWeexGestureEventListener(new IMWeexGestureEventListener() {
                @Override
                public void onGestureState(boolean begin) {
                    super.onGestureState(begin);
                    if (begin) {
                        if (touchEventDispatchHelper != null) {
                            touchEventDispatchHelper.setShouldForward(false);
                        }
                    } else {
                        if (touchEventDispatchHelper != null) {
                            touchEventDispatchHelper.setShouldForward(true);
                        }
                    }
                }
            });
            // Rendering starts only after the listener is installed, so gestures from the first
            // frames are already tracked.
            ugcInteractiveView.startRenderByUrl(position, ugcDataModel);
        }
    }

    /**
     * Showing fades alpha from 0 to 1 over 300ms only when the overlay is not already visible, so
     * repeated calls don't restart the fade. Hiding is immediate.
     */
    protected void showInteractiveContainer(boolean show) {
        if (ugcInteractiveView != null) {
            if (show) {
                if (ugcInteractiveView.getVisibility() != View.VISIBLE) {
                    ugcInteractiveView.setVisibility(View.VISIBLE);
                    ObjectAnimator objectAnimation = ObjectAnimator.ofFloat(ugcInteractiveView,
                            "alpha", 0f, 1f);
                    objectAnimation.setDuration(300);
                    objectAnimation.start();
                }
            } else {
                if (ugcInteractiveView.getVisibility() != View.GONE)
                    ugcInteractiveView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onLongClick(View view) {
        return performLongClickEvent();
    }

    //长按事件
    protected boolean performLongClickEvent() {
        if (ugcInteractiveView != null) {
            ugcInteractiveView.onLongClick(getCurrentData());
        }
        return true;
    }

    /**
     * Returns true whether or not an overlay handled the double click.
     */
    public boolean performDoubleClickEvent() {
        if (ugcInteractiveView != null) {
            ugcInteractiveView.onDoubleClick();
        }
        return true;
    }

    @Override
    public void onSelected(int position) {
        super.onSelected(position);
        // Clears timing left over from an earlier selection before the new one starts; beginTime
        // is set only after the overlay is told it appeared.
        resetTime();
        if (ugcInteractiveView != null) {
            ugcInteractiveView.onViewAppear();
        }
        beginTime = System.currentTimeMillis();

        if (errorTipsView != null) {
            // Shows the audit tips, or the fixed fallback text when the tips are empty; any other
            // case hides the label.
            if (getCurrentData() != null && getCurrentData().isAuditError()) {
                errorTipsView.setVisibility(View.VISIBLE);
                String tips = getCurrentData().getAuditTips();
                if (TextUtils.isEmpty(tips)) {
                    tips = "状态错误";
                }
                errorTipsView.setText(tips);
            } else {
                errorTipsView.setVisibility(View.GONE);
            }
        }

        // When there is no next model, nulls are passed so the card gets no stale image or title.
        String nextImg = null;
        String nextTitle = null;

        if (nextDataModel != null) {
            nextImg = nextDataModel.getCurrentImg();
            nextTitle = nextDataModel.getContent();
        }

        if (bottomView != null) {
            bottomView.updateNextResourceCardData(nextImg, nextTitle);
        }
    }


    @Override
    public void onLeave(int position) {
        super.onLeave(position);
        if (ugcInteractiveView != null) {
            ugcInteractiveView.onViewDisappear();
        }
        // Only a selection that onSelected started and no earlier onLeave cleared is reported.
        if (this.beginTime > 0) {
            long timing = (System.currentTimeMillis() - beginTime) - reduceTime;
            // The browse record is sent even when the duration is zero or negative; only the
            // tracking event below requires a positive value.
            browseRecord(timing);
            // 埋点上报
            UgcDataModel model = getCurrentData();
            if (model != null && timing > 0) {
                HashMap<String, String> trackerParamsHashMap = new HashMap<>();
                trackerParamsHashMap.put("enterType", "2");
                trackerParamsHashMap.put("contentId", model.getResourceId() + "");
                trackerParamsHashMap.put("duration", timing + "");
                trackerParamsHashMap.put("mjTraceId", model.getTraceId());
                trackerParamsHashMap.put("contentType", model.getModelTypeStr());
                // Falls back to an empty string when the host is not SecondVideoActivity.
                trackerParamsHashMap.put("enterSource", getFrontPageName());
                TrackCommitEventParams trackCommitEventParams = TrackCommitEventParams.createInstanceOrNull("SourceCease");
                trackCommitEventParams.pageName = mPageName;
                trackCommitEventParams.event = "SourceCease";
                trackCommitEventParams.args = trackerParamsHashMap;
                MegaTrack.createInstance().commitEvent(trackCommitEventParams);
            }
        }
        // Clearing here makes a second onLeave without a new selection report nothing.
        resetTime();
    }

    private String getFrontPageName() {
        Context context = getContext();
        if (context instanceof SecondVideoActivity) {
            return ((SecondVideoActivity) context).getFrontPageName();
        }
        return "";
    }

    @Override
    public void onResume() {
        super.onResume();
        // A pause that started during the current selection is added to reduceTime, which shortens
        // the duration onLeave reports.
        resumeTime = System.currentTimeMillis();
        if (pauseTime > 0) {
            reduceTime += System.currentTimeMillis() - pauseTime;
        }
        pauseTime = 0;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Keeps the earliest pause time, so repeated onPause calls before a resume do not shrink
        // the paused interval.
        if (pauseTime == 0) {
            pauseTime = System.currentTimeMillis();
        }
        // 埋点上报
        UgcDataModel model = getCurrentData();
        // Reports the milliseconds since the last resume, separately from the selection timing;
        // resumeTime is never cleared, so this runs after any earlier resume.
        if (model != null && resumeTime > 0) {
            HashMap<String, String> trackerParamsHashMap = new HashMap<>();
            trackerParamsHashMap.put("enterType", "2");
            trackerParamsHashMap.put("contentId", model.getResourceId() + "");
            trackerParamsHashMap.put("duration", (System.currentTimeMillis() - resumeTime) + "");
            trackerParamsHashMap.put("mjTraceId", model.getTraceId());
            TrackCommitEventParams trackCommitEventParams = TrackCommitEventParams.createInstanceOrNull("SourceCease2");
            trackCommitEventParams.pageName = mPageName;
            trackCommitEventParams.event = "SourceCease2";
            trackCommitEventParams.args = trackerParamsHashMap;
            MegaTrack.createInstance().commitEvent(trackCommitEventParams);
        }
    }

    /**
     * 浏览记录上报
     */
    protected void browseRecord(long timing) {
        UgcDataModel dataModel = getCurrentData();
        // Returns without sending when there is no current model or it has no resource id.
        if (dataModel == null || TextUtils.isEmpty(dataModel.getResourceId())) {
            return;
        }

        BrowseRecordRequest request = new BrowseRecordRequest();
        request.setBrowseDuration(timing);
        request.setResourceId(dataModel.getResourceId());
        // A user id is attached only for a logged-in user; otherwise the request goes without one.
        if (MegaUser.createInstance().isLogin().getData()) {
            UserAccountUser user = (UserAccountUser) MegaUser.createInstance().getUser().getData();
            request.setUserId(user.userId);
        }

        // Sent asynchronously with no callback, so the result and any failure are not observed
        // here.
        Mtop.instance("INNER", IntimeRuntime.getApplication(), Constant.TTID)
                .build(request, Constant.TTID)
                .useWua()
                .asyncRequest();
    }


    /**
     * resumeTime is left untouched, so pause reporting still works after a reset.
     */
    private void resetTime() {
        beginTime = 0;
        pauseTime = 0;
        reduceTime = 0;
    }

    /**
     * Returns null here; whatever it returns is handed to the touch helper as a target.
     */
    protected View getBottomView() {
        return null;
    }

    protected FrameLayout getTopContainerView() {
        return topContainerView;
    }

    protected FrameLayout getTopContentContainerView() {
        return topContentContainerView;
    }

    @Override
    public void onClickNext() {
        // Carries ugcId, which is -1 when the constructor without an id was used.
        EventBus.getDefault().post(new TapNextUgcEvent(ugcId));
    }

    /**
     * While this returns null, error tips stay hidden and the browse record and both tracking
     * events are skipped.
     */
    protected UgcDataModel getCurrentData() {
        return null;
    }
}
