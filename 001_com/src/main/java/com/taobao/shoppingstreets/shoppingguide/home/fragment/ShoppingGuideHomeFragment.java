/*
 * Builds a home page from a top bar, a background image band, a hidden error stub and a
 * pull-to-refresh list whose content a combination object renders. onAttach runs before the views
 * exist: it creates the list view and the combination, starts the first page build, and asks once
 * for the device location, rebuilding with a new request if the location has changed. onCreateView
 * stacks the four views vertically and gives the error stub and the list a negative top margin
 * equal to the band height, so they lie over the band. A layout-change listener on the list
 * container shifts the band image upward as the list scrolls. A network background image comes
 * back as handler messages that handleMessage turns into a bitmap and a new band height.
 */
package com.taobao.shoppingstreets.shoppingguide.home.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.amap.api.location.AMapLocation;
import com.quatavio.dynamictheme.DynamicTheme;
import com.quatavio.dynamictheme.topbar.Util;
import com.quatavio.dynamictheme.topbar.business.BaseTopBarBusiness;
import com.quatavio.dynamictheme.topbar.factory.MiaoBarFactory;
import com.quatavio.dynamictheme.topbar.style.BaseTopBarStyle;
import com.taobao.monitor.procedure.ProcedureManagerProxy;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.shoppingstreets.R;
import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.quatavio.aliweex.bundle.WXErrorController;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.dinamicx.combination.DXCCombinationDecorator;
import com.taobao.quatavio.dinamicx.combination.IDXCCombination;
import com.taobao.quatavio.dinamicx.constants.DXConstants;
import com.taobao.quatavio.dinamicx.listener.IRenderRefreshListener;
import com.taobao.quatavio.dinamicx.listener.IUIStausListener;
import com.taobao.quatavio.dinamicx.net.DXCRequest;
import com.taobao.quatavio.dinamicx.net.DXRequestConstants;
import com.taobao.quatavio.dinamicx.net.IDXCRenderNetModel;
import com.taobao.shoppingstreets.dinamicx.widget.DXCPullToRefreshRecyclerView;
import com.taobao.quatavio.dinamicx.widget.DXRootContainer;
import com.taobao.quatavio.eventbus.NaviTabEvent;
import com.taobao.quatavio.fragment.BaseContainerFragment;
import com.taobao.quatavio.model.MainMiaoTabPointManager;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.shoppingguide.home.business.MtopGuiderTabBandBackgroundImgGetBusiness;
import com.taobao.quatavio.shoppingguide.home.business.MtopGuiderTabBandBackgroundImgGetResponseData;
import com.taobao.quatavio.shoppingguide.home.utils.PageConfiger;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshBase;
import com.taobao.quatavio.utils.LocationManager;
import com.taobao.quatavio.utils.MJLogUtil;
import com.taobao.quatavio.utils.PhenixUtils;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.gaode.LocationUtils;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public class ShoppingGuideHomeFragment extends BaseContainerFragment {

    private static final String currentPageTag = "ShoppingGuideHomeFragment";
    /**
     * Created in onAttach and null-checked at every use; the lifecycle callbacks and the retry and
     * pull-down handlers all forward to it.
     */
    private IDXCCombination idxcCombination;
    /**
     * Host activity, cast in onAttach, so a host context that is not a FragmentActivity throws
     * ClassCastException there; every view in onCreateView is built with it.
     */
    private FragmentActivity mContext;
    /**
     * Created in onAttach rather than onCreateView, because the combination builder needs its root
     * container before any view is inflated.
     */
    private DXCPullToRefreshRecyclerView pullToRefreshRecyclerView;
    /**
     * Stays null until onViewCreated, which is why the status listener checks it before showing or
     * hiding the error view.
     */
    private WXErrorController mWXErrorController;
    /**
     * An empty default means onCreateView adds no pageName property to the fragment procedure.
     */
    private String mPageName = "";

    public ShoppingGuideHomeFragment() {
    }

    public ShoppingGuideHomeFragment(String mPageName) {
        this.mPageName = mPageName;
    }

    /**
     * Each call returns a new request with its own HashMap of fixed parameters, so a request built
     * after locating shares no map with the first one.
     */
    @NotNull
    private DXCRequest getDxcRequest(String lat, String lng) {
        DXCRequest request = new DXCRequest(DXRequestConstants.renderDXCGuiderPageApi);
        request.paramMap = new HashMap<>();
        request.paramMap.put("bizType", DXConstants.BIZ_TYPE_GUIDER);
        request.paramMap.put("name", "guider_page_miaojie_recommend_shopping");
        request.paramMap.put("appVersion", "3.0.0");
        request.paramMap.put("platform", "android");
        request.paramMap.put("appId", "miaojie");
        return request;
    }

    /**
     * Holds the current background image request; it is replaced on each request and released in
     * onDestroy.
     */
    private MtopGuiderTabBandBackgroundImgGetBusiness business;

    /**
     * Releases any earlier request object before creating a new one, so at most one instance is
     * held. The business gets this fragment's handler, and handleMessage processes the messages it
     * receives.
     */
    private void requestGuiderTabBandBackgroundImg() {
        if (business != null) {
            business.destroy();
            business = null;
        }
        business = new MtopGuiderTabBandBackgroundImgGetBusiness(handler, mContext);
        business.requestGuiderTabBackgroundInfo();
    }

    /**
     * Set in onCreateView, so it is null before the view exists; onEvent, tabOnResume and
     * setStatusBarIconWhiteColor all check it for that reason.
     */
    private BaseTopBarBusiness tBarBusiness;
    private ImageView tabBackgroundImageView;
    /**
     * Band height in pixels. The scroll listener reads this field on every callback, so a new
     * height set after a bitmap loads takes effect without adding a second listener.
     */
    private float tabBackgroundPicHeight;
    /**
     * The container that already has the scroll listener; comparing against it keeps repeated
     * calls from stacking listeners on one container.
     */
    private DXRootContainer scrollListenerContainer;

    /**
     * Called from onCreateView with the configured height and again from the bitmap message with
     * the real image height. While the container is unchanged, the second call only updates the
     * height.
     */
    private void setTabBackgroundScroll(float bgPicheight) {
        tabBackgroundPicHeight = bgPicheight;
        if (scrollListenerContainer == pullToRefreshRecyclerView.getDxRootContainer()) {
            return;
        }
        scrollListenerContainer = pullToRefreshRecyclerView.getDxRootContainer();
        pullToRefreshRecyclerView.getDxRootContainer().addOnLayoutChangeListener(new DXRootContainer.OnLayoutChangeListener() {
            // The baseline scroll offset. It is captured only while it is still 0, so if the first
            // reading is 0 it is read again on later callbacks until a nonzero offset is seen.
            int imageStartTopValue = 0;
            // The last offset applied, so the image is laid out again only when the clamped offset
            // really changes.
            int lastImageDy;

            @Override
            public void onLayoutScrollChange(View view, int l, int t) {
                if (pullToRefreshRecyclerView == null || pullToRefreshRecyclerView.getDxRootContainer() == null || pullToRefreshRecyclerView.getDxRootContainer().getOutView() == null) {
                    return;
                }
                if (imageStartTopValue == 0) {
                    imageStartTopValue = pullToRefreshRecyclerView.getDxRootContainer().getOutView().computeVerticalScrollOffset();
                }
                // The scroll distance past the baseline, clamped to the range 0 to the band
                // height. Example: height 300 and baseline 0; an offset of 120 gives dy 120 and
                // the image spans -120 to 180. An offset of 500 clamps to 300 and the image spans
                // -300 to 0, fully above the band.
                int dy = pullToRefreshRecyclerView.getDxRootContainer().getOutView().computeVerticalScrollOffset() - imageStartTopValue;
                if (dy < 0) {
                    dy = 0;
                }
                if (((float) dy) > tabBackgroundPicHeight) {
                    dy = (int) tabBackgroundPicHeight;
                }
                if (tabBackgroundImageView != null && lastImageDy != dy) {
                    // Positions the image with a direct layout() call, keeping its left and right
                    // edges and changing only top and bottom, without touching its layout params.
                    tabBackgroundImageView.layout(tabBackgroundImageView.getLeft(), dy * -1, tabBackgroundImageView.getRight(), (int) (tabBackgroundPicHeight + dy * -1));
                    lastImageDy = dy;
                }
            }
        });

    }

    /**
     * Message codes used here: 90561 carries the background response model, 90562 is sent by the
     * image fetch failure listener, 90563 shares the default-image fallback with 90562, and 111
     * carries the downloaded bitmap.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 90561:
                if (msg != null && msg.obj != null && msg.obj instanceof MtopGuiderTabBandBackgroundImgGetResponseData.Model) {
                    MtopGuiderTabBandBackgroundImgGetResponseData.Model model = (MtopGuiderTabBandBackgroundImgGetResponseData.Model) msg.obj;
                    // A non-empty url is downloaded. An empty one falls straight back to the
                    // configured list background picture.
                    if (!TextUtils.isEmpty(model.url)) {
                        if (tabBackgroundImageView != null) {
                            // Neither listener touches the view. Each posts a message back to the
                            // handler, so the image view is changed only inside handleMessage.
                            IPhenixListener<FailPhenixEvent> failListener = new IPhenixListener<FailPhenixEvent>() {
                                @Override
                                public boolean onHappen(FailPhenixEvent failPhenixEvent) {
                                    handler.sendEmptyMessage(90562);
                                    return false;
                                }
                            };
                            IPhenixListener<SuccPhenixEvent> succListener = new IPhenixListener<SuccPhenixEvent>() {
                                @Override
                                public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                                    // The bitmap is forwarded only if both the drawable and its
                                    // bitmap exist. Otherwise the event is only logged and the
                                    // band keeps whatever it showed.
                                    if (succPhenixEvent.getDrawable() != null && succPhenixEvent.getDrawable().getBitmap() != null) {
                                        handler.sendMessage(handler.obtainMessage(111, succPhenixEvent.getDrawable().getBitmap()));
                                    } else {
                                        MJLogUtil.logD("DXConstants", "Phenix下载图片成功, 但是没有图片，这是什么鬼啊！！");
                                    }
                                    return false;
                                }
                            };
                            // Loads with the application context, so the fetch is not bound to
                            // this activity.
                            Phenix.instance().with(CommonApplication.application).load(model.url).failListener(failListener).succListener(succListener).fetch();
                        }
                    } else {
                        if (tabBackgroundImageView != null) {
                            PhenixUtils.showImage(PageConfiger.getListViewBackgroundPic(), tabBackgroundImageView, R.color.transparent);
                        }
                    }
                }
                break;
            // A failed fetch and message 90563 both show the configured default picture with a
            // transparent placeholder.
            case 90562:
            case 90563:
                if (tabBackgroundImageView != null) {
                    PhenixUtils.showImage(PageConfiger.getListViewBackgroundPic(), tabBackgroundImageView, R.color.transparent);
                }
                break;
            case 111:
                if (msg != null && msg.obj != null && msg.obj instanceof Bitmap) {
                    Bitmap bitmap = (Bitmap) msg.obj;
                    if (tabBackgroundImageView != null) {
                        tabBackgroundImageView.setImageBitmap(bitmap);
                        // The height comes from the bitmap's aspect ratio scaled to screen width.
                        // Example: a 1080 px screen and a 750x300 bitmap give a ratio of 2.5 and a
                        // height of 432.
                        float mWidth = UIUtils.getScreenWidth(mContext);
                        float width = ((float) bitmap.getWidth()) / ((float) bitmap.getHeight());
                        float bgPicheight = mWidth / width;
                        // Updates the scroll clamp first, then resizes the image, but only if it
                        // already has layout params.
                        setTabBackgroundScroll(bgPicheight);
                        if (tabBackgroundImageView.getLayoutParams() != null) {
                            tabBackgroundImageView.getLayoutParams().width = (int) mWidth;
                            tabBackgroundImageView.getLayoutParams().height = (int) bgPicheight;
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Sets up data and the list before any view exists; onCreateView depends on
     * pullToRefreshRecyclerView being created here.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = (FragmentActivity) context;
        // Last known coordinates with "0" as the fallback. They are kept for comparison with the
        // located position in afterLocated.
        String lat = LocationUtils.getLat("0");
        String lng = LocationUtils.getLng("0");
        DXCRequest dxcRequest = getDxcRequest(lat, lng);
        pullToRefreshRecyclerView = new DXCPullToRefreshRecyclerView(mContext, PullToRefreshBase.Mode.PULL_FROM_START, PullToRefreshBase.AnimationStyle.LOTTIE);
        // Both listeners hold the fragment only weakly. Load-more is enabled, and the render
        // request built above is the initial one.
        idxcCombination = new DXCCombinationDecorator.Builder(mContext, DXConstants.BIZ_TYPE_GUIDER, DXConstants.SUB_BIZ_TYPE).withIuiStausListener(new GuideHomeIUIStausListener(this)).withDxRootContainer(pullToRefreshRecyclerView.getDxRootContainer()).withSupportLoadMore(true).withRenderRequest(dxcRequest).withRenderRefreshListener(new GuideIRenderRefreshListener(this)).build();
        pullToRefreshRecyclerView.setFadingEdgeLength(0);

        // Pulling down rebuilds with false, while the first build and the error retry pass true.
        // Pulling up does nothing.
        pullToRefreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<DXRootContainer>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<DXRootContainer> refreshView) {
                if (idxcCombination != null) {
                    idxcCombination.buildPage(false);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<DXRootContainer> refreshView) {
            }
        });
        // One-shot location request, since isNeedCallMoreTimes returns false. Only when
        // PageConfiger.isSameLocation reports a change is the render request replaced with the new
        // coordinates and the page rebuilt.
        LocationManager.getInstance().startOutdoorLocating(new LocationManager.LocatedCallback() {

            @Override
            public void afterLocated(AMapLocation location) {
                if (idxcCombination != null && location != null && !PageConfiger.isSameLocation(lat,lng,String.valueOf(location.getLatitude()),String.valueOf(location.getLongitude()))) {
                    IDXCRenderNetModel dxcRenderNetModel = idxcCombination.getDXCRenderNetModel();
                    if (dxcRenderNetModel != null) {
                        dxcRenderNetModel.reSetRenderRequest(getDxcRequest(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude())));
                    }
                    idxcCombination.buildPage(true);
                }
            }

            @Override
            public boolean isNeedCallMoreTimes() {
                return false;
            }
        });
        if (idxcCombination != null) {

            // When configured, the local cache is rendered first for an immediate page; the
            // network build below always follows.
            if (PageConfiger.isRenderLocalCache()) {
                idxcCombination.buildPageByLocalCache();
            }
            idxcCombination.buildPage(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Argument keys read in onCreateView; both default to false when they are absent or there are
     * no arguments.
     */
    public static final String K_Extra_Show_Back = "K_Extra_Show_Back";
    public static final String K_Extra_Hide_TopBar_Title = "K_Extra_Hide_TopBar_Title";

    /**
     * The order of the views matters: top bar, band, error stub, list. The last two share a
     * negative top margin of the band height, so they start where the band starts and the band
     * shows behind the top of the list.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        LinearLayout mBodyView = new LinearLayout(mContext);
        mBodyView.setOrientation(LinearLayout.VERTICAL);

        Bundle bundle = getArguments();
        boolean showBack = false;
        boolean hideTitle = false;
        if (bundle != null) {
            hideTitle = bundle.getBoolean(K_Extra_Hide_TopBar_Title, false);
            showBack = bundle.getBoolean(K_Extra_Show_Back, false);
        }

        RelativeLayout topbarWrap = new RelativeLayout(mContext);
        topbarWrap.setBackgroundResource(R.color.white);
        // Full width and wrap-content height, so the top bar takes only the height its content
        // needs.
        mBodyView.addView(topbarWrap, UIUtils.buildLayoutParams(new UIUtils.ILayoutParamsCreate<LinearLayout.LayoutParams>() {
            @Override
            public LinearLayout.LayoutParams buildParams() {
                return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }));
        // The top bar is bound through the factory under this page's tag, and its view is placed
        // in the white wrapper.
        tBarBusiness = MiaoBarFactory.bindBusiness(mContext, BaseTopBarBusiness.class, BaseTopBarStyle.class, currentPageTag);
        topbarWrap.addView(tBarBusiness.getView());
        tBarBusiness.setTopBarItemVisible(showBack, false, false, false, true);

        // The right button opens the feed list route and records a MessageEnter click event.
        tBarBusiness.rView.getRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavUtil.startWithUrl(mContext, "miaojie://feed/list");
                TBSUtil.ctrlClicked(ShoppingGuideHomeFragment.this, "MessageEnter");
            }
        });
        tBarBusiness.setTitle(PageConfiger.getTitleString());
        // The left button, visible only when K_Extra_Show_Back is set, finishes the host activity
        // if it is still attached.
        tBarBusiness.rView.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        tBarBusiness.rView.setTitleViewGravity(Gravity.CENTER, UIUtils.dip2px(mContext, 10));
        tBarBusiness.rView.getRightBtn().setIconFont(R.string.topbar_message_icon);
        tBarBusiness.rView.getTitleView().getPaint().setFakeBoldText(true);
        // Hidden with GONE, so the title also gives up its space in the bar.
        if (hideTitle) {
            tBarBusiness.rView.getTitleView().setVisibility(View.GONE);
        }

        if (!tBarBusiness.isFestivalConfigEffective()) {
            tBarBusiness.setBackgroundDrawable(R.drawable.guider_tab_title_bar_bg);
            tBarBusiness.setBackgroundByNet(PageConfiger.getTitleBarBackgroundPic(), Color.WHITE);
        } else {
            requestGuiderTabBandBackgroundImg();
        }
        FrameLayout tabBackgroundWrap = new FrameLayout(mContext);
        tabBackgroundImageView = new ImageView(mContext);
        tabBackgroundImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Initial band height from the configured width-to-height ratio. Example: a 1080 px screen
        // and a ratio of 2 give 540. The listener is registered with this height before any bitmap
        // arrives.
        float mWidth = UIUtils.getScreenWidth(mContext);
        float width = PageConfiger.getListViewBackgroundWidthSHeight();
        float bgPicheight = mWidth / width;
        setTabBackgroundScroll(bgPicheight);
        tabBackgroundWrap.addView(tabBackgroundImageView, UIUtils.buildLayoutParams(new UIUtils.ILayoutParamsCreate<FrameLayout.LayoutParams>() {
            @Override
            public FrameLayout.LayoutParams buildParams() {
                return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) bgPicheight);
            }
        }));
        if (!tBarBusiness.isFestivalConfigEffective()) {
            PhenixUtils.showImage(PageConfiger.getListViewBackgroundPic(), tabBackgroundImageView, R.color.transparent);
        }

        mBodyView.addView(tabBackgroundWrap, UIUtils.buildLayoutParams(new UIUtils.ILayoutParamsCreate<LinearLayout.LayoutParams>() {
            @Override
            public LinearLayout.LayoutParams buildParams() {
                return new LinearLayout.LayoutParams((int) mWidth, (int) bgPicheight);
            }
        }));

        // The stub inflates the common error layout lazily and stays GONE until shown. It gets the
        // id R.id.wx_fragment_error before it is added to the body.
        ViewStub mErrorLayout = new ViewStub(mContext);
        mErrorLayout.setId(R.id.wx_fragment_error);
        mErrorLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mErrorLayout.setLayoutResource(R.layout.layout_common_error);
        mErrorLayout.setVisibility(View.GONE);
        mBodyView.addView(mErrorLayout, UIUtils.buildLayoutParams(new UIUtils.ILayoutParamsCreate<LinearLayout.LayoutParams>() {
            @Override
            public LinearLayout.LayoutParams buildParams() {
                LinearLayout.LayoutParams buildLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                buildLayoutParams.topMargin = (int) (-1 * bgPicheight);
                return buildLayoutParams;
            }
        }));

        mBodyView.addView(pullToRefreshRecyclerView, UIUtils.buildLayoutParams(new UIUtils.ILayoutParamsCreate<LinearLayout.LayoutParams>() {
            @Override
            public LinearLayout.LayoutParams buildParams() {
                LinearLayout.LayoutParams buildLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // This margin pulls the list up over the band by exactly the initial height,
                // matching the error stub above.
                buildLayoutParams.topMargin = (int) (-1 * bgPicheight);
                return buildLayoutParams;
            }
        }));
        // Tags the fragment procedure with pageName only when the constructor supplied a non-empty
        // name.
        if (!TextUtils.isEmpty(mPageName)) {
            ProcedureManagerProxy.PROXY.getFragmentProcedure(this).addProperty("pageName", mPageName);
        }
        return mBodyView;
    }

    /**
     * Releases the combination and any pending background request, and clears business so no stale
     * instance is kept.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (idxcCombination != null) {
            idxcCombination.onDestroy();
        }
        if (business != null) {
            business.destroy();
            business = null;
        }
    }

    /**
     * Refreshes the unread badge on the right button from the shared count and the tab point flag;
     * tabOnResume repeats the same update.
     */
    public void onEvent(NaviTabEvent naviTabEvent) {
        if (tBarBusiness != null && tBarBusiness.rView != null && ((BaseTopBarStyle)tBarBusiness.rView).getRightBtn() != null) {
            Util.setMsgCount(tBarBusiness.rView.getRightBtn(),Util.getUnReadMsgCountStr(), MainMiaoTabPointManager.getIntance().hasPoint());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Icons are set for the visible state before super runs: white-icon handling when shown,
        // the non-white branch when hidden.
        setStatusBarIconWhiteColor(!hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (idxcCombination != null) {
            idxcCombination.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (idxcCombination != null) {
            idxcCombination.onResume();
        }
        // Reapplies status bar icon colors on resume, treating the fragment as visible only if it
        // is not hidden.
        setStatusBarIconWhiteColor(!isHidden());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Built on the created view and hidden at once. Retry rebuilds the page with true and then
        // hides the error.
        mWXErrorController = new WXErrorController(getActivity(), view);
        mWXErrorController.hide();
        mWXErrorController.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (idxcCombination != null) {
                    idxcCombination.buildPage(true);
                }
                mWXErrorController.hide();
            }
        });
    }

    /**
     * Ends the pull-to-refresh animation on both render success and render error. The weak
     * reference keeps the combination from holding the fragment alive.
     */
    public static class GuideIRenderRefreshListener implements IRenderRefreshListener {
        private WeakReference<ShoppingGuideHomeFragment> weakReference;

        public GuideIRenderRefreshListener(ShoppingGuideHomeFragment shoppingGuideHomeFragment) {
            this.weakReference = new WeakReference<>(shoppingGuideHomeFragment);
        }

        @Override
        public void onRenderOnError(String methodName) {
            if (weakReference != null && weakReference.get() != null && weakReference.get().pullToRefreshRecyclerView != null) {
                weakReference.get().pullToRefreshRecyclerView.onRefreshComplete();
            }
        }

        @Override
        public void onRenderSuccess(String methodName) {
            if (weakReference != null && weakReference.get() != null && weakReference.get().pullToRefreshRecyclerView != null) {
                weakReference.get().pullToRefreshRecyclerView.onRefreshComplete();
            }
        }
    }

    /**
     * UI状态实现类
     **/
    public static class GuideHomeIUIStausListener implements IUIStausListener {

        /**
         * A weak reference, so callbacks that arrive after the fragment is collected do nothing.
         */
        private WeakReference<ShoppingGuideHomeFragment> weakReference;

        public GuideHomeIUIStausListener(ShoppingGuideHomeFragment shoppingGuideHomeFragment) {
            this.weakReference = new WeakReference<>(shoppingGuideHomeFragment);
        }


        @Override
        public void showToast(String msg) {
            // Shows the toast without the fragment, so it still works after the weak reference is
            // cleared.
            ViewUtil.showToast(msg);
        }

        @Override
        public void showProgressDialog() {
            // A progress dialog is shown or dismissed only when the host is a BaseActivity; for
            // any other host these calls do nothing.
            if (weakReference != null && weakReference.get() != null && weakReference.get().mContext != null && weakReference.get().mContext instanceof BaseActivity) {
                ((BaseActivity) weakReference.get().mContext).showProgressDialog("");
            }
        }

        @Override
        public void dismissProgressDialog() {
            if (weakReference != null && weakReference.get() != null && weakReference.get().mContext != null && weakReference.get().mContext instanceof BaseActivity) {
                ((BaseActivity) weakReference.get().mContext).dismissProgressDialog();
            }
        }

        @Override
        public void hideErrorView() {
            // Hides the error controller and makes the list visible again.
            if (weakReference != null && weakReference.get() != null && weakReference.get().mWXErrorController != null) {
                weakReference.get().mWXErrorController.hide();
                weakReference.get().pullToRefreshRecyclerView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onErrorView(String errorMsg) {
            // Shows the message and makes the list INVISIBLE rather than GONE, so it keeps its
            // place in the layout.
            if (weakReference != null && weakReference.get() != null && weakReference.get().mWXErrorController != null) {
                weakReference.get().mWXErrorController.show(errorMsg);
                weakReference.get().pullToRefreshRecyclerView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * With a festival config, light icons are set only when isSet is true, and false leaves them
     * unchanged. Without one, dark icons are set and the title is turned white whatever isSet is.
     */
    public void setStatusBarIconWhiteColor(boolean isSet) {
        boolean titleStringSwitch = tBarBusiness != null && tBarBusiness.isFestivalConfigEffective();
        if (titleStringSwitch) {
            if (isSet) {
                DynamicTheme.getInstance().setStatusBarIconDark(getActivity(), false);
            }
        } else {
            DynamicTheme.getInstance().setStatusBarIconDark(getActivity(), true);
            if (tBarBusiness != null && tBarBusiness.rView != null && ((BaseTopBarStyle) tBarBusiness.rView).getTitleView() != null) {
                ((BaseTopBarStyle) tBarBusiness.rView).getTitleView().setTextColor(Color.parseColor("#ffffff"));
            }

        }
    }

    @Override
    public void tabOnResume() {
        super.tabOnResume();
        // Refreshes the message badge each time the tab resumes, the same way onEvent does.
        if (tBarBusiness != null && tBarBusiness.rView != null && ((BaseTopBarStyle)tBarBusiness.rView).getRightBtn() != null) {
            Util.setMsgCount(tBarBusiness.rView.getRightBtn(),Util.getUnReadMsgCountStr(),MainMiaoTabPointManager.getIntance().hasPoint());
        }
    }

    @Override
    public boolean onBackPressed() {
        // Always returns false and consumes nothing here.
        return false;
    }
}
