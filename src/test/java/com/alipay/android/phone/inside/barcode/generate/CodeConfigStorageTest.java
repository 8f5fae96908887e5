/*
 * Checks CodeConfigStorage and CodeConfig.parse. A saved default config is read back by a fresh
 * storage from the stored JSON. A null config from a failed parse leaves the saved one in place.
 * Malformed or empty text parses to null.
 */
package com.alipay.android.phone.inside.barcode.generate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.alipay.android.phone.inside.barcode.generate.model.CodeConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The barcode channel config kept in the Security Guard store (in-memory stand-in). */
@RunWith(RobolectricTestRunner.class)
public class CodeConfigStorageTest {

    @Test
    public void savedDefaultConfigIsReadBackByAnotherStorage() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CodeConfig config = new CodeConfig();
        config.channelIndex = "2";
        config.channelFullName = "balance";
        config.assignedChannel = "BALANCE";
        config.channelTips = "tips";
        config.logoUrl = "https://example.invalid/logo.png";

        new CodeConfigStorage().saveDefaultCodeConfig(context, config);
        // a fresh storage has no memory cache, so this reads the stored JSON
        CodeConfig read = new CodeConfigStorage().getDefautlCodeConfig(context);

        assertEquals("2", read.channelIndex);
        assertEquals("balance", read.channelFullName);
        assertEquals("BALANCE", read.assignedChannel);
        assertEquals("https://example.invalid/logo.png", read.logoUrl);
    }

    @Test
    public void anUnparsableUpdateKeepsTheSavedDefaultConfig() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CodeConfig config = new CodeConfig();
        config.channelIndex = "2";
        // Here one storage both saves and reads, so the value may come from its memory cache or
        // from the store; either way it must still hold "2".
        CodeConfigStorage storage = new CodeConfigStorage();
        storage.saveDefaultCodeConfig(context, config);

        // an update whose result is not JSON parses to no config
        storage.saveDefaultCodeConfig(context, CodeConfig.parse("not json"));

        // Saving the null that parse returned does not overwrite the earlier config, so
        // channelIndex still reads "2".
        assertEquals("2", storage.getDefautlCodeConfig(context).channelIndex);
    }

    @Test
    public void malformedOrEmptyJsonGivesNoConfig() {
        // parse returns null rather than throwing for text that is not JSON, and for the empty
        // string.
        assertNull(CodeConfig.parse("not json"));
        assertNull(CodeConfig.parse(""));
    }
}
