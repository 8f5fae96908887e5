/*
 * Deletes files or whole directory trees and reads the full text content of an app asset or a
 * file.
 */
package com.taobao.taopai.business.image.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

public class FileUtils {
    /**
     * Children are deleted first because File.delete removes a directory only when it is empty;
     * failed deletes are not reported.
     */
    public static void deleteFile(File file) {
        if (file.isDirectory()) {
            File files[] = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                deleteFile(files[i]);
            }
        }
        file.delete();
    }

    /**
     * Paths that do not exist are skipped.
     */
    public static void deleteFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            deleteFile(file);
        }
    }

    /**
     * Reads an asset fully with the platform default charset; any IOException yields an empty
     * string, unlike the File version, which yields null.
     */
    public static String readFile(String path, Context context) {
        try {
            InputStream input = context.getAssets().open(path);
            // The available byte count only sizes the builder; the loop keeps reading 2048-char
            // chunks until the reader returns -1.
            StringBuilder fileContent = new StringBuilder(10 + input.available());
            BufferedReader reader = new BufferedReader(new InputStreamReader(input));
            char[] buf = new char[2048];
            int len;
            while ((len = reader.read(buf)) > 0) {
                fileContent.append(buf, 0, len);
            }
            reader.close();

            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            return fileContent.toString();
        } catch (IOException e) {
            return "";
        }
    }
    /**
     * Uses the platform default charset.
     */
    public static String readFile(File file) {
        return  readFile(file, Charset.defaultCharset());
    }

    /**
     * Reads the file in 2048-char chunks; on any exception it prints the trace and returns null,
     * and the finally block closes the stream in every case.
     */
    public static String readFile(File file, Charset charset) {
        FileInputStream input = null;
        try {
            input = new FileInputStream(file);
            StringBuilder fileContent = new StringBuilder(input.available());
            BufferedReader reader = new BufferedReader(new InputStreamReader(input, charset));
            char[] buf = new char[2048];
            int len;
            while ((len = reader.read(buf)) > 0) {
                fileContent.append(buf, 0, len);
            }
            reader.close();
            return fileContent.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }
}
