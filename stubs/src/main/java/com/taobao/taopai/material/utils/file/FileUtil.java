/* Stand-in for the video SDK's material file helpers (com.taobao.taopai.material.utils.file): reads a text file. See README. */
package com.taobao.taopai.material.utils.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class FileUtil {

    /** The file's text (UTF-8); null if it cannot be read. */
    public static String readFromFile(String path) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
