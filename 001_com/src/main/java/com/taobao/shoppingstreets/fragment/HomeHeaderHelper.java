/*
 * Builds and drives the header of a mall home list: it inflates the header layout, requests mall
 * detail data, and on success fills the member/sign strip, service tools, banner carousel,
 * notification bar, venue section and tag bars. Data flows from requestMallDetail through
 * detailHandler into detailBusinessCallBack, which reports to the HeadLoadCallBack and calls
 * refreshGetDataSuccess; that stores the response in fields and posts one view-binding step per
 * section onto handler. onScroll keeps the tag bars in step with list scrolling, and tag taps
 * scroll the list back through scrollToTag. EventBus events for membership, gifts, card binding,
 * location and red packets trigger refreshes or re-checks. The owning fragment must call
 * fragmentOnCreateView before any data arrives and fragmentOnDestroy to unregister and cancel the
 * request.
 */
package com.taobao.shoppingstreets.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.taobao.shoppingstreets.R;
import com.taobao.quatavio.activity.H5CommonActivity;
import com.taobao.quatavio.activity.MallIntroductionActivity;
import com.taobao.shoppingstreets.activity.ScrollActivity;
import com.taobao.quatavio.business.MallSignService;
import com.taobao.quatavio.business.QueryMallDetailBusiness;
import com.taobao.quatavio.business.datamanager.bean.ResponseParameter;
import com.taobao.shoppingstreets.business.datatype.MallDetailParam;
import com.taobao.quatavio.business.datatype.MallDetailResult2;
import com.taobao.quatavio.business.datatype.MemberInfo;
import com.taobao.quatavio.business.datatype.TagInfo;
import com.taobao.quatavio.etc.ApiEnvEnum;
import com.taobao.shoppingstreets.event.LocateChangeEvent;
import com.taobao.quatavio.eventbus.GetGiftSuccessEvent;
import com.taobao.quatavio.eventbus.MemberOpenSuccessEvent;
import com.taobao.shoppingstreets.eventbus.SuccesOpenBindCardEvent;
import com.taobao.quatavio.menu.NotificationMenuManager;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.network.CanInRedPakRain;
import com.taobao.quatavio.tlog.HongBaoTLog;
import com.taobao.quatavio.ui.common.SceneAnimation;
import com.taobao.quatavio.ui.view.CommonErrorView;
import com.taobao.shoppingstreets.ui.view.viewpager.AutoScrollViewPager;
import com.taobao.shoppingstreets.ui.view.viewpager.CirclePageIndicator;
import com.taobao.shoppingstreets.ui.view.viewpager.MallImagePagerAdapter;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.LogUtil;
import com.taobao.quatavio.utils.OutdoorLocationManager;
import com.taobao.quatavio.utils.RedPacketEvent;
import com.taobao.quatavio.utils.RefreshRedPacketEvent;
import com.taobao.quatavio.utils.TangramHelper;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.component.SafeHandler;
import com.taobao.quatavio.utils.component.SafeHandlerCallBack;
import com.taobao.quatavio.utils.gaode.LocationUtils;
import com.taobao.quatavio.utils.ut.TBSUtil;
import com.taobao.quatavio.view.MallLeaguerSignView;
import com.taobao.quatavio.view.MallNotificationView;
import com.taobao.shoppingstreets.view.PoiToolViewPager;
import com.taobao.quatavio.view.TagRecycleView;
import com.taobao.quatavio.views.RedPacketPopWindow;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

public class HomeHeaderHelper implements SafeHandlerCallBack, View.OnClickListener {

    /**
     * Receives the outcome of every detail request; loadComplete fires first for each message,
     * then loadSuccess or loadFail depending on the branch taken.
     */
    public interface HeadLoadCallBack {
        public void loadComplete();
        public void loadSuccess(MallDetailResult2 result);
        public void loadFail(int errorCode);
    }

    /**
     * Message code sent to handler by tabOnPause and consumed in handleMessage to close
     * mPopupWindow.
     */
    public static final int POPWINDOW_DIMISS = 1200;
    public ScrollActivity mAct;
    public MallHomeFragment mFragment;

    public AutoScrollViewPager headViewPager;
    public long mallId;
    public MallDetailResult2.MallInfo mallInfo;
    public List<MallDetailResult2.ServiceToolInfo> serviceToolList;
    public List<MallDetailResult2.Notification> notificationList;
    public List<MallDetailResult2.HeadBanner> headBannerList;
    public MallDetailResult2.ParkInfo mallParkInfo;
    /**
     * Set once refreshGetDataSuccess has stored a non-null response; it is never reset, so later
     * failures do not undo it, and it gates tabOnResume, the sign animation check and auto-scroll.
     */
    public boolean hasLoadSuccess = false;
    public MallDetailResult2.MallVenue mallVenue;
    /**
     * Difference between the venue's parsed server time and SystemClock.elapsedRealtime at parse
     * time, or Long.MAX_VALUE when parsing fails; it is passed along in each
     * RefreshRedPacketEvent.
     */
    public long timeStamp;
    public MallDetailResult2 mallDetailResult;
    /**
     * The only in-flight detail request object; requestMallDetail and cancelRequest destroy it
     * before replacing or dropping it.
     */
    public QueryMallDetailBusiness mQueryMallDetailBusiness;

    public ViewGroup mHeaderView;
    public LinearLayout serviceToolsLayout;
    public LinearLayout.LayoutParams commonLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    public NotificationMenuManager menuManager;
    public PoiToolViewPager poiToolViewPager;
    public View mallVenueView;


    // default state
    public boolean isSupportMember = false;
    public boolean isBind = false;
    public boolean isSupportSign = false;
    public boolean haveSign = false;
    public boolean isSignPoint = false; // 积分签到还是礼包
    /**
     * Sticky like hasLoadSuccess, but set here only after the success branch of
     * detailBusinessCallBack, so the error view stays hidden once any load has worked.
     */
    public boolean loadDataSuccess = false; //返回数据是否成功

    public CommonErrorView errorView;
    public TagRecycleView fixedTagView;
    public TagRecycleView innerTagView;
    public TangramHelper tangramHelper;
    /**
     * Gates the repeating tick of handlerRedPacket: tabOnResume sets it, tabOnPause clears it, and
     * the next tick after clearing stops rescheduling.
     */
    public boolean refreshRedPacket = false;

    /**
     * The fragment must already be attached to a ScrollActivity, because the cast would throw
     * otherwise; the isRegistered check keeps a second registration from failing when the same
     * instance is built into the bus twice.
     */
    public HomeHeaderHelper(MallHomeFragment fragment, HeadLoadCallBack pCallBack, long pMallId) {
        this.mFragment = fragment;
        this.mAct = (ScrollActivity) fragment.getActivity();
        this.mallId = pMallId;
        this.headLoadCallBack = pCallBack;

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Runs on detailHandler for every response of QueryMallDetailBusiness. It is declared before
     * detailHandler because field initializers run in text order and the handler needs this
     * callback when it is built.
     */
    public SafeHandlerCallBack detailBusinessCallBack = new SafeHandlerCallBack() {
        @Override
        public void handleMessage(Message msg) {
            final int what = msg.what;

            // notify result.
            if (headLoadCallBack != null) {
                // Called before the result is examined, so the owner hears completion even for
                // message codes none of the branches below handle.
                headLoadCallBack.loadComplete();
            }

            MallDetailResult2 resultData = null;
            int errorCode = 0;
            boolean success = false;
            if (what == 61012) { // 请求成功
                success = true;
                resultData = (MallDetailResult2) msg.obj;
                mallDetailResult = resultData;
                if (headLoadCallBack != null) {
                    headLoadCallBack.loadSuccess(mallDetailResult);
                }
                // refreshGetDataSuccess may return early if the fragment is no longer usable, yet
                // loadDataSuccess is still set on the next line.
                refreshGetDataSuccess(mallDetailResult);
                loadDataSuccess = true;
            } else if (what == 61013) { // 请求失败
                success = false;
                resultData = (MallDetailResult2) msg.obj;
                mallDetailResult = resultData;
                // A failure message may carry no result object; the code then reports 0, while the
                // network branch below always reports 2.
                if (resultData == null) {
                    errorCode = 0;
                } else {
                    errorCode = resultData.errCode;
                }

                if (headLoadCallBack != null) {
                    headLoadCallBack.loadFail(errorCode);
                }
            } else if (what == 39313) { // 网络错误
                errorCode = 2;
                if (headLoadCallBack != null) {
                    headLoadCallBack.loadFail(errorCode);
                }
            }

            // Depends on errorView from initView, so a response arriving before
            // fragmentOnCreateView would fail here.
            if (success || loadDataSuccess) {
                errorView.setVisibility(View.GONE);
            } else {
                errorView.setVisibility(View.VISIBLE);
            }


            // Posted instead of called directly so the dialog is closed after any view-binding
            // runnables that refreshGetDataSuccess queued on the same handler.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mAct.dismissProgressDialog();
                }
            });
        }
    };

    /**
     * Two handlers share no state: detailHandler only routes detail responses, while handler
     * carries view updates, the pop-window close message and the network-error message.
     */
    public SafeHandler detailHandler = new SafeHandler(detailBusinessCallBack);
    public SafeHandler handler = new SafeHandler(this);
    /**
     * Answers the eligibility query started in onEvent(RedPacketEvent); every outcome first closes
     * the progress dialog.
     */
    private CanInRedPakRain.CanInRedPakRainIntr canInRedPakRainIntr = new CanInRedPakRain.CanInRedPakRainIntr() {
        @Override
        public void onFailed(ResponseParameter response, long matchId) {
            mAct.dismissProgressDialog();
            ViewUtil.showToast(response.getMsg());
            HongBaoTLog.log("HomeHeaderHelper.canInRedPakRain onFailed");
        }

        @Override
        public void onSuccess(CanInRedPakRain.QueryModel queryModel) {
            mAct.dismissProgressDialog();
            if (queryModel.canInActivityOfRedPakRain) {
                //进行跳转
                final Context context = mFragment.getContext();
                // redPacketUrl comes from the last RedPacketEvent; the appended parameter starts
                // with an ampersand, so that URL is expected to already contain a query string.
                NavUtil.startWithUrl(context, redPacketUrl + "&fullscreen=2");
            } else {
                // Eligibility failures split into two cases: causeCode 2 sends the user to the
                // member binding page for this mall, any other cause shows its text in a pop
                // window.
                if (queryModel.causeCode == 2) {// 如果是会员问题，那么就跳到绑卡
                    Context context = mFragment.getContext();
                    String url = CommonUtil.getEnvValue(ApiEnvEnum.BIND_MEMBER_URL, null) + mallId;
                    NavUtil.startWithUrl(context, url);
                } else { //不能参与红包的原因
                    //一定要保证   Activity在不在。
                    if (mAct != null) {
                        // Activity.isDestroyed exists only from API 17, so older devices show the
                        // window without that check.
                        if (Build.VERSION.SDK_INT >= 17) {
                            if (!mAct.isDestroyed()) {
                                new RedPacketPopWindow(mAct).showWindow(queryModel.cause);
                            }
                        } else {
                            new RedPacketPopWindow(mAct).showWindow(queryModel.cause);
                        }
                    }
                }
            }
        }
    };
    public CanInRedPakRain canInRedPakRain = new CanInRedPakRain(canInRedPakRainIntr);
    public HeadLoadCallBack headLoadCallBack;

    /**
     * Copies the adapter's map values in their insertion order, so list index i is the i-th tag as
     * the adapter added it.
     */
    private List<TagInfo> getTagList() {
        return new ArrayList<>(getTags().values());
    }


    //它是有序的
    private LinkedHashMap<Integer, TagInfo> getTags() {
        // The map is taken from the adapter on each call, not cached, so tags always reflect the
        // adapter's current content; its keys are used as list positions by scrollToTag.
        LinkedHashMap<Integer, TagInfo> dataMap = mFragment.getAdapter().getTagInfos();
        return dataMap;
    }


    private String getString(int resourceId) {
        return mFragment.getString(resourceId);
    }


    public void fragmentOnCreateView() {
        initView();
    }

    /**
     * Wires the views every later step relies on: the tool pager inside the tools layout, the
     * error view whose click re-runs refresh, the venue template area and the two tag bars.
     * tagViewHeight is read last and feeds the offset in scrollToTag and the threshold in
     * onScroll.
     */
    private void initView() {
        mHeaderView = (ViewGroup) LayoutInflater.from(mFragment.getActivity()).inflate(R.layout.l_home_mall, null);
        serviceToolsLayout = (LinearLayout) mHeaderView.findViewById(R.id.l_show_service_tools_layout);
        poiToolViewPager = new PoiToolViewPager(mAct, mFragment);
        serviceToolsLayout.addView(poiToolViewPager, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mallVenueView = mHeaderView.findViewById(R.id.l_mall_venue);
        errorView = (CommonErrorView) mHeaderView.findViewById(R.id.error_view);
        errorView.setListener(new CommonErrorView.ErrorListener() {
            @Override
            public void click(View v) {
                refresh();
            }
        });
        setMallVenueView();
        initTagView();
        tagViewHeight =  (int) mAct.getResources().getDimension(R.dimen.recycle_select_view_height);
    }

    private void setMallVenueView() {
        // The template helper is bound to the RecyclerView once here; bindVenueData later only
        // loads a template into it.
        RecyclerView recyclerView = (RecyclerView) mHeaderView.findViewById(R.id.main_view);
        tangramHelper = new TangramHelper(mFragment.getContext(), recyclerView);
        tangramHelper.initTangram();
    }

    private void bindVenueData()
    {
        // The area becomes visible at once, but the template load is deferred to handler and
        // rechecked because mallVenue may be replaced by another response before the runnable
        // runs.
        if (mallVenue != null && !TextUtils.isEmpty(mallVenue.showTemplate)) {
            mallVenueView.setVisibility(View.VISIBLE);
            handler.post(new Runnable() {
                @Override
                public void run()
                {
                    if(mallVenue != null && !TextUtils.isEmpty(mallVenue.showTemplate)){
                        LogUtil.logD("tangramHelper", mallVenue.showTemplate);
                        tangramHelper.loadTangram(mallVenue.showTemplate, mallId, mallVenue.id);
                    }
                }
            });
        } else {
            mallVenueView.setVisibility(View.GONE);
        }
    }

    /**
     * The fixed bar belongs to the fragment and the inner bar to this header; both share
     * tagListener, and the inner bar is linked to the fixed one.
     */
    private void initTagView() {
        fixedTagView = mFragment.getFixedTagView();
        innerTagView = (TagRecycleView) mHeaderView.findViewById(R.id.v_inner_tag);

        fixedTagView.setListener(this.tagListener);
        innerTagView.setListener(this.tagListener);
        innerTagView.setRelationTag(fixedTagView);
    }

    /**
     * Tags are shown only when there are more than two; with three, the inner bar becomes visible,
     * the fixed bar starts hidden (onScroll later swaps them), and both get the same list. With
     * two or fewer both are hidden.
     */
    private void bindTagView() {
        List<TagInfo> dt = new ArrayList<>(getTagList());
        showTag = dt.size() > 2;
        if (showTag) {
            innerTagView.setVisibility(View.VISIBLE);
            fixedTagView.setVisibility(View.GONE);
            fixedTagView.bindData(dt);
            innerTagView.bindData(dt);
        } else if (innerTagView != null) {
            innerTagView.setVisibility(View.GONE);
            fixedTagView.setVisibility(View.GONE);
        }
    }

    /**
     * Any pending tick is removed before scheduling a new one 1000 ms later, so repeated resumes
     * keep a single tick chain. Animation and carousel resume only after a successful load.
     */
    public void tabOnResume() {
        refreshRedPacket = true;
        handlerRedPacket.removeMessages(0);
        handlerRedPacket.sendEmptyMessageDelayed(0,1000);
        if (hasLoadSuccess) {
            playIfShouldAnimation();

            startAutoScroll();
        }
    }

    public void tabOnPause() {
        stopAutoScroll();
        refreshRedPacket = false;
        // The close request goes through the handler rather than dismissing directly, so it is
        // handled after anything already queued there; exceptions while sending are ignored.
        if (this.handler != null) {
            try {
                Message msg = new Message();
                msg.what = POPWINDOW_DIMISS;
                this.handler.sendMessage(msg);
            } catch (Exception e) {
            }
        }
    }

    public void fragmentOnResume() {

    }

    public void fragmentOnPause() {

    }

    /**
     * Clears queued view updates before cancelling the request and leaving the event bus, so no
     * posted binding runs after destruction.
     */
    public void fragmentOnDestroy() {
        handler.removeCallbacksAndMessages(null);
        cancelRequest();
        EventBus.getDefault().unregister(this);
        if (menuManager != null && menuManager.isShowing()) {
            menuManager.dismiss();
        }
    }

    public void cancelRequest() {
        if (mQueryMallDetailBusiness != null) {
            mQueryMallDetailBusiness.destroy();
            mQueryMallDetailBusiness = null;
        }
    }

    public ViewGroup getView() {
        return mHeaderView;
    }

    /**
     * Shows the dialog before the request; it is closed by detailBusinessCallBack or, for the
     * network-error code, also by handleMessage. Location updating starts with no callback here.
     */
    public void refresh() {
        mAct.showProgressDialog("");
        requestMallDetail();
        //获取当前位置
        OutdoorLocationManager.getInstance().startOutdoorLocating(null);
    }

    /**
     * Any earlier request object is destroyed before a new one is made, so at most one is held;
     * its result arrives on detailHandler.
     */
    private void requestMallDetail() {
        MallDetailParam param = new MallDetailParam();
        param.mallId = mallId;
        param.userId = PersonalModel.getInstance().getCurrentUserId();

        if (mQueryMallDetailBusiness != null) {
            mQueryMallDetailBusiness.destroy();
            mQueryMallDetailBusiness = null;
        }
        mQueryMallDetailBusiness = new QueryMallDetailBusiness(detailHandler, mAct);
        mQueryMallDetailBusiness.query(param);
    }

    /**
     * Matches tool codes case-insensitively; a null list or empty code returns false without
     * scanning.
     */
    private boolean containTool(String code) {
        if (serviceToolList == null || TextUtils.isEmpty(code)) {
            return false;
        } else {
            for (MallDetailResult2.ServiceToolInfo info : serviceToolList) {
                if (code.equalsIgnoreCase(info.code)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Returns the first case-insensitive match, e.g. codes [zd, NAVIN, zdnav] with "navin" give 1;
     * -1 for no match, a null or empty list, or an empty code.
     */
    private int indexOfTool(String toolCode) {
        if (serviceToolList != null && serviceToolList.size() != 0 && !TextUtils.isEmpty(toolCode)) {
            for (int i = 0; i < serviceToolList.size(); i++) {
                if (toolCode.equalsIgnoreCase(serviceToolList.get(i).code)) {
                    return i;
                }
            }
            return -1;
        } else {
            return -1;
        }
    }

    /**
     * Removes entries in place through the iterator, which avoids a concurrent modification error;
     * since serviceToolList is the list from the response, the response object is changed too.
     * Callers must ensure the list is not null.
     */
    private void filterServiceTool() {
        // 停车由第三方服务商提供时，移除 parksrchcar 工具
        if (mallParkInfo != null && mallParkInfo.newParkingByIsv) {
            Iterator iterator = serviceToolList.iterator();
            while (iterator.hasNext()) {
                MallDetailResult2.ServiceToolInfo info = (MallDetailResult2.ServiceToolInfo) iterator.next();
                if ("parksrchcar".equalsIgnoreCase(info.code)) {
                    iterator.remove();
                }
            }
        }


    }

    private void setServiceToolView() {
        if (serviceToolList != null) {
            filterServiceTool();
            //有 zdnav 时，去掉 navin 和 zd
            if (containTool("zdnav")) {
                int indexOfNavIn = indexOfTool("navin");
                if (indexOfNavIn >= 0) {
                    serviceToolList.remove(indexOfNavIn);
                }
                int indexOfZd = indexOfTool("zd");
                if (indexOfZd >= 0) {
                    serviceToolList.remove(indexOfZd);
                }

            }

            // Filtering can empty the list, in which case the whole tools layout is hidden; when
            // serviceToolList is null nothing here changes visibility.
            if (serviceToolList != null && serviceToolList.size() > 0) {
                serviceToolsLayout.setVisibility(View.VISIBLE);
                poiToolViewPager.bind(mallId, mallInfo, serviceToolList);
            } else {
                serviceToolsLayout.setVisibility(View.GONE);
            }
        }
    }

    private void setNotificationView() {
        MallNotificationView view = (MallNotificationView) mHeaderView.findViewById(R.id.lt_notification);
        // Looks up the view on each call; a null or empty list hides the bar.
        if (notificationList != null && notificationList.size() > 0) {
            view.setVisibility(View.VISIBLE);
            view.bind(notificationList);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    private void setHeadViewPager() {
        ViewGroup rvView = (ViewGroup) mHeaderView.findViewById(R.id.rt_viewpager);
        headViewPager = (AutoScrollViewPager) mHeaderView.findViewById(R.id.viewpager);
        CirclePageIndicator titleIndicator = (CirclePageIndicator) mHeaderView.findViewById(R.id.indicator);
        // Image URLs and click targets are collected in parallel lists, so banner i's picture and
        // link share index i.
        if (headBannerList != null && headBannerList.size() > 0) {
            List<String> urls = new ArrayList<>();
            List<String> uris = new ArrayList<>();
            for (MallDetailResult2.HeadBanner headBanner : headBannerList) {
                urls.add(headBanner.bannerPic);
                uris.add(headBanner.actUrl);
            }

            rvView.setVisibility(View.VISIBLE);
            // The carousel height is a third of the screen width, e.g. 1080 px wide gives 360 px,
            // and the adapter is told the same height.
            int vh = (int) UIUtils.getScreenWidth(mAct) / 3;
            rvView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, vh));
            MallImagePagerAdapter mallImagePagerAdapter = new MallImagePagerAdapter(mFragment.getActivity(), urls, vh);
            mallImagePagerAdapter.setUtTag("TopBannerEnter");
            mallImagePagerAdapter.setProperties(getCommonPropertie());
            mallImagePagerAdapter.setTbsContext(mAct);
            mallImagePagerAdapter.setInfiniteLoop(true);
            mallImagePagerAdapter.setRedictUrl(uris);
            headViewPager.setAdapter(mallImagePagerAdapter);
            // 绑定指示器
            titleIndicator.setViewPager(headViewPager);
            // The adapter loops infinitely, so the indicator is given the real banner count to
            // draw the right number of dots.
            titleIndicator.setRealCount(headBannerList.size());
            headViewPager.setCycle(true);
            headViewPager.setInterval(5000);
            headViewPager.setOffscreenPageLimit(4);
            // A single banner neither scrolls nor pages; startAutoScroll applies the same rule by
            // requiring more than one banner.
            if (urls.size() == 1) {
                headViewPager.stopAutoScroll();
                headViewPager.setPagingEnabled(false);
            } else {
                headViewPager.startAutoScroll();
                headViewPager.setPagingEnabled(true);
            }
        } else {
            rvView.setVisibility(View.GONE);
        }

        // The second-line layout is shown whether or not banners exist.
        mHeaderView.findViewById(R.id.l_second_line_layout).setVisibility(View.VISIBLE);
    }

    /**
     * Whether the user counts as inside the mall's sign-in range; computed by
     * playIfShouldAnimation and read by setHeaderLayout and refreshSignBtn.
     */
    public boolean isNear = false;
    private void setHeaderLayout() {
        final ViewGroup headerLayout = (ViewGroup) mHeaderView.findViewById(R.id.lt_header);
        // Recomputes the member and sign flags from mallInfo on every call, so onEventMainThread
        // and the sign success path can rebuild the strip after changing mallInfo in place.
        if (mallInfo != null && mallInfo.poiInfo != null && mallInfo.poiInfo.attributes != null) {
            isSupportMember = mallInfo.poiInfo.attributes.supportMemberCard;
            final MemberInfo memberInfo = mallInfo.poiInfo.attributes.cardMember;
            isBind = memberInfo != null && memberInfo.binding;

            isSupportSign = mallInfo.memberSigninInfoDO != null && mallInfo.memberSigninInfoDO.isSupport;
            isSignPoint = mallInfo.memberSigninInfoDO != null && mallInfo.memberSigninInfoDO.isPointType();
            final boolean hasGift = !TextUtils.isEmpty(mallInfo.memberGiftUrl);

            if (mallInfo != null && mallInfo.memberSigninInfoDO != null) {
                haveSign = mallInfo.memberSigninInfoDO.haveSign();
            }

            // Both branches open the membership page; only the tracking label differs between
            // bound and unbound users.
            View.OnClickListener openMemberListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Properties prop = getCommonPropertie();
                    if (memberInfo != null && memberInfo.binding) {
                        TBSUtil.ctrlClicked(mFragment, "TopMbrCardEnter", prop);
                        openMember();
                    } else {
                        TBSUtil.ctrlClicked(mFragment, "TopMbrCardGet", prop);
                        openMember();
                    }
                }
            };


            // Bound members go to the sign flow, others are sent to open membership first.
            View.OnClickListener signListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Properties prop = getCommonPropertie();
                    if (memberInfo != null && memberInfo.binding) {
                        TBSUtil.ctrlClicked(mFragment, "SigninMbr", prop);
                        popupSignView();
                    } else {
                        TBSUtil.ctrlClicked(mFragment, "TopMbrCardGet", prop);
                        openMember();
                    }
                }
            };

            View.OnClickListener giftListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavUtil.startWithUrl(v.getContext(), mallInfo.memberGiftUrl);
                }
            };

            // The strip shows in priority order: gift link first, then the open-membership prompt,
            // then the sign prompt. The last branch is reached only for a bound or non-member-card
            // mall that supports signing and is not yet signed, so memberSigninInfoDO is non-null
            // there.
            if (hasGift || (isSupportMember && !isBind) || (isSupportMember && isSupportSign && !haveSign)) {
                headerLayout.setVisibility(View.VISIBLE);

                TextView tvHeader = (TextView) mHeaderView.findViewById(R.id.tv_header);
                TextView btHeader = (TextView) mHeaderView.findViewById(R.id.bt_header);
                ImageView image = (ImageView) mHeaderView.findViewById(R.id.image);
                ViewGroup signTv = (ViewGroup) mHeaderView.findViewById(R.id.bt_sign_valid);
                if (hasGift) {
                    signTv.setVisibility(View.GONE);
                    btHeader.setVisibility(View.VISIBLE);
                    image.setImageResource(R.drawable.ic_mall_head_leaguer);
                    tvHeader.setText(getString(R.string.mall_gift_text));
                    btHeader.setText(getString(R.string.mall_gift_btn_text));
                    headerLayout.setOnClickListener(giftListener);
                } else if (isSupportMember && !isBind) {
                    signTv.setVisibility(View.GONE);
                    btHeader.setVisibility(View.VISIBLE);
                    tvHeader.setText(getString(R.string.mall_open_leaguer));
                    btHeader.setText(getString(R.string.mall_open_btn_leaguer));
                    image.setImageResource(R.drawable.ic_mall_head_leaguer);
                    headerLayout.setOnClickListener(openMemberListener);
                } else {
                    // Must run before the messages below are chosen, because it updates isNear
                    // from the current location.
                    playIfShouldAnimation();

                    image.setImageResource(R.drawable.ic_mall_head_sign);
                    if (isNear) {
                        String message = mallInfo.memberSigninInfoDO.messageInside;
                        tvHeader.setText(message);
                    } else {
                        String message = mallInfo.memberSigninInfoDO.messageOutside;
                        tvHeader.setText(message);
                    }
                    headerLayout.setOnClickListener(signListener);
                }
            } else {
                headerLayout.setVisibility(View.GONE);
            }
        } else {
            headerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Runs only under the same condition that leads setHeaderLayout to its sign branch, plus a
     * completed load; it decides isNear and then redraws the sign button.
     */
    private void playIfShouldAnimation() {
        boolean hasGift = mallInfo != null && !TextUtils.isEmpty(mallInfo.memberGiftUrl);

        if (hasLoadSuccess && (!isSupportMember || isBind) && !hasGift && isSupportSign && !haveSign) {
            double mallX = 0.0, mallY = 0.0;

            if (mallInfo != null && mallInfo.poiInfo != null && mallInfo.memberSigninInfoDO != null) {
                // A negative distance means never near, zero means near wherever the user is, and
                // a positive one requires the mall's coordinates and a measured distance.
                if (mallInfo.memberSigninInfoDO.signinDistance >= 0.0) {
                    if(mallInfo.memberSigninInfoDO.signinDistance == 0.0){
                        isNear = true;
                    }else{
                        // Unparsable coordinates leave 0.0, which the check below treats as
                        // unknown and marks not near.
                        try {
                            mallX = Double.parseDouble(mallInfo.poiInfo.posX);
                            mallY = Double.parseDouble(mallInfo.poiInfo.posY);
                        } catch (Exception e) {
                        }
                        if (mallX > 0.0 && mallY > 0.0) {
                            double distance = LocationUtils.getDistanceFromCurrentLocation(mallY, mallX);
                            // The sign-in distance is divided by 1000 before comparing; e.g.
                            // signinDistance 500 gives a limit of 0.5, so a measured 0.3 is near
                            // and 0.7 is not. A measured 0 is never near. Note the Y coordinate is
                            // passed first.
                            isNear = distance > 0.0 && distance < mallInfo.memberSigninInfoDO.signinDistance / 1000;
                        } else {
                            isNear = false;
                        }
                    }
                } else {
                    isNear = false;
                }
            } else {
                isNear = false;
            }

            refreshSignBtn();
        }
    }

    public SceneAnimation signPointAnimation;
    /**
     * When near, the text button is replaced by the animated badge, whose frames and colour depend
     * on point-type versus gift-type signing; otherwise the plain text button returns and any
     * running animation stops.
     */
    private void refreshSignBtn() {
        ViewGroup signView = (ViewGroup) mHeaderView.findViewById(R.id.bt_sign_valid);
        TextView signTv = (TextView) mHeaderView.findViewById(R.id.bt_header);
        ImageView iv = (ImageView) mHeaderView.findViewById(R.id.iv_sign_valid);
        TextView tv = (TextView) mHeaderView.findViewById(R.id.tv_sign_valid);

        if (isNear) {
            signView.setVisibility(View.VISIBLE);
            signTv.setVisibility(View.GONE);

            // The previous animation is stopped before a new one is made, so repeated refreshes
            // never leave two animations on the same ImageView.
            if (this.signPointAnimation != null) {
                this.signPointAnimation.stop();
                this.signPointAnimation = null;
            }

            if (isSignPoint) {
                // Three frames are cycled with an interval argument of 200.
                signPointAnimation = new SceneAnimation(iv, signPointAnimationDraws, 200);
                tv.setText(getString(R.string.mall_btn_sign_point));
                tv.setTextColor(mAct.getResources().getColor(R.color.sign_point_color));
            } else {
                signPointAnimation = new SceneAnimation(iv, signGiftAnimationDraws, 200);
                tv.setText(getString(R.string.mall_btn_sign_package));
                tv.setTextColor(mAct.getResources().getColor(R.color.sign_gift_color));
            }

            signPointAnimation.start();
        } else {
            signView.setVisibility(View.GONE);
            signTv.setVisibility(View.VISIBLE);
            signTv.setText(getString(R.string.mall_sign_btn_text));
            stopSignAnimation();
        }
    }

    private void stopSignAnimation() {
        if (signPointAnimation != null && signPointAnimation.isRunning()) {
            signPointAnimation.stop();
        }
    }

    /**
     * Frame lists for the two badge styles chosen in refreshSignBtn.
     */
    public final int[] signPointAnimationDraws = {R.drawable.ic_sign_point_ani_0,R.drawable.ic_sign_point_ani_1,R.drawable.ic_sign_point_ani_2};
    public final int[] signGiftAnimationDraws = {R.drawable.ic_sign_point_pac_0,R.drawable.ic_sign_point_pac_1,R.drawable.ic_sign_point_pac_2};
    private void openMember() {
        // The membership URL comes from environment config with this mall's id appended as a query
        // parameter.
        String url = CommonUtil.getEnvValue(ApiEnvEnum.BIND_URL, "") + "?needGiftTip=1&&mallId=" + mallId;
        NavUtil.startWithUrl(mAct, url);
    }

    @Override
    public void onClick(View view) {
        final int i = view.getId();
        final Properties prop = getCommonPropertie();

        // Header-image taps need mallInfo and a non-empty banner link; the link is tracked and
        // opened in the web page activity.
        if (i == R.id.home_mall_bg) {
            if (mallInfo == null) {
                return;
            }
            String bannerMkUrl = mallInfo.poiInfo.bannerMkUrl;
            if (TextUtils.isEmpty(bannerMkUrl)) {
                return;
            }

            prop.put("url", "" + bannerMkUrl);
            sendUserTrack("Header", prop);

            Bundle extras = new Bundle();
            extras.putString("load_url_key", bannerMkUrl);
            startActivity(H5CommonActivity.class, extras, false);
        } else if (i == R.id.ic_mall_logo_img) {
            if (mallInfo == null) {
                return;
            }

            sendUserTrack("MallIntro", prop);

            Bundle extras = new Bundle();
            extras.putSerializable("mall_name_key", mallInfo.poiInfo);
            startActivity(MallIntroductionActivity.class, extras, false);
        }
    }

    /**
     * Any membership opened for this mall reloads the whole header, and through it the member
     * flags and the strip.
     */
    public void onEvent(MemberOpenSuccessEvent event) {
        if (event.mallId == mallId) {
            refresh();
        }
    }

    /**
     * Delivered on the main thread; instead of a new request, it writes the new member info into
     * the loaded mallInfo and rebuilds only the strip. It is ignored before any mall detail has
     * loaded or for another mall.
     */
    public void onEventMainThread(SuccesOpenBindCardEvent event) {
        if (event != null && event.memberInfo != null && mallId == event.memberInfo.mallId
                && mallInfo != null && mallInfo.poiInfo != null && mallInfo.poiInfo.attributes != null) {
            mallInfo.poiInfo.attributes.cardMember = event.memberInfo;
            setHeaderLayout();
        }
    }

    /**
     * A new Properties object is made per call, so callers may add keys without affecting others.
     */
    private Properties getCommonPropertie() {
        Properties prop = new Properties();
        prop.put("mallId", "" + mallId);
        return prop;
    }

    /**
     * Builds an explicit intent for the fragment's activity, copying the bundle's extras when one
     * is given.
     */
    private void startActivity(final Class<?> target, Bundle bundle, boolean finish) {
        Intent intent = new Intent();

        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.setClass(mFragment.getActivity(), target);

        mFragment.getActivity().startActivity(intent);
    }

    public void setMallId(long pMallId) {
        this.mallId = pMallId;
    }

    /**
     * Handles messages on handler: the network-error code closes the progress dialog, and the
     * close code dismisses mPopupWindow when it is showing and the activity is not finishing, then
     * drops the reference.
     */
    @Override
    public void handleMessage(Message msg) {
        final int what = msg.what;

        if (what == 39313) {
            mAct.dismissProgressDialog();
        } else if (what == POPWINDOW_DIMISS && mPopupWindow != null && mPopupWindow.isShowing()) {
            try {
                if (mFragment.getActivity() != null && !mFragment.getActivity().isFinishing()) {
                    mPopupWindow.dismiss();
                }
            } catch (Exception e) {
            }
            mPopupWindow = null;
        }
    }


    //首页头部刷新  一起生效
    public void refreshGetDataSuccess(MallDetailResult2 data) {
        // Skips everything, including hasLoadSuccess, when the fragment is no longer usable.
        if (!mFragment.isUseful()) {
            return;
        }
        if (data == null) {
            mAct.toast(getString(R.string.mall_detail_get_list_data_failed));
            return;
        } else { //數據的存儲
            mallDetailResult = data;
            // mallInfo is the same object as mallDetailResult.poiInfo, so changes made through
            // either field are seen by the other.
            mallInfo = data.poiInfo;
            serviceToolList = data.serviceToolList;
            //如果有滾動的公告
            notificationList = data.notificationList;
            mallVenue = data.mallVenue;
            headBannerList = data.headBannerList;
            if (mallVenue != null) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                try {
                    Date date = simpleDateFormat.parse(mallVenue.timeStamp);
                    // Stores the parsed server time minus the boot clock; e.g. a parsed time T
                    // with elapsedRealtime 50000 stores T - 50000, so T equals timeStamp plus
                    // elapsedRealtime at that moment. timeStamp keeps its old value when mallVenue
                    // is null.
                    timeStamp = date.getTime() - SystemClock.elapsedRealtime();
                } catch (Exception e) {
                    timeStamp = Long.MAX_VALUE;
                }
            }
            //停车信息
            if(data.poiInfo != null){
                // Read by filterServiceTool; a response without poiInfo keeps the previous park
                // info.
                mallParkInfo = data.poiInfo.parkInfoVO;
            }
        }
        hasLoadSuccess = true;
        // View binding is queued, but bindTagView runs right away against the adapter's current
        // tags.
        refreshView();
        bindTagView();
    }

    /**
     * Each section is a separate runnable on handler, so they run in this order after the current
     * message, and one section throwing does not stop the others from being queued.
     */
    private void refreshView() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                setHeaderLayout();
            }
        });

        handler.post(new Runnable() {
            @Override
            public void run() {
                setServiceToolView();
            }
        });

        handler.post(new Runnable() {
            @Override
            public void run() {
                setHeadViewPager();
            }
        });

        handler.post(new Runnable() {
            @Override
            public void run() {
                setNotificationView();
            }
        });

        handler.post(new Runnable() {
            @Override
            public void run() {
                bindVenueData();
            }
        });
    }

    /**********************************************************
     * 头部轮播 的滚动，暂停，恢复事件
     ************************************************************/
    private void startAutoScroll() {
        // Starts only with more than one banner and when not already scrolling, matching
        // setHeadViewPager's single-banner rule.
        if (headBannerList != null && headBannerList.size() > 1 &&
                headViewPager != null && !headViewPager.isAutoScroll()) {
            headViewPager.startAutoScroll();
        }
    }


    private void stopAutoScroll() {
        if (headViewPager != null && headViewPager.isAutoScroll()) {
            headViewPager.stopAutoScroll();
        }
    }


    /**********************************************************
     * 标签事件
     ************************************************************/
    public TagRecycleView.TagListener tagListener = new TagRecycleView.TagListener() {

        @Override
        public void selectTag(final TagInfo tag, boolean fixed) {
            // Scrolls first, then tracks with the tag name and a source of 2 for the fixed bar or
            // 1 for the inner one.
            scrollToTag(tag);
            Properties prop = getCommonPropertie();
            prop.put("tabName","" + tag.tagName);
            if(fixed){
                prop.put("source","2");
            }else{
                prop.put("source","1");
            }
            TBSUtil.ctrlClicked(mAct,"TabSwitch",prop);
        }

        @Override
        public void showPopWindow() {
            // When the fixed bar is not showing, the list is first scrolled to the first tag.
            if(!showFixedTagView){
                scrollToTag(getTagList().get(0));
            }
            Properties prop = getCommonPropertie();
            TBSUtil.ctrlClicked(mAct,"TabSwitchUnfold",prop);
        }
    };
    public PopupWindow mPopupWindow;
    public int tagViewHeight = 0;

    /**
     * Runs on the list's queue so the scroll happens after pending layout. The loop has no break,
     * so if a tag equals several entries the last key wins; the offset is tagViewHeight - 1, e.g.
     * a height of 120 puts the row 119 px below the top.
     */
    private void scrollToTag(final TagInfo tag) {
        mFragment.getPullRefresh().getRefreshableView().post(new Runnable() {
            @Override
            public void run() {
                int index = -1;
                for (Map.Entry<Integer, TagInfo> entry : getTags().entrySet()) {
                    if (tag.equals(entry.getValue())) {
                        index = entry.getKey();
                    }
                }

                if (index >= 0) { //有效
                    mFragment.getPullRefresh().getRefreshableView().setSelectionFromTop(index, tagViewHeight - 1);
                }
            }
        });
    }

    /**********************************************************
     * 签到事件
     ************************************************************/
    private void popupSignView() {
        // The dialog stays up across location and signing; every path below closes it.
        mAct.showProgressDialog("");
        OutdoorLocationManager.getInstance().startOutdoorLocating(new OutdoorLocationManager.OutdoorLocatedCallback() {
            @Override
            public void afterLocated(AMapLocation pAMapLocation) {
                final String lat = LocationUtils.getLat();
                final String lng = LocationUtils.getLng();
                if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
                    // Signing needs a known location; the service takes longitude before latitude.
                    MallSignService.sign(mallId, LocationUtils.getLng(), LocationUtils.getLat(),
                            new MallSignService.MallSignServiceListener() {
                                @Override
                                public void onSuccess(MallSignService.MallSignResponseData data) {
                                    showPopMenu(true, data);
                                    mAct.dismissProgressDialog();
                                    // Only a response with sendSuccess 1 marks the user as signed.
                                    // Because mallInfo is the same object as
                                    // mallDetailResult.poiInfo after a successful load,
                                    // setHeaderLayout then sees haveSign and hides the sign prompt
                                    // unless a gift or open-membership prompt applies.
                                    if (data != null &&
                                            data.sendSuccess == 1 &&
                                            mallDetailResult != null &&
                                            mallDetailResult.poiInfo != null &&
                                            mallDetailResult.poiInfo.memberSigninInfoDO != null) {
                                        mallDetailResult.poiInfo.memberSigninInfoDO.status = MallDetailResult2.MemberSigninInfo.HAVE_SIGN;
                                        setHeaderLayout();
                                    }
                                }

                                @Override
                                public void onFail(MallSignService.MallSignResponseData data, String errorMessage) {
                                    boolean handled = false;
                                    // Only the out-of-range error gets the failure pop-up; any
                                    // other error, including an empty message, shows a generic
                                    // toast.
                                    if (!TextUtils.isEmpty(errorMessage) && errorMessage.equalsIgnoreCase(MallSignService.SIGNIN_OUT_OF_RANGE)) {
                                        showPopMenu(false, data);
                                        handled = true;
                                    }

                                    if (!handled) {
                                        ViewUtil.showToast("签到失败，请稍后再试");
                                    }

                                    mAct.dismissProgressDialog();
                                }
                            });
                } else {
                    ViewUtil.showToast("未能获取定位，请稍后再试");
                    mAct.dismissProgressDialog();
                }
            }

            @Override
            public boolean isNeedCallMoreTimes() {
                return false;
            }
        });

    }

    /**
     * The menu manager is created once and reused; each call swaps in a new view with the success
     * flag and response.
     */
    private void showPopMenu(boolean isSuccess, MallSignService.MallSignResponseData data) {
        if (menuManager == null) {
            menuManager = new NotificationMenuManager(mAct);
        }
        MallLeaguerSignView view = new MallLeaguerSignView(isSuccess, data);
        menuManager.setMenuView(view);
        menuManager.showDialog();
    }

    private void sendUserTrack(String eventName, Properties properties) {
        TBSUtil.ctrlClicked(mFragment, eventName, properties);
    }


    /*****************************************************
     * 滚动狀態
     *****************************************************/
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        final List<TagInfo> tags = getTagList();
        final int lenth = tags.size();
        View headView = view.getChildAt(0);

        if (lenth > 0 && headView != null) {
            // True once the first visible child's bottom is above the tag bar height, meaning the
            // header has scrolled under the bar.
            boolean fullShow = headView.getBottom() < tagViewHeight;//第一条显示完了
            if (showTag && fixedTagView != null && innerTagView != null) {
                // The inner bar becomes INVISIBLE rather than GONE so the header keeps its height
                // while the fixed bar takes over.
                showFixedTagView = firstVisibleItem >= 1 || fullShow;
                if (showFixedTagView) {
                    innerTagView.setVisibility(View.INVISIBLE);
                    fixedTagView.setVisibility(View.VISIBLE);
                } else {
                    innerTagView.setVisibility(View.VISIBLE);
                    fixedTagView.setVisibility(View.GONE);
                }

                //最后一个tagid与头的滚动，tagview是對位的[scroll.head = 2, 1]
                int lastTagId = (int) tags.get(lenth - 1).id;
                int firstId = 1;
                if (firstVisibleItem < firstId) { //至顶
                    firstVisibleItem = firstId;
                } else if (firstVisibleItem >= lastTagId) { //至底
                    firstVisibleItem = lastTagId;
                } else if (fullShow) { //最后一项高度不足
                    firstVisibleItem += 1;
                }
                LogUtil.logD("scrollHome", "" + firstVisibleItem);

                //index
                TagInfo selectTag = null;
                // Picks the tag whose id range holds the position, e.g. ids [1, 3, 5] with
                // position 4 select id 3, since 4 >= 3 and 4 < 5. If none matches, the last tag is
                // used.
                for (int i = 0; i < lenth; i++) {
                    int nextIndex = i + 1;
                    if (firstVisibleItem >= tags.get(i).id
                            && (nextIndex >= lenth
                            || firstVisibleItem < tags.get(nextIndex).id)) {
                        selectTag = tags.get(i);
                        break;
                    }
                }
                if (selectTag == null) {
                    selectTag = tags.get(lenth - 1);
                }
                // Both bars get the same selection so switching between them shows no jump.
                innerTagView.setSelectTag(selectTag, false);
                fixedTagView.setSelectTag(selectTag, false);
            } else {
                showFixedTagView = false;
            }
        }
    }

    public boolean showTag = false;
    public boolean showFixedTagView = false;

    /**
     * Like a membership opening, a gift claimed for this mall reloads the header.
     */
    public void onEvent(GetGiftSuccessEvent event){
        if(event.mallId == mallId){
            refresh();
        }
    }

    /**
     * Ticks every 1000 ms while refreshRedPacket is true, and sends nothing until the card member
     * info has loaded. Each tabOnResume drops any pending tick and starts a new chain, and a chain
     * otherwise ends only on a tick where the flag is false. fragmentOnDestroy does not clear this
     * handler.
     */
    public Handler handlerRedPacket = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(refreshRedPacket){
                if (mallInfo != null
                        && mallInfo.poiInfo != null
                        && mallInfo.poiInfo.attributes != null
                        && mallInfo.poiInfo.attributes.cardMember != null) {

                    RefreshRedPacketEvent refreshRedPacketEvent = new RefreshRedPacketEvent();
                    // The event carries the binding flag, the server time offset and the mall id.
                    refreshRedPacketEvent.binding = mallInfo.poiInfo.attributes.cardMember.binding;
                    refreshRedPacketEvent.timeStamp = timeStamp;
                    refreshRedPacketEvent.mallId = mallId;
                    EventBus.getDefault().post(refreshRedPacketEvent);
                }
                // Rescheduled even when member info is not loaded yet, so the chain keeps waiting
                // for it.
                handlerRedPacket.sendEmptyMessageDelayed(0,1000);
            }
        }
    };

    /**
     * Keeps the event URL for canInRedPakRainIntr, then checks eligibility at the current cached
     * location using the loaded venue's id; without a location it only logs and shows a toast.
     */
    public void onEvent(RedPacketEvent event) {
        redPacketUrl = event.url;
        //再次获取当前位置进行检查是否在商铺范围内
        final String lat = LocationUtils.getLat();
        final String lng = LocationUtils.getLng();
        if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
            canInRedPakRain.doQuery(mallVenue.id,
                    event.activityId,
                    Double.parseDouble(lng),
                    Double.parseDouble(lat));
        } else {
            HongBaoTLog.log("HomeHeaderHelper.onEvent 当前位置错误");
            ViewUtil.showToast("当前位置错误，请重启应用后再试！");
        }
    }

    /**
     * Set by each RedPacketEvent and used only after a successful eligibility query.
     */
    public String redPacketUrl;

    /**
     * Every location change re-runs the near check, which redraws the sign button only when the
     * sign conditions hold.
     */
    public void onEventMainThread(LocateChangeEvent event) {
        playIfShouldAnimation();
    }
}
