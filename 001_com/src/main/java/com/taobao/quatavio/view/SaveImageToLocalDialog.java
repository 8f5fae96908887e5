/*
 * Shows a dialog after images are saved locally. Its title gives how many were saved, and it has
 * one icon for each share channel the share object supports. The constructor inflates and sizes
 * the window, looks up views, then builds the icon row, in that order because each step needs the
 * views of the one before. Tapping an icon selects that channel on the share object, launches it,
 * closes the dialog and reports the share with the content and URL given through the setters.
 */
package com.taobao.quatavio.view;

import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.quatavio.MShare;
import com.taobao.quatavio.R;
import com.taobao.quatavio.model.ShareMediaMode;
import com.taobao.quatavio.util.ScreenHeightUtil;
import com.taobao.quatavio.util.ShareReportDataUtil;

public class SaveImageToLocalDialog extends WeakDialog implements View.OnClickListener{
    private static final String TAG = "SaveImageToLocalDialog";
    private TextView mTvTitle;
    private LinearLayout llShareTools;
    private Context context;
    private MShare mShare;
    /**
     * Stays 0 until setSaveCount is called. changeTitle ignores counts of zero or less, so the
     * layout's own title shows until then.
     */
    private int saveCount;
    private String shareContent;
    private String mURL;

    /**
     * The array order sets the left-to-right order of the icons; channels the share object does
     * not support are skipped.
     */
    public ShareMediaMode[] mShareModeList = {ShareMediaMode.WEIXIN, ShareMediaMode.DINGTALK,
            ShareMediaMode.QQ, ShareMediaMode.SINA};

    public SaveImageToLocalDialog(Context context, MShare mShare) {
        super(context,  R.style.transparent_dialog);
        this.context = context;
        this.mShare = mShare;
        initNoticeDialog();
        initView();
        initSharePlatform();
    }

    private void initNoticeDialog() {
        LayoutInflater factory = LayoutInflater.from(context);
        View view = factory.inflate(R.layout.dialog_save_image_local, null);
        setContentView(view);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int deviceWidth = display.getWidth();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window dialogWindow = this.getWindow();
        lp.copyFrom(dialogWindow.getAttributes());
        // Multiplied before divided, so a 1080-pixel display gives an 864-pixel-wide dialog; the
        // height wraps the content.
        lp.width =  deviceWidth * 4/5; // dialog宽
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 高度
        dialogWindow.setAttributes(lp);
    }

    /**
     * Must run after setContentView because the lookups search the content view. Its closing title
     * refresh changes nothing yet, since saveCount is still 0.
     */
    private void initView() {
        llShareTools = (LinearLayout)findViewById(R.id.ll_share_tools);
        mTvTitle = (TextView)findViewById(R.id.tv_title);
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // 刷新下标题
        changeTitle(saveCount);
    }

    private void initSharePlatform() {
        // Removes any existing children first, so the row holds only the icons built here.
        llShareTools.removeAllViewsInLayout();
        for (final ShareMediaMode mode : mShareModeList) {
           if (mShare.isSupport(mode.channel)) {
                final ViewGroup sharePlatform = createShareViewIcon(mode);
                llShareTools.addView(sharePlatform);
                // The tag carries the channel to the click handler, which reads it back through
                // getMediaMode.
                sharePlatform.setTag(mode);
                sharePlatform.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShareMediaMode mediaMode = getMediaMode(v);
                        if (null != mediaMode) {
                            // The channel is set on the share object before launch. The report
                            // afterwards sends shareContent and mURL, which are null if their
                            // setters were never called.
                            mShare.media(mediaMode.channel);
                            mShare.launch();
                            dismiss();
                            ShareReportDataUtil.reportImageSharePlatFormData(ShareReportDataUtil.getReportChannel(mediaMode.channel), shareContent, mURL,true );
                        }
                    }
                });
           }
       }
    }

    @Override
    public void onClick(View v) {

    }

    public void setSaveCount(int saveCount) {
        this.saveCount  = saveCount;
        // Updates the title at once when the count is positive; a later call with zero keeps the
        // previous title.
        changeTitle(saveCount);
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setURL(String mURL) {
        this.mURL = mURL;
    }

    private void changeTitle(int count) {
        if(count > 0 && mTvTitle != null) {
            // The count is prefixed to the localized title string, so 3 gives "3张商品图" followed by
            // that string.
            mTvTitle.setText(count + "张商品图"
                    + getContext().getString(R.string.share_save_all_title) );
        }
    }

    private ShareMediaMode getMediaMode(View view){
        // Returns null for a missing or foreign tag, and the click handler then does nothing.
        if(view != null &&  view.getTag() != null &&  view.getTag() instanceof ShareMediaMode) {
            return (ShareMediaMode) view.getTag();
        }
            return  null;
    }

    private ViewGroup createShareViewIcon(ShareMediaMode mode){

        LinearLayout platformLayout = new LinearLayout(getContext());
        // Builds a 61dp-wide column holding a 36dp square icon above a 10sp black label, 4dp
        // apart. localImageId and titleId are resource ids taken from the mode.
        platformLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenHeightUtil.dpToPx(61), LinearLayout.LayoutParams.WRAP_CONTENT));
        platformLayout.setOrientation(LinearLayout.VERTICAL);
        platformLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView img = new ImageView(getContext());
        img.setLayoutParams(new LinearLayout.LayoutParams(ScreenHeightUtil.dpToPx(36), ScreenHeightUtil.dpToPx(36)));
        TextView text = new TextView(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = ScreenHeightUtil.dpToPx(4);
        text.setLayoutParams(lp);

        text.setTextColor(getContext().getResources().getColor(R.color.black));
        text.setTextSize(10);
        img.setImageResource(mode.localImageId);
        text.setText(mode.titleId);
        platformLayout.addView(img);
        platformLayout.addView(text);
        return platformLayout;
    }
}
