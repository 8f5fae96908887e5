/*
 * Builds the share panel's view from a fixed list of share actions and runs the action chosen for
 * a platform. generateSharePanel asks each action whether it shows and for its ShareModel, groups
 * the models by row key, and binds rows "2" and "1" to the social and tool lists. When options
 * contain "10", it also loads IM conversations through a callback into the IM list, behind a
 * loading indicator. doAction first adds shareKey and shareType query parameters to the url, then
 * hands off to the first action that claims the platform. The listener stored by doAction is the
 * one later given to the click listeners built in generateSharePanel.
 */
package com.quanoto.android.megability_sharepanel_kit.share;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.ability.result.ErrorResult;
import com.quanoto.android.abilityidl.ability.IMConversationItem;
import com.quanoto.android.abilityidl.ability.IMConversationResult;
import com.quanoto.android.abilityidl.ability.IMQueryConversationParams;
import com.quanoto.android.abilityidl.ability.LoadingParams;
import com.quanoto.android.abilityidl.ability.SharePannelOpenParams;
import com.quanoto.android.abilityidl.ability.StdPopCloseParams;
import com.quanoto.android.abilityidl.abilitynative.IMegaIMQueryConversationEvent;
import com.quanoto.android.abilityidl.abilitynative.MegaIM;
import com.quanoto.android.abilityidl.abilitynative.MegaLoading;
import com.quanoto.android.abilityidl.abilitynative.MegaOrange;
import com.quanoto.android.abilityidl.abilitynative.MegaStdPop;
import com.quanoto.android.abilityidl.abilitynative.MegaUser;
import com.quanoto.android.common.compat.EnvValuePageUrl;
import com.quanoto.android.megability_sharepanel_kit.HorizontalListView;
import com.quanoto.android.megability_sharepanel_kit.R;
import com.quanoto.android.megability_sharepanel_kit.model.ShareModel;
import com.quanoto.android.megability_sharepanel_kit.share.action.IShareAction;
import com.quanoto.android.megability_sharepanel_kit.share.action.social.DingTalkAction;
import com.quanoto.android.megability_sharepanel_kit.share.action.social.QQAction;
import com.quanoto.android.megability_sharepanel_kit.share.action.social.QZoneAction;
import com.quanoto.android.megability_sharepanel_kit.share.action.social.SinaAction;
import com.quanoto.android.megability_sharepanel_kit.share.action.social.WechatAction;
import com.quanoto.android.megability_sharepanel_kit.share.action.social.WechatCircleAction;
import com.quanoto.android.megability_sharepanel_kit.share.action.tool.CopyLinkAction;
import com.quanoto.android.megability_sharepanel_kit.share.action.tool.MjPwdAction;
import com.quanoto.android.megability_sharepanel_kit.share.action.tool.ModifyPriceAction;
import com.quanoto.android.megability_sharepanel_kit.share.action.tool.MultiImageShareAction;
import com.quanoto.android.megability_sharepanel_kit.share.action.tool.MyCustomerAction;
import com.quanoto.android.megability_sharepanel_kit.share.action.tool.SaveAllImageAction;
import com.quanoto.android.megability_sharepanel_kit.share.action.tool.SharePanelAction;
import com.quanoto.android.megability_sharepanel_kit.share.action.tool.ShareQrcodeAction;
import com.quanoto.android.megability_sharepanel_kit.share.action.tool.SingleImageShareAction;
import com.quanoto.android.megability_sharepanel_kit.share.action.tool.WxMiniImageAction;
import com.quanoto.android.megability_sharepanel_kit.share.line.OnShareIMClickListener;
import com.quanoto.android.megability_sharepanel_kit.share.line.OnShareModelClickListener;
import com.quanoto.android.megability_sharepanel_kit.share.line.ShareIMAdapter;
import com.quanoto.android.megability_sharepanel_kit.share.line.ShareModelAdapter;
import com.quanoto.android.modular_framework.nav.Nav;
import com.quanoto.android.runtime.environment.EnvironmentSwitcher;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.taobao.android.abilityidl.callback.IMegaAbilityCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class DefaultSharePanelImpl implements IShareAdapter {
    /**
     * Order matters: doAction runs the first entry whose isTargetAction accepts the platform, and
     * each panel row lists its models in this same order.
     */
    private final List<IShareAction> shareActions = new ArrayList<>();
    private Button cancelButton;
    /**
     * Set by doAction and read by generateSharePanel when it builds the click listeners; it stays
     * null until doAction has run once on this instance.
     */
    private IActionListener currentShareListener;
    /**
     * The view fields are reassigned on every generateSharePanel call, so they always refer to the
     * most recently built panel.
     */
    private FrameLayout headerView;
    private TextView raidersView;

    /**
     * 网格列表：IM
     */
    private HorizontalListView imListView;
    /**
     * 网格列表：社交平台
     */
    private HorizontalListView shareListView;
    /**
     * 网格列表：小工具
     */
    private HorizontalListView toolListView;

    public DefaultSharePanelImpl() {
        //小工具
        shareActions.add(new SharePanelAction());
        shareActions.add(new WxMiniImageAction());
        shareActions.add(new ShareQrcodeAction());
        shareActions.add(new SingleImageShareAction());
        shareActions.add(new MultiImageShareAction());
        shareActions.add(new CopyLinkAction());
        shareActions.add(new MjPwdAction());
        shareActions.add(new SaveAllImageAction());
        shareActions.add(new MyCustomerAction());
        shareActions.add(new ModifyPriceAction());
        //三方平台
        shareActions.add(new WechatAction());
        shareActions.add(new WechatCircleAction());
        shareActions.add(new DingTalkAction());
        shareActions.add(new SinaAction());
        shareActions.add(new QQAction());
        shareActions.add(new QZoneAction());
    }

    /**
     * Adds shareKey and shareType to params.url only when a platform is given, then writes the url
     * back into the same params object and returns it. Values already present in the url are kept,
     * and shareKey is added only if the current user has a non-empty one. Example: platform "7",
     * user shareKey "abc" and a url ending in "?x=1" gives "?x=1&shareKey=abc&shareType=1"; any
     * other non-empty platform gives shareType=2 instead.
     */
    private SharePannelOpenParams resetSharePannelOpenParams(SharePannelOpenParams params, String platform) {
        Uri.Builder uriBuilder = Uri.parse(params.url).buildUpon();
        // uri is a snapshot of the unmodified url, used only to test which parameters already
        // exist; the appends below go into uriBuilder.
        Uri uri = uriBuilder.build();
        if (!TextUtils.isEmpty(platform)) {
            String shareKey = MegaUser.createInstance().getUser().getData().shareKey;
            if (TextUtils.isEmpty(uri.getQueryParameter("shareKey"))
                    && !TextUtils.isEmpty(shareKey)) {
                uriBuilder.appendQueryParameter("shareKey", shareKey);
            }
            if (TextUtils.isEmpty(uri.getQueryParameter("shareType"))) {
                if ("7".equals(platform)) {
                    uriBuilder.appendQueryParameter("shareType", "1");
                } else {
                    uriBuilder.appendQueryParameter("shareType", "2");
                }
            }
        }
        params.url = uriBuilder.toString();
        return params;
    }

    @Override
    public void doAction(Activity sharePanelActivity, String platform, SharePannelOpenParams sharePannelOpenParams, IActionListener currentShareListener) {
        this.currentShareListener = currentShareListener;
        // The url rewrite happens before any action runs, and it also changes the caller's params
        // object.
        SharePannelOpenParams resetParams = resetSharePannelOpenParams(sharePannelOpenParams, platform);
        // Only the first matching action runs; if none matches, nothing happens and the listener
        // is never called.
        for (IShareAction action : shareActions) {
            if (action.isTargetAction(platform)) {
                action.doAction(sharePanelActivity, resetParams, null, currentShareListener);
                break;
            }
        }
    }

    @Override
    public ViewGroup generateSharePanel(Activity sharePanelActivity, SharePannelOpenParams params) {
        // With a null root, the layout's root element gets no layout params from its XML
        // attributes.
        View view = LayoutInflater.from(sharePanelActivity).inflate(R.layout.sp_share_panel_layout, null);

        headerView = view.findViewById(R.id.fl_share_header);
        raidersView = view.findViewById(R.id.tv_link_raiders);

        imListView = view.findViewById(R.id.lv_share_im);
        shareListView = view.findViewById(R.id.lv_share_social);
        toolListView = view.findViewById(R.id.lv_share_tools);
        cancelButton = view.findViewById(R.id.bt_share_cancel);

        // Built before any list is bound so that rows "2" and "1" below can be filled from it.
        Map<String, List<ShareModel>> lineListMap = getLineListMap(sharePanelActivity, params);
        //解析是否需要头部分享攻略模块
        if (!TextUtils.isEmpty(params.showHeader) && params.showHeader.equals("1")) {
            headerView.setVisibility(View.VISIBLE);
            raidersView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Activity activity = sharePanelActivity;
                    // The target page comes from remote config; when that value is empty, a
                    // default page on the current environment's app host is used.
                    String overShareRaiders = MegaOrange.createInstance().get("android_miaojie", "SHARE_GOODS_COMMISSION_RAIDERS").getData();
                    if (TextUtils.isEmpty(overShareRaiders)) {
                        overShareRaiders = String.format("%s/clmj/hybrid/miaojieWeex?pageName=meeting-main&wh_weex=true&id=58052&mallId=66177122", EnvironmentSwitcher.getEnvValue(EnvValuePageUrl.ENV_APP_HOST.name()));
                    }
                    Nav.from(activity).toUri(overShareRaiders);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            headerView.setVisibility(View.GONE);
        }
        // The IM row is filled only when options contain "10"; otherwise imListView is not touched
        // here.
        if (params.options.contains("10")) {
            //选项包含IM时查询IM会话列表
            IMQueryConversationParams queryConversationParams = IMQueryConversationParams.createInstanceOrNull(20, 0, 0L);
            queryConversationParams.type = 1;
            MegaLoading megaLoading = MegaLoading.createInstance();
            // The indicator is hidden in both onComplete and onError, so it is dismissed however
            // the query ends.
            megaLoading.show(sharePanelActivity, LoadingParams.createInstanceOrNull(), null);
            // Results arrive through this callback, so the IM list can be filled after this method
            // has already returned the view.
            MegaIM.createInstance().listConversation(queryConversationParams, new IMegaIMQueryConversationEvent() {
                @Override
                public void onComplete(IMConversationResult result) {
                    List<IMConversationItem> dataList = result.dataList;
                    // A missing or empty list hides the IM row; otherwise the same dataList goes
                    // to both the adapter and the click listener.
                    if (dataList == null || dataList.isEmpty()) {
                        imListView.setVisibility(View.GONE);
                    } else {
                        imListView.setVisibility(View.VISIBLE);
                        ShareIMAdapter shareIMAdapter = new ShareIMAdapter();
                        shareIMAdapter.addAll(dataList);
                        imListView.setAdapter(shareIMAdapter);
                        imListView.setOnItemClickListener(new OnShareIMClickListener(sharePanelActivity, params, dataList, DefaultSharePanelImpl.this, currentShareListener));
                    }
                    megaLoading.hide(null);
                }

                @Override
                public void onError(ErrorResult error) {
                    // Errors are only logged, and the IM list's visibility is left as it was.
                    Log.v("miaojie_share", error.getMsg());
                    megaLoading.hide(null);
                }
            });
        }
        // Row key "2" feeds shareListView and key "1" feeds toolListView; a missing or empty row
        // hides its list.
        List<ShareModel> shareModelList = lineListMap.get("2");
        if (shareModelList == null || shareModelList.isEmpty()) {
            shareListView.setVisibility(View.GONE);
        } else {
            shareListView.setVisibility(View.VISIBLE);
            ShareModelAdapter shareModelAdapter = new ShareModelAdapter();
            shareModelAdapter.addAll(shareModelList);
            shareListView.setAdapter(shareModelAdapter);
            // The listener receives the value currentShareListener has at this moment, so a later
            // doAction that replaces the field does not reach this listener.
            shareListView.setOnItemClickListener(new OnShareModelClickListener(sharePanelActivity, params, shareModelList, this, currentShareListener));
        }
        shareModelList = lineListMap.get("1");
        if (shareModelList == null || shareModelList.isEmpty()) {
            toolListView.setVisibility(View.GONE);
        } else {
            toolListView.setVisibility(View.VISIBLE);
            ShareModelAdapter shareModelAdapter = new ShareModelAdapter();
            shareModelAdapter.addAll(shareModelList);
            toolListView.setAdapter(shareModelAdapter);
            toolListView.setOnItemClickListener(new OnShareModelClickListener(sharePanelActivity, params, shareModelList, this, currentShareListener));
        }
        // Cancel closes the popup through closeSharePanel before the click is passed to analytics
        // tracking.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSharePanel();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The cast requires the layout's root to be a ViewGroup, or it throws ClassCastException.
        return (ViewGroup) view;
    }

    @Override
    public void closeSharePanel() {
        // Closes the popup registered under the id "share_panel_id" with an empty result map; an
        // error from the close call reaches an empty onError and is dropped.
        StdPopCloseParams closeStdPopParams = StdPopCloseParams.createInstanceOrNull("share_panel_id");
        closeStdPopParams.result = new HashMap<>();
        MegaStdPop.createInstance().close(closeStdPopParams, new IMegaAbilityCallback() {
            @Override
            public void onError(com.alibaba.ability.result.ErrorResult errorResult) {

            }
        });
    }

    /**
     * Groups the models of displayable actions by iSharePanelLineEnum, keeping constructor order
     * within each group. Actions that fail canIShowInPanel or return a null model are left out,
     * and a null row key counts as "1". Example: models with keys "2", null, "2" give {"2":
     * [first, third], "1": [second]}.
     */
    private Map<String, List<ShareModel>> getLineListMap(Activity sharePanelActivity, SharePannelOpenParams params) {
        Map<String, List<ShareModel>> map = new HashMap<>();
        for (IShareAction action : shareActions) {
            if (action.canIShowInPanel(sharePanelActivity, params)) {
                ShareModel shareModel = action.getPanelItemData(params);
                if (shareModel != null) {
                    String lineEnum = shareModel.iSharePanelLineEnum;
                    if (lineEnum == null) {
                        lineEnum = "1";
                    }
                    if (!map.containsKey(lineEnum)) {
                        map.put(lineEnum, new ArrayList<ShareModel>());
                    }
                    // requireNonNull cannot fail here because the key was inserted just above if
                    // it was absent.
                    Objects.requireNonNull(map.get(lineEnum)).add(shareModel);
                }
            }
        }
        return map;
    }
}
