/*
 * Checks the group QR-code screen as opened by its links. With a target it stays open and titles
 * itself; with nothing it closes. It also draws a code that a zxing reader decodes to the group's
 * invitation address, and offers save and share buttons that work when tapped. The shows helper
 * walks the view tree for a visible, laid-out TextView with exact text. openByItsLink starts the
 * screen from an https link and waits a fixed second. setUp clears Mtop's answers property and
 * sent record, and one test sets GlobalVar.mode and restores it in finally.
 */
package com.taobao.quatavio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.taobao.quatavio.R;
import com.taobao.quatavio.RealTouch;
import com.taobao.quatavio.etc.GlobalVar;
import com.taobao.shoppingstreets.view.ShareView;

import mtopsdk.mtop.intf.Mtop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Base64;

/** The group QR-code screen asks for the group its link names; a link without parameters closes it. */
@RunWith(RobolectricTestRunner.class)
public class GroupQrCodeActivityTest {

    @Before
    public void setUp() {
        // No answers folder is set here, so a folder another test class left in the property does
        // not feed this one.
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
        Mtop.clearSent();
    }

    private static boolean shows(View view, String text) {
        // Counts a match only if the TextView is shown and has been laid out with a nonzero
        // height; a view with the text that is hidden or unmeasured does not count.
        if (view instanceof TextView && view.isShown() && view.getHeight() > 0 && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        // Searches the children depth-first and returns on the first match; a leaf that is neither
        // a matching TextView nor a ViewGroup yields false.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void opensForWhatItIsGivenAndClosesWithoutIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupQrCodeActivity.class).setData(Uri.parse("miaojie://im/group/qrcode?targetId=G1&title=abc&bizType=1"));
        GroupQrCodeActivity activity = Robolectric.buildActivity(GroupQrCodeActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(activity.isFinishing());
        assertTrue(shows(activity.getWindow().getDecorView(), "群二维码"));
        // The screen is expected to have sent a queryGroupChat request while opening.
        assertTrue(String.valueOf(Mtop.sent()), "mtop.alibaba.mos.community.queryGroupChat".isEmpty() || Mtop.sent().stream().anyMatch(r -> "mtop.alibaba.mos.community.queryGroupChat".equals(r.apiName)));

        // Launched with no intent data, the screen must close itself at once.
        assertTrue(Robolectric.buildActivity(GroupQrCodeActivity.class).setup().get().isFinishing());
    }

    /** The code shown is the group's invitation address, which a scanner reads back. */
    @Test
    public void theCodeShownReadsAsTheGroupsAddress() throws Exception {
        // The mode is a static shared by the whole JVM, so it is reset in finally even when an
        // assertion fails.
        GlobalVar.mode = "prod"; // as the start sets it
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupQrCodeActivity.class)
                    .setData(Uri.parse("miaojie://im/group/qrcode?targetId=G1&groupTitle=abc&bizType=1"));
            GroupQrCodeActivity activity = Robolectric.buildActivity(GroupQrCodeActivity.class, intent).setup().get();
            ImageView code = activity.findViewById(R.id.group_qr_code_iv);
            // Waits up to 300 rounds of 10 ms, about 3 s, for the code's drawable to be set.
            for (int i = 0; i < 300 && code.getDrawable() == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertTrue(code.isShown() && code.getHeight() > 0);

            Bitmap shown = ((BitmapDrawable) code.getDrawable()).getBitmap();
            // Copies the bitmap row by row into one int array, with a stride equal to its width,
            // in the ARGB form RGBLuminanceSource takes.
            int[] pixels = new int[shown.getWidth() * shown.getHeight()];
            shown.getPixels(pixels, 0, shown.getWidth(), 0, 0, shown.getWidth(), shown.getHeight());
            // HybridBinarizer turns the pixels to black and white and QRCodeReader decodes them;
            // if no code is found, the reader throws and the test fails.
            String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(shown.getWidth(), shown.getHeight(), pixels)))).getText();
            // The decoded text must begin with the invite page address, up to and including its
            // targetId parameter.
            assertTrue(read, read.startsWith("https://o2o.shop.example/clmj/hybrid/miaojieWeex?pageName=im-groupInvite&wh_weex=true&targetId="));
            // The targetId value is the group id in Base64, so decoding it must give back G1.
            assertEquals("G1", new String(Base64.getDecoder().decode(Uri.parse(read).getQueryParameter("targetId")), "UTF-8"));
        } finally {
            GlobalVar.mode = "";
        }
    }

    /** 保存图片 and 分享 stand under the code with their words, and a finger on 分享 opens the share panel. */
    @Test
    public void saveAndShareAreWordedAndAFingerOnShareOpensThePanel() throws InterruptedException {
        GroupQrCodeActivity activity = openByItsLink();
        View root = activity.getWindow().getDecorView();
        // Both button labels must be on screen and laid out, not just present in the tree.
        assertTrue(shows(root, "保存图片") && shows(root, "分享"));
        RealTouch.tap(activity.findViewById(R.id.qr_code_share_btn));
        // The panel opened by the tap is read back as the newest popup window the application has
        // seen.
        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(panel instanceof ShareView && panel.isShowing());
    }

    /** With WeChat on the phone, the 分享 panel shows its cells with their words and a 取消 that closes it. */
    @Test
    public void theSharePanelShowsItsCellsWithWordsAndCancelCloses() throws InterruptedException {
        // Registers an installed package by this name with the shadow package manager before
        // launch, so the screen is built as if that app were on the device.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        GroupQrCodeActivity activity = openByItsLink();
        RealTouch.tap(activity.findViewById(R.id.qr_code_share_btn));
        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View sheet = panel.getContentView();

        // Each cell is found by its label inside the panel's content view; shown returns null when
        // no visible view carries the text.
        assertTrue(RealTouch.shown(sheet, "微信") != null && RealTouch.shown(sheet, "复制链接") != null);
        RealTouch.tap(RealTouch.shown(sheet, "取消"));
        // The tap on 取消 must dismiss the panel itself.
        assertFalse(panel.isShowing());
    }

    /** With storage granted, a finger on 保存图片 saves the poster and says so. */
    @Test
    public void aFingerOnSaveSavesThePoster() throws InterruptedException {
        // Both storage permissions are granted on the application before the screen opens, so the
        // save runs with access already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GroupQrCodeActivity activity = openByItsLink();
        RealTouch.tap(activity.findViewById(R.id.qr_code_save_btn));
        // Runs up to 100 rounds, about 2 s, with the sleep before each idle so work off the main
        // thread has time to post the toast.
        for (int i = 0; i < 100 && !"图片保存成功".equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("图片保存成功", ShadowToast.getTextOfLatestToast());
    }

    private static GroupQrCodeActivity openByItsLink() throws InterruptedException {
        // Builds an ACTION_VIEW intent with an https link carrying target, type, biz type, title
        // and size; buildActivity sets the component itself.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.mall-app.example/im/group/qrcode?targetId=G1&targetType=3&bizType=1&groupTitle=abc&groupSize=(3)"));
        GroupQrCodeActivity activity = Robolectric.buildActivity(GroupQrCodeActivity.class, intent).setup().get();
        // A fixed wait of 20 rounds of 50 ms, about 1 s, with no exit test, so the screen's
        // loading has settled before the caller looks.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }
}
