/*
 * Resolves a relative path inside the app's cache storage. It first returns any place where the
 * path already exists, checking every external cache directory before the internal cache
 * directory. If the path exists nowhere, it builds the path under the first external cache
 * directory, or under the internal cache directory when none is reported.
 */
package com.taobao.android.alimedia.util;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import java.io.File;

public class DirectorySupport {
  @NonNull
  public static File findCachePath(
      @NonNull Context context,
      @NonNull String path
    )
  {
    final File[] fileDirs = ContextCompat.getExternalCacheDirs(context);
    final File cacheDir = context.getCacheDir();

    File existing = findExistingPath(fileDirs, path);
    if (null == existing) {
      existing = findExistingPath(cacheDir, path);
    }

    if (null != existing) {
      return existing;
    }

    // An empty external array falls through to the internal cache directory.
    if (null != fileDirs && 0 < fileDirs.length) {
      return new File(fileDirs[0], path);
    }

    return new File(cacheDir, path);
  }

  public static File findExistingPath(File[] rootList, String path) {
    if (null == rootList) {
      return null;
    }

    for (File root : rootList) {
      final File testPath = new File(root,  path);
      if (testPath.exists()) {
        return testPath;
      }
    }

    return null;
  }

  public static File findExistingPath(File root, String path) {
    final File testPath = new File(root,  path);
    if (testPath.exists()) {
      return testPath;
    }

    return null;
  }
}
