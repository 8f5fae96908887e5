package com.taobao.message.chat.component.expression.messagebox;

import android.app.Application;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Keeps the expression packages installed on this device. A package is downloaded as a zip
 * (through {@link DownloadDeque}, one at a time), unpacked into its own folder under the app's
 * files ("expression/&lt;id&gt;") and recorded in "expression/packages.json", with the name and
 * description of its own "package.json" and its "icon.png". The first package of
 * the list is the default one, which is always there and cannot be removed.
 */
public class ExpressionManager implements DownloadDeque.DownloadListener {
    private static final String TAG = "ExpressionManager";
    private static final String ROOT = "expression";
    private static final String INDEX = "packages.json";
    /** A package's own files: its name and description, and its icon. */
    private static final String INFO = "package.json";
    private static final String ICON = "icon.png";
    public static final String DEFAULT_PACKAGE_ID = "default";
    /** Given to a listener's onFinished when a download or unpack failed. */
    public static final String FAIL = "Fail";

    /** Hears how a download (or a removal) of a package goes. */
    public interface DownloadPackageListener {
        /** Progress of the download in percent. */
        void onRecive(String taoCatId, int process);

        /** The package is in place (or removed); "Fail" when it could not be installed. */
        void onFinished(String taoCatId);
    }

    private static volatile ExpressionManager sInstance;

    private final List<ExpressionPackage> mExpressions = new ArrayList<>();
    /** Packages being downloaded, by id. */
    private final Map<String, DownloadPackageListener> mRequestList = new ConcurrentHashMap<>();
    /** Ids being downloaded, by zip url. */
    private final Map<String, String> mUrlToId = new ConcurrentHashMap<>();
    private DownloadDeque mDownloadDeque;
    private boolean mLoaded;

    public static ExpressionManager getInstance() {
        if (sInstance == null) {
            synchronized (ExpressionManager.class) {
                if (sInstance == null) {
                    sInstance = new ExpressionManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * The installed packages, the default one first: the manager's own list, so that a removal
     * shows in it at once.
     */
    public synchronized List<ExpressionPackage> getExpressions() {
        load();
        return mExpressions;
    }

    /** The default package, which every device has. */
    public ExpressionPackage generateDefaultPackage() {
        ExpressionPackage pkg = new ExpressionPackage();
        pkg.id = DEFAULT_PACKAGE_ID;
        pkg.name = "默认表情";
        pkg.PAGE_NUM = 1;
        return pkg;
    }

    /** The packages being downloaded, by id. */
    public Map<String, DownloadPackageListener> getRequsetList() {
        return mRequestList;
    }

    /** The local path of a file of the installed packages (an icon, an image). */
    public String getExpressionPath(String name) {
        if (TextUtils.isEmpty(name)) {
            return name;
        }
        File root = rootDir();
        return root == null ? name : new File(root, name).getAbsolutePath();
    }

    /** Downloads the zip of a package and installs it; a package already downloading is ignored. */
    public void downloadPackage(String zipUrl, String id, DownloadPackageListener listener) {
        if (TextUtils.isEmpty(zipUrl) || TextUtils.isEmpty(id) || mRequestList.containsKey(id)) {
            return;
        }
        mRequestList.put(id, listener);
        mUrlToId.put(zipUrl, id);
        synchronized (this) {
            if (mDownloadDeque == null) {
                mDownloadDeque = new DownloadDeque();
                mDownloadDeque.setmDownloadListener(this);
            }
        }
        mDownloadDeque.add(zipUrl, id + ".zip");
    }

    /** Removes an installed package and its files; the default package stays. */
    public void deletePackage(String id, DownloadPackageListener listener) {
        if (!TextUtils.isEmpty(id) && !DEFAULT_PACKAGE_ID.equals(id)) {
            synchronized (this) {
                load();
                for (int i = mExpressions.size() - 1; i >= 0; i--) {
                    if (id.equalsIgnoreCase(mExpressions.get(i).id)) {
                        mExpressions.remove(i);
                    }
                }
                save();
            }
            File root = rootDir();
            if (root != null) {
                deleteRecursive(new File(root, id));
            }
        }
        if (listener != null) {
            listener.onFinished(id);
        }
    }

    @Override
    public void onStartDownload(String url) {
    }

    @Override
    public void onProgress(String url, long pos, long total) {
        String id = mUrlToId.get(url);
        DownloadPackageListener listener = id == null ? null : mRequestList.get(id);
        if (listener != null && total > 0) {
            listener.onRecive(id, (int) (pos * 100 / total));
        }
    }

    @Override
    public void onSuccess(String url, final String filePath) {
        final String id = mUrlToId.remove(url);
        if (id == null) {
            return;
        }
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                int pages = install(id, filePath);
                finish(id, pages > 0 ? id : FAIL);
            }
        });
    }

    @Override
    public void onFail(String url, int errorCode, String errorMsg) {
        String id = mUrlToId.remove(url);
        MessageLog.e(TAG, "download fail " + url + " " + errorCode + " " + errorMsg);
        if (id != null) {
            finish(id, FAIL);
        }
    }

    private void finish(String id, String result) {
        DownloadPackageListener listener = mRequestList.remove(id);
        if (listener != null) {
            listener.onFinished(result);
        }
    }

    /** Unpacks the zip into the package's folder and records the package; the number of files, or 0. */
    private int install(String id, String zipPath) {
        File root = rootDir();
        if (root == null || zipPath == null) {
            return 0;
        }
        File dir = new File(root, id);
        int files = 0;
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipPath))) {
            ZipEntry entry;
            String base = dir.getCanonicalPath() + File.separator;
            while ((entry = zip.getNextEntry()) != null) {
                File out = new File(dir, entry.getName());
                // Entries that would land outside the package folder are skipped.
                if (!out.getCanonicalPath().startsWith(base)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    copy(zip, os);
                }
                files++;
            }
        } catch (IOException e) {
            MessageLog.e(TAG, "unzip fail " + zipPath + " " + e.getMessage());
            deleteRecursive(dir);
            return 0;
        }
        if (files == 0) {
            return 0;
        }
        synchronized (this) {
            load();
            ExpressionPackage pkg = null;
            for (ExpressionPackage p : mExpressions) {
                if (id.equalsIgnoreCase(p.id)) {
                    pkg = p;
                }
            }
            if (pkg == null) {
                pkg = new ExpressionPackage();
                pkg.id = id;
                mExpressions.add(pkg);
            }
            pkg.PAGE_NUM = 1;
            // The package names itself: its package.json holds the name and the description, its
            // icon.png is the icon (a path under the root, as getExpressionPath takes it).
            ExpressionPackage info = readInfo(new File(dir, INFO));
            if (info != null) {
                pkg.name = info.name;
                pkg.description = info.description;
            }
            pkg.icon = new File(dir, ICON).isFile() ? id + File.separator + ICON : null;
            save();
        }
        return files;
    }

    private void load() {
        if (mLoaded) {
            return;
        }
        mLoaded = true;
        mExpressions.clear();
        mExpressions.add(generateDefaultPackage());
        File root = rootDir();
        File index = root == null ? null : new File(root, INDEX);
        if (index == null || !index.isFile()) {
            return;
        }
        try {
            List<ExpressionPackage> saved = JSON.parseArray(readText(index), ExpressionPackage.class);
            if (saved != null) {
                for (ExpressionPackage p : saved) {
                    if (p != null && !DEFAULT_PACKAGE_ID.equals(p.id)) {
                        mExpressions.add(p);
                    }
                }
            }
        } catch (Exception e) {
            MessageLog.e(TAG, "read packages fail " + e.getMessage());
        }
    }

    /** What a package's package.json says of it, or null when it has none. */
    private static ExpressionPackage readInfo(File file) {
        if (!file.isFile()) {
            return null;
        }
        try {
            return JSON.parseObject(readText(file), ExpressionPackage.class);
        } catch (Exception e) {
            MessageLog.e(TAG, "read package info fail " + e.getMessage());
            return null;
        }
    }

    /** A file's text, read as UTF-8. */
    private static String readText(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
            copy(in, bytes);
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    private void save() {
        File root = rootDir();
        if (root == null) {
            return;
        }
        List<ExpressionPackage> saved = new ArrayList<>();
        for (ExpressionPackage p : mExpressions) {
            if (!DEFAULT_PACKAGE_ID.equals(p.id)) {
                saved.add(p);
            }
        }
        try (OutputStream os = new FileOutputStream(new File(root, INDEX))) {
            os.write(JSON.toJSONString(saved).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            MessageLog.e(TAG, "write packages fail " + e.getMessage());
        }
    }

    private static File rootDir() {
        Application app = Env.getApplication();
        if (app == null) {
            return null;
        }
        File root = new File(app.getFilesDir(), ROOT);
        if (!root.isDirectory() && !root.mkdirs()) {
            return null;
        }
        return root;
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
    }

    private static void deleteRecursive(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        file.delete();
    }
}
