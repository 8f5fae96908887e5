/*
 * Shows a share panel with a rendered share poster, sizing the poster frame to a fixed aspect
 * ratio before any content loads. The order of calls matters: onCreate reads sharePanelParams;
 * onCreateView wires the views using those params, sizes the frame and then reads the remaining
 * arguments; onViewCreated sends a MegaMTOP request carrying mURL. The request callback builds a
 * template URL from the poster content and its sizes in 750-unit width, then embeds a card in the
 * frame. When the card renders, goods-type content leads to loadMiaoCode. onDestroyView detaches
 * and destroys the card, but mRootView is kept for reuse.
 */
package com.quanoto.android.megability_sharepanel_kit;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.android.abilityidl.ability.MTOPReceiveDataResult;
import com.quanoto.android.abilityidl.ability.MTOPRequestParams;
import com.quanoto.android.abilityidl.ability.SharePannelOpenParams;
import com.quanoto.android.abilityidl.abilitynative.IMegaMTOPRequestDataEvents;
import com.quanoto.android.abilityidl.abilitynative.MegaMTOP;
import com.quanoto.android.common.compat.EnvValuePageUrl;
import com.quanoto.android.megability_sharepanel_kit.constant.IActionEnum;
import com.quanoto.android.megability_sharepanel_kit.share.ShareWrapper;
import com.quanoto.android.runtime.environment.EnvironmentSwitcher;
import com.quanoto.android.common.utils.ScreenUtil;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.taobao.themis.external.embed.StartParams;
import com.taobao.themis.external.embed.TMSEmbed;
import com.taobao.themis.external.embed.TMSEmbedSolutionType;
import com.taobao.themis.utils.TMSUrlUtils;

import java.util.HashMap;
import java.util.Map;

public class TestShareScreenShotFragment extends Fragment implements View.OnClickListener {

    /**
     * CONTENT and SHARETEXT are argument keys read in initArguments; TYPE is the key read from the
     * decoded content JSON in onRenderSuccess.
     */
    public static final String CONTENT = "content";
    public static final String TYPE = "type";
    public static final String SHARETEXT = "shareText";
    //订单海报、会场海报、首页海报、店铺海报、分享精选
    public static final int GOODS_TYPE = 0;
    public static final int MEETING_TYPE = 1;
    public static final int HOMEPAGE_TYPE = 2;
    public static final int STORE_TYPE = 3;
    public static final int ALIVE_TYPE = 5;
    public static final String MIAO_CODE_PARAMS = "MiaoCodeParams";
    public static final int INITFRAGMENT_TASK_SUCCESS = 1002;
    public static final int INITFRAGMENT_TASK_FAILE = 1003;


    private String shareContent;

    /**
     * Poster size converted to a 750-unit screen width by initSize and sent as viewHeight and
     * viewWidth in initFragment, so initSize must run before the request callback.
     */
    private int screenShotHeight;
    private int screenShotWidth;

    private static final String ShareScreenShotFragmentTAG = "ShareScreenShotFragmentTAG";

    /**
     * Taken from MiaoCodeParams in initArguments and sent as the url field of the request; stays
     * null when no such argument is given.
     */
    private String mURL;

    /**
     * Inflated once and kept across onDestroyView, so a re-created view reuses the same tree and
     * initView and initSize run on it again.
     */
    private ViewGroup mRootView;
    private ViewGroup mContainerView;
    private ViewGroup mScreenShotView;
    private MiaoCodeParams mMiaoCodeParams;
    private SharePannelOpenParams sharePanelParams;
    private View mBlankView;
    private View mCloseView;
    private FrameLayout mShareListView;
    private TMSEmbed card;
    private String shareText;
    /**
     * Blank height last added to the close button's top margin; initSize subtracts it before
     * adding the new value, so repeated sizing does not stack margins.
     */
    private int mCloseExtraTopMargin;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects a fastjson JSONObject under sharePanelParams; it is read here because initView
        // needs the deserialized value before initArguments runs.
        JSONObject jsonObject = (JSONObject) getArguments().getSerializable("sharePanelParams");
        sharePanelParams = SharePannelOpenParams.deserialize(jsonObject.getInnerMap());
    }

    /**
     * Appends to the app host value a query carrying the encoded content, the 750-based sizes and
     * the encoded short link, picks the embed type, then initializes, renders and attaches the
     * card. Needs shareContent and the sizes set in onCreateView, and an attached activity for
     * requireActivity.
     */
    private void initFragment(String shortLink) {
        String parameters =  String.format("/app/kapi/bara-shopping-guide/share?pageName=share-main&wh_weex=true&wx_navbar_hidden=true&arg_show_back_btn=false&wx_navbar_transparent=true&imgContent=%s&viewWidth=%s&viewHeight=%s&shortLink=%s",
                Uri.encode(shareContent),
                screenShotWidth,
                screenShotHeight,
                Uri.encode(shortLink));
        String defaultTemplateUrl = EnvironmentSwitcher.getEnvValue(EnvValuePageUrl.ENV_APP_HOST.name());
        defaultTemplateUrl += parameters;
        // Reads wh_weex back from the finished URL; the appended query sets it to true, and any
        // other value selects the single-page web type.
        String params = TMSUrlUtils.getUrlParamByKey(defaultTemplateUrl, "wh_weex");
        boolean isWeex =  (TextUtils.equals(params,"true"));
        TMSEmbedSolutionType tmsEmbedSolutionType = isWeex ? TMSEmbedSolutionType.WEEX : TMSEmbedSolutionType.WEB_SINGLE_PAGE;
        card = new TMSEmbed(requireActivity(), tmsEmbedSolutionType);
        card.registerRenderListener(new TMSEmbed.IRenderListener() {
            @Override
            public void onRenderSuccess() {
                try {
                    // Content is URL-decoded then parsed; fastjson's getIntValue gives 0 for a
                    // missing key, so content without a type counts as goods. Null or non-JSON
                    // content throws and is only logged.
                    int type = JSON.parseObject(Uri.decode(shareContent)).getIntValue(TYPE);
                    if (type == 0) {
                        loadMiaoCode();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        StartParams startParams = new StartParams();
        startParams.setUrl(defaultTemplateUrl);
        card.init(startParams);
        card.render();
        mScreenShotView.addView(card.getRootView());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = (ViewGroup) inflater.inflate(R.layout.sp_fragment_test_share_screen_shot, container, false);
        }

        // Order matters: initSize uses views found by initView, and initArguments must finish
        // before onViewCreated reads mURL.
        initView();
        initSize();
        initArguments();
        return mRootView;
    }




    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(card != null){
            // The card's view is removed first because mScreenShotView lives on in the cached
            // mRootView, which would otherwise keep the destroyed card's view.
            mScreenShotView.removeView(card.getRootView());
            card.destroy();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MTOPRequestParams params = MTOPRequestParams.createInstanceOrNull("mtop.taobao.mos.short.create", "1.0");
        Map data = new HashMap<>();
        data.put("url", mURL);
        params.data = (data);
        MegaMTOP megaMTOP = MegaMTOP.createInstance();
        megaMTOP.requestData(params, new IMegaMTOPRequestDataEvents() {
            @Override
            public void onReceiveData(MTOPReceiveDataResult mtopReceiveDataResult) {
                // The reply can arrive after the fragment is detached; initFragment calls
                // requireActivity, which throws without an activity, so the callback stops here.
                if (getActivity() == null) {
                    return;
                }
                String shortUrl = "aaa";
                initFragment(shortUrl);
            }
        });
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    private void loadMiaoCode() {
        // Passes an empty link to copyMiaoCodeAndGoodsInfo when there are no MiaoCodeParams, their
        // url is empty, or their options lack SAVE_ALL_IMG.
        if (mMiaoCodeParams == null || TextUtils.isEmpty(mMiaoCodeParams.getUrl())
                || !mMiaoCodeParams.getOptions().contains(IActionEnum.SAVE_ALL_IMG)) {
            copyMiaoCodeAndGoodsInfo("");
        }
    }

    private void copyMiaoCodeAndGoodsInfo(final String shortUrl) {
        if (TextUtils.isEmpty(shareText)) {
            return;
        }
        if (TextUtils.isEmpty(shortUrl)) {
            return;
        }
    }


    @Override
    public void onClick(View v) {
        // Only the close icon acts; clicks on the panel container also arrive here but are only
        // tracked.
        if (v.getId() == R.id.ic_close) {
            finishSelf();
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void initView() {
        mContainerView = (ViewGroup) mRootView.findViewById(R.id.share_single_panel);
        mContainerView.setOnClickListener(this);
        mScreenShotView = (ViewGroup) mRootView.findViewById(R.id.lt_screen_content);
        mCloseView = mRootView.findViewById(R.id.ic_close);
        mCloseView.setOnClickListener(this);
        mShareListView = mRootView.findViewById(R.id.list_share);
        // Uses sharePanelParams from onCreate; old children are cleared first so re-running on the
        // cached root view does not stack share views.
        View view = ShareWrapper.getInstance().generateShareView(requireActivity(), sharePanelParams);
        mShareListView.removeAllViews();
        mShareListView.addView(view);

    }

    /**
     * Fits the poster into the screen minus 85+20 dp vertically and 18 dp per side at a 1.59
     * height-to-width ratio, centers it, and derives the bottom blank and close margins. Example:
     * on a 1080x2340 screen with dip2px giving 255, 60 and 54, the space is 972x2025, rate 2.08,
     * so the frame is 972x1545 with 54 px side margins.
     */
    private void initSize() {
        float totalHeight = ScreenUtil.getScreenSize(getContext()).heightPixels - ScreenUtil.dip2px(getContext(), 85) - ScreenUtil.dip2px(getContext(),20);
        float totalWidth = ScreenUtil.getScreenSize(getContext()).widthPixels - ScreenUtil.dip2px(getContext(), 18) - ScreenUtil.dip2px(getContext(),18);

        int showHeight;
        int showWidth;
        float rate = totalHeight / totalWidth;
        // In tall space width binds and height is width*1.59; otherwise height binds and width is
        // height/1.59.
        if (rate >= 1.59) {
            showWidth = (int) totalWidth;
            showHeight = (int) (totalWidth * 1.59);
        } else {
            showHeight = (int) (totalHeight );
            showWidth = (int) (totalHeight / 1.59);
        }

        int leftMargin = (ScreenUtil.getScreenSize(getContext()).widthPixels - showWidth)/2;


        int bottomBlankHeight = 0;

        // Example continued: (2025-1545)/2 is 240, plus 5 dp (15 px) gives 255. When height binds,
        // showHeight is totalHeight truncated, so the fixed 10 dp applies unless totalHeight had a
        // fraction.
        if (showHeight < totalHeight) {
            bottomBlankHeight = (int) ((totalHeight - showHeight) / 2);
            bottomBlankHeight += ScreenUtil.dip2px(getContext(), 5);
        } else {
            bottomBlankHeight = ScreenUtil.dip2px(getContext(), 10);
        }

        RelativeLayout.LayoutParams screenShottp = (RelativeLayout.LayoutParams) mScreenShotView.getLayoutParams();
        screenShottp.width = showWidth;
        screenShottp.height = showHeight;
        screenShottp.setMargins(leftMargin, 0, leftMargin, 0);
        mScreenShotView.setLayoutParams(screenShottp);

        RelativeLayout.LayoutParams bottomBlanktp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bottomBlankHeight);

        mScreenShotView.requestLayout();

        // 换算为 750 宽度基准下的尺寸
        screenShotHeight = (int) (showHeight * 750.0F / ScreenUtil.getScreenSize(getContext()).widthPixels);
        // Example: 972*750/1080 gives 675, and the height line gives 1545*750/1080, truncated to
        // 1072.
        screenShotWidth = (int) (showWidth * 750.0F / ScreenUtil.getScreenSize(getContext()).widthPixels);

        RelativeLayout.LayoutParams closetp = (RelativeLayout.LayoutParams) mCloseView.getLayoutParams();
        // The top margin swaps the previous extra for the new bottom blank height; the right
        // margin is the poster side margin plus 10 dp.
        closetp.setMargins(0,closetp.topMargin - mCloseExtraTopMargin + bottomBlankHeight,leftMargin + ScreenUtil.dip2px(getContext(), 10),0);
        mCloseExtraTopMargin = bottomBlankHeight;
    }

    private void initArguments() {
        Bundle args = getArguments();

        shareContent = args.getString(CONTENT);

        // Only a MiaoCodeParams value is taken; otherwise mMiaoCodeParams and mURL keep their
        // previous values, null on first creation.
        if (args.getSerializable(MIAO_CODE_PARAMS) != null && args.getSerializable(MIAO_CODE_PARAMS) instanceof MiaoCodeParams) {
            mMiaoCodeParams = (MiaoCodeParams) getArguments().getSerializable(MIAO_CODE_PARAMS);
            mURL = mMiaoCodeParams.getUrl();
        }
        shareText = args.getString(SHARETEXT);

    }

    private void finishSelf() {
        if (getActivity() != null) {
            // Does nothing once detached; otherwise removes this fragment with the host activity's
            // support fragment manager and commits.
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
        }
    }

    /**
     * This and the lifecycle overrides after it only forward state changes to the analytics
     * tracking helper after the framework call.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
