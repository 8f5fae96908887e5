/*
 * Runs a transparent share screen: it reads a serialized ShareItem from the launching intent,
 * loads its fields into the MShare builder, and after a 500 ms delay opens the ShareView in the
 * mode picked by item.platform. The activity closes itself when a share finishes or is cancelled,
 * on any touch of the window, when the last attached fragment is destroyed, or one second after
 * the menu is dismissed unless an image-type action was chosen. isClickAction is the state shared
 * between the action-click and dismiss listeners, and every finish skips the exit animation.
 */
package com.alibaba.ariver.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.taobao.quatavio.MShare;
import com.taobao.quatavio.MShareTool;
import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.quatavio.aliweex.model.ShareItem;
import com.taobao.quatavio.model.ShareToolMode;
import com.taobao.quatavio.module.ShareUtil;
import com.taobao.quatavio.utils.MJLogUtil;
import com.taobao.shoppingstreets.view.ShareView;

public class ALiveShareActivity extends BaseActivity {
    private static final String TAG = "ShareProxyImpl";
    private MShare shareSdk;
    private MShareTool shareTool;
    private ShareView shareView;
    // Set when an image/QR code action was picked, so dismissing the menu does not close the activity
    private boolean isClickAction = false;

    private void initShare(Activity activity) {
        this.shareSdk = new MShare(activity);
        this.shareTool = new MShareTool();
        // ShareView is built on the same MShare and MShareTool instances, so whatever onCreate
        // later sets on shareSdk is what the view shares; this must run before shareSdk is
        // configured.
        this.shareView = new ShareView(activity, this.shareSdk, this.shareTool);
    }

    private boolean isEmptyChildFragment() {
        // A missing manager or fragment list counts as empty, so true means no fragment is
        // attached and closing the menu may end the activity.
        return getSupportFragmentManager() == null || getSupportFragmentManager().getFragments() == null || getSupportFragmentManager().getFragments().size() <= 0;
    }

    private void show(final ShareItem item) {
        // Platform 0 opens the full bottom menu, 1 through 6 go straight to justShare with the
        // same number, and 7 to 9 each map to one image or multi-picture action; any other value
        // shows nothing but still installs the listeners below.
        switch (item.platform) {
            case 0:
                this.shareView.showBottomMenu();
                break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                this.shareView.justShare(item.platform);
                break;
            case 7:
                this.shareView.justShareImage();
                break;
            case 8:
                this.shareView.oneKeySaveAllImage();
                break;
            case 9:
                ShareUtil.shareMutilPics(this, this.shareSdk.getOriginalData());
                break;
            default:
                break;
        }
        this.shareView.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Finishing needs both an empty fragment list and a dismissal not caused by an
                // image-type action; the check runs at dismiss time and is not repeated when the
                // one-second delayed finish fires.
                if (ALiveShareActivity.this.isEmptyChildFragment() && !ALiveShareActivity.this.isClickAction) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ALiveShareActivity.this.finish();
                        }
                    }, 1000L);
                }
                // Clears the flag so only the dismissal that directly follows an image-type action
                // is spared; the next dismissal is judged normally.
                if (ALiveShareActivity.this.isClickAction) {
                    ALiveShareActivity.this.isClickAction = false;
                }
            }
        });
        this.shareView.setOnActionClickListener(new ShareView.OnActionClickListener() {
            @Override
            public void onClick(ShareToolMode.ShareTool shareTool) {
                // Exactly three tools mark the coming dismissal as action-driven; picking any
                // other tool clears the mark.
                if (shareTool == ShareToolMode.ShareTool.SHAREIMAGE || shareTool == ShareToolMode.ShareTool.QRCODE || shareTool == ShareToolMode.ShareTool.SHARE_IMAGES) {
                    ALiveShareActivity.this.isClickAction = true;
                } else {
                    ALiveShareActivity.this.isClickAction = false;
                }
            }
        });
        this.shareView.setShareListener(new ShareView.OnShareListener() {
            @Override
            public void onShare(String str) {
                MJLogUtil.logD(ALiveShareActivity.TAG, "onShare :" + str);
            }

            @Override
            public void onShareCancel(String str) {
                MJLogUtil.logD(ALiveShareActivity.TAG, "onShareCancel :" + str);
                // Both cancel and finish close the activity at once, while onShare only logs.
                ALiveShareActivity.this.finish();
            }

            @Override
            public void onShareFinish(String str, boolean success) {
                MJLogUtil.logD(ALiveShareActivity.TAG, "onShareFinish :" + str);
                ALiveShareActivity.this.finish();
            }
        });
        // Without a window or decor view no outside-touch handler is set, but the listeners above
        // stay in place.
        if (getWindow() == null || getWindow().getDecorView() == null) {
            return;
        }
        getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returns false in every case so the touch is not consumed; it only triggers
                // finish while the activity is not already finishing.
                if (ALiveShareActivity.this.thisActivity == null || ALiveShareActivity.this.thisActivity.isFinishing()) {
                    return false;
                }
                ALiveShareActivity.this.finish();
                return false;
            }
        });
    }

    /**
     * Expects a data URI whose Base64 payload follows the first comma, as in
     * "data:image/png;base64,AAAA" where "AAAA" is decoded. A null input or one with no comma
     * throws inside the try and yields null, as does a Base64 error; BitmapFactory also returns
     * null for bytes it cannot decode.
     */
    private Bitmap stringToBitmap(String dataUri) {
        Bitmap bitmap;
        try {
            byte[] decode = Base64.decode(dataUri.split(",")[1], Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations removes the close transition so the transparent screen
        // vanishes without a visible effect.
        overridePendingTransition(0, 0);
    }

    @Override
    public boolean isTransparent() {
        return true;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        try {
            // initShare must come first because both builder chains below write into shareSdk.
            initShare(this.thisActivity);
            final ShareItem shareItem = (ShareItem) getIntent().getSerializableExtra("ShareItem");
            // Without a ShareItem extra there is nothing to show, so the activity closes
            // immediately.
            if (shareItem == null) {
                finish();
                return;
            }
            // For shareType "2" the picture arrives as a Base64 data URI in imgData and is decoded
            // to a Bitmap; any other or null type passes pic to image() unchanged.
            if (shareItem.shareType != null && shareItem.shareType.equals("2")) {
                this.shareSdk.content(shareItem.content).description(shareItem.text).setShareContentType(shareItem.shareContentType).image(stringToBitmap(shareItem.imgData)).url(shareItem.url).modifyPriceUrl(shareItem.modifyPriceUrl).copyUrl(shareItem.urlForCopy).showHeader(shareItem.showHeader).shareAttributesBean(shareItem.shareAttributes).title(shareItem.title).modiifyPriceItemId(shareItem.itemId).imageContent(shareItem.imgContent).wxMiniProgram(shareItem.wxMiniProgram).wxMiniProgramImageContent(shareItem.wxMiniProgramImageContent).customer(shareItem.customer).options(shareItem.options).openAppName(shareItem.openAppName).extendInfo(shareItem.extendInfo).images(shareItem.images);
            } else {
                this.shareSdk.content(shareItem.content).description(shareItem.text).setShareContentType(shareItem.shareContentType).image(shareItem.pic).url(shareItem.url).copyUrl(shareItem.urlForCopy).showHeader(shareItem.showHeader).shareAttributesBean(shareItem.shareAttributes).title(shareItem.title).modiifyPriceItemId(shareItem.itemId).modifyPriceUrl(shareItem.modifyPriceUrl).imageContent(shareItem.imgContent).wxMiniProgram(shareItem.wxMiniProgram).wxMiniProgramImageContent(shareItem.wxMiniProgramImageContent).customer(shareItem.customer).options(shareItem.options).openAppName(shareItem.openAppName).extendInfo(shareItem.extendInfo).images(shareItem.images);
            }
            // show is deferred by 500 ms, and any exception it throws closes the activity instead
            // of leaving a blank transparent screen.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        ALiveShareActivity.this.show(shareItem);
                    } catch (Exception unused) {
                        ALiveShareActivity.this.finish();
                    }
                }
            }, 500L);
            // Registered with recursive set to true, so nested child fragments report too; each
            // destruction rechecks, and once none remain the activity finishes.
            getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
                @Override
                public void onFragmentDestroyed(FragmentManager fragmentManager, Fragment fragment) {
                    super.onFragmentDestroyed(fragmentManager, fragment);
                    MJLogUtil.logD(ALiveShareActivity.TAG, "onFragmentDestroyed :" + fragment.getTag());
                    if (ALiveShareActivity.this.isEmptyChildFragment()) {
                        ALiveShareActivity.this.finish();
                    }
                }
            }, true);
        } catch (Exception e) {
            MJLogUtil.logE(TAG, e.getMessage());
            finish();
        }
    }
}
