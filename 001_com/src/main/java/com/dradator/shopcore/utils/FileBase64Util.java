/*
 * Reads a whole file into memory and returns it as Base64 text without line breaks, or an empty
 * string if anything throws, for example when the file is missing.
 */
package com.dradator.shopcore.utils;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;

public final class FileBase64Util {

    public static String encodeFileToBase64(String path){
        try {
            File file = new File(path);
            try (FileInputStream fileInputStream = new FileInputStream(file)) {
                // The buffer is sized from file.length() and filled by a single read call.
                byte[] bytes = new byte[(int)file.length()];
                fileInputStream.read(bytes);
                fileInputStream.close();
                String encodedFile = Base64.encodeToString(bytes, Base64.NO_WRAP);
                return encodedFile;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
