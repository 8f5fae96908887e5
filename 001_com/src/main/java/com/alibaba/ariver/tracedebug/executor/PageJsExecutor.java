/*
 * Reads an Android raw resource into one string, line by line.
 */
package com.alibaba.ariver.tracedebug.executor;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class PageJsExecutor {
    /**
     * load file content from raw folder
     */
    public static String collectFromRaw(Context context, int resId) {
        // openRawResource throws Resources.NotFoundException when resId names no resource; the
        // stream is closed through the reader in the finally block.
        InputStream inputStream = context.getResources().openRawResource(resId);

            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

            String line;
            StringBuilder content = new StringBuilder();

            try {
                // readLine strips line endings, so each line gets "\n" appended; a non-empty
                // resource always yields text ending in a newline.
                while((line = reader.readLine()) != null){
                    content.append(line).append("\n");
                }
            } catch (IOException e) {
                // A read error discards the partial text, so the caller gets an empty string
                // rather than a truncated one.
                content = new StringBuilder();
            } finally {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
            return content.toString();

    }
}
