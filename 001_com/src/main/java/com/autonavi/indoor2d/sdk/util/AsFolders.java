package com.autonavi.indoor2d.sdk.util;

import java.io.File;

/**
 * Folders of the indoor map: the building data cache and the brand icons, under the process's
 * temporary folder (an app's cache folder on Android), unless {@link #setRootFolder} names another.
 */
public class AsFolders {
    private static final String ROOT_NAME = "indoor2d";
    private static String sRoot;

    /** Sets the folder that holds the indoor cache; null goes back to the default. */
    public static synchronized void setRootFolder(String root) {
        sRoot = root;
    }

    private static synchronized String getRoot() {
        if (sRoot == null) {
            sRoot = System.getProperty("java.io.tmpdir") + File.separator + ROOT_NAME;
        }
        return sRoot;
    }

    public static String getPublicCacheFolder() {
        return getRoot() + File.separator + "cache";
    }

    public static String getPublicBrandIconFolder() {
        return getRoot() + File.separator + "brandicon";
    }

    /** Creates the folder and its parents; true when it exists afterwards. */
    public static boolean createDirs(String path) {
        if (path == null) {
            return false;
        }
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    /** Deletes a file, or a folder with everything in it. */
    public static boolean clearDir(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    clearDir(child);
                }
            }
        }
        return file.delete();
    }
}
