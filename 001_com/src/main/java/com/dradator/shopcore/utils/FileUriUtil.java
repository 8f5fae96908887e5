/*
 * Turns a path string into a File. Strings the picture library treats as content URIs are first
 * resolved to a filesystem path through PictureFileUtils, and any other string is used directly as
 * a path.
 */
package com.dradator.shopcore.utils;

import android.net.Uri;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.utils.PictureFileUtils;

import java.io.File;

import app.context.AppContextHolder2;

public final class FileUriUtil {

    public static File getFileFromPath(String path) {
        if (PictureMimeType.isContent(path)) {
            Uri uri = Uri.parse(path);
            return new File(PictureFileUtils.getPath(AppContextHolder2.getAppContext(), uri));
        }
        return new File(path);
    }
}
