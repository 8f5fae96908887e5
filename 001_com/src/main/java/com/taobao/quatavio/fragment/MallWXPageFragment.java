/*
 * Shows a mall's Weex page and the dialogs that go with it. When the view is created, it picks a
 * mall id, either from the host activity's selection and the last visited mall or from the
 * fragment arguments. It then writes a page URL carrying that id into the arguments before the
 * base class builds the view. Event-bus callbacks use the same mall id and the two dialog
 * managers: an H5 message leads to the mall dialog once POI data loads, and returning to the
 * foreground leads to a delayed check for the nearby dialog.
 */
package com.taobao.quatavio.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.quatavio.activity.MainActivity;
import com.taobao.quatavio.aliweex.bundle.WXPageFragment;
import com.taobao.quatavio.business.datatype.MallDetailResult2;
import com.taobao.quatavio.business.datatype.MallListInfo;
import com.taobao.quatavio.etc.ApiEnvEnum;
import com.taobao.quatavio.etc.GlobalVar;
import com.taobao.shoppingstreets.eventbus.BackgroundToForgroundEvent;
import com.taobao.shoppingstreets.helper.WXBroadcastManager;
import com.taobao.quatavio.manager.MallDialogManager;
import com.taobao.quatavio.manager.NearDialogManager;
import com.taobao.quatavio.model.H5MsgEvent;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.LogUtil;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.weex.utils.WXViewUtils;

public class MallWXPageFragment extends WXPageFragment {

    private static final String TAG = "MallWXPageFragment";

    /**
     * Defaults to true and is replaced in onCreate by the "FROM_TAB" argument, which decides where
     * onCreateView looks for the mall id.
     */
    protected boolean isFromTab = true;
    private MallDialogManager mallDialogManager;
    /**
     * Zero means no mall is chosen; the value survives view recreation, so onCreateView can
     * compare the old and new ids.
     */
    protected long mallId;

    public MallWXPageFragment() {
        // Starts with an empty Bundle so that setArguments, which calls putString without a null
        // check, has arguments to write into.
        setArguments(new Bundle());
    }

    private NearDialogManager nearDialogManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        nearDialogManager = new NearDialogManager();
        Bundle bundle = getArguments();
        if (bundle != null) {
            isFromTab = bundle.getBoolean("FROM_TAB", true);
        }
    }

    /**
     * True when the latest onCreateView chose a different mall than the one held before it.
     */
    protected boolean hasChanged = false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the previous id so hasChanged can be worked out once the new id is resolved.
        long tempMallId = mallId;
        if (isFromTab) {
            // From a tab, the activity's selection wins; with no selection the previous id stays,
            // and if that is still 0 the last visited mall is used. Example: with a previous id of
            // 5 and no selection, the id stays 5 and hasChanged is false; a selection of 7 makes
            // it true.
            long selectedMallId = getCurrentSelectedMall() != null ? getCurrentSelectedMall().id
                : 0L;
            if (selectedMallId != 0) {
                mallId = selectedMallId;
            }
            if (mallId == 0) {
                mallId = PersonalModel.getInstance().getLastVisitMallId();
            }
        } else {
            Bundle bundle = getArguments();
            if (bundle != null) {
                // Outside a tab, the id comes only from "mall_id_key", and 0 when that key is
                // absent.
                mallId = bundle.getLong("mall_id_key", 0);
            }
        }
        hasChanged = tempMallId != mallId;
        // Must run after the id is resolved, because the URL embeds mallId.
        setArguments();
        if (getActivity() instanceof MainActivity) {
            // Built only under MainActivity; otherwise it stays null and showMallDialog returns at
            // once.
            mallDialogManager = new MallDialogManager((MainActivity) getActivity(), this, mallId);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (nearDialogManager != null) {
            nearDialogManager.destroy();
        }
        if (mallDialogManager != null) {
            mallDialogManager.destroy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        destroySDKInstance();
        LogUtil.logI(TAG, "onDestroyView");
    }

    private void setArguments() {
        Bundle bundle = getArguments();
        // The parameters are joined with '&' only, so any '?' has to come from the configured base
        // value, which defaults to empty.
        String weexPageUrl = CommonUtil.getEnvValue(ApiEnvEnum.JS_WEEX_PAGE_URL, "");
        StringBuilder builder = new StringBuilder(weexPageUrl);
        builder.append("home-mallPoi")
                .append("&wh_weex=true&wx_navbar_transparent=true&wx_navbar_hidden=true");
        /**设置商场id*/
        builder.append("&mallId=").append(mallId).append("&userId=").append(PersonalModel.getInstance().getCurrentUserId());
        // Converts the 48dp tab bar and the status bar height from device pixels into Weex units
        // for the page.
        builder.append("&tabBarHeight=").append(WXViewUtils.getWeexPxByReal(UIUtils.dip2px(getContext(), 48))).
                append("&statusBarHeight=").append(WXViewUtils.getWeexPxByReal(UIUtils.getStatusBarHeight(getContext())));
        if (GlobalVar.isDebug) {
            builder.append("&debugMode=true");
        }

        String pageUrl = builder.toString();
        // The same URL is stored under both the bundle key and the render key.
        bundle.putString(WXPageFragment.FRAGMENT_ARG_BUNDLE_URL, pageUrl);
        bundle.putString(WXPageFragment.FRAGMENT_ARG_RENDER_URL, pageUrl);
    }

    private void showMallDialog(MallDetailResult2 data) {
        if (mallDialogManager == null) {
            return;
        }
        // Passes the manual-change flag and the result before start, so the manager has both when
        // it starts.
        mallDialogManager.setManualChange(isManualChange());
        mallDialogManager.setResult(data);
        mallDialogManager.start(true);
    }

    protected boolean isManualChange() {
        if (mContext instanceof MainActivity) {
            //手动切换
            return ((MainActivity) mContext).isManualChange();
        }
        return false;
    }

    /**
     * 是否是首页
     */
    private boolean isLoadSuccessAndCurrentPage() {
        return mContext instanceof MainActivity && ((MainActivity) mContext).getCurrentIndex() == 0;
    }

    private void showNearDialog() {
        // Waits 1000 ms, then checks the state at run time: the host must be on index 0 and no
        // mall dialog may be showing, so the two dialogs do not overlap.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isLoadSuccessAndCurrentPage() && !mallDialogManager.isDiaologShowing()) {
                    nearDialogManager.checkDialog((MainActivity) mContext, MallWXPageFragment.this,
                        mallId);
                }
            }
        }, 1000);
    }

    public void onEvent(BackgroundToForgroundEvent event) {
        // Reacts only when the event's context name matches the host activity's simple class name.
        if (event.contextName.equals(mContext.getClass().getSimpleName())) {
            showNearDialog();
        }
    }

    public void onEvent(H5MsgEvent msgEvent) {
        // Registers the listener again on every H5 message before handing the message on, so a POI
        // load result reaches showMallDialog.
        WXBroadcastManager.setPoiDataLoadListener(new WXBroadcastManager.PoiDataLoadListener() {
            @Override
            public void onPoiDataLoadSuccess(MallDetailResult2 result) {
                showMallDialog(result);
            }
        });
        WXBroadcastManager.handleEvent(msgEvent);
    }

    /**
     * Returns the host activity's last selected mall, or null when there is none or the host is
     * not MainActivity.
     */
    protected MallListInfo.MallItemInfo getCurrentSelectedMall() {
        if (getActivity() instanceof MainActivity) {
            MallListInfo.MallItemInfo mallItemInfo = ((MainActivity) getActivity()).
                getLastSelectMall();
            if (mallItemInfo != null) {
                return mallItemInfo;
            }
        }
        return null;
    }
}
