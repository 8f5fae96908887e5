/*
 * A bottom panel that shares the content held by an MShare object to the channels it supports, and
 * offers tool actions from MShareTool: talk, report, delete and copy link. The constructor
 * inflates the layout and registers shareListener on the sdk. The two lists are built once, on the
 * first showBottomMenu. A channel click sets the sdk's media, calls share, reports to
 * OnShareListener, shows a progress dialog and closes the panel. The sdk's callbacks then reach
 * shareFinish, which hides the progress and reports the finish or the cancel. It can also save all
 * of the share's pictures to the album without opening the panel.
 */
package com.taobao.shoppingstreets.view;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taobao.quatavio.MShare;
import com.taobao.quatavio.MShareTool;
import com.taobao.quatavio.model.ShareToolMode;
import com.taobao.shoppingstreets.R;
import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.quatavio.adapter.ListViewAdapter;
import com.taobao.quatavio.fragment.ShareSaveAllPicFragment;
import com.taobao.quatavio.util.ShareSaveUtil;
import com.taobao.quatavio.model.ShareMode;
import com.taobao.quatavio.model.ToolMode;
import com.quanoto.android.megability_sharepanel_kit.HorizontalListView;
import com.taobao.quatavio.ui.view.widget.BottomMenu;
import com.taobao.quatavio.utils.LogUtil;
import com.taobao.quatavio.utils.ViewUtil;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * 分享面板
 */
public class ShareView extends BottomMenu {
    private static final String TAG = "ShareView";
    private View mCancel;
    private ViewGroup toolLayout;
    private HorizontalListView shareList;
    private HorizontalListView toolList;
    private ModeAdapter shareListAdapter;
    private ModeAdapter toolListAdapter;
    private boolean isPlatformConfiged = false;
    /**
     * Makes initView run once. Sdk or tool changes made after the first show do not rebuild the
     * lists.
     */
    private boolean isUIInit = false;
    private MShare shareSdk;
    private Properties properties;
    private MShareTool shareTool;
    private Activity mActivity;
    private Properties mProperties;
    private OnTalkClickListener mOnTalkClickListener = null;
    private OnReportClickListener mOnReportClickListener = null;
    private OnDeleteClickListener mOnDeleteClickListener = null;
    private OnShareListener mShareListener = null;
    private OnActionClickListener mOnActionClickListener = null;
    /**
     * Sends each sdk outcome to shareFinish as (success, cancelled): result is (true, false),
     * error is (false, false) and cancel is (true, true). onStart only logs.
     */
    private UMShareListener shareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA platform) {
            LogUtil.logD(TAG, "onStart :" + platform);
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            LogUtil.logD(TAG, "onResult :" + platform);
            shareFinish(true, false, platform);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            LogUtil.logD(TAG, "onError :" + platform);
            shareFinish(false, false, platform);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            LogUtil.logD(TAG, "onCancel :" + platform);
            shareFinish(true, true, platform);
        }

    };

    public interface OnTalkClickListener {
        void onClick();
    }

    public interface OnReportClickListener {
        void onClick();
    }

    public interface OnDeleteClickListener {
        void onClick();
    }

    /** Told which tool of the panel was clicked, before the tool does its own action. */
    public interface OnActionClickListener {
        void onClick(ShareToolMode.ShareTool shareTool);
    }

    public interface OnShareListener {
        void onShare(String channel);
        void onShareFinish(String channel, boolean result);
        void onShareCancel(String channel);
    }


    /**
     * init() gives shareListener to the sdk passed here. An sdk supplied later through
     * setShowSdk receives it there.
     */
    public ShareView(Activity activity, MShare showSdk, MShareTool shareTool) {
        super(activity);
        this.shareSdk = showSdk;
        this.shareTool = shareTool;
        mActivity = activity;
        init();
        setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                if (isPlatformConfiged) {
                    isPlatformConfiged = false;
                }
            }
        });
    }

    /**
     * Registers shareListener on the new sdk. Passing null makes panel channel clicks and
     * justShare do nothing.
     */
    public void setShowSdk(MShare showSdk) {
        this.shareSdk = showSdk;
        if (showSdk != null) {
            showSdk.listener(shareListener);
        }
    }

    public void setShareTool(MShareTool shareTool) {
        this.shareTool = shareTool;
    }

    @Override
    public void showBottomMenu() {
        // Does nothing while the panel is already open. The lists are filled just before the first
        // show, so setters called before that point still take effect.
        if (!isShowing()) {
            if (!isPlatformConfiged) {
                isPlatformConfiged = true;
            }
            if (!isUIInit) {
                initView();
                isUIInit = true;
            }
            super.showBottomMenu();
        }
    }

    /**
     * Shares straight to a channel without the panel: 1 to 6 are the panel's channels in their
     * order ({@link ShareMode#ShareModeList}); another number does nothing.
     */
    public void justShare(int platform) {
        if (shareSdk == null || platform < 1 || platform > ShareMode.ShareModeList.length) {
            return;
        }
        // Platform 1 maps to index 0. Unlike a panel click, this shows no progress dialog and does
        // not dismiss anything.
        SHARE_MEDIA channel = ShareMode.ShareModeList[platform - 1].channel;
        shareSdk.media(channel);
        shareSdk.share();
        if (mShareListener != null) {
            mShareListener.onShare(channel.name());
        }
    }

    /** Opens the panel to share the picture alone, without the link. */
    public void justShareImage() {
        if (shareSdk == null) {
            return;
        }
        // Clears the link on the sdk itself, so it stays cleared for later shares from this panel.
        // The copy tool also skips copying while the url is empty.
        shareSdk.url(null);
        showBottomMenu();
    }

    /** Saves every picture of the share to the phone's album. */
    public void oneKeySaveAllImage() {
        oneKeySaveAllImage(null);
    }

    /**
     * Saves every picture of the share ("images", else "pic" of the share's data) to the album;
     * the listener hears success when at least one was saved, otherwise failure.
     */
    public void oneKeySaveAllImage(final ShareSaveAllPicFragment.SaveStateListener listener) {
        List<String> pics = sharePictures();
        if (pics.isEmpty()) {
            ViewUtil.showToast("没有可保存的图片");
            if (listener != null) {
                listener.onFail();
            }
            return;
        }
        ShareSaveUtil.saveImagesToLocal(mActivity, pics, null, new ShareSaveUtil.SaveResultListener() {
            @Override
            public void onResult(ShareSaveUtil.ResultSource resultSource) {
                // A null result counts as a failure, the same as zero pictures saved.
                boolean saved = resultSource != null && resultSource.getSuccesCount() > 0;
                ViewUtil.showToast(saved ? "图片已保存到相册" : "图片保存失败");
                if (listener != null) {
                    if (saved) {
                        listener.onSuccess();
                    } else {
                        listener.onFail();
                    }
                }
            }
        });
    }

    /** The picture links of the share's data: a JSON array or comma list in "images", else "pic". */
    private List<String> sharePictures() {
        List<String> pics = new ArrayList<>();
        // With no sdk or no data, the result is an empty list, and the caller reports "nothing to
        // save".
        String data = shareSdk == null ? null : shareSdk.getOriginalData();
        if (TextUtils.isEmpty(data)) {
            return pics;
        }
        try {
            JSONObject json = new JSONObject(data);
            String images = json.optString("images", "").trim();
            // A value starting with "[" is parsed as a JSON array of links, and blank entries are
            // dropped.
            if (images.startsWith("[")) {
                JSONArray array = new JSONArray(images);
                for (int i = 0; i < array.length(); i++) {
                    String pic = array.optString(i, "").trim();
                    if (!pic.isEmpty()) {
                        pics.add(pic);
                    }
                }
            } else if (!images.isEmpty()) {
                // Otherwise the value is split on commas. For example, "a.jpg, ,b.jpg" gives
                // [a.jpg, b.jpg].
                for (String pic : images.split(",")) {
                    if (!pic.trim().isEmpty()) {
                        pics.add(pic.trim());
                    }
                }
            }
            String pic = json.optString("pic", "").trim();
            // "pic" is only a fallback, used when "images" produced no link.
            if (pics.isEmpty() && !pic.isEmpty()) {
                pics.add(pic);
            }
        } catch (Exception e) {
            // A parse error returns whatever had been collected before the error. A malformed
            // "images" array therefore returns an empty list, because "pic" is never reached.
            LogUtil.logE(TAG, "share data is not JSON: " + e.getMessage());
        }
        return pics;
    }

    public void setOnReportClickListener(OnReportClickListener onReportClickListener) {
        mOnReportClickListener = onReportClickListener;
    }

    public void setOnDeleteClickListener(OnDeleteClickListener onDeleteClickListener) {
        mOnDeleteClickListener = onDeleteClickListener;
    }

    public void setOnTalkClickListener(OnTalkClickListener onTalkClickListener) {
        this.mOnTalkClickListener = onTalkClickListener;
    }

    public void setOnActionClickListener(OnActionClickListener onActionClickListener) {
        this.mOnActionClickListener = onActionClickListener;
    }

    public void setShareListener(ShareView.OnShareListener listener) {
        mShareListener = listener;
    }

    private void init() {
        // Inflated without a parent, and then handed to the BottomMenu base through addBottomMenu.
        final View view = LayoutInflater.from(this.mActivity).inflate(R.layout.menu_share_view, null);
        addBottomMenu(view);

        mCancel = view.findViewById(R.id.share_cancel);
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        toolLayout = (ViewGroup) view.findViewById(R.id.lt_bottom);
        shareList = (HorizontalListView) view.findViewById(R.id.list_share);
        toolList = (HorizontalListView) view.findViewById(R.id.list_tools);
        // The listener is registered here only for an sdk given to the constructor. setShowSdk
        // covers an sdk supplied later.
        if (shareSdk != null) {
            shareSdk.listener(shareListener);
        }
    }

    private void initView() {
        shareListAdapter = new ModeAdapter();
        toolListAdapter = new ModeAdapter();
        List<ShareMode> shareModes = new ArrayList<>();
        if (shareSdk != null) {
            for (ShareMode mode :
                    shareSdk.getSupportMode()
                    ) {
                // Only modes flagged isShow appear. Their order is the order in which the sdk
                // returns them.
                if (mode.isShow) {
                    shareModes.add(mode);
                }
            }
        }
        List<ToolMode> toolModes = new ArrayList<>();
        // Tools always appear in the order talk, report, delete, copy, taken from ToolModeList
        // indexes 0 to 3, and each one only when its MShareTool flag is set.
        if (shareTool != null && shareTool.isShowTalk()) {
            toolModes.add(ToolMode.ToolModeList[0]);
        }
        if (shareTool != null && shareTool.isShowReport()) {
            toolModes.add(ToolMode.ToolModeList[1]);
        }
        if (shareTool != null && shareTool.isShowDelete()) {
            toolModes.add(ToolMode.ToolModeList[2]);
        }
        if (shareTool != null && shareTool.isShowCoy()) {
            toolModes.add(ToolMode.ToolModeList[3]);
        }


        // Each adapter is filled from the same list that its click listener indexes. This keeps a
        // clicked position pointing at the mode that was drawn there.
        if (shareModes.size() > 0) {
            shareList.setVisibility(View.VISIBLE);
            for (ShareMode mode : shareModes) {
                shareListAdapter.add(mode);
            }
            shareList.setAdapter(shareListAdapter);
            // A non-empty share list puts this listener into share mode.
            shareList.setOnItemClickListener(new OnItemClickListener(shareModes, null));
        }
        else {
            shareList.setVisibility(View.GONE);
        }


        if (toolModes.size() > 0) {
            toolLayout.setVisibility(View.VISIBLE);
            for (ToolMode mode : toolModes) {
                toolListAdapter.add(mode);
            }
            toolList.setAdapter(toolListAdapter);
            toolList.setOnItemClickListener(new OnItemClickListener(null, toolModes));
        }
        else {
            // With no tools, the whole bottom tool area is hidden, not just the list.
            toolLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Serves both lists. Items are ShareMode or ToolMode objects held as Object.
     */
    class ModeAdapter extends ListViewAdapter<Object> {

        class ViewHolder {
            View leftView;
            ImageView icon;
            TextView title;
            ViewGroup action;
        }

        @Override
        public View initListCell(int position, View convertView, ViewGroup parent) {

            Object item = getItem(position);
            boolean isShareItem = false;
            ShareMode shareMode = null;
            ToolMode toolMode = null;
            // Any item that is not a ShareMode is cast to ToolMode.
            if (item instanceof ShareMode) {
                shareMode = (ShareMode) item;
                isShareItem = true;
            }
            else {
                toolMode = (ToolMode) item;
            }

            ViewHolder holder = null;

            // A recycled cell carries its ViewHolder in its tag, so lookups by id happen only when
            // a cell is first inflated.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            }
            else {
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.view_share_tool, parent, false);
                holder = new ViewHolder();
                holder.leftView = convertView.findViewById(R.id.view_left_blank);
                holder.icon = (ImageView) convertView.findViewById(R.id.iv_image);
                holder.title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.action = (ViewGroup) convertView.findViewById(R.id.lt_action);
                convertView.setTag(holder);
            }

            // The left blank view shows only on the first cell. It gives the row a leading gap,
            // and it must be reset on recycled cells.
            if (position == 0) {
                holder.leftView.setVisibility(View.VISIBLE);
            }
            else {
                holder.leftView.setVisibility(View.GONE);
            }

            if (isShareItem) {
                holder.icon.setImageResource(shareMode.localImageId);
                holder.title.setText(shareMode.titleId);
            }
            else {
                holder.icon.setImageResource(toolMode.localImageId);
                holder.title.setText(toolMode.titleId);
            }

            return convertView;
        }
    }

    class OnItemClickListener implements AdapterView.OnItemClickListener {

        private List<ShareMode> shareModeList;
        private List<ToolMode> toolModeList;
        private boolean isShare;

        public OnItemClickListener(List<ShareMode> shareModeList, List<ToolMode> toolModeList) {
            this.shareModeList = shareModeList;
            this.toolModeList = toolModeList;
            // isShare stays false for a null or empty share list, so every click is then treated
            // as a tool click.
            if (shareModeList != null && shareModeList.size() > 0) {
                isShare = true;
            }
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (isShare) {
                // With no sdk set, a channel click is ignored and the panel stays open.
                if (shareSdk != null) {
                    shareSdk.media(shareModeList.get(position).channel);
                    shareSdk.share();


                    if (mShareListener != null ) {
                        mShareListener.onShare(shareModeList.get(position).channel.name());
                    }

                    // This progress dialog is closed in shareFinish when the sdk reports back.
                    if (mActivity instanceof BaseActivity) {
                        ((BaseActivity)mActivity).showProgressDialog("");
                    }


                    dismiss();
                }
            } else {
                clickToolAction(toolModeList.get(position));
            }
        }
    }

    private void clickToolAction (ToolMode mode) {
        if (mOnActionClickListener != null) {
            // The ShareToolMode.ShareTool enum must have a constant with the same name, or valueOf
            // throws IllegalArgumentException. This listener runs before the tool's own action.
            mOnActionClickListener.onClick(ShareToolMode.ShareTool.valueOf(mode.tool.name()));
        }

        // Talk, report and delete only call their listener and leave the panel open. Copy closes
        // the panel whether or not a link was copied.
        if (mode.tool == ToolMode.ShareTool.TALK) {
            if (mOnTalkClickListener != null) {
                mOnTalkClickListener.onClick();
            }
        } else if (mode.tool == ToolMode.ShareTool.REPORT) {
            if (mOnReportClickListener != null) {
                mOnReportClickListener.onClick();
            }
        } else if (mode.tool == ToolMode.ShareTool.DELETE) {
            if (mOnDeleteClickListener != null) {
                mOnDeleteClickListener.onClick();
            }
        } else if (mode.tool == ToolMode.ShareTool.COPY) {
            if (shareSdk != null && !TextUtils.isEmpty(shareSdk.getUrl())) {
                copyLink();
            }
            dismiss();
        }
    }

    /**
     * Copy link
     */
    private void copyLink() {
        @SuppressWarnings("deprecation")
        ClipboardManager cmb = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);

        cmb.setText(shareSdk.getUrl().trim());
        ViewUtil.showToast("已复制链接");
    }


    private void shareFinish(boolean isSucess, boolean isCancle, SHARE_MEDIA platform) {
        // Activity.isDestroyed exists only from API 17, so on API 16 and below only isFinishing
        // guards the dismiss.
        if (Build.VERSION.SDK_INT <= 16){
            if (isShowing() && !mActivity.isFinishing()){
                dismiss();
            }
        }else{
            if (isShowing() && !mActivity.isFinishing() && !mActivity.isDestroyed()){
                dismiss();
            }
        }


        // A cancel shows no toast. Only success or failure is announced.
        if (!isCancle) {

            if (isSucess) {
                ViewUtil.showToast("分享成功");
            } else {
                ViewUtil.showToast("分享失败");
            }
        }


        //dismiss loading
        if (mActivity instanceof BaseActivity) {
            ((BaseActivity)mActivity).dismissProgressDialog();
        }

        // A null platform skips the OnShareListener callbacks, though the dismiss, toast and
        // progress steps above still run.
        if (isCancle) {
            if (mShareListener != null && platform != null ) {
                mShareListener.onShareCancel(platform.name());
            }

        }
        else {

            if (mShareListener != null && platform != null ) {
                mShareListener.onShareFinish(platform.name(),isSucess);
            }

        }
    }
}
