/*
 * Saves a list of images and a rendered share poster to local storage, copies share text plus an
 * optional code to the clipboard, and then removes this fragment. When the view is created it
 * either loads a mini-program QR image or requests a short link and turns it into a QR bitmap;
 * that bitmap can be saved with the images, and the link or image URL is passed to a Weex page
 * rendered off screen. Two SuperTaskMessageQueue subclasses collect the separate results.
 * InitFragmentMessageQueue waits for the view and the link step before the page is added, and
 * SaveMessageQueue gathers the image save, poster capture and code results. Their results come
 * back as messages to handleMessage, which builds the page, closes the fragment and notifies the
 * SaveStateListener.
 */
package com.taobao.quatavio.fragment;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taobao.quatavio.MShare;
import com.taobao.quatavio.R;
import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.quatavio.aliweex.bundle.WXPageFragment;
import com.taobao.shoppingstreets.base.MjSharePasswordManager;
import com.taobao.quatavio.business.CreateShortLinkBusiness;
import com.taobao.quatavio.business.datatype.ShortLinkResult;
import com.taobao.quatavio.etc.ApiEnvEnum;
import com.taobao.quatavio.model.MiaoCodeParams;
import com.taobao.quatavio.util.ScreenUtil;
import com.taobao.quatavio.util.ShareSaveUtil;
import com.quanoto.android.megability_sharepanel_kit.utils.ShareScreenShotUtil;
import com.taobao.quatavio.util.SuperTaskMessageQueue;
import com.taobao.quatavio.utils.AliThreadPool;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.MJClipboardManager;
import com.taobao.quatavio.utils.MJLogUtil;
import com.taobao.quatavio.utils.OrangeConfigUtil;
import com.taobao.quatavio.utils.PhenixUtils;
import com.taobao.quatavio.utils.UIHelper;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.utils.WXViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Most work is asynchronous, so results come back as messages to handleMessage on the inherited
 * handler rather than as return values.
 */
public class ShareSaveAllPicFragment extends BaseContainerFragment implements View.OnClickListener, UIHelper.onDialogCancelListener {

    /**
     * Inflated only once, so a later onCreateView call reuses the same view tree instead of
     * inflating it again.
     */
    private ViewGroup mRootView;
    private List<String> mImages;
    /**
     * When non-empty, this takes the place of the short link: the QR image is loaded directly and
     * no short-link request is made.
     */
    private String wxMiniProgramQrImage;
    private MiaoCodeParams mMiaoCodeParams;
    public static final String MIAO_CODE_PARAMS = "MiaoCodeParams";
    /**
     * Target URL for the short-link request; it stays null when no MiaoCodeParams were passed.
     */
    private String mURL;

    //客户端视角下展示的内容
    private String shareContent;
    public static final String CONTENT = "content";
    /**
     * Kept so that an earlier request can be destroyed before a new one starts, and destroyed
     * again in onDestroyView.
     */
    private CreateShortLinkBusiness mCreateShortLinkBusiness;

    //用于生成长图展示的fragment
    private Fragment mScreenShotFragment;
    /**
     * Off-screen host for the Weex page; it is also the view that the screenshot captures once
     * rendering succeeds.
     */
    private ViewGroup mScreenShotView;
    private MShare mShare;
    private ViewGroup mContainerView;
    public static final String IMAGES = "images";
    /**
     * Poster size in Weex units, converted from the pixel size set in initSize and sent to the
     * page as viewWidth and viewHeight.
     */
    private int screenShotHeight;
    private int screenShotWidth;


    /**
     * Message codes sent by the two queues to this fragment's handler and handled in
     * handleMessage.
     */
    public static final int SAVE_TASK_SUCCESS = 1000;
    public static final int SAVE_TASK_FAILE = 1001;
    public static final int INITFRAGMENT_TASK_SUCCESS = 1002;
    public static final int INITFRAGMENT_TASK_FAILE = 1003;
    /**
     * Gathers the image-save, poster-save and code results and decides overall save success.
     */
    private SaveMessageQueue mSaveMeesgeQueue;
    /**
     * Waits until the view exists and the link step has finished before the Weex page is created.
     */
    private InitFragmentMessageQueue mInitFragmentMeesgeQueue;
    /**
     * Optional listener; the render-exception path sets it to null after calling onFail.
     */
    private SaveStateListener saveStateListener;
    public static final String SHARETEXT = "shareText";
    private String shareText;
    private static final String ShareSaveAllPicFragmentTAG = "ShareSaveAllPicFragmentTAG";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the layout only on the first call, so the same view tree is reused.
        if (null == mRootView) {
            mRootView = (ViewGroup) inflater.inflate(R.layout.fragment_share_save_all_pic, container, false);
        }
        // initView must run before initSize because initSize changes mScreenShotView, which
        // initView looks up.
        initView();
        //设置合适的高度
        initSize();
        initArguments();
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).setDialogCancelListener(this);
        }
        // Marks the first of the two steps that InitFragmentMessageQueue waits for; the short-link
        // or QR result supplies the second.
        mInitFragmentMeesgeQueue.sendMessage(InitFragmentMessageQueue.CREATE_VIEWED, new SuperTaskMessageQueue.Node(true));
        return mRootView;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    private void initView() {
        mContainerView = (ViewGroup) mRootView.findViewById(R.id.lt_container);
        mContainerView.setOnClickListener(this);
        mScreenShotView = (ViewGroup) mRootView.findViewById(R.id.lt_screen_content);
    }

    /**
     * 初始化客户端截图的大小，并将截图区域移出屏幕
     */
    private void initSize() {
        // Fits a 1 : 1.59 poster into the area left after the top anchor and side margins. For
        // example, with screen width 1080 px and 54 px side margins, windowWidth is 972. With 2025
        // px of usable height the ratio is about 2.08, so height is 972 × 1.59 = 1545 and width is
        // 972. With only 1400 px of height, height stays 1400 and width becomes 1400 / 1.59 = 880.
        float anchorMaginTop = UIUtils.dip2px(getContext(), 85);
        float anchorHeight = UIUtils.dip2px(getContext(), 20);
        float windowHeight = UIUtils.getScreenHeight(getContext()) - anchorMaginTop - anchorHeight;
        float maginH = UIUtils.dip2px(getContext(), 18);
        float maginV = UIUtils.dip2px(getContext(), 18);

        float windowWidth = UIUtils.getScreenWidth(getContext()) - maginH - maginV;

        int width;
        int height;

        if (windowHeight / windowWidth >= 1.59) {
            height = (int) (windowWidth * 1.59);
            width = (int) windowWidth;
        } else {
            height = (int) windowHeight;
            width = (int) (windowHeight / 1.59);
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mScreenShotView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        // A left margin of twice the screen width keeps the poster fully off screen while it is
        // still laid out at full size for the capture.
        layoutParams.leftMargin = ScreenUtil.getScreenWidth(getActivity()) * 2;
        mScreenShotView.setLayoutParams(layoutParams);
        mScreenShotView.requestLayout();

        // The pixel size is converted into Weex units so the page renders at exactly the size of
        // the host view.
        screenShotHeight = (int) WXViewUtils.getWeexPxByReal(height);
        screenShotWidth = (int) WXViewUtils.getWeexPxByReal(width);
    }

    /**
     * Reads the arguments set by newInstance. getArguments() is dereferenced directly, so the
     * fragment must be created with arguments.
     */
    private void initArguments() {
        this.shareContent = getArguments().getString(CONTENT);
        // This is null when newInstance received a null or empty list, because the IMAGES key is
        // then never written.
        mImages = getArguments().getStringArrayList(IMAGES);
        // The instanceof check rejects a missing or wrongly typed value, which leaves mURL and
        // wxMiniProgramQrImage null.
        Object object = getArguments().getSerializable(MIAO_CODE_PARAMS);
        if (null != object && object instanceof MiaoCodeParams) {
            this.mMiaoCodeParams = (MiaoCodeParams) getArguments().getSerializable(MIAO_CODE_PARAMS);
            if (null != mMiaoCodeParams) {
                mURL = mMiaoCodeParams.getUrl();
                wxMiniProgramQrImage = mMiaoCodeParams.getWxMiniProgramQrImage();
            }

        }
        shareText = getArguments().getString(SHARETEXT);

    }


    /**
     * Starts the link step and the code step one after the other; both finish asynchronously.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With a mini-program QR image, the poster text switches to the mini-program image content
        // and the QR image URL is used in place of a short link.
        if (!TextUtils.isEmpty(wxMiniProgramQrImage) && null != mMiaoCodeParams) {
            shareContent = mMiaoCodeParams.getWxMiniProgramImageContent();
            loadWxMiniQrCode();
        } else {
            createShortLink();
        }

        // Runs on both branches, so a MIAO_CODE_KEY result is posted whichever link path was
        // taken.
        loadMiaoCode();

    }


    /**
     * 创建图片
     */
    private void createImages(final String shortLinkOrMiniQrcodeUrl, final Bitmap bitmap) {
        // Re-posts to the handler, so the save and the SHORT_LINKED message run on the handler's
        // thread whatever thread called this method. The URL becomes the shortLink value for the
        // page.
        handler.post(new Runnable() {
            @Override
            public void run() {
                saveImagesToLocal(bitmap);
                mInitFragmentMeesgeQueue.sendMessage(InitFragmentMessageQueue.SHORT_LINKED, new SuperTaskMessageQueue.Node(true, shortLinkOrMiniQrcodeUrl));
            }
        });

    }

    /**
     * 初始化fragment
     */
    private void initFragment(final String shortUrl) {
        // shortUrl is URI-encoded before it goes into the query string, while shareContent is
        // inserted as it is. An empty shortUrl gives an empty shortLink parameter.
        String url = String.format("share-main&wh_weex=true&wx_navbar_hidden=true&wx_navbar_transparent=true&arg_show_back_btn=false&imgContent=%s&viewWidth=%s&viewHeight=%s&shortLink=%s",
                shareContent, screenShotWidth, screenShotHeight, Uri.encode(shortUrl));
        // The environment-specific page base comes first, followed by the query built above.
        final String fullUrl = CommonUtil.getEnvValue(ApiEnvEnum.JS_WEEX_PAGE_URL, "") + url;
        // The same URL is passed as both the render URL and the page URL.
        mScreenShotFragment = WXPageFragment.newInstanceWithRenderUrl(getActivity(), WXPageFragment.class, fullUrl, fullUrl);
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        // The page is added inside the off-screen container, so it renders at the poster size from
        // initSize without being visible.
        fragmentTransaction.add(R.id.lt_screen_content, mScreenShotFragment, "ScreenContainer");
        fragmentTransaction.commit();
        ((WXPageFragment) mScreenShotFragment).setRenderListener(new ShareRenderListener());
    }

    /**
     * 加载小程序码
     */
    private void loadWxMiniQrCode() {

        // Only success is handled here. On success the QR image URL, rather than a short link, is
        // passed on together with the bitmap.
        PhenixUtils.getBitmap(wxMiniProgramQrImage, new PhenixUtils.IPhenixUtilsListener() {
            @Override
            public void onSuccess(final Bitmap bitmap) {
                AliThreadPool.runNow(new Runnable() {
                    @Override
                    public void run() {
                        createImages(wxMiniProgramQrImage, bitmap);
                    }

                });
            }
        });
    }

    //创建短链
    private void createShortLink() {
        // Destroys any earlier request so that only one business object reports to the handler.
        if (mCreateShortLinkBusiness != null) {
            mCreateShortLinkBusiness.destroy();
            mCreateShortLinkBusiness = null;
        }
        // Results arrive as handler messages 90103, 90104 or 90105, which handleMessage turns into
        // the QR or fallback path.
        mCreateShortLinkBusiness = new CreateShortLinkBusiness(handler, getActivity());
        mCreateShortLinkBusiness.createShortLink(mURL);
    }


    /**
     * 创建二维码图片
     */
    private void createShortLinkQrcode(final String shortLink) {
        // Builds the QR bitmap encoding the short link, then passes the link and the bitmap to
        // createImages.
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = ShareSaveUtil.createQRCodeBitmap(getActivity(), shortLink);
                createImages(shortLink, bitmap);
            }
        });

    }


    /**
     * Both branches report the same way: a success node with the saved count unless every image
     * failed, sent under SAVE_IMAGE_KEY. The QR bitmap may be null on the short-link failure path.
     */
    private void saveImagesToLocal(Bitmap bitmap) {
        // The remote switch decides whether the QR bitmap is saved with the images; when it reads
        // anything but "true", including its "false" default, only the images are saved.
        if ("true".equalsIgnoreCase(OrangeConfigUtil.getConfig("SavaImageAndQrCodeImage", "false"))) {
            ShareSaveUtil.saveImagesToLocal(mRootView.getContext(), mImages, bitmap, new ShareSaveUtil.SaveResultListener() {
                @Override
                public void onResult(ShareSaveUtil.ResultSource source) {
                    MJLogUtil.tlogD(ShareSaveAllPicFragmentTAG, "saveImagesToLocal 当前线程是 isMainThread = " + ShareSaveUtil.isMainThread());
                    SuperTaskMessageQueue.Node node;
                    // A partial save still counts as success; for example, 2 of 3 saved gives a
                    // success node with count 2.
                    if (!source.isAllFaile()) {
                        node = new SuperTaskMessageQueue.Node(true, source.getSuccesCount());
                    } else {
                        node = new SuperTaskMessageQueue.Node(false);
                    }
                    mSaveMeesgeQueue.sendMessage(SaveMessageQueue.SAVE_IMAGE_KEY, node);
                }
            });
        } else {
            ShareSaveUtil.saveImagesToLocal(mRootView.getContext(), mImages, null, new ShareSaveUtil.SaveResultListener() {
                @Override
                public void onResult(ShareSaveUtil.ResultSource source) {
                    MJLogUtil.tlogD(ShareSaveAllPicFragmentTAG, "saveImagesToLocal 当前线程是 isMainThread = " + ShareSaveUtil.isMainThread());
                    SuperTaskMessageQueue.Node node;
                    if (!source.isAllFaile()) {
                        node = new SuperTaskMessageQueue.Node(true, source.getSuccesCount());
                    } else {
                        node = new SuperTaskMessageQueue.Node(false);
                    }
                    mSaveMeesgeQueue.sendMessage(SaveMessageQueue.SAVE_IMAGE_KEY, node);
                }
            });
        }
    }


    /**
     * 加载秒码
     */
    private void loadMiaoCode() {
        // A code is requested only when params exist, the URL is non-empty and the options contain
        // "8". In every other case an empty code is used at once.
        if (null != mMiaoCodeParams && !TextUtils.isEmpty(mMiaoCodeParams.getUrl()) && mMiaoCodeParams.getOptions().contains("8")) {
            MjSharePasswordManager.genMjPassword(mMiaoCodeParams, new MjSharePasswordManager.MyMtopFinishListener() {
                @Override
                public void onSuccess(String mjCode) {
                    copyMiaoCodeAndGoodsInfo(mjCode);
                }

                @Override
                public void onFailure(String errorMsg) {

                }
            });
        } else {
            // An empty code still sends a MIAO_CODE_KEY node and copies shareText alone.
            copyMiaoCodeAndGoodsInfo("");
        }

    }

    /**
     * Sends the code result to the save queue first, then builds the clipboard text.
     */
    private void copyMiaoCodeAndGoodsInfo(String mjCode) {
        // The node is successful only when a non-empty code was produced.
        mSaveMeesgeQueue.sendMessage(SaveMessageQueue.MIAO_CODE_KEY, new SuperTaskMessageQueue.Node(!TextUtils.isEmpty(mjCode)));
        StringBuilder stringBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(shareText)) {
            stringBuilder.append(shareText);
        }
        // The code goes after a blank line. For example, shareText "Look" and code "ABC" give
        // "Look\n\nABC"; with no shareText the text begins with the two line breaks.
        if (!TextUtils.isEmpty(mjCode)) {
            stringBuilder.append("\n").append("\n").append(mjCode);
        }
        // When both parts are empty the clipboard is left untouched.
        if (!TextUtils.isEmpty(stringBuilder)) {
            MJClipboardManager.copy(stringBuilder.toString());
        }
    }

    /**
     * Central dispatcher for the short-link business results and for the completion messages from
     * both queues.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // 短链创建成功
            case 90103:
                // Assumes msg.obj is a ShortLinkResult for this code.
                ShortLinkResult shortLinkResult = (ShortLinkResult) msg.obj;
                createShortLinkQrcode(shortLinkResult.shortLink);
                break;
            // 短链创建失败或出错
            case 90104:
            // On failure the images are still saved without a QR bitmap. The failed SHORT_LINKED
            // node then makes the init queue send INITFRAGMENT_TASK_FAILE, so the poster page is
            // built with an empty link.
            case 90105:
                saveImagesToLocal(null);
                mInitFragmentMeesgeQueue.sendMessage(InitFragmentMessageQueue.SHORT_LINKED, new SuperTaskMessageQueue.Node(false));
                break;
            // Either init result adds the Weex page; only the link passed to it differs.
            case INITFRAGMENT_TASK_FAILE:
                initFragment("");
                break;
            case INITFRAGMENT_TASK_SUCCESS:
                initFragment(String.valueOf(msg.obj));
                break;
            // arg1 carries the summed success count from SaveMessageQueue.
            case SAVE_TASK_SUCCESS:
                showTipDialog(msg.arg1);
                if (null != this.saveStateListener) {
                    saveStateListener.onSuccess();
                }
                break;
            // On overall failure the user is told, the fragment removes itself, and then the
            // listener is notified.
            case SAVE_TASK_FAILE:
                ViewUtil.showToast("图片保存失败，请重试");
                finishSelf();
                if (null != this.saveStateListener) {
                    saveStateListener.onFail();
                }
                break;
        }
    }

    /**
     * 保存完成后关闭自身
     */
    private void showTipDialog(final int succesCount) {
        // Closes the fragment only while it is still attached; succesCount is not used in the
        // body.
        if (!isAdded()) {
            return;
        }
        finishSelf();

    }

    /**
     * 主要为了让自己在Activity中消失
     */
    private void finishSelf() {
        // Clears the activity's cancel listener first, so the activity stops calling back into a
        // fragment that is being removed.
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).setDialogCancelListener(null);
        }
        // The fragment removes itself through the activity's own fragment manager. Without an
        // activity nothing is removed.
        if (getActivity() != null) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(this);
            transaction.commit();
        }
    }

    @Override
    public void onDialogCancel() {
        MJLogUtil.tlogD(ShareSaveAllPicFragmentTAG, "onDialogCancel 当前线程是 isMainThread = " + ShareSaveUtil.isMainThread());
        finishSelf();
    }

    /**
     * Both queues must exist before onCreateView runs, because it sends CREATE_VIEWED into the
     * init queue.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mShare = new MShare(getActivity());
        // The worker count is SAVE_IMAGE_KEY + SAVE_POSTER_KEY = 1 + 2 = 3, the same as the three
        // keys that send into this queue: image, poster and code.
        mSaveMeesgeQueue = new SaveMessageQueue(SaveMessageQueue.SAVE_IMAGE_KEY + SaveMessageQueue.SAVE_POSTER_KEY, handler);
        // Two, matching the CREATE_VIEWED and SHORT_LINKED keys.
        mInitFragmentMeesgeQueue = new InitFragmentMessageQueue(2, handler);

    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lt_container:
                if (v.getId() == R.id.lt_container) {
                }
                break;
            default:

                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Stops the short-link request so that no result message arrives after the view is gone.
        if (mCreateShortLinkBusiness != null) {
            mCreateShortLinkBusiness.destroy();
            mCreateShortLinkBusiness = null;
        }
        super.onDestroyView();
    }


    /**
     * 创建实例
     */
    public static ShareSaveAllPicFragment newInstance(String content, List<String> imageList, String shareText, MiaoCodeParams miaoCodeParams) {
        // Builds the argument bundle that initArguments reads back.
        ShareSaveAllPicFragment fragment = new ShareSaveAllPicFragment();
        Bundle arg = new Bundle();
        arg.putString(CONTENT, content);
        arg.putSerializable(MIAO_CODE_PARAMS, miaoCodeParams);
        arg.putString(SHARETEXT, shareText);
        // The list is copied into a new ArrayList only when it is non-empty; otherwise IMAGES is
        // left out and mImages ends up null.
        if (null != imageList && !imageList.isEmpty()) {
            arg.putStringArrayList(IMAGES, new ArrayList(imageList));
        }
        fragment.setArguments(arg);
        return fragment;
    }

    /**
     * 设置保存结果监听
     */
    public void setSaveStateListener(SaveStateListener saveStateListener) {
        // Must be set before saving finishes to receive onSuccess or onFail.
        this.saveStateListener = saveStateListener;
    }


    /**
     * 监听消息队列的
     */
    public static class SaveMessageQueue extends SuperTaskMessageQueue {

        //保存图片
        final static int SAVE_IMAGE_KEY = 1;
        final static int SAVE_POSTER_KEY = 2;
        final static int MIAO_CODE_KEY = 3;

        /**
         * The worker count and the handler go straight to the SuperTaskMessageQueue constructor.
         */
        SaveMessageQueue(int workNum, Handler handler) {
            super(workNum, handler);
        }

        /**
         * Only the image and poster nodes are read; the code node does not affect the result.
         */
        @Override
        protected void checkMessageCompleted() {
            SuperTaskMessageQueue.Node imageNode = getNode(SAVE_IMAGE_KEY);
            SuperTaskMessageQueue.Node posterNode = getNode(SAVE_POSTER_KEY);
            // Either part succeeding is enough. For example, 3 saved images and a saved poster
            // give a success message with arg1 = 3 + 1 = 4.
            if (imageNode.success || posterNode.success) {
                int succesCount = imageNode.count + posterNode.count;
                getHandler().sendMessage(Message.obtain(getHandler(), SAVE_TASK_SUCCESS, succesCount, 0));
            } else {
                getHandler().sendEmptyMessage(SAVE_TASK_FAILE);
            }

        }
    }


    /**
     * 监听消息队列的
     */
    public static class InitFragmentMessageQueue extends SuperTaskMessageQueue {

        final static int CREATE_VIEWED = 1;
        final static int SHORT_LINKED = 2;

        /**
         * The worker count and the handler are passed on to SuperTaskMessageQueue unchanged.
         */
        InitFragmentMessageQueue(int workNum, Handler handler) {
            super(workNum, handler);
        }

        /**
         * Success needs both the view creation and the link step; the link node's msg becomes the
         * message object.
         */
        @Override
        protected void checkMessageCompleted() {
            Node createdViewNode = getNode(CREATE_VIEWED);
            Node shortLinkedNode = getNode(SHORT_LINKED);
            if (createdViewNode.success && shortLinkedNode.success) {
                getHandler().sendMessage(Message.obtain(getHandler(), INITFRAGMENT_TASK_SUCCESS, 0, 0, shortLinkedNode.msg));
            } else {
                // Failure sends an empty string as the object, so initFragment receives "" and
                // still builds the page.
                getHandler().sendMessage(Message.obtain(getHandler(), INITFRAGMENT_TASK_FAILE, 0, 0, ""));
            }
        }
    }

    //监听页面渲染结果
    private class ShareRenderListener extends WXPageFragment.WXRenderListenerAdapter {
        @Override
        public void onException(WXSDKInstance instance, String errCode, String msg) {
            // Reports failure to the listener, which then gets no second answer, and sends a failed
            // poster node to mSaveMeesgeQueue so the save still completes and the page closes.
            if (null != saveStateListener) {
                saveStateListener.onFail();
                saveStateListener = null;
            }
            mSaveMeesgeQueue.sendMessage(SaveMessageQueue.SAVE_POSTER_KEY, new SuperTaskMessageQueue.Node(false));

        }

        /**
         * Schedules the poster capture after rendering succeeds, and only if the root view exists.
         */
        @Override
        public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
            if (null == mRootView) {
                return;
            }
            // The capture waits 2000 ms after the render callback before it runs.
            mRootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The fragment can be removed during the delay, so a detached fragment skips
                    // the capture and sends no poster node.
                    if (!isAdded()) {
                        return;
                    }
                    // A capture that throws counts as a failed poster save.
                    try {
                        ShareScreenShotUtil.takeScreenAndSave(mRootView.getContext(), mScreenShotView, System.currentTimeMillis() + "", new ShareScreenShotUtil.SaveResultListener() {
                            @Override
                            public void onResult(int success) {
                                MJLogUtil.tlogD(ShareSaveAllPicFragmentTAG, "takeScreenAndSave 当前线程是 isMainThread = " + ShareSaveUtil.isMainThread());

                                SuperTaskMessageQueue.Node node;
                                // Only a result of 1 counts as success and adds exactly one image
                                // to the total count.
                                if (success == 1) {
                                    node = new SuperTaskMessageQueue.Node(true, 1);
                                } else {
                                    node = new SuperTaskMessageQueue.Node(false);
                                }
                                mSaveMeesgeQueue.sendMessage(SaveMessageQueue.SAVE_POSTER_KEY, node);
                            }
                        });
                    } catch (NoSuchFieldException | InterruptedException | IllegalAccessException e) {
                        mSaveMeesgeQueue.sendMessage(SaveMessageQueue.SAVE_POSTER_KEY, new SuperTaskMessageQueue.Node(false));
                    }
                }
            }, 2000);
        }


    }


    /**
     * 监听保存成功和失败的接口
     */
    public interface SaveStateListener {
        /**
         * Called after the save finishes with at least one image or the poster saved.
         */
        void onSuccess();

        /**
         * Called when the overall save fails, or when the poster page throws a render exception.
         */
        void onFail();

    }
}
