/*
 * Shows a share card that a Weex page renders, sized to fit the screen, above a horizontal list of
 * share channels and tools. Setup waits on two steps tracked by an InitFragmentMessageQueue with a
 * count of 2. onCreateView reports the view step right away, and onViewCreated asks for a short
 * link to mURL, whose result reaches handleMessage. When both steps have reported, the queue posts
 * a success or failure message, and initFragment then loads the Weex page with the short link or
 * with an empty one. Picking a channel screenshots the card and hands it to MShare, while the save
 * tool asks for storage permission and then saves the screenshot. After a goods card renders,
 * share text plus an optional password is copied to the clipboard.
 */
package com.taobao.shoppingstreets.fragment;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.quatavio.MShare;
import com.taobao.shoppingstreets.R;
import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.quatavio.activity.MainActivity;
import com.taobao.quatavio.adapter.ListViewAdapter;
import com.taobao.quatavio.aliweex.bundle.WXPageFragment;
import com.taobao.shoppingstreets.base.MjSharePasswordManager;
import com.taobao.shoppingstreets.base.ShareReportDataManager;
import com.taobao.quatavio.business.CreateShortLinkBusiness;
import com.taobao.quatavio.business.datatype.ShortLinkResult;
import com.taobao.quatavio.etc.ApiEnvEnum;
import com.taobao.quatavio.model.MiaoCodeParams;
import com.taobao.quatavio.model.ShareMediaMode;
import com.taobao.quatavio.model.ShareMode;
import com.taobao.quatavio.model.ShareToolMode;
import com.taobao.quatavio.permission.LivePermissions;
import com.taobao.quatavio.permission.PermissionResult;
import com.quanoto.android.megability_sharepanel_kit.HorizontalListView;
import com.quanoto.android.megability_sharepanel_kit.utils.ShareScreenShotUtil;
import com.taobao.quatavio.util.SuperTaskMessageQueue;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.MJClipboardManager;
import com.taobao.quatavio.utils.MJLogUtil;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.utils.WXViewUtils;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import com.taobao.quatavio.fragment.BaseContainerFragment;

public class ShareScreenShotFragment extends BaseContainerFragment implements View.OnClickListener {

    private static final String ShareScreenShotFragmentTAG = "ShareScreenShotFragmentTAG";

    /**
     * Bundle keys read back by initArguments; TYPE also names the type field inside the decoded
     * share content JSON.
     */
    public static final String CONTENT = "content";
    public static final String TYPE = "type";
    public static final String SHARETEXT = "shareText";

    /**
     * what codes that InitFragmentMessageQueue posts to the handler once both setup steps have
     * reported.
     */
    public static final int INITFRAGMENT_TASK_SUCCESS = 1002;
    public static final int INITFRAGMENT_TASK_FAILE = 1003;


    /**
     * Values of the type field in the share content JSON; of these, only GOODS_TYPE leads to the
     * clipboard copy after rendering.
     */
    public static final int GOODS_TYPE = 0;
    public static final int MEETING_TYPE = 1;
    public static final int HOMEPAGE_TYPE = 2;
    public static final int STORE_TYPE = 3;
    public static final int ALIVE_TYPE = 5;

    private ViewGroup mRootView;
    private ViewGroup mContainerView;
    private ViewGroup mScreenShotView;
    private HorizontalListView mShareListView;
    private View mCloseView;
    private View mBlankView;
    /**
     * Blank height most recently added to the close icon's top margin; initSize subtracts it
     * before adding the new height, so repeated calls do not stack offsets.
     */
    private int mCloseExtraTopMargin;

    private List<ShareMode> shareModeList;

    private ListAdapter shareListAdapter;
    private Fragment mScreenShotFragment;
    private CreateShortLinkBusiness mCreateShortLinkBusiness;
    private InitFragmentMessageQueue mInitFragmentMeesgeQueue;

    private MShare mShare;//分享工具类

    /**
     * Card size converted from real pixels to Weex pixels and passed in the page URL, so the Weex
     * page lays itself out to the native container.
     */
    private int screenShotWidth;//Weex 像素单位的宽高
    private int screenShotHeight;//同上

    private String mURL;
    /**
     * Optional; when present, mURL is taken from it and used for the short link request and the
     * share report.
     */
    private MiaoCodeParams mMiaoCodeParams;

    private int type;
    /**
     * URI-encoded JSON: the render listener decodes and parses it, and initFragment re-encodes it
     * into the imgContent query argument.
     */
    private String shareContent;
    private String shareText; // 分享的文字


    /**
     * 分享需等待两步完成：一、创建视图 二、创建短链
     */
    public static class InitFragmentMessageQueue extends SuperTaskMessageQueue {

        /**
         * Node ids for the two steps: the view is ready, and the short link request has finished.
         */
        static final int CREATE_VIEWED = 1;
        static final int SHORT_LINKED = 2;

        InitFragmentMessageQueue(int count, Handler handler) {
            super(count, handler);
        }

        /**
         * Success needs both nodes to report success, and the success message carries the
         * SHORT_LINKED node's msg, which is the short link. If either node failed, a failure
         * message with an empty string is sent instead.
         */
        @Override
        protected void checkMessageCompleted() {
            Node cNode = getNode(CREATE_VIEWED);
            Node sNode = getNode(SHORT_LINKED);
            if (cNode.success && sNode.success) {
                getHandler().sendMessage(Message.obtain(getHandler(), INITFRAGMENT_TASK_SUCCESS, 0, 0, sNode.msg));
            } else {
                getHandler().sendMessage(Message.obtain(getHandler(), INITFRAGMENT_TASK_FAILE, 0, 0, ""));
            }
        }
    }


    /**
     * 初始化View
     */
    private void initView() {
        // Clicks on the container go to onClick, whose branch for it is empty, so taps there are
        // consumed without closing the panel.
        mContainerView = (ViewGroup) mRootView.findViewById(R.id.lt_container);
        mContainerView.setOnClickListener(this);
        mScreenShotView = (ViewGroup) mRootView.findViewById(R.id.lt_screen_content);
        mCloseView = mRootView.findViewById(R.id.ic_close);
        mCloseView.setOnClickListener(this);
        mShareListView = (HorizontalListView) mRootView.findViewById(R.id.list_share);
        mBlankView = mRootView.findViewById(R.id.view_blank);
        // Must run after mShareListView is looked up, because initList sets the adapter on it.
        initList();
        mShareListView.setOnItemClickListener(new ListItemListener());
    }

    private void initFragment(String shortLink) {
        MJLogUtil.tlogD("ShareSaveTag", "shareContent" + " = " + shareContent);
        // The short link is encoded like the content, so an empty link from the failure path still
        // gives a valid URL and the page loads without it.
        String args = "share-main&wh_weex=true&wx_navbar_hidden=true&arg_show_back_btn=false&wx_navbar_transparent=true&imgContent=" + Uri.encode(shareContent) + "&viewWidth=" + screenShotWidth + "&viewHeight=" + screenShotHeight + "&shortLink=" + Uri.encode(shortLink);
        // The Weex page base URL comes from the current environment, with an empty default, and
        // the query arguments above are appended to it.
        String mPendingUrl = CommonUtil.getEnvValue(ApiEnvEnum.JS_WEEX_PAGE_URL, "") + args;

        MJLogUtil.tlogD("ShareSaveTag", "url" + " = " + mPendingUrl);
        // The page is added to the child fragment manager inside lt_screen_content.
        // ShareRenderListener then dismisses the progress dialog and, for goods, runs the
        // clipboard step.
        mScreenShotFragment = WXPageFragment.newInstanceWithRenderUrl(getActivity(), WXPageFragment.class, mPendingUrl, mPendingUrl);
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.lt_screen_content, mScreenShotFragment, "ScreenContainer");
        ft.commit();
        ((WXPageFragment) mScreenShotFragment).setRenderListener(new ShareRenderListener());
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Writes only content, share text and params; TYPE is never put here.
     */
    public static ShareScreenShotFragment newInstance(String content, String shareText, MiaoCodeParams params) {
        ShareScreenShotFragment fragment = new ShareScreenShotFragment();
        Bundle bundle = new Bundle();
        bundle.putString(CONTENT, content);
        bundle.putString(SHARETEXT, shareText);
        bundle.putSerializable(MIAO_CODE_PARAMS, params);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initArguments() {
        // If the caller sets no TYPE, getInt returns the Bundle default of 0.
        this.type = getArguments().getInt(TYPE);
        this.shareContent = getArguments().getString(CONTENT);
        Serializable object = getArguments().getSerializable(MIAO_CODE_PARAMS);
        // The instanceof test also rules out null. Without params, mURL stays null and
        // createShortLink is sent null.
        if (object != null && object instanceof MiaoCodeParams) {
            this.mMiaoCodeParams = (MiaoCodeParams) getArguments().getSerializable(MIAO_CODE_PARAMS);
            this.mURL = mMiaoCodeParams.getUrl();
        }
        this.shareText = getArguments().getString(SHARETEXT);
    }

    /**
     * ListView组件的Adapter
     */
    private final static class ListAdapter extends ListViewAdapter<ShareMode> {

        @Override
        public View initListCell(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled cells reuse the ViewHolder stored in their tag; new cells are inflated and
            // tagged once.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(
                        parent.getContext()).inflate(R.layout.layout_adapter_image_share, parent, false);
                holder = new ViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.iv_image);
                holder.title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.leftBlankView = convertView.findViewById(R.id.view_left_blank);
                holder.rightBlankView = convertView.findViewById(R.id.view_right_blank);
                convertView.setTag(holder);
            }
            // Only the first cell shows the left blank view, which pads the start of the row;
            // every other cell hides it, because recycled cells keep their old visibility.
            if (position == 0) {
                holder.leftBlankView.setVisibility(View.VISIBLE);
            } else {
                holder.leftBlankView.setVisibility(View.GONE);
            }
            ShareMode item = getItem(position);
            // Any item that is not a ShareMediaMode is cast to ShareToolMode for its icon and
            // title.
            if (item instanceof ShareMediaMode) {
                holder.icon.setImageResource(((ShareMediaMode) item).localImageId);
                holder.title.setText(((ShareMediaMode) item).titleId);
            } else {
                holder.icon.setImageResource(((ShareToolMode) item).localImageId);
                holder.title.setText(((ShareToolMode) item).titleId);
            }
            return convertView;
        }

        final class ViewHolder {
            ImageView icon;
            TextView title;
            View leftBlankView;
            View rightBlankView;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before onCreateView, because initList calls mShare.getSupportMode.
        mShare = new MShare(getActivity());
        // The count of 2 matches the two node ids, CREATE_VIEWED and SHORT_LINKED.
        mInitFragmentMeesgeQueue = new InitFragmentMessageQueue(2, handler);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated root is kept across view recreation, but initView, initSize and the rest
        // run again on each call.
        if (mRootView == null) {
            mRootView = (ViewGroup) inflater.inflate(R.layout.fragment_share_screen_shot, container, false);
        }

        initView(); // 初始化分享弹框
        // Must follow initView, since it resizes mScreenShotView, mBlankView and mCloseView, which
        // initView looks up.
        initSize(); // 初始化size
        initArguments();
        // Shows a progress dialog, which ShareRenderListener dismisses when the page renders or
        // fails.
        startShare();
        mInitFragmentMeesgeQueue.sendMessage(InitFragmentMessageQueue.CREATE_VIEWED, new SuperTaskMessageQueue.Node(true));
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The short link result comes back to handleMessage as what 90103 on success, or
        // 90104/90105 on failure.
        createShortLink(); // 创建短链
    }

    /**
     * 初始化分享弹框
     */
    private void initList() {
        shareListAdapter = new ListAdapter();
        shareModeList = new ArrayList<>();

        // The tool at index 5 of ShareToolMode.ToolModeList comes first, followed by the media
        // modes MShare supports. Click positions index this same list, so its order must match the
        // adapter's.
        shareModeList.add(ShareToolMode.ToolModeList[5]);
        shareModeList.addAll(mShare.getSupportMode());

        for (ShareMode item : shareModeList) {//初始化
            shareListAdapter.add(item);
        }
        mShareListView.setAdapter(shareListAdapter);
    }

    /**
     * 初始化size
     */
    private void initSize() {
        // Available area: screen height minus 85dp and 20dp, and screen width minus 18dp on each
        // side. The card keeps a height-to-width ratio of 1.59.
        float maxHeight = UIUtils.getScreenHeight(getContext()) - UIUtils.dip2px(getContext(), 85) - UIUtils.dip2px(getContext(), 20);
        float maxWidth = UIUtils.getScreenWidth(getContext()) - UIUtils.dip2px(getContext(), 18) - UIUtils.dip2px(getContext(), 18);

        float scale = maxHeight / maxWidth;

        int tWidth, tHeight, tXMargin, viewBlankHeight;

        // Example: maxWidth 1000 and maxHeight 2000 give scale 2.0, so the card is 1000 by 1590.
        // maxHeight 1400 instead gives scale 1.4, so the height is 1400 and the width is
        // 1400/1.59, truncated to 880.
        if (scale >= 1.59) {//宽度受限
            tWidth = (int) maxWidth;
            tHeight = (int) (maxWidth * 1.59);
        } else {
            tHeight = (int) maxHeight;
            tWidth = (int) (maxHeight / 1.59);
        }

        // Centres the card horizontally by splitting the leftover screen width into equal side
        // margins.
        tXMargin = (int) ((UIUtils.getScreenWidth(getContext()) - tWidth) / 2);

        // In the width-limited example, the blank is (2000-1590)/2 = 205 plus 5dp. When the height
        // fills the space, a fixed 10dp is used.
        if (tHeight < maxHeight) {
            viewBlankHeight = (int) ((maxHeight - tHeight) / 2) + UIUtils.dip2px(getContext(), 5);
        } else {
            viewBlankHeight = UIUtils.dip2px(getContext(), 10);
        }

        //固定分享内容的展示尺寸
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mScreenShotView.getLayoutParams();
        layoutParams.width = tWidth;
        layoutParams.height = tHeight;
        layoutParams.setMargins(tXMargin, 0, tXMargin, 0);
        mScreenShotView.setLayoutParams(layoutParams);

        //空白VIEW
        RelativeLayout.LayoutParams blankLayoutParms = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, viewBlankHeight);
        mBlankView.setLayoutParams(blankLayoutParms);
        mScreenShotView.requestLayout();
        mBlankView.requestLayout();

        // Converted sizes reach the Weex page through initFragment's viewWidth and viewHeight
        // arguments.
        this.screenShotHeight = (int) WXViewUtils.getWeexPxByReal(tHeight); // 真实像素转换为 Weex 像素，传给 Weex 页面
        this.screenShotWidth = (int) WXViewUtils.getWeexPxByReal(tWidth);

        RelativeLayout.LayoutParams closeIconParam = (RelativeLayout.LayoutParams) mCloseView.getLayoutParams();
        // The close icon sits below the blank area, inset 10dp from the card's right edge. These
        // params are changed in place and not set back explicitly.
        closeIconParam.setMargins(0, closeIconParam.topMargin - mCloseExtraTopMargin + viewBlankHeight, tXMargin + UIUtils.dip2px(getContext(), 10), 0);
        mCloseExtraTopMargin = viewBlankHeight;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 90103:
                ShortLinkResult shortLinkResult = (ShortLinkResult) msg.obj;
                // 90103 carries a ShortLinkResult, and its sourceShorkLink becomes the
                // SHORT_LINKED node's msg.
                mInitFragmentMeesgeQueue.sendMessage(InitFragmentMessageQueue.SHORT_LINKED, new SuperTaskMessageQueue.Node(true, shortLinkResult.sourceShorkLink));
                break;
            case 90104:
            case 90105:
                // A failed short link still completes the node, so the queue can post its failure
                // message.
                mInitFragmentMeesgeQueue.sendMessage(InitFragmentMessageQueue.SHORT_LINKED, new SuperTaskMessageQueue.Node(false));
                break;
            case INITFRAGMENT_TASK_SUCCESS:
                initFragment(String.valueOf(msg.obj));
                break;
            case INITFRAGMENT_TASK_FAILE:
                // On failure the page still loads, just with an empty short link.
                initFragment("");
                break;
        }
    }

    private final class ListItemListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
            // The position indexes shareModeList, which was filled in the same order as the
            // adapter.
            final ShareMode shareMode = shareModeList.get(position);
            if (shareMode.isShareMedia()) {
                // The progress dialog shown here is dismissed when the share listener's onStart
                // fires.
                startShare();
                // Captures only the card container, not the list or close icon, as the shared
                // image.
                Bitmap bitmap = ShareScreenShotUtil.takeScreenShot(mScreenShotView);
                mShare.image(bitmap);
                mShare.media(((ShareMediaMode) shareMode).channel);
                mShare.share();
                mShare.listener(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        finishShare();
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {

                    }
                });
                // The panel is removed right after handing off the share, then the chosen channel
                // is reported with the content and mURL.
                finishSelf();
                ShareReportDataManager.reportImageSharePlatFormData(ShareReportDataManager.getReportChannel(((ShareMediaMode) shareMode).channel), shareContent, mURL, false);
            } else if (shareMode instanceof ShareToolMode) {
                // Of the tool modes, only SAVE is handled; other tools do nothing on click.
                if (((ShareToolMode) shareMode).tool == ShareToolMode.ShareTool.SAVE) {
                    if (getActivity() != null) {

                        /**
                         * 保存图片权限获取
                         */
                        LivePermissions.build(getActivity().getSupportFragmentManager()).force(true).request(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)).observe(getActivity(), new Observer<PermissionResult>() {
                            @Override
                            public void onChanged(@Nullable PermissionResult permissionResult) {
                                // Saving happens only when the permission is granted, and a denial
                                // leaves the panel open.
                                if (permissionResult != null && permissionResult.isPermissionGranted()) {
                                    saveScreenShot(parent);
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * 分享弹框保存屏幕截图
     *
     * @param parent
     */
    private void saveScreenShot(AdapterView<?> parent) {
        // The current time in milliseconds names the saved file. An errorCode of 1 means it was
        // saved, and any other value shows the failure toast.
        // A screenshot that cannot be taken counts as a failed save.
        try {
            ShareScreenShotUtil.takeScreenAndSave(parent.getContext(), mScreenShotView, "" + System.currentTimeMillis(), new ShareScreenShotUtil.SaveResultListener() {//保存分享弹出框截屏
                @Override
                public void onResult(int errorCode) {
                    switch (errorCode) {
                        case 1:
                            ViewUtil.showToast("成功保存到本地相册");
                            break;
                        default:
                            ViewUtil.showToast("图片保存失败，请重试");
                            break;
                    }
                }
            });
        } catch (NoSuchFieldException | InterruptedException | IllegalAccessException e) {
            ViewUtil.showToast("图片保存失败，请重试");
        }
        // Runs right after the save call, whatever its outcome, so the panel closes as soon as the
        // save call returns.
        finishSelf();
    }

    /**
     * Removal goes through the activity's fragment manager; when the fragment is detached, nothing
     * happens.
     */
    private void finishSelf() {
        if (getActivity() != null) {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(this);
            ft.commit();
        }
    }

    //创建短链
    private void createShortLink() {
        // Any earlier request object is destroyed and dropped, so only one CreateShortLinkBusiness
        // is held at a time.
        if (mCreateShortLinkBusiness != null) {
            mCreateShortLinkBusiness.destroy();
            mCreateShortLinkBusiness = null;
        }
        mCreateShortLinkBusiness = new CreateShortLinkBusiness(handler, getActivity());
        // Results are posted to the shared handler and read in handleMessage.
        mCreateShortLinkBusiness.createShortLink(mURL);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.lt_container) {

        } else if (v.getId() == R.id.ic_close) {
            finishSelf();
        }
    }

    private void startShare() {
        // The progress dialog is shown only when the host is a BaseActivity; other hosts show
        // nothing.
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showProgressDialog("");
        }
    }

    private void finishShare() {
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).dismissProgressDialog();
        }
    }

    private class ShareRenderListener extends WXPageFragment.WXRenderListenerAdapter {

        @Override
        public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
            finishShare();
            try {
                // Content is URI-decoded before parsing. Any parse failure, including null
                // content, is caught, and the clipboard step is skipped.
                JSONObject jsonObject = JSON.parseObject(Uri.decode(shareContent));
                // fastjson's getIntValue returns 0 when the field is missing, so content without a
                // type counts as goods.
                int shareType = jsonObject.getIntValue(TYPE); // 分享类型 0-商品分享，1-会议分享，2-主页分享，3-店铺分享, 5-活动

                if (shareType == GOODS_TYPE) {
                    loadMiaoCode();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onException(WXSDKInstance instance, String errCode, String msg) {
            finishShare();
        }
    }

    public static final String MIAO_CODE_PARAMS = "MiaoCodeParams";


    /**
     * 拷贝信息
     */
    private void loadMiaoCode() {
        // A password is requested only when params exist, their URL is non-empty and their options
        // contain "8". Otherwise the share text is copied alone. If the password request fails,
        // nothing is copied.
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

            return;
        }

        copyMiaoCodeAndGoodsInfo("");
    }

    /**
     * Builds the share text, then two newlines and the password when one is given. For example,
     * shareText "A" and url "B" give "A\n\nB", while an empty url gives just "A".
     */
    private void copyMiaoCodeAndGoodsInfo(String url) {
        StringBuilder necessaryCodeAndGoodsInfo = new StringBuilder();
        if (!TextUtils.isEmpty(shareText)) {
            necessaryCodeAndGoodsInfo.append(shareText);
        }
        if (!TextUtils.isEmpty(url)) {
            necessaryCodeAndGoodsInfo.append("\n");
            necessaryCodeAndGoodsInfo.append("\n");
            necessaryCodeAndGoodsInfo.append(url);
        }

        Activity activity = getActivity();
        // Falls back to the MainActivity instance so the toast can still show after the panel has
        // removed itself.
        if (activity == null) {
            MainActivity activity1 = MainActivity.getInstance();
            activity = activity1;
        }
        if (activity != null) {
            // A failed copy also leads to the failure toast. Toasts are posted with runOnUiThread,
            // whichever thread calls this method.
            if (!TextUtils.isEmpty(necessaryCodeAndGoodsInfo) && MJClipboardManager.copy(necessaryCodeAndGoodsInfo.toString())) {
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
}
