/*
 * Opens the template-level screen for mall 7 against a canned getCardTemplateLevel answer of two
 * levels. It waits until the mall name reaches the title, then checks the title, the comment, the
 * row count and the mallId that was sent. Finally it posts OpenMiaoCardSuccessEvent on the default
 * EventBus, once for another mall and once for mall 7.
 */
package com.taobao.shoppingstreets.miaocard.activity;

// Needs the manifest entry of MiaoCardTemplateLevelActivity and the layout
// activity_miaocard_templatelevel (miaocard_templatelevel_topbar, miaocard_level_listview,
// comment).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.quatavio.ui.view.TopBar;
import com.taobao.shoppingstreets.leaguer.R;
import com.taobao.shoppingstreets.miaocard.eventbus.OpenMiaoCardSuccessEvent;

import de.greenrobot.event.EventBus;
import mtopsdk.mtop.intf.Mtop;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The template levels of a mall: the answered levels are listed under the mall's name, and the
 * screen closes when a card is opened for its own mall only.
 */
@RunWith(RobolectricTestRunner.class)
public class MiaoCardTemplateLevelActivityTest {
    /**
     * Used for the answer file name.
     */
    private static final String API = "mtop.taobao.xlife.card.getCardTemplateLevel";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        System.setProperty(Mtop.ANSWERS_PROPERTY, folder.getRoot().getAbsolutePath());
        Mtop.clearSent();
    }

    @After
    public void tearDown() {
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
    }

    @Test
    public void listsTheLevelsAndClosesOnlyForItsMallsCard() throws Exception {
        // Two templates with amounts 10000 and 50000. The model's mallName feeds both the title
        // and the comment.
        Files.write(new File(folder.getRoot(), API + "_1.0.json").toPath(),
                ("{\"api\":\"" + API + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{\"model\":"
                        + "{\"mallName\":\"银泰城\",\"cardTemplates\":[{\"templateId\":1,\"amount\":10000},"
                        + "{\"templateId\":2,\"amount\":50000}]}}}").getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MiaoCardTemplateLevelActivity.class)
                .putExtra(MiaoCardTemplateLevelActivity.MALL_ID, 7L);
        MiaoCardTemplateLevelActivity activity =
                Robolectric.buildActivity(MiaoCardTemplateLevelActivity.class, intent).setup().get();
        TopBar topBar = activity.findViewById(R.id.miaocard_templatelevel_topbar);
        // Waits until the answered mall name is in the title.
        for (int i = 0; i < 500 && !topBar.getTvTitle().getText().toString().contains("银泰城"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // The title is a fixed prefix, a dot, then the mall name.
        assertEquals("高级特权.银泰城", topBar.getTvTitle().getText().toString());
        assertEquals("注：充值金额，仅限在银泰城使用", ((TextView) activity.findViewById(R.id.comment)).getText().toString());
        // One row per answered template, so 2 rows.
        assertEquals(2, ((ListView) activity.findViewById(R.id.miaocard_level_listview)).getAdapter().getCount());
        // The last request sent, the level query, must carry the intent's mall id 7.
        assertEquals("7", String.valueOf(Mtop.sent().get(Mtop.sent().size() - 1).params.get("mallId")));

        // The third argument, 8, differs from the screen's mall 7. isFinishing is read right after
        // post without idling, so this relies on delivery happening inside post.
        EventBus.getDefault().post(new OpenMiaoCardSuccessEvent("C1", 1, 8));
        assertFalse(activity.isFinishing());
        // The same event for mall 7 must close the screen.
        EventBus.getDefault().post(new OpenMiaoCardSuccessEvent("C1", 1, 7));
        assertTrue(activity.isFinishing());
    }
}
