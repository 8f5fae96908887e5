/*
 * Shows a titled tip dialog whose body is a DinamicX template chosen by the event. The event
 * supplies the template URL, name, title, version and optional binding data. The template is
 * rendered from cache if it is already loaded, or downloaded first, into a vertical LinearLayout
 * inside a ScrollView. After a successful load, that ScrollView is moved into the dialog when the
 * dialog is shown. The dialog and its container, found by layoutId, are reused across events so
 * the content is replaced rather than stacked, and each event records a tracking hit with the
 * title.
 */
package com.taobao.quatavio.astore.buness.event;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.alibaba.android.halo.base.event.base.BaseEvent;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.quatavio.R;
import com.taobao.quatavio.astore.buness.subscriber.MJBaseSubscriber;
import com.taobao.quatavio.astore.buness.util.DxLoadUtil;
import com.taobao.shoppingstreets.astore.dialog.AstoreCommonFragmentDialog;
import com.taobao.quatavio.utils.LogUtil;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class MJShowTipSubscriber extends MJBaseSubscriber {
    public AstoreCommonFragmentDialog tipsFragmentDialog;
    //template的跟节点的id，防止多次重复addview
    public int layoutId = R.id.mj_astore_showtip_root;
    /**
     * 加载并且呈现一套展示template到指定的rootview上，如果root view有历史数据，会清除。
     * 有缓存
     * @param c
     * @param rootView
     * @param originTemplateName 模版地址
     * @param templateName
     * @param version
     * @param data
     * @param loadfailListener 模版加载失败时候的操作
     * @param loadSuccessListener 模版加载成功的后操作，比如当需要支持弹窗，需要处理rootview的时候。
     */
    private void loadTemplate(FragmentActivity c, ViewGroup rootView, String originTemplateName,String templateName, String version, JSONObject data, View.OnClickListener loadfailListener, View.OnClickListener loadSuccessListener){
        // With no root nothing happens, and the loading indicator is never shown.
        if (rootView==null){
            return;
        }

        // Loading is hidden after a cache-hit render, and in the download callback for every
        // errorCode except 1.
        mHaloSDK.showLoading();
        DxLoadUtil dxLoadUtil = new DxLoadUtil(c,"ali.china.intime");
        DXTemplateItem dxTemplateItem = new DXTemplateItem();
        dxTemplateItem.templateUrl = originTemplateName;
        dxTemplateItem.name = templateName;
        // A version that is not numeric becomes 0; for example, "12" gives 12 and "abc" gives 0.
        dxTemplateItem.version = string2Long(version);
        // Old content is cleared first, so repeated events do not stack templates in the
        // container.
        rootView.removeAllViews();
        // A cached template renders at once and calls the success listener right away; otherwise
        // both happen only in the download callback.
        if (dxLoadUtil.hasLoad(dxTemplateItem)){
            LogUtil.logE("BaseSubscriber", "hasLoad dxTemplateItem");
            View theView = dxLoadUtil.render(dxTemplateItem,rootView,data);
            rootView.addView(theView);
            if (mHaloSDK!=null){
                mHaloSDK.hideLoading();
            }
            if (loadSuccessListener!=null){
                loadSuccessListener.onClick(rootView);
            }
        } else {
            LogUtil.logE("BaseSubscriber", "download dxTemplateItem");
            dxLoadUtil.download(dxTemplateItem, rootView, data, new DxLoadUtil.IDownLoadCall() {
                @Override
                public void finish(int errorCode) {
                    // errorCode 1 returns without hiding loading or calling either listener; 0
                    // calls the success listener, and any other value calls the failure listener.
                    if (errorCode ==1){
                        return;
                    }
                    // Neither listener is called when mHaloSDK is null.
                    if (mHaloSDK!=null){
                        mHaloSDK.hideLoading();
                        if (errorCode==0){
                            if (loadSuccessListener!=null){
                                loadSuccessListener.onClick(rootView);
                            }

                        } else {
                            if (loadfailListener!=null){
                                loadfailListener.onClick(rootView);
                            }
                        }
                    }
                }
            });
        }
    }



    private void loadTemplateByRootView(FragmentActivity c, ViewGroup rootView, String origin,String templateName, String version, JSONObject data, View.OnClickListener loadSuccessListener){
        // Adds a default failure action, a retry toast, to loadTemplate.
        loadTemplate(c,rootView,origin,templateName,version,data, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtil.showToast("请求失败，请重试");
            }
        },loadSuccessListener);
    }


    private void showTips(FragmentActivity c, String origin,String templateName,String title, String version, JSONObject data){
        if (tipsFragmentDialog==null){
            tipsFragmentDialog = new AstoreCommonFragmentDialog();
        }
        // The title provider is replaced on each call, so refreshTitle shows the current event's
        // title.
        tipsFragmentDialog.setIuiInterface(new AstoreCommonFragmentDialog.IUIInterface() {
            @Override
            public String title() {
                return title;
            }
        });
        tipsFragmentDialog.refreshTitle();
        ViewGroup rootView = tipsFragmentDialog.getRootView();
        LinearLayout addedView = null;
        if (rootView!=null){
            addedView = (LinearLayout) rootView.findViewById(layoutId);
        }

        // When the dialog has no root yet or no container with layoutId, a new ScrollView wrapping
        // a LinearLayout is built, and the layoutId lets later calls find and reuse it.
        if (addedView==null){
            ScrollView scrollView =new ScrollView(c);
            LinearLayout linearLayout = new LinearLayout(c);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setId(layoutId);
            scrollView.addView(linearLayout, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            addedView = linearLayout;
        }
        loadTemplateByRootView(c,addedView,origin,templateName,version,data,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fragmentManager = c.getSupportFragmentManager();
                // The dialog is shown only when it is neither added nor visible; a later success
                // while it is open only re-renders the content in place.
                if (tipsFragmentDialog!=null && !tipsFragmentDialog.isAdded() && !tipsFragmentDialog.isVisible()){
                    tipsFragmentDialog.setDialogHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                    // v is the LinearLayout passed to the listener, so v.getParent() is its
                    // ScrollView. If that ScrollView is still attached somewhere, it is detached
                    // first, because Android does not allow a view to have two parents.
                    tipsFragmentDialog.show(fragmentManager,rootView1 -> {
                                try {
                                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,tipsFragmentDialog.getDialogHeight());
                                    if (v.getParent()!=null){
                                        ViewParent theParent = v.getParent().getParent();
                                        if (theParent==null){
                                            rootView1.addView((View) v.getParent(),layoutParams);
                                        } else {
                                            ((ViewGroup) theParent).removeView((View) v.getParent());
                                            rootView1.addView((View) v.getParent(),layoutParams);
                                        }
                                    }
                                } catch (Exception e) {
                                    LogUtil.logE("astoreLogTag", e.getMessage());
                                }

                    });
                }
            }
        });
    }
    /**
     * Returns 0 for null or non-numeric text instead of throwing.
     */
    private long string2Long(String source){
        try {
            return Long.parseLong(source);
        } catch (Exception e) {
            return 0;
        }
    }
    @Override
    public void onHandleEvent(@Nullable BaseEvent event) {
        super.onHandleEvent(event);
        try {
            // Parameters 0 to 3 are the template URL, name, title and version, and a null entry
            // becomes the text "null". Fewer than four entries throws, and the catch below logs
            // it, so no dialog is shown and no tracking hit is recorded.
            ArrayList<Object> data = (ArrayList<Object>) event.getEventParams();
            String origin = String.valueOf(data.get(0));
            String templateName = String.valueOf(data.get(1));
            String title = String.valueOf(data.get(2));
            String version = String.valueOf(data.get(3));
            JSONObject showTipData = null;
            if (data.size()>4){
                // An empty entry at index 4 leaves the data null; any other value that is not a
                // JSONObject throws and is caught, skipping both the dialog and the tracking hit.
                if (!TextUtils.isEmpty(String.valueOf(data.get(4))))
                showTipData = (JSONObject) data.get(4);
            }

            // A FragmentActivity is required for its support fragment manager; with any other
            // context no dialog is shown, but the tracking hit is still recorded.
            if (mContext!=null&&(mContext instanceof FragmentActivity)){
                showTips((FragmentActivity) mContext,origin,templateName,title,version,showTipData);
            }
            // 埋点
            Map<String, String> properties = new HashMap<String, String>();
            properties.put("title", title);
            TBSUtil.ctrlClickedN("Page_ItemOrderConfirm", "showTip",properties);
        } catch (Exception e) {
            LogUtil.logE("BaseSubscriber", e.getMessage());
        }
    }
}
