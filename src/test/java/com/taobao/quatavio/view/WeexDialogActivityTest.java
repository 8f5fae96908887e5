// Needs: manifest entry com.taobao.quatavio.view.WeexDialogActivity; layout activity_wx_dialog (mask_layout, btn_close, root_layout, weex_layout).
package com.taobao.quatavio.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.taobao.quatavio.R;
import com.taobao.quatavio.aliweex.Constants;
import com.taobao.quatavio.model.H5MsgEvent;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The bottom-sheet Weex popup: its options come from the bundle URL, it renders the page in the
 * sheet, and the page's "weexPopupEvent" returns its data to the caller and closes the popup.
 */
@RunWith(RobolectricTestRunner.class)
public class WeexDialogActivityTest {

    @Test
    public void thePopupEventReturnsThePageDataToTheCaller() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeexDialogActivity.class);
        intent.putExtra(Constants.WEEX_BUNDLE_URL,
                "https://m.example/delivery.js?maskClickHide=true&popupH=400&hasClose=true");
        WeexDialogActivity activity = Robolectric.buildActivity(WeexDialogActivity.class, intent).setup().get();

        assertEquals(400, activity.popupH);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_close).getVisibility());
        assertNotNull(activity.getSupportFragmentManager().findFragmentById(R.id.weex_layout));

        EventBus.getDefault().post(new H5MsgEvent("{\"action\":\"weexPopupEvent\",\"data\":\"{\\\"slot\\\":\\\"10:00\\\"}\"}"));

        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("{\"slot\":\"10:00\"}", shadow.getResultIntent().getStringExtra(WeexDialogActivity.WeexDialogResultData));
    }
}
