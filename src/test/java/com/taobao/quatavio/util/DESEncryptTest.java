/*
 * Round-trips a string through DESEncrypt's hex encryption with the default key, and checks how
 * both hex helpers handle empty input.
 */
package com.taobao.quatavio.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DESEncryptTest {

    @Test
    public void encryptedHexDecryptsBackWithTheSameKey() throws Exception {
        String hex = DESEncrypt.encrypt("member code 42", DESEncrypt.DEFAULT_SECRET_KEY);
        assertEquals("member code 42", DESEncrypt.decrypt(DESEncrypt.hexStringToBytes(hex), DESEncrypt.DEFAULT_SECRET_KEY));
    }

    @Test
    public void emptyHexGivesNoBytes() {
        // Empty input gives null rather than an empty array or string, in both directions, so
        // callers must check for null.
        assertNull(DESEncrypt.hexStringToBytes(""));
        assertNull(DESEncrypt.bytesToHexString(new byte[0]));
    }
}
