// Needs: layout alp_activity_member_code with the views MemberCodeActivity looks up (h63); manifest entry MemberCodeActivity.
package com.quanoto.android.miaojie_alipay_bundle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.quanoto.android.miaojie_alipay_bundle.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The member pay-code screen: without a pay authorisation it opens on the authorise panel; the back arrow closes it. */
@RunWith(RobolectricTestRunner.class)
public class MemberCodeActivityTest {

    @Test
    public void opensOnOnePanelAndBackCloses() {
        MemberCodeActivity activity = Robolectric.buildActivity(MemberCodeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The pay SDK stand-in holds no authorisation, so the screen asks for it.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.panel_unAuth).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.panel_hasAuth).getVisibility());
        assertEquals("您未授权会员付款码\n请先完成授权",
                ((TextView) activity.findViewById(R.id.tv_unanth_tip)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_auth).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_open).getVisibility());

        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
