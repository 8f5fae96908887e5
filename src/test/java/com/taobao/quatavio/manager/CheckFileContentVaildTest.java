/*
 * Writes small files into a temporary folder and checks CheckFileContentVaild's two entry points.
 * The text one returns its verdict, and the byte one reports its verdict through a listener.
 */
package com.taobao.quatavio.manager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Downloaded scripts are checked for a plausible ending; a valid one is kept. */
@RunWith(RobolectricTestRunner.class)
public class CheckFileContentVaildTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void keepsAScriptEndingWithANewline() throws Exception {
        File file = folder.newFile("app.js");
        try (FileWriter writer = new FileWriter(file)) {
            writer.write("a();\n");
        }
        // The content ends with a newline, which the text check is expected to accept; the file
        // must still exist afterwards.
        assertTrue(CheckFileContentVaild.checkVaild("a();\n", file.getPath()));
        assertTrue(file.exists());
    }

    @Test
    public void emptyBytesStillGetAResult() throws Exception {
        // A one-slot array lets the anonymous listener store its result; if the listener was never
        // called before checkVaild returns, unboxing the null slot in assertFalse throws.
        final Boolean[] result = new Boolean[1];
        CheckFileContentVaild.checkVaild(new byte[0], folder.newFile("app.css").getPath(),
                new CheckFileContentVaild.OnValidListener() {
                    @Override
                    public void isNotValid(boolean b) {
                        result[0] = b;
                    }
                });
        assertFalse(result[0]);
    }
}
