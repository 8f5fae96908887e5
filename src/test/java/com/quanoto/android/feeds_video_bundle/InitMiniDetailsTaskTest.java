/*
 * Runs the start task once per test against the Robolectric application and keeps the one
 * processor it adds to the CustomerProcessor registry. Each test then passes a view intent through
 * that processor and checks which activity, if any, the application was asked to start. A false
 * result means the processor held the link, and true means it passed the link on. The registry is
 * reached through static methods and outlives each test, so tearDown empties it.
 */
package com.quanoto.android.feeds_video_bundle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.quanoto.android.feeds_video_bundle.ui.activity.SecondVideoActivity;
import com.quanoto.android.modular_framework.nav.NavContext;
import com.quanoto.android.modular_framework.nav.NavProcessor;
import com.quanoto.android.modular_framework.processors.CustomerProcessor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The start task that registers the nav processor for the secondary video links.
 * Needs the manifest entry of com.taobao.quatavio.activity.UgcSecondaryActivity (miaojie://ugc/secondary).
 */
@RunWith(RobolectricTestRunner.class)
public class InitMiniDetailsTaskTest {

    private Application app;
    private NavProcessor processor;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The count taken before the task runs lets setUp find the new entry by position even when
        // other processors are already registered, and the assert proves exactly one was added.
        int before = CustomerProcessor.registered().size();
        new InitMiniDetailsTask().run(app, new HashMap<String, Object>());
        assertEquals(before + 1, CustomerProcessor.registered().size());
        // With 2 processors already present, before is 2, so the task's processor is read at index
        // 2.
        processor = CustomerProcessor.registered().get(before);
    }

    @After
    public void tearDown() {
        // Loops over a copy so that unregistering entries does not change the list being iterated.
        for (NavProcessor p : new ArrayList<>(CustomerProcessor.registered())) {
            CustomerProcessor.unRegister(p);
        }
    }

    private boolean process(String url) {
        // Wraps the link as an ACTION_VIEW intent and returns the processor's answer unchanged, so
        // tests can assert held (false) or passed on (true).
        return processor.process(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), new NavContext(app, -1));
    }

    @Test
    public void theTaskRegistersItsProcessor() {
        assertEquals("MiniDetailsTask", processor.name());
        assertFalse(processor.skip());
        assertEquals("InitMiniDetailsTask", new InitMiniDetailsTask().provideTagName());
    }

    @Test
    public void aProductLinkOpensTheSecondaryPageOfItsResource() {
        // The resourceId query value travels into the started activity as the PARAMS_RES_ID extra,
        // while its data points at the secondary page link.
        assertFalse(process(InitMiniDetailsTask.URL_UGC_SECONDARY + "?resourceId=7"));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertTrue(started.getDataString(), started.getDataString().startsWith("miaojie://ugc/secondary"));
        assertEquals("7", started.getStringExtra(SecondVideoActivity.PARAMS_RES_ID));
    }

    @Test
    public void aProductLinkWithoutResourceIsHeldButOpensNothing() {
        // Without a resourceId the link is still claimed, but no activity is queued.
        assertFalse(process(InitMiniDetailsTask.URL_UGC_SECONDARY));

        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aPersonalLinkWithoutExtrasIsHeldButOpensNothing() {
        assertFalse(process(InitMiniDetailsTask.URL_PERSONAL_SECONDARY));

        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void otherLinksArePassedOn() {
        // Even text that is not a link parses into a Uri and reaches the processor, which passes
        // it on.
        assertTrue(process("miaojie://live/audience?id=1"));
        assertTrue(process("not a link"));

        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
