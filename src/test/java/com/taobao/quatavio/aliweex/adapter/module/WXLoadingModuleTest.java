package com.taobao.quatavio.aliweex.adapter.module;

// Needs the layout carlife_progress_dialog (message, progress).

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.weex.WXSDKInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The Weex "loading" module shows the app's progress dialog with the page's message on the hosting screen and hides it again. */
@RunWith(RobolectricTestRunner.class)
public class WXLoadingModuleTest {

    /** A plain screen of the app's base kind, as Weex pages are hosted. */
    public static class Host extends BaseActivity {
    }

    @Test
    public void showsAndHidesTheProgressDialog() {
        Host page = Robolectric.buildActivity(Host.class).setup().get();
        WXLoadingModule module = new WXLoadingModule();
        module.mWXSDKInstance = new WXSDKInstance(page);

        module.showLoading("{\"msg\":\"正在领取优惠券\"}");
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(R.id.message);
        assertTrue(String.valueOf(message.getText()), "正在领取优惠券".contentEquals(message.getText()));

        module.hiddenLoading();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}
