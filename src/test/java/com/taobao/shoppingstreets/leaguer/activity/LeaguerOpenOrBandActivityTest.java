package com.taobao.shoppingstreets.leaguer.activity;

// Needs the manifest entry of LeaguerOpenOrBandActivity_ and the layout activity_leaguer_openbind
// (top_bar, phone_edittext, phone_clear_layout, phone_clear_button, auth_edittext,
// auth_clear_layout, auth_clear_button, auth_get_button, open_button).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.taobao.quatavio.leaguer.fragment.LeaguerDialogFragment;
import com.taobao.quatavio.ui.view.TopBar;
import com.taobao.shoppingstreets.leaguer.R;

import mtopsdk.mtop.intf.Mtop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The open-or-bind form ({@code LeaguerOpenOrBandActivity}): the clear buttons and the open button follow what is typed, and binding
 * is refused (with the code hint, and nothing sent) until a code request has succeeded.
 */
@RunWith(RobolectricTestRunner.class)
public class LeaguerOpenOrBandActivityTest {

    @Test
    public void bindingWaitsForASuccessfulCodeRequest() {
        Mtop.clearSent();
        Intent intent = LeaguerOpenOrBandActivity_.intent(RuntimeEnvironment.getApplication()).get()
                .putExtra(LeaguerOpenOrBandActivity.MALL_ID, 12L);
        LeaguerOpenOrBandActivity_ activity =
                Robolectric.buildActivity(LeaguerOpenOrBandActivity_.class, intent).setup().get();

        assertEquals(activity.getString(R.string.leaguer_bind_title),
                ((TopBar) activity.findViewById(R.id.top_bar)).getTvTitle().getText().toString());
        Button open = activity.findViewById(R.id.open_button);
        ((EditText) activity.findViewById(R.id.phone_edittext)).setText("13800000000");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.phone_clear_layout).getVisibility());
        assertFalse(open.isEnabled());
        ((EditText) activity.findViewById(R.id.auth_edittext)).setText("1234");
        assertTrue(open.isEnabled());

        open.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Fragment shown = activity.getSupportFragmentManager().findFragmentByTag("success");
        assertTrue(shown instanceof LeaguerDialogFragment);
        assertTrue(Mtop.sent().isEmpty());
    }
}
