package com.taobao.message.chat.component.expression;

// Needs the manifest entry of ExpressionListActivity (/work/handoff/manifest-h42.xml) and the
// layouts alimp_activity_expression_list / alimp_expression_list_item.

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.taobao.message.chat.R;
import com.taobao.quatavio.RealTouch;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import mtopsdk.mtop.intf.Mtop;

@RunWith(RobolectricTestRunner.class)
public class ExpressionListActivityTest {

    @Rule
    public TemporaryFolder answers = new TemporaryFolder();

    @Before
    public void setUp() {
        System.setProperty(Mtop.ANSWERS_PROPERTY, answers.getRoot().getAbsolutePath());
    }

    @After
    public void tearDown() {
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
    }

    @Test
    public void myPackagesWithOnlyTheDefaultOneShowsTheEmptyPage() {
        Intent intent = new Intent().putExtra("FUNCTION_KEY", 1);
        ExpressionListActivity activity =
                Robolectric.buildActivity(ExpressionListActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        // Only the default package is installed: it is hidden, so the list is empty.
        assertEquals(1, activity.mData.size());
        assertEquals(0, activity.mRecyclerView.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.error_layout).getVisibility());
    }

    /** The catalog, as the gateway gives it: one package, not installed. */
    private ExpressionListActivity catalog() throws Exception {
        Files.write(new File(answers.getRoot(), "mtop.amp.message.getEmoticonList_1.0.json").toPath(),
                ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"list\":[{\"id\":\"p7\",\"name\":\"猫咪\","
                        + "\"description\":\"一套猫\",\"zipUrl\":\"http://127.0.0.1/p7.zip\"}]}}")
                        .getBytes(StandardCharsets.UTF_8));
        ExpressionListActivity activity = Robolectric.buildActivity(ExpressionListActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * 下载 starts the package's download: the next frames draw the button as 下载中, until the
     * download ends (the network stand-in fails it, which the page reports).
     */
    @Test
    public void downloadShowsThePackageDownloading() throws Exception {
        ExpressionListActivity activity = catalog();
        View list = activity.findViewById(R.id.exp_list);
        boolean[] drawnDownloading = {false};
        list.getViewTreeObserver().addOnPreDrawListener(() -> {
            drawnDownloading[0] |= RealTouch.shown(list, "下载中") != null;
            return true;
        });

        RealTouch.tap(RealTouch.shown(list, "下载"));

        assertTrue(drawnDownloading[0]);
        assertEquals("=____=下载错误,请稍后重试", ShadowToast.getTextOfLatestToast());
    }

    /** A tap on the package's row opens its detail page. */
    @Test
    public void theRowOpensThePackageDetail() throws Exception {
        ExpressionListActivity activity = catalog();

        RealTouch.tap(RealTouch.shown(activity.findViewById(R.id.exp_list), "猫咪"));

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://h5.m.taobao.com/alone/emotionDetail.html?cid=p7", started.getDataString());
    }
}
