/*
 * On an event carrying a template url, name, title, version and optional JSON data, renders that
 * template into a layout and, once rendering succeeds, shows the layout in a fragment dialog with
 * the given title. loadTemplate renders at once when the template is already loaded; otherwise it
 * downloads the template and reports back by status. The success listener moves the layout's
 * scroll container into the dialog's root view. The dialog object is kept and reused across
 * events, and the engine's loading indicator covers each load.
 */
package com.taobao.quatavio.astore.buy.buness.event;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.halo.base.event.base.BaseEvent;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.quatavio.R;
import com.taobao.quatavio.astore.buy.buness.subscriber.MJBaseSubscriber;
import com.taobao.quatavio.astore.buy.buness.util.DxLoadUtil;
import com.taobao.quatavio.astore.buy.dialog.AstoreCommonFragmentDialog;
import com.taobao.quatavio.utils.MJLogUtil;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class MJShowTipSubscriber extends MJBaseSubscriber {
    /**
     * Created on the first showTips call and reused afterwards.
     */
    private AstoreCommonFragmentDialog tipsFragmentDialog;
    /**
     * Id given to the layout that holds the rendered template, so it can be found again inside the
     * dialog's root view.
     */
    private int layoutId = R.id.mj_astore_showtip_root;

    private void loadTemplate(
            final FragmentActivity activity, final ViewGroup rootView,
            final String url, String name, String version,
            JSONObject jsonObject,
            final View.OnClickListener onErrorListener,
            final View.OnClickListener onSuccessListener) {
        // Returns before the loading indicator is shown, so nothing is left to hide.
        if (rootView == null) {
            return;
        }
        mHaloEngine.showLoading();

        DxLoadUtil dxLoadUtil = new DxLoadUtil(activity, "ali.china.intime");
        final DXTemplateItem dxTemplateItem = new DXTemplateItem();
        dxTemplateItem.templateUrl = url;
        dxTemplateItem.name = name;
        // A version that is not a number becomes 0.
        dxTemplateItem.version = string2Long(version);
        // Cleared first so each render replaces the previous content instead of stacking under it.
        rootView.removeAllViews();
        boolean hasLoad = dxLoadUtil.hasLoad(dxTemplateItem);
        if (hasLoad) {
            MJLogUtil.logE(MJBaseSubscriber.class.getSimpleName(), "hasLoad dxTemplateItem");
            View rootDxView = dxLoadUtil.render(dxTemplateItem, rootView, jsonObject);
            rootView.addView(rootDxView);
            if (mHaloEngine != null) {
                mHaloEngine.hideLoading();
            }
            if (onSuccessListener != null) {
                onSuccessListener.onClick(rootView);
            }
        } else {
            MJLogUtil.logE(MJBaseSubscriber.class.getSimpleName(), "download dxTemplateItem");
            dxLoadUtil.download(dxTemplateItem, rootView, jsonObject, new DxLoadUtil.IDownLoadCall() {
                @Override
                public void finish(int status) {
                    // Status 1 is ignored here: the loading indicator stays and neither listener
                    // runs. Status 0 counts as success and any other value as an error.
                    if (status == 1) {
                        return;
                    }
                    // Both listeners run only while the engine is present.
                    if (mHaloEngine != null) {
                        mHaloEngine.hideLoading();
                        if (status == 0) {
                            if (onSuccessListener != null) {
                                onSuccessListener.onClick(rootView);
                            }
                        } else {
                            if (onErrorListener != null) {
                                onErrorListener.onClick(rootView);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Same as loadTemplate, with an error listener that shows a retry toast.
     */
    private void loadTemplateByRootView(
            FragmentActivity activity, ViewGroup rootLayout,
            String url, String name, String version,
            JSONObject jsonObject,
            View.OnClickListener onSuccessListener) {
        loadTemplate(activity, rootLayout, url, name, version, jsonObject,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewUtil.showToast("请求失败，请重试");
                    }
                }, onSuccessListener);
    }

    private void showTips(final FragmentActivity activity, String url, final String name, final String title, String version, final JSONObject jsonObject) {

        if (tipsFragmentDialog == null) {
            tipsFragmentDialog = new AstoreCommonFragmentDialog();
        }

        // The title callback is replaced on every call, so a reused dialog shows the latest title.
        tipsFragmentDialog.setIuiInterface(new AstoreCommonFragmentDialog.IUIInterface() {
            @Override
            public String title() {

                return title;
            }
        });
        tipsFragmentDialog.refreshTitle();

        // Reuses the layout already inside the dialog's root view, found by layoutId. Otherwise it
        // builds a vertical LinearLayout inside a new ScrollView.
        ViewGroup rootLayout = null;
        if (tipsFragmentDialog.getRootView() != null) {
            rootLayout = (LinearLayout) tipsFragmentDialog.getRootView().findViewById(layoutId);
        }
        if (rootLayout == null) {
            ScrollView scrollView = new ScrollView(activity);
            LinearLayout linearLayout = new LinearLayout(activity);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setId(layoutId);
            scrollView.addView(linearLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            rootLayout = linearLayout;
        }


        loadTemplateByRootView(activity, rootLayout, url,
                name,
                version,
                jsonObject,
                new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // The dialog is shown only when it is neither added nor visible; if it is
                        // already open, the template is still rendered again into the same layout.
                        if (tipsFragmentDialog != null && !tipsFragmentDialog.isAdded() && !tipsFragmentDialog.isVisible()) {
                            tipsFragmentDialog.setDialogHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
                            tipsFragmentDialog.show(activity.getSupportFragmentManager(), new AstoreCommonFragmentDialog.IViewCreated() {
                                @Override
                                public void onCreateRootView(ViewGroup rootView) {
                                    try {
                                        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, tipsFragmentDialog.getDialogHeight());
                                        // v is the template layout and its parent is the scroll
                                        // container; that container is detached from any current
                                        // parent before it is added, because an Android view can
                                        // have only one parent.
                                        if (v.getParent() != null) {
                                            ViewParent viewParent = v.getParent().getParent();
                                            if (viewParent == null) {
                                                rootView.addView((View) v.getParent(), ll);
                                            } else {
                                                ((ViewGroup) viewParent).removeView((View) v.getParent());
                                                rootView.addView((View) v.getParent(), ll);
                                            }
                                        }
                                    } catch (Exception e) {
                                        MJLogUtil.logE("astoreLogTag", e.getMessage());
                                    }
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Parses the text as a long, giving 0 for anything unparsable, e.g. "12" gives 12 and "abc" or
     * "null" gives 0.
     */
    private long string2Long(String template) {
        long version = 0;
        try {
            version = Long.parseLong(template);
        } catch (Exception e) {

        }
        return version;
    }

    @Override
    protected void onHandleEvent(@Nullable BaseEvent baseEvent) {
        super.onHandleEvent(baseEvent);
        try {
            // Parameters are url, name, title, version and an optional JSON object; with fewer
            // than four the lookup throws and is only logged. The fifth parameter is used only
            // when its text is not empty.
            ArrayList<Object> params = (ArrayList<Object>) baseEvent.getEventParams();
            String url = String.valueOf(params.get(0));
            String name = String.valueOf(params.get(1));
            String title = String.valueOf(params.get(2));
            String version = String.valueOf(params.get(3));
            JSONObject jsonObject = null;
            if (params.size() > 4 && !TextUtils.isEmpty(String.valueOf(params.get(4)))) {
                jsonObject = (JSONObject) params.get(4);
            }
            // Only a FragmentActivity can host the dialog; with any other context nothing is
            // shown, but the click is still tracked.
            if (mContext != null && mContext instanceof FragmentActivity) {
                showTips((FragmentActivity) mContext, url, name, title, version, jsonObject);
            }
            Map<String, String> utParams = new HashMap<>();
            utParams.put("title", title);
            TBSUtil.ctrlClickedN("Page_ItemOrderConfirm", "showTip", utParams);
        } catch (Exception e) {
            MJLogUtil.logE(MJBaseSubscriber.class.getSimpleName(), e.getMessage());
        }
    }

}
