/* Stand-in for the birdnest template deploy's file content (com.braletro.deploy.model.FBSingleFileContent). See README. */
package com.braletro.deploy.model;

import java.nio.charset.StandardCharsets;

/** The text of one file read from a template package. */
public class FBSingleFileContent {
    public final String content;

    private FBSingleFileContent(String content) {
        this.content = content;
    }

    /** The file as the engine hands it over: its text, or its bytes in UTF-8. */
    public static FBSingleFileContent from(Object data) {
        if (data instanceof String) {
            return new FBSingleFileContent((String) data);
        }
        if (data instanceof byte[]) {
            return new FBSingleFileContent(new String((byte[]) data, StandardCharsets.UTF_8));
        }
        throw new IllegalArgumentException("not a file content: " + data);
    }
}
