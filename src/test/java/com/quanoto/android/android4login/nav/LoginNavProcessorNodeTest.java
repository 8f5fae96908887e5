/*
 * Tests only LoginNavProcessorNode.matches against parsed URIs; the node wraps a stub NavProcessor
 * that none of the assertions reach.
 */
package com.quanoto.android.android4login.nav;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.quanoto.android.modular_framework.nav.NavContext;
import com.quanoto.android.modular_framework.nav.NavProcessor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The login gate runs only for the app URLs that need a signed-in user: the IM chat and the feed
 * list, matched exactly.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginNavProcessorNodeTest {

    /**
     * The stub never skips and always reports success, but only matches is called, so its answers
     * cannot affect these results.
     */
    private final LoginNavProcessorNode node = new LoginNavProcessorNode(new NavProcessor() {
        @Override
        public boolean skip() {
            return false;
        }

        @Override
        public boolean process(Intent intent, NavContext navContext) {
            return true;
        }

        @Override
        public String name() {
            return "test";
        }
    });

    @Test
    public void gatesTheChatAndTheFeedList() {
        assertTrue(node.matches(Uri.parse("miaojie://im/chat?userId=1")));
        assertTrue(node.matches(Uri.parse("miaojie://feed/list")));
    }

    @Test
    public void letsOtherUrlsPass() {
        assertFalse(node.matches(Uri.parse("miaojie://feed/detail")));
        // A trailing slash fails, so the path is compared whole and not by prefix.
        assertFalse(node.matches(Uri.parse("miaojie://im/chat/")));
        // The same host and path under https fail, so the scheme takes part in the match.
        assertFalse(node.matches(Uri.parse("https://im/chat")));
        // A bare scheme with no host or path is refused rather than causing a failure.
        assertFalse(node.matches(Uri.parse("miaojie:")));
    }
}
