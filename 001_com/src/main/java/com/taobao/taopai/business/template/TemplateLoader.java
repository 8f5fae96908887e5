/*
 * Loads an MLT template document from a template folder and resolves resource paths against the
 * folder that actually holds template.json. That base folder is found lazily on first use and
 * cached, and readModel2 and all three resolve methods share it. readModel2 parses synchronously
 * and can throw, while readModel2Async runs it on an AsyncTask and passes the result, or null on
 * failure, to a consumer.
 */
package com.taobao.taopai.business.template;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.taobao.taopai.business.template.fastjson.MLTDocumentUnion;
import com.taobao.taopai.business.template.mlt.MLTDocumentElement;
import com.taobao.taopai.business.util.FileUtil;
import com.taobao.taopai.logging.Log;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileFilter;
import java.nio.charset.StandardCharsets;

@SuppressLint("StaticFieldLeak")
public class TemplateLoader {

    private static final String TAG = "TemplateLoader";

    private static final String JSON_FILE_NAME = "template.json";

    private final File dir;

    /**
     * Set lazily by ensureBaseDir and never reset; it holds either a child folder that contains
     * template.json or dir itself.
     */
    private File baseDir;

    public TemplateLoader(String dir) {
        this(new File(dir));
    }

    public TemplateLoader(File dir) {
        this.dir = dir;
    }

    private void ensureBaseDir() {
        if (baseDir != null)
            return;
        // The filter accepts only entries whose template.json exists as a regular file, so a
        // template.json that is a directory does not count.
        baseDir = FileUtil.findChild(dir, 1, new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                File paramJson = new File(pathname, JSON_FILE_NAME);
                return paramJson.isFile();
            }
        });
        if (baseDir == null) {
            Log.e(TAG, JSON_FILE_NAME + " not found in " + dir);
            // Falling back to dir keeps path resolution working, and readModel2 then looks for
            // template.json directly inside dir.
            baseDir = dir;
        }
    }

    public MLTDocumentElement readModel2() throws Exception {
        byte[] bytes = FileUtil.readUnchecked(resolveFile(JSON_FILE_NAME));
        String json = new String(bytes, StandardCharsets.UTF_8);
        // parse numbers without BigDecimal
        MLTDocumentUnion union = JSON.parseObject(json, MLTDocumentUnion.class,
                JSON.DEFAULT_PARSER_FEATURE & ~Feature.UseBigDecimal.mask);
        MLTDocumentElement doc = union.resolve();
        // Gives the parsed document the folder its relative resources live in.
        doc.baseDir = baseDir;
        return doc;
    }

    public AsyncTask<?, ?, ?> readModel2Async(Consumer<MLTDocumentElement> consumer) {
        AsyncTask<Void, Void, MLTDocumentElement> task = new AsyncTask<Void, Void, MLTDocumentElement>() {
            @Override
            protected MLTDocumentElement doInBackground(Void[] params) {
                try {
                    // Any failure is logged and turned into a null result, so the consumer must
                    // handle null.
                    return readModel2();
                } catch (Exception e) {
                    android.util.Log.e(TAG, "doInBackground: "+e );
                    return null;
                }
            }

            @Override
            protected void onPostExecute(MLTDocumentElement documentElement) {
                try {
                    // AsyncTask runs onPostExecute on the main thread, so the consumer is called
                    // there.
                    consumer.accept(documentElement);
                } catch (Throwable t) {
                }
            }
        };
        task.execute();
        return task;
    }

    public File resolveFile(String path) {
        // The base folder is resolved even for a null path, so the first call to any resolve
        // method triggers the search.
        ensureBaseDir();
        if (path == null)
            return null;
        return new File(baseDir, path);
    }

    public String resolvePath(String path) {
        ensureBaseDir();
        if (path == null)
            return null;
        return new File(baseDir, path).getAbsolutePath();
    }

    public String resolvePathURL(String path) {
        File file = resolveFile(path);
        if (file == null) {
            return null;
        }
        // Produces a file URI string; for example, /data/t/a.png becomes file:/data/t/a.png.
        return file.toURI().toString();
    }
}
