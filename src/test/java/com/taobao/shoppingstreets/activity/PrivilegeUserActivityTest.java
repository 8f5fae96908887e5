/*
 * Robolectric tests for the user's privilege list. One test stores a latitude and longitude in
 * shared preferences, builds the page and waits for the myPrivilege request, which must carry the
 * longitude as posX and the latitude as posY. The other test builds a PrivilegeItemAdapter
 * directly and checks that a recycled cell shown for a coming privilege reports no click.
 */
package com.taobao.shoppingstreets.activity;

// Needs the manifest entry of PrivilegeUserActivity and its layout.

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.taobao.quatavio.adapter.PrivilegeItemAdapter;
import com.taobao.quatavio.business.datatype.PrivilegeItemInfo;

import com.taobao.quatavio.db.SharePreferenceHelper;

import mtopsdk.mtop.intf.Mtop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** The privileges page asks for the user's privileges near where the user is: x the longitude, y the latitude. */
@RunWith(RobolectricTestRunner.class)
public class PrivilegeUserActivityTest {
    private static final String API = "mtop.taobao.taojie.myPrivilege";

    @Test
    public void theRequestCarriesTheLongitudeAsXAndTheLatitudeAsY() throws Exception {
        // Saved as strings under the keys the page reads. commit() writes synchronously, so the
        // values are in place before setup().
        SharePreferenceHelper.getInstance().getSharedPreferences().edit()
                .putString("LATITUDE_KEY", "30.27").putString("LONGITUDE_KEY", "120.15").commit();
        // Cleared after the preferences are written and before the page is built, so only requests
        // made by this page are recorded.
        Mtop.clearSent();

        Robolectric.buildActivity(PrivilegeUserActivity.class).setup();
        // Waits only for the request to be recorded; no answer folder is set because the answer
        // isn't checked.
        for (int i = 0; i < 300 && Mtop.sent().stream().noneMatch(r -> API.equals(r.apiName)); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // The failure message prints every recorded request, which shows which parameters were
        // actually sent.
        assertTrue(Mtop.sent().toString(), Mtop.sent().stream().anyMatch(r -> API.equals(r.apiName)
                && "120.15".equals(r.params.get("posX")) && "30.27".equals(r.params.get("posY"))));
    }

    @Test
    public void aCellReusedForAComingPrivilegeOpensNothing() {
        // A default item, not marked as coming, is placed first so it builds the cell that gets
        // reused.
        PrivilegeItemInfo open = new PrivilegeItemInfo();
        PrivilegeItemInfo coming = new PrivilegeItemInfo();
        coming.coming = true;
        PrivilegeItemAdapter adapter = new PrivilegeItemAdapter(Robolectric.buildActivity(PrivilegeUserActivity.class)
                .setup().get(), new ArrayList<>(Arrays.asList(open, coming)));
        ArrayList<Integer> opened = new ArrayList<>();
        // Records each clicked position; an empty list means no click reached the listener.
        adapter.setOnItemClickListener((v, position) -> opened.add(position));

        // Builds a fresh cell for the open item at position 0.
        View cell = adapter.getView(0, null, null);
        // Passes that cell back as convertView for the coming item, so any click handling set up
        // for position 0 would still be attached unless getView resets it.
        adapter.getView(1, cell, null).performClick();

        assertEquals("[]", opened.toString());
    }
}
