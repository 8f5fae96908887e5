/*
 * Drives a minimal subclass of the compat activity base through its lifecycle and checks the trace
 * strings recorded in the static lists of LaunchManager and PageManger. Those lists are static and
 * only grow, so the test notes their sizes first and reads only entries added after. Each entry is
 * cut at its first '@', leaving names such as Screen:onCreate:begin to compare.
 */
package com.quanoto.android.runtime.compat;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.efs.sdk.launch.LaunchManager;
import com.umeng.pagesdk.PageManger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** A compat screen reports its launch and page timings for each step of its life and knows when it is destroyed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActionBarActivityCompatTest {

    /** A screen of the app built on the compat base. */
    public static class Screen extends ActionBarActivityCompat {
        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            // Set before super.onCreate so the base is created under an AppCompat theme.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
            super.onCreate(savedInstanceState);
        }
    }

    /**
     * Copies the entries from index from to the end and strips each at its first '@'. An entry
     * without '@' makes indexOf return -1, and substring then throws.
     */
    private static List<String> of(List<String> traces, int from) {
        List<String> out = new ArrayList<>();
        // The sublist is taken from a copy rather than from the shared list itself.
        for (String t : new ArrayList<>(traces).subList(from, traces.size())) {
            out.add(t.substring(0, t.indexOf('@')));
        }
        return out;
    }

    @Test
    public void tracesEachStepAndKnowsWhenDestroyed() {
        // These sizes mark where this test's own entries begin.
        int launchFrom = LaunchManager.traces.size();
        int pageFrom = PageManger.traces.size();
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
        assertFalse(controller.get().isDestroyed());

        List<String> launch = of(LaunchManager.traces, launchFrom);
        assertTrue(launch.toString(), launch.contains("Screen:page_onCreate:begin"));
        assertTrue(launch.toString(), launch.contains("Screen:page_onStart:begin"));
        assertTrue(launch.toString(), launch.contains("Screen:page_onResume:end"));
        List<String> page = of(PageManger.traces, pageFrom);
        // Begin must come before end; if end is absent, its index of -1 makes the check fail.
        assertTrue(page.toString(), page.indexOf("Screen:onCreate:begin") < page.indexOf("Screen:onCreate:end"));
        assertTrue(page.toString(), page.contains("Screen:onResume:end"));

        // Pausing and stopping before destroy is what produces the page_onStop entry checked
        // below.
        controller.pause().stop().destroy();
        assertTrue(controller.get().isDestroyed());
        assertTrue(of(LaunchManager.traces, launchFrom).contains("Screen:page_onStop:begin"));
    }
}
