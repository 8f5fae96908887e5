/*
 * Opens each link with NavUtil.startWithUrl from a blank host activity, reads the intent it
 * started, checks that it names the expected screen class, and builds that screen from the intent.
 * Mtop is pointed at a temporary folder through a system property and its sent log is cleared, so
 * requests a screen sends on start can be found by api name. The first test checks three app links
 * by a parameter each screen sends. The second checks that a group QR code web address opens the
 * native screen and shows the group title.
 */
package com.taobao.quatavio.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.activity.GroupQrCodeActivity;
import com.taobao.quatavio.leaguer.activity.LeaguerAllRightsListActivity;
import com.taobao.shoppingstreets.activity.AnniversaryItemDetailActivity;
import com.taobao.shoppingstreets.activity.HomePageActivity;

import mtopsdk.mtop.intf.Mtop;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Links that the app's screens open on a tap, handed to NavUtil from a screen as the app does:
 * each opens the screen that serves it, and that screen reads the link's parameters.
 */
@RunWith(RobolectricTestRunner.class)
public class NavUtilRoutesTest {

    /**
     * A new empty folder for each test; its path is handed to Mtop as the answers location.
     */
    @Rule
    public TemporaryFolder answers = new TemporaryFolder();

    private Activity from;

    @Before
    public void setUp() {
        System.setProperty(Mtop.ANSWERS_PROPERTY, answers.getRoot().getAbsolutePath());
        Mtop.clearSent();
        from = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // TemporaryFolder deletes the folder after the test, so the property pointing at it is
        // cleared as well.
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
    }

    /**
     * Fails if NavUtil refuses the url or starts a different screen. Otherwise it returns the
     * started screen after letting one second of main looper time pass, so the requests the screen
     * sends on start have gone out.
     */
    private Activity open(String url, Class<? extends Activity> screen) {
        assertTrue(url, NavUtil.startWithUrl(from, url));
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    /**
     * Returns, as text, the named param of the first recorded request with that api, or null if no
     * such request was sent. A request without the param gives the text "null", because
     * String.valueOf turns a null object into "null".
     */
    private static String sent(String api, String param) {
        for (Mtop.SentRequest r : Mtop.sent()) {
            if (api.equals(r.apiName)) {
                return String.valueOf(r.params.get(param));
            }
        }
        return null;
    }

    @Test
    public void appLinksOpenTheirScreensWithTheirParameters() {
        // the member card's upgrade (LeaguerBindedFragmentV1_1)
        open("miaojie://membership/storePrivilege?mallId=5&cardNo=8800123", LeaguerAllRightsListActivity.class);
        // The mallId 5 from the link must reach the rights request.
        assertEquals("5", sent("mtop.taobao.xlife.member.getPOIRightsInstances", "mallId"));
        // a goods item of the mall page's lists
        open("miaojie://goods/detail?itemId=77", AnniversaryItemDetailActivity.class);
        assertEquals("77", sent("mtop.taobao.xlife.getmjitemdetail", "itemId"));
        // a shared personal card
        open("miaojie://person/home?userId=42", HomePageActivity.class);
        assertEquals("42", sent("mtop.taobao.taojie.getLifeCycleInfo", "userId"));
    }

    @Test
    public void theGroupQrCodeAddressOpensTheNativeScreen() {
        // GroupChatOperationActivity's group QR code entry
        Activity screen = open("https://www.mall-app.example/im/group/qrcode?targetId=G1&targetType=3&bizType=1"
                + "&groupImgUrl=&groupTitle=Friends&groupSize=(2)", GroupQrCodeActivity.class);
        // The title comes from the link's groupTitle parameter; groupImgUrl is empty in this link.
        TextView name = screen.findViewById(R.id.group_name_tv);
        assertEquals("Friends", name.getText().toString());
        // isShown together with a height above zero shows the name is laid out and visible, not
        // only set.
        assertTrue(name.isShown() && name.getHeight() > 0);
    }
}
