/*
 * Shows a group-chat invite screen: it reads the group's values from the launching intent URL,
 * builds an invite link from the encoded target id, and draws that link as a QR bitmap on a
 * background thread before showing it. In parallel, a network query for the group runs, and its
 * result comes back through handleMessage to fill the group number. The save button asks for
 * storage permissions, screenshots the poster layout (cached after the first success) and writes
 * it to storage on a pool thread. The share button opens a share panel with the same link the QR
 * encodes. onDestroy cancels pending subscriptions and the query.
 */
package com.taobao.quatavio.activity;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.quatavio.dynamictheme.topbar.business.BaseTopBarBusiness;
import com.quatavio.dynamictheme.topbar.factory.MiaoBarFactory;
import com.quatavio.dynamictheme.topbar.style.BaseTopBarStyle;
import com.taobao.quatavio.MShare;
import com.taobao.quatavio.MShareTool;
import com.taobao.quatavio.R;
import com.taobao.quatavio.etc.ApiEnvEnum;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.permission.LivePermissions;
import com.taobao.quatavio.permission.PermissionResult;
import com.taobao.quatavio.service.busness.MtopQueryGroupChatInfoBusiness;
import com.taobao.quatavio.service.busness.MtopQueryGroupChatInfoResponseDataModel;
import com.taobao.quatavio.service.feature.IMUtils;
import com.taobao.quatavio.ui.view.widget.CircleImageView;
import com.taobao.quatavio.util.QRCodeUtil;
import com.taobao.quatavio.util.ScreenUtil;
import com.taobao.quatavio.util.ShareBitmapUtil;
import com.quanoto.android.megability_sharepanel_kit.utils.ShareScreenShotUtil;
import com.taobao.quatavio.utils.AliThreadPool;
import com.taobao.quatavio.utils.Base64Util;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.MJLogUtil;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.shoppingstreets.view.ShareView;

import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import com.taobao.shoppingstreets.activity.BaseActivity;

/**
 * 新版群聊-群二维码
 */
public class GroupQrCodeActivity extends BaseActivity {
    /**
     * Created in onCreate only when the intent carries parameters; otherwise the activity finishes
     * without a top bar.
     */
    private BaseTopBarBusiness tBarBusiness;

    /**
     * Receives the poster bitmap from doShareQrcodeAction, either at once from the cache or after
     * the screenshot is delivered on the main thread.
     */
    public interface IPostBitmapListener{
        void onSharePostBitmapReady(Bitmap bitmap);
    }

    /**
     * Base name for the saved poster; saveImagesToLocal URL-encodes it first, which leaves these
     * letters and underscores unchanged.
     */
    private static final String QR_CODE_LOCAL_FILE_NAME = "mj_im_group_qr_code";

    private Subscription mImageSubscription;
    /**
     * Holds the first successful poster screenshot; later saves reuse it, so the poster is
     * captured only once per activity instance.
     */
    private Bitmap mShareQrcodeBitmap;
    private Subscription mShareQrcodeSubscription;

    private CircleImageView groupHeaderPic;
    private TextView groupNameTv;
    private TextView groupNumberTv;
    private ImageView groupQrCodeIv;
    private RelativeLayout rlSharePost;
    private TextView tvOfficialTag;


    private MtopQueryGroupChatInfoBusiness mtopQueryGroupChatInfoBusiness;
    private HashMap<String, String> intentParams;
    private String targetId;

    private MShare shareSdk;
    private MShareTool shareTool;
    private ShareView shareView;
    private String targetType;
    private String bizType;
    /**
     * Stays null until the QR background task builds the invite link; until then the share button
     * shows nothing.
     */
    private String shareUrl = null;
    private String groupImgUrl;
    private String groupTitle;
    private String groupSize;


    /**
     * Sizes the QR as 200dp by 200dp, converted to pixels with ScreenUtil, so its pixel size
     * follows the screen density; static so it needs no activity instance.
     */
    public static Bitmap createQRCodeBitmap(Context context,String content){
        Bitmap bitmap = QRCodeUtil.buildQRCodeWithLogo(context,
                content,
                ScreenUtil.dpToPx(200),
                ScreenUtil.dpToPx(200));

        return bitmap;
    }

    /**
     * Does nothing if view or listener is null. A cached bitmap is handed over at once; otherwise
     * the view is captured on an io thread and delivered on the main thread. A null capture or an
     * error shows a failure toast and leaves the cache empty, so the next click tries again.
     */
    private void doShareQrcodeAction(final View view, final IPostBitmapListener listener){
        if(view == null || listener == null){
            return;
        }
        if(mShareQrcodeBitmap != null){
            listener.onSharePostBitmapReady(mShareQrcodeBitmap);
            return;
        }
        mShareQrcodeSubscription = Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(Subscriber<? super Bitmap> subscriber) {
                subscriber.onNext(ShareScreenShotUtil.takeScreenShot(view));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Bitmap>() {
            @Override
            public void call(Bitmap bitmap) {
                if(bitmap != null){
                    // Only a non-null capture is cached, so failures are never reused.
                    mShareQrcodeBitmap = bitmap;
                    listener.onSharePostBitmapReady(bitmap);
                } else {
                    ViewUtil.showToast("邀请海报生成失败");
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                ViewUtil.showToast("邀请海报生成失败");
            }
        });
    }

    /**
     * Both the success and error paths of the QR task call this on the main thread, so the
     * progress dialog opened in initQrCodeView is dismissed either way; null means failure and
     * shows a toast.
     */
    private void initQrCodeImage(Bitmap bitmap){
        dismissProgressDialog();
        if(bitmap != null){
            groupQrCodeIv.setImageBitmap(bitmap);
        }else {
            ViewUtil.showToast("二维码加载失败");
        }
    }

    /**
     * Binds the views and starts QR generation, reading groupTitle, groupImgUrl, bizType and
     * targetId, so onCreate must assign those fields before calling it.
     */
    private void initQrCodeView(){
        groupHeaderPic = (CircleImageView)findViewById(R.id.group_header_pic);
        groupNameTv = (TextView) findViewById(R.id.group_name_tv);
        groupNumberTv = (TextView) findViewById(R.id.group_number_tv);
        groupQrCodeIv = (ImageView) findViewById(R.id.group_qr_code_iv);
        rlSharePost = (RelativeLayout) findViewById(R.id.rl_share_post);
        tvOfficialTag = (TextView)findViewById(R.id.tvTag);

        groupNameTv.setText(groupTitle);
        groupHeaderPic.setImageUrl(groupImgUrl);

        // Concatenating with an empty string passes the text "null" instead of a null reference
        // when bizType is absent.
        tvOfficialTag.setVisibility(IMUtils.isOfficialGroup(bizType + "") ? View.VISIBLE : View.GONE);

        showProgressDialog("二维码生成中");


        mImageSubscription = Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(Subscriber<? super Bitmap> subscriber) {

                String id = "";
                try {
                    // The id is URL-encoded and then Base64-encoded, which the needDecode=true
                    // flag in the link announces; for example "a b" becomes "a+b" before Base64.
                    // If either step throws, for instance when targetId is null, the raw targetId
                    // is used instead.
                    id = URLEncoder.encode(targetId, "UTF-8");
                    id = Base64Util.encode(id);
                } catch (Exception e) {
                    MJLogUtil.logE("IMLauncher", e.getMessage());

                    id = targetId;
                }

                String url =  CommonUtil.getEnvValue(ApiEnvEnum.FEED_URL_PREFIX, null) + "clmj/hybrid/miaojieWeex?pageName=im-groupInvite&wh_weex=true&targetId=" + id + "&bizType=" + bizType + "&needDecode=true";
                // Stored so the share panel sends exactly the link the QR encodes.
                shareUrl = url;
                Bitmap bitmap = createQRCodeBitmap(thisActivity,url);
                subscriber.onNext(bitmap);

            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Bitmap>() {
            @Override
            public void call(Bitmap bitmap) {
                initQrCodeImage(bitmap);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // An error is treated like a null bitmap: the dialog is dismissed and the failure
                // toast shown.
                initQrCodeImage(null);
            }
        });


        findViewById(R.id.qr_code_save_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Asks for read and write external storage; only a non-null, granted
                        // result goes on to capture and save the poster.
                        LivePermissions.build(thisActivity.getSupportFragmentManager())
                                .force(true)
                                .request(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE))
                                .observe(thisActivity, new Observer<PermissionResult>() {
                                    @Override
                                    public void onChanged(PermissionResult permissionResult) {
                                        if(permissionResult != null && permissionResult.isPermissionGranted()){
                                            // The capture is of the whole rlSharePost layout, not
                                            // of the QR bitmap alone.
                                            doShareQrcodeAction(rlSharePost, new IPostBitmapListener() {
                                                @Override
                                                public void onSharePostBitmapReady(Bitmap bitmap) {
                                                    saveImagesToLocal(bitmap);
                                                }
                                            });
                                        }
                                    }
                                });
                    }
                });

            }
        });
        findViewById(R.id.qr_code_share_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });
    }

    /**
     * Destroys any earlier query before starting a new one, so only one is in flight; its reply
     * reaches handleMessage through handler.
     */
    private void loadGroupInfoFromMtop(){
        if(mtopQueryGroupChatInfoBusiness != null){
            mtopQueryGroupChatInfoBusiness.destroy();
            mtopQueryGroupChatInfoBusiness = null;
        }
        mtopQueryGroupChatInfoBusiness = new MtopQueryGroupChatInfoBusiness(true,handler,GroupQrCodeActivity.this);
        mtopQueryGroupChatInfoBusiness.queryChatInfo(targetId);
    }

    /**
     * A null bitmap is ignored. Encoding and writing happen on a pool thread, and the success
     * toast is posted back to the UI thread once saveBitmap returns.
     */
    private void saveImagesToLocal(final Bitmap mCodeBitmap){
        if(mCodeBitmap == null){
            return;
        }
        AliThreadPool.instance().runTaskNow(new Runnable() {
            @Override
            public void run() {
                String name = QR_CODE_LOCAL_FILE_NAME;
                try {
                    name = URLEncoder.encode(name, "UTF-8");
                } catch (Exception e) {
                    MJLogUtil.logE("IMLauncher", e.getMessage());
                }

                ShareBitmapUtil.saveBitmap(thisActivity,mCodeBitmap,name);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtil.showToast("图片保存成功");
                    }
                });
            }
        });
    }

    /**
     * The share SDK, tool and view are created on the first call and reused afterwards.
     */
    private void showShareDialog() {
        if (shareSdk == null) {
            shareSdk = new MShare(GroupQrCodeActivity.this);
            shareTool = new MShareTool();
            shareView = new ShareView(GroupQrCodeActivity.this, shareSdk, shareTool);
        }

        // Shows the panel only after the QR task has set shareUrl; an earlier tap does nothing.
        if (shareUrl != null) {
            shareSdk.url(shareUrl).title(groupTitle).content("入群参与活动,获得每日商品吧").image(groupImgUrl);
            shareSdk.options("10").showHeader("false").setGroupBizType(bizType).setGroupChatId(targetId).shareIMContentType(129);
            shareView.showBottomMenu();
        }
    }

    @Override
    public void handleMessage(Message msg) {

        // The base class handles the message first; this class then reacts only to what 701.
        super.handleMessage(msg);
        // 群信息查询成功
        if(msg.what == 701){
            MtopQueryGroupChatInfoResponseDataModel data = (MtopQueryGroupChatInfoResponseDataModel) msg.obj;

            if(groupNumberTv != null){
                // The text is set only when the view exists and the reply has a non-empty id, so
                // an empty reply leaves the current text unchanged.
                if(data != null && !TextUtils.isEmpty(data.id)){
                    groupNumberTv.setText(data.id);
                }
            }
        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_group_chat_qrcode);
        // Parameters come from the intent URL; a null or empty map finishes the activity without
        // building any view.
        intentParams = NavUtil.getParamFromUrlIntent(getIntent());
        if(intentParams != null && !intentParams.isEmpty()) {
            tBarBusiness = MiaoBarFactory.createTopBarBusiness(this, R.id.g_chat_topbar, BaseTopBarBusiness.class, BaseTopBarStyle.class);
            tBarBusiness.setTopBarItemVisible(true, false, false, false, false);
            tBarBusiness.rView.getLeftBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            tBarBusiness.setTitle("群二维码");
            // These fields must be set before initQrCodeView reads them; the group query starts
            // after the views are bound, so the reply can find groupNumberTv.
            targetId = intentParams.get("targetId");
            targetType = intentParams.get("targetType");
            bizType = intentParams.get("bizType");
            groupImgUrl = intentParams.get("groupImgUrl");
            groupTitle = intentParams.get("groupTitle");
            groupSize = intentParams.get("groupSize");
            initQrCodeView();
            loadGroupInfoFromMtop();
        }else {
            finish();
        }
    }

    /**
     * Unsubscribing stops pending QR and screenshot callbacks from reaching this destroyed
     * activity's views, and destroying the query stops its reply.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mImageSubscription != null){
            mImageSubscription.unsubscribe();
        }
        if(mShareQrcodeSubscription != null){
            mShareQrcodeSubscription.unsubscribe();
        }
        if(mtopQueryGroupChatInfoBusiness != null){
            mtopQueryGroupChatInfoBusiness.destroy();
            mtopQueryGroupChatInfoBusiness = null;
        }

    }
}
