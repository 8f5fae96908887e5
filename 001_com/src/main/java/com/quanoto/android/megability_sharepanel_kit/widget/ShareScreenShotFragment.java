/*
 * Shows a full-screen share panel with an embedded page preview of the shared content above a
 * horizontal row of share targets, and routes share requests to share actions. Setup joins two
 * independent tasks through InitFragmentMessageQueue: onCreateView posts the CREATE_VIEWED node
 * once the views are built, and the short-link MTOP request started in onViewCreated posts the
 * SHORT_LINKED node with its outcome. checkMessageCompleted turns the two nodes into a success or
 * failure message on the fragment's handler, and handleMessage reacts to those codes by calling
 * initFragment, which renders the preview with the short link or with an empty one. A loading
 * indicator shown by startShare is hidden two seconds after rendering ends either way, and a
 * successful render of goods content also copies the share text and a generated password to the
 * clipboard. doAction, the IShareAdapter entry point, captures the preview area as a bitmap for
 * every action except saving the image.
 */
package com.quanoto.android.megability_sharepanel_kit.widget;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.alibaba.ability.result.ErrorResult;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.android.abilityidl.ability.LoadingParams;
import com.quanoto.android.abilityidl.ability.MTOPReceiveDataResult;
import com.quanoto.android.abilityidl.ability.MTOPRequestParams;
import com.quanoto.android.abilityidl.ability.SharePannelOpenParams;
import com.quanoto.android.abilityidl.abilitynative.IMegaMTOPRequestDataEvents;
import com.quanoto.android.abilityidl.abilitynative.MegaLoading;
import com.quanoto.android.abilityidl.abilitynative.MegaMTOP;
import com.quanoto.android.common.compat.EnvValuePageUrl;
import com.quanoto.android.common.permisson.LivePermissions;
import com.quanoto.android.common.permisson.PermissionResult;
import com.quanoto.android.common.utils.ViewUtil;
import com.quanoto.android.megability_qt.QTLogLoader;
import com.quanoto.android.megability_sharepanel_kit.HorizontalListView;
import com.quanoto.android.megability_sharepanel_kit.ListViewAdapter;
import com.quanoto.android.megability_sharepanel_kit.MiaoCodeParams;
import com.quanoto.android.megability_sharepanel_kit.R;
import com.quanoto.android.megability_sharepanel_kit.fragment.BaseContainerFragment;
import com.quanoto.android.megability_sharepanel_kit.model.ShareModel;
import com.taobao.quatavio.business.datatype.ShortLinkResult;
import com.quanoto.android.megability_sharepanel_kit.share.IActionListener;
import com.quanoto.android.megability_sharepanel_kit.share.IShareAdapter;
import com.quanoto.android.megability_sharepanel_kit.share.action.IShareAction;
import com.quanoto.android.megability_sharepanel_kit.share.action.social.DingTalkAction;
import com.quanoto.android.megability_sharepanel_kit.share.action.social.QQAction;
import com.quanoto.android.megability_sharepanel_kit.share.action.social.QZoneAction;
import com.quanoto.android.megability_sharepanel_kit.share.action.social.SinaAction;
import com.quanoto.android.megability_sharepanel_kit.share.action.social.WechatAction;
import com.quanoto.android.megability_sharepanel_kit.share.action.social.WechatCircleAction;
import com.quanoto.android.megability_sharepanel_kit.share.action.tool.SaveSingleImageAction;
import com.quanoto.android.megability_sharepanel_kit.share.line.OnShareModelClickListener;
import com.quanoto.android.megability_sharepanel_kit.utils.MjSharePasswordManager;
import com.quanoto.android.megability_sharepanel_kit.utils.ShareClipboardManager;
import com.quanoto.android.megability_sharepanel_kit.utils.ShareLogKit;
import com.quanoto.android.megability_sharepanel_kit.utils.ShareOrangeConfigUtil;
import com.quanoto.android.megability_sharepanel_kit.utils.ShareScreenShotUtil;
import com.taobao.quatavio.util.SuperTaskMessageQueue;
import com.quanoto.android.runtime.environment.EnvironmentSwitcher;
import com.quanoto.android.runtime.environment.IntimeRuntime;
import com.quanoto.android.common.utils.ScreenUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.taobao.themis.external.embed.StartParams;
import com.taobao.themis.external.embed.TMSEmbed;
import com.taobao.themis.external.embed.TMSEmbedSolutionType;
import com.taobao.themis.utils.TMSUrlUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class ShareScreenShotFragment extends BaseContainerFragment implements View.OnClickListener, IShareAdapter {

    /**
     * Bundle key for the serialized MiaoCodeParams written by newInstance.
     */
    public static final String MIAO_CODE_PARAMS = "MiaoCodeParams";
    private static final String ShareScreenShotFragmentTAG = "ShareScreenShotFragmentTAG";

    public static final int ALIVE_TYPE = 5;

    public static final String CONTENT = "content";
    public static final String SHARETEXT = "shareText";

    /**
     * Key read from the decoded shareContent JSON; onRenderSuccess compares its int value with
     * GOODS_TYPE to decide whether to build a password.
     */
    public static final String TYPE = "type";
    public static final int GOODS_TYPE = 0;
    public static final int MEETING_TYPE = 1;
    public static final int HOMEPAGE_TYPE = 2;
    public static final int STORE_TYPE = 3;

    /**
     * Message codes sent by InitFragmentMessageQueue: handleMessage maps SUCCESS to initFragment
     * with the short link and FAILE to initFragment with an empty string.
     */
    public static final int INITFRAGMENT_TASK_SUCCESS = 1002;
    public static final int INITFRAGMENT_TASK_FAILE = 1003;
    /**
     * Created in onCreate so it exists before onCreateView and the short-link callbacks post nodes
     * to it.
     */
    private InitFragmentMessageQueue mInitFragmentMeesgeQueue;

    /**
     * Filled in onCreate in a fixed order (save-image subclass, WechatAction, WechatCircleAction,
     * DingTalkAction, SinaAction, QQAction, QZoneAction); getLineListMap keeps this order and
     * doAction uses the first match.
     */
    private final List<IShareAction> shareActions = new ArrayList<>();

    /**
     * Inflated once in onCreateView and kept, so a recreated view reuses the same hierarchy.
     */
    private ViewGroup mRootView;
    private Fragment mScreenShotFragment;
    private ViewGroup mContainerView;
    private HorizontalListView mShareListView;
    /**
     * Hosts the embedded page's root view and is the view captured both for shared bitmaps and for
     * saved screenshots.
     */
    private ViewGroup mScreenShotView;
    private View mCloseView;

    /**
     * Source URL sent to the short-link request, taken from sharePanelParams.url.
     */
    private String mURL;

    private ListAdapter shareListAdapter;

    private SharePannelOpenParams sharePanelParams;
    private List<ShareModel> shareModeList;

    /**
     * Passed to the embedded page as imgContent and parsed as JSON after rendering to read TYPE.
     */
    private String shareContent;
    /**
     * Text copied to the clipboard ahead of any generated password.
     */
    private String shareText;

    /**
     * Input for MjSharePasswordManager.genMjPassword; loadMiaoCode skips generation when it has no
     * URL.
     */
    private MiaoCodeParams mMiaoCodeParams;

    /**
     * Packs content, shareText and the panel params into the arguments bundle that initArguments
     * reads; sharePanelParams must be non-null because its fields are read here.
     */
    public static ShareScreenShotFragment newInstance(String content, String shareText, SharePannelOpenParams sharePanelParams) {

        ShareScreenShotFragment fragment = new ShareScreenShotFragment();
        Bundle bundle = new Bundle();
        bundle.putString(CONTENT, content);
        bundle.putString(SHARETEXT, shareText);
        MiaoCodeParams miaoCodeParams = new MiaoCodeParams(sharePanelParams.options, sharePanelParams.url, sharePanelParams.title, sharePanelParams.openAppName, sharePanelParams.extendInfo,"可能没有使用到，待确认",sharePanelParams.wxMiniProgramImageContent);
        bundle.putSerializable(MIAO_CODE_PARAMS,miaoCodeParams);
        bundle.putSerializable("sharePanelParams", sharePanelParams);
        fragment.setArguments(bundle);
        return fragment;
    }

    //完成Action后的回调
    private IActionListener currentShareListener;

    /**
     * initList passes the current value to OnShareModelClickListener, so set this before
     * onCreateView for that listener to see it; the save-image path reads the field itself when it
     * runs.
     */
    public void setShareActionListener(IActionListener listener) {
        this.currentShareListener = listener;
    }

    /**
     * Arguments are read first because the queue, action list and later setup rely on
     * sharePanelParams; the queue gets SHORT_LINKED, the higher of its two node keys, as its node
     * count, plus the inherited handler that carries its result messages.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initArguments();
        //任务队列初始化
        mInitFragmentMeesgeQueue = new InitFragmentMessageQueue(InitFragmentMessageQueue.SHORT_LINKED, handler);
        //能力初始化
        IShareAction imageAction = new SaveSingleImageAction() {
            // Save-image entry: ignores the passed bitmap and captures mScreenShotView through
            // saveScreenShot; a thrown exception reports failure to currentShareListener and shows
            // a retry toast.
            @Override
            public void doAction(Activity activity, SharePannelOpenParams sharePannelOpenParams, final Bitmap bitmap, IActionListener actionListener) {
                try {
                    saveScreenShot();
                } catch (Exception e) {
                    if (currentShareListener != null) {
                        currentShareListener.onActionFail();
                    }
                    ViewUtil.showToast("图片保存失败，请重试");
                }
            }
        };
        // Added first, so it comes first among the items on its line.
        shareActions.add(imageAction);

        //微信
        IShareAction weixin = new WechatAction();
        shareActions.add(weixin);

        //朋友圈
        IShareAction wxGroup = new WechatCircleAction();
        shareActions.add(wxGroup);

        //钉钉
        IShareAction dingding = new DingTalkAction();
        shareActions.add(dingding);

        //微博
        IShareAction weibo = new SinaAction();
        shareActions.add(weibo);

        //qq
        IShareAction qq = new QQAction();
        shareActions.add(qq);

        //qzone
        IShareAction qzone = new QZoneAction();
        shareActions.add(qzone);

    }

    /**
     * Requests a short link for mURL and reports the outcome as the SHORT_LINKED node; an error, a
     * failure or a response without a data key each post a failed node, which makes initFragment
     * run with an empty short link.
     */
    private void createShortLink() {
        MTOPRequestParams mtopRequestParams = MTOPRequestParams.createInstanceOrNull("mtop.taobao.mos.short.create", "1.0");
        Map param = new HashMap<String, String>();
        param.put("url", mURL);
        mtopRequestParams.data = param;
        MegaMTOP.createInstance().requestData(mtopRequestParams, new IMegaMTOPRequestDataEvents() {
            @Override
            public void onError(ErrorResult result) {
                mInitFragmentMeesgeQueue.sendMessage(InitFragmentMessageQueue.SHORT_LINKED, new SuperTaskMessageQueue.Node(false));
            }

            @Override
            public void onFailure(MTOPReceiveDataResult res) {
                mInitFragmentMeesgeQueue.sendMessage(InitFragmentMessageQueue.SHORT_LINKED, new SuperTaskMessageQueue.Node(false));
            }

            @Override
            public void onReceiveData(MTOPReceiveDataResult res) {
                // A null result or one missing the data key is routed to onFailure(null), which
                // posts the failed node.
                if (null != res && res.data.containsKey("data")) {
                    String s = String.valueOf(res.data.get("data"));
                    ShortLinkResult shortLinkResult = new ShortLinkResult();
                    shortLinkResult.sourceShorkLink = s;
                    String isSplicePrefixShortLink = ShareOrangeConfigUtil.getConfig("isSplicePrefixShortLink", "1");
                    if ("1".equalsIgnoreCase(isSplicePrefixShortLink)) {
                        String prefix = EnvironmentSwitcher.getEnvValue(EnvValuePageUrl.ENV_APP_HOST.name()) + "/clmj/share/shortLink.html?shortLink=";
                        shortLinkResult.shortLink = prefix + Uri.encode(s);
                    } else {
                        shortLinkResult.shortLink = s;
                    }
                    // The node carries sourceShorkLink, the value returned by the request, which
                    // checkMessageCompleted forwards as the message object.
                    mInitFragmentMeesgeQueue.sendMessage(InitFragmentMessageQueue.SHORT_LINKED, new SuperTaskMessageQueue.Node(true, shortLinkResult.sourceShorkLink));
                } else {
                    onFailure(null);
                }
            }
        });
    }

    /**
     * On success msg.obj holds the short-link node's payload; on failure the preview is still
     * rendered, with an empty link.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case INITFRAGMENT_TASK_SUCCESS:
                initFragment(String.valueOf(msg.obj));
                break;
            case INITFRAGMENT_TASK_FAILE:
                initFragment("");
                break;
            default:
                break;
        }
    }

    /**
     * Builds the page URL from the environment host plus a fixed path, with shareContent and the
     * short link URI-encoded into imgContent and shortLink, then creates, renders and attaches a
     * TMSEmbed into mScreenShotView; an empty link, as on the failure path, yields shortLink= with
     * no value.
     */
    private void initFragment(String shortLink) {
        String fromUrl = String.format(
                "/app/kapi/bara-shopping-guide/share?wh_weex=true&weex_mode=dom&wx_navbar_hidden=true&arg_show_back_btn=false&wx_navbar_transparent=true&imgContent=%s&shortLink=%s&renderMode=texture",
                Uri.encode(shareContent), Uri.encode(shortLink));

        String url = EnvironmentSwitcher.getEnvValue(
                EnvValuePageUrl.ENV_APP_HOST.name()) + fromUrl;
       // With the fixed query above the wh_weex parameter reads true, so WEEX is chosen;
       // WEB_SINGLE_PAGE applies only if the parameter reads otherwise.
       TMSEmbedSolutionType type = TextUtils.equals(TMSUrlUtils.getUrlParamByKey(url, "wh_weex"), "true")
                ? TMSEmbedSolutionType.WEEX
                : TMSEmbedSolutionType.WEB_SINGLE_PAGE;
        // requireActivity throws if the fragment is no longer attached when the queue result
        // arrives.
        card = new TMSEmbed(requireActivity(), type);
        card.registerRenderListener(new TMSEmbed.IRenderListener() {

            // Hides the loading indicator, then for goods content builds and copies the password;
            // the parse and type check are guarded, so malformed content only skips the password
            // step and logging still runs.
            @Override
            public void onRenderSuccess() {
                // 最终finishShare
                finishShare();
                // 商品类型时生成并复制喵口令
                try {
                    // shareContent is URI-decoded before parsing; fastjson's getIntValue reads a
                    // missing TYPE as 0, which counts as GOODS_TYPE.
                    JSONObject jsonObject = JSON.parseObject(Uri.decode(shareContent));
                    if (jsonObject.getIntValue(TYPE) == GOODS_TYPE) {
                        loadMiaoCode();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ShareLogKit.report("ShareSingleImageSuccess", "单图", null, "分享成功", null, null);
                // 日志上报
                QTLogLoader.load("Share",
                        "ShareScreenShotFragment", url);
            }

            // Still hides the loading indicator and reports the failure with the render error
            // message; no password is generated here.
            @Override
            public void onRenderFailed(String errorCode, String errorMsg) {
                super.onRenderFailed(errorCode, errorMsg);
                // 最终finishShare
                finishShare();
                ShareLogKit.report("ShareSingleImageFailure", "单图", null, null, "分享失败",
                        errorMsg);
                // 日志上报
                QTLogLoader.load("Share",
                        "ShareScreenShotFragment", errorMsg);
            }
        });
        // 传入启动参数（页面链接）
        StartParams startParams = new StartParams();
        startParams.setUrl(url);
        card.init(startParams);
        card.render();
        // Added after init and render; onDestroyView removes it again before destroying the card.
        mScreenShotView.addView(card.getRootView());
    }

    /**
     * Null until initFragment runs, which is why onDestroyView checks it.
     */
    private TMSEmbed card;

    /**
     * Order matters: initView finds the views that initSize resizes, startShare shows the loading
     * view that the render callbacks later hide, and CREATE_VIEWED is posted last, once the tree
     * is ready for initFragment to attach into.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {

        if (mRootView == null) {
            mRootView = (ViewGroup) inflater.inflate(R.layout.sp_fragment_share_screen_shot, container, false);
        }

        initView();
        initSize();
        startShare();
        //开启任务队列
        mInitFragmentMeesgeQueue.sendMessage(InitFragmentMessageQueue.CREATE_VIEWED, new SuperTaskMessageQueue.Node(true));
        return mRootView;
    }

    /**
     * Starts the request after onCreateView has posted CREATE_VIEWED; its node is the other one
     * checkMessageCompleted reads.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        createShortLink();
    }

    /**
     * Created lazily by startShare on the main thread and reused; finishShare hides it.
     */
    MegaLoading loading;

    /**
     * Detaches and destroys the embedded card along with the view; the card field itself keeps its
     * value.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (null != card) {
            mScreenShotView.removeView(card.getRootView());
            card.destroy();
        }
    }

    /**
     * Generates a password only when mMiaoCodeParams has a URL and its options contain "8";
     * otherwise copies shareText alone. A failed generation copies nothing and shows no toast.
     */
    private void loadMiaoCode() {
        if (mMiaoCodeParams != null && !TextUtils.isEmpty(mMiaoCodeParams.getUrl()) && mMiaoCodeParams.getOptions().contains("8")) {
            MjSharePasswordManager.genMjPassword(mMiaoCodeParams, new MjSharePasswordManager.MyMtopFinishListener() {
                @Override
                public void onSuccess(String password) {
                    copyMiaoCodeAndGoodsInfo(password);
                }

                @Override
                public void onFailure(String msg) {

                }
            });
        } else {
            copyMiaoCodeAndGoodsInfo("");
        }
    }

    /**
     * Joins shareText and the password with a blank line, e.g. "Look" and "ABC" give
     * "Look\n\nABC", leaving out either part when empty. Falls back to the top activity when the
     * fragment is detached, as the password callback may arrive later, and shows nothing if
     * neither exists.
     */
    private void copyMiaoCodeAndGoodsInfo(String password) {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(shareText)) {
            builder.append(shareText);
        }
        if (!TextUtils.isEmpty(password)) {
            builder.append("\n\n").append(password);
        }

        Activity activity = getActivity();
        if (activity == null) {
            activity = IntimeRuntime.getTopActivity();
        }
        if (activity != null) {
            // Copying is tried only for non-empty text; an empty builder or a failed copy shows
            // the failure toast, and both toasts are posted with runOnUiThread so they run on the
            // main thread whatever thread the callback used.
            if (!TextUtils.isEmpty(builder) && ShareClipboardManager.copy(builder.toString())) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtil.showToast("喵口令已复制，快去粘贴给小伙伴吧～");
                    }
                });
            } else {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtil.showToast("喵口令复制失败,分享内容和喵口令为空！");
                    }
                });
            }
        }
    }

    /**
     * Only the close button dismisses the panel; taps on the container do nothing, but registering
     * a listener makes it clickable, so they do not reach views beneath.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ic_close) {
            finishSelf();
        } else if (v.getId() == R.id.share_single_panel) {
            // 点击空白处不做处理
        }
        // Click tracking runs for every click, including ignored ones.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Runs from onCreateView on every view creation; the list and permission request both need the
     * views found here.
     */
    private void initView() {
        mContainerView = (ViewGroup) mRootView.findViewById(R.id.share_single_panel);
        mContainerView.setOnClickListener(this);
        mScreenShotView = (ViewGroup) mRootView.findViewById(R.id.lt_screen_content);
        mCloseView = mRootView.findViewById(R.id.ic_close);
        mCloseView.setOnClickListener(this);
        mShareListView = (HorizontalListView) mRootView.findViewById(R.id.list_share);
        initList();
        requestPermission();
    }

    /**
     * Forces a request for read and write external storage ahead of screenshot saving; a denied or
     * null result only shows a toast and the panel stays open.
     */
    private void requestPermission() {
        LivePermissions.build(requireActivity().getSupportFragmentManager())
                .force(true)
                .request(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                .observe(requireActivity(), new Observer<PermissionResult>() {
                    @Override
                    public void onChanged(PermissionResult result) {
                        if (result == null || !result.isPermissionGranted()) {
                            ViewUtil.showToast("文件权限获取失败");
                        }
                    }
                });
    }

    /**
     * Flattens line "1" then line "2" from getLineListMap into one horizontal row, each in action
     * order; items on any other line key are left out. The same list backs the adapter and the
     * click listener, so positions match.
     */
    private void initList() {
        shareListAdapter = new ListAdapter();
        shareModeList = new ArrayList<>();
        Map<String, List<ShareModel>> lineListMap = getLineListMap(requireActivity(), sharePanelParams);
        List<ShareModel> shareLine1 = lineListMap.get("1");
        List<ShareModel> shareLine2 = lineListMap.get("2");
        if (shareLine1 != null && !shareLine1.isEmpty()) {
            shareModeList.addAll(shareLine1);
        }
        if (shareLine2 != null && !shareLine2.isEmpty()) {
            shareModeList.addAll(shareLine2);
        }
        for (ShareModel s : shareModeList) {
            shareListAdapter.add(s);
        }
        mShareListView.setAdapter(shareListAdapter);
        mShareListView.setOnItemClickListener(new OnShareModelClickListener(requireActivity(), sharePanelParams, shareModeList, ShareScreenShotFragment.this, currentShareListener));
    }

    /**
     * Fits a 1.59 height-to-width box into the screen minus 18dp per side: a 1080x2340 screen at
     * density 3 leaves width 972, ratio 2340/972≈2.41, so the box is 972x1545 with left margin 54;
     * a 2560x1600 screen gives width 2452, ratio≈0.65, so 1006x1600 with margin 777.
     */
    private void initSize() {
        // 按 1.59 的高宽比计算截图区域大小
        final double split = 1.59;
        float contentViewHeight = ScreenUtil.getScreenSize(getContext()).heightPixels;
        float contentViewWidth =
                ScreenUtil.getScreenSize(getContext()).widthPixels - ScreenUtil.dip2px(getContext(), 18) - ScreenUtil.dip2px(getContext(), 18);
        float ratio = contentViewHeight / contentViewWidth;
        int contentWidth;
        int contentHeight;
        // Tall screens are width-bound and short ones height-bound, so the box never exceeds the
        // available width or the screen height.
        if (ratio >= split) {
            contentWidth = (int)(contentViewWidth);
            contentHeight = (int) (contentViewWidth * split);
        } else {
            contentHeight = (int)(contentViewHeight);
            contentWidth = (int) (contentViewHeight / split);
        }
        // Uses the full screen width, so the margin includes the two 18dp side gaps and keeps the
        // box centered.
        int leftMargin = (ScreenUtil.getScreenSize(getContext()).widthPixels - contentWidth) / 2;
        int bottomMargin;
        if (contentHeight < contentViewHeight) {
            bottomMargin = ScreenUtil.dip2px(getContext(), 5);
        } else {
            bottomMargin = ScreenUtil.dip2px(getContext(), 10);
        }
        // The container first gets full-screen size, bottom gravity and no margins; its height is
        // fixed to the screen height at the end.
        FrameLayout.LayoutParams containerLayoutParams = (FrameLayout.LayoutParams) mContainerView.getLayoutParams();
        containerLayoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
        containerLayoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
        containerLayoutParams.gravity = Gravity.BOTTOM;
        containerLayoutParams.setMargins(0, 0, 0, 0);
        mContainerView.setLayoutParams(containerLayoutParams);
        mContainerView.requestLayout();

        FrameLayout.LayoutParams shotLayoutParams = (FrameLayout.LayoutParams) mScreenShotView.getLayoutParams();
        shotLayoutParams.width = contentWidth;
        shotLayoutParams.height = contentHeight;
        shotLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;;
        shotLayoutParams.setMargins(leftMargin, 0,leftMargin,0);
        mScreenShotView.setLayoutParams(shotLayoutParams);
        mScreenShotView.requestLayout();

        FrameLayout.LayoutParams closeLayoutParams = (FrameLayout.LayoutParams) mCloseView.getLayoutParams();
        closeLayoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
        // Places the close button 10dp inside the preview box's right edge and 10dp from the top.
        closeLayoutParams.rightMargin = leftMargin + ScreenUtil.dip2px(getContext(), 10);
        closeLayoutParams.topMargin = ScreenUtil.dip2px(getContext(), 10);
        mCloseView.setLayoutParams(closeLayoutParams);
        mCloseView.requestLayout();

        FrameLayout.LayoutParams container = (FrameLayout.LayoutParams) mContainerView.getLayoutParams();
        container.height = (int)contentViewHeight;
        mContainerView.setLayoutParams(container);
        mContainerView.requestLayout();
    }

    /**
     * sharePanelParams arrives either as a SharePannelOpenParams or as a fastjson JSONObject
     * deserialized from its inner map; any other value, including null, makes the cast or
     * getInnerMap call throw. An empty CONTENT argument falls back to sharePanelParams.imgContent.
     */
    private void initArguments() {
        Bundle bundle = getArguments();
        Serializable serializable = bundle.getSerializable("sharePanelParams");
        if (serializable != null && serializable instanceof SharePannelOpenParams){
            sharePanelParams = (SharePannelOpenParams)serializable;
        }else{
            sharePanelParams = SharePannelOpenParams.deserialize(((JSONObject)serializable).getInnerMap());
        }
        String content = bundle.getString(CONTENT);
        if (!TextUtils.isEmpty(content)) {
            shareContent = content;
        }else{
            shareContent = sharePanelParams.imgContent;
        }
        mURL = sharePanelParams.url;
        mMiaoCodeParams = new MiaoCodeParams(sharePanelParams.options, sharePanelParams.url, sharePanelParams.title, sharePanelParams.openAppName, sharePanelParams.extendInfo, "可能没有使用到，待确认", sharePanelParams.wxMiniProgramImageContent);
        shareText = sharePanelParams.content;
    }

    /**
     * Removes the share menu only while the fragment is attached, so a close after detachment does
     * nothing.
     */
    private void finishSelf() {
        if (getActivity() != null && isAdded()) {
            ShareScreenShotUtil.removeShareMenu(getActivity());
        }
    }

    /**
     * Posts to the main looper so the loading view is created and shown on the UI thread.
     */
    private void startShare() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                LoadingParams loadingParams = LoadingParams.createInstanceOrNull();
                loadingParams.message = "";
                if (loading == null) {
                    loading = MegaLoading.createInstance();
                }
                loading.show(getActivity(), loadingParams, null);
            }
        });
    }

    /**
     * Hides the loading indicator 2000 ms after a render callback, whether rendering succeeded or
     * failed.
     */
    private void finishShare() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loading != null) {
                    loading.hide(null);
                }
            }
        }, 2000);
    }

    /**
     * Saves mScreenShotView named by the current time in milliseconds; a result of 1 counts as
     * success and any other value as failure, each reported to currentShareListener with a toast.
     * The panel closes once takeScreenAndSave returns, whatever the result, and exceptions
     * propagate to the save-image action, which reports them as failure.
     */
    private void saveScreenShot() throws NoSuchFieldException, InterruptedException, IllegalAccessException {

        ShareScreenShotUtil.takeScreenAndSave(IntimeRuntime.getApplication(), mScreenShotView, System.currentTimeMillis() + "",
                new ShareScreenShotUtil.SaveResultListener() {
                    @Override
                    public void onResult(int result) {
                        if (result == 1) {
                            if (currentShareListener != null) {
                                currentShareListener.onActionSuccess();
                            }
                            ViewUtil.showToast("成功保存到本地相册");
                        } else {
                            if (currentShareListener != null) {
                                currentShareListener.onActionFail();
                            }
                            ViewUtil.showToast("图片保存失败，请重试");
                        }
                    }
                });
        finishSelf();
    }

    /**
     * Runs only the first action whose isTargetAction accepts shareAction, and unknown keys do
     * nothing. Every other action receives a fresh bitmap of mScreenShotView, while
     * SaveSingleImageAction, including the subclass built in onCreate, gets null and captures the
     * view itself.
     */
    @Override
    public void doAction(Activity activity, String shareAction, SharePannelOpenParams shareData, IActionListener actionListener) {
        for (IShareAction action : shareActions) {
            if (action.isTargetAction(shareAction)) {
                Bitmap shareBm = null;
                // 保存图片不需要截屏
                if (!(action instanceof SaveSingleImageAction)) {
                    shareBm = ShareScreenShotUtil.takeScreen(mScreenShotView);
                }
                action.doAction(activity, shareData, shareBm, actionListener);
                break;
            }
        }
    }

    /**
     * 按行分组的分享项
     */
    public Map<String, List<ShareModel>> getLineListMap(Activity activity, SharePannelOpenParams sharePanelParams) {
        // Groups visible actions' panel items by line key, treating a null key as "1" and skipping
        // actions hidden by canIShowInPanel or returning no item; items keep shareActions order,
        // and before onCreate fills that list the map is empty.
        Map<String, List<ShareModel>> map = new HashMap<>();
        for (IShareAction action : shareActions) {
            if (action.canIShowInPanel(activity, sharePanelParams)) {
                ShareModel bean = action.getPanelItemData(sharePanelParams);
                if (bean != null) {
                    String line = bean.iSharePanelLineEnum;
                    if (line == null) {
                        line = "1";
                    }
                    if (!map.containsKey(line)) {
                        map.put(line, new ArrayList<ShareModel>());
                    }
                    Objects.requireNonNull(map.get(line)).add(bean);
                }
            }
        }
        return map;
    }

    /**
     * Dismisses the panel the same way as the close button.
     */
    @Override
    public void closeSharePanel() {
        finishSelf();
    }

    /**
     * Returns null: no panel view is built here, the layout comes from onCreateView.
     */
    @Override
    public ViewGroup generateSharePanel(Activity activity, SharePannelOpenParams sharePanelParams) {
        return null;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Renders each ShareModel as an icon and title, reusing cells through a ViewHolder kept in the
     * view tag.
     */
    private static final class ListAdapter extends ListViewAdapter<ShareModel> {
        @Override
        protected View initListCell(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView != null) {
                holder = (ViewHolder)convertView.getTag();
            } else {
                convertView =
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.sp_layout_adapter_image_share, parent,false);
                holder = new ViewHolder();
                holder.icon = convertView.findViewById(R.id.iv_image);
                holder.title = convertView.findViewById(R.id.tv_title);
                holder.leftBlankView = convertView.findViewById(R.id.view_left_blank);
                holder.rightBlankView = convertView.findViewById(R.id.view_right_blank);
                convertView.setTag(holder);
            }
            //设置左间距未当前item为第一个位置

            if (position == 0) {
                // Only position 0 shows the left spacer, giving the row a leading gap; reused
                // cells reset it on each bind.
                holder.leftBlankView.setVisibility(View.VISIBLE);
            } else {
                holder.leftBlankView.setVisibility(View.GONE);
            }
            ShareModel shareBean = getItem(position);
            // localImageId and titleId are resource ids, applied through setImageResource and
            // setText.
            holder.icon.setImageResource(shareBean.localImageId);
            holder.title.setText(shareBean.titleId);
            return convertView;
        }

        final class ViewHolder {
            ImageView icon;
            TextView title;
            View leftBlankView;
            View rightBlankView;
        }

    }

    /**
     * checkMessageCompleted turns the CREATE_VIEWED and SHORT_LINKED nodes into one result message
     * on the handler passed at construction.
     */
    public static class InitFragmentMessageQueue extends SuperTaskMessageQueue {

        static final int CREATE_VIEWED = 1;
        static final int SHORT_LINKED = 2;

        InitFragmentMessageQueue(int nodeCount, Handler handler) {
            super(nodeCount, handler);
        }

        /**
         * Success needs both nodes to succeed, and the short-link node's msg then becomes the
         * message object; any failed node yields INITFRAGMENT_TASK_FAILE with an empty string, so
         * a failed short-link request still renders the preview, only without a link.
         */
        @Override
        protected void checkMessageCompleted() {
            Node n1 = getNode(CREATE_VIEWED);
            Node n2 = getNode(SHORT_LINKED);
            if (n1.success && n2.success) {
                getHandler().sendMessage(Message.obtain(getHandler(),
                        INITFRAGMENT_TASK_SUCCESS, 0, 0, n2.msg));
            } else {
                getHandler().sendMessage(Message.obtain(getHandler(),
                        INITFRAGMENT_TASK_FAILE, 0, 0, ""));
            }
        }
    }
}
