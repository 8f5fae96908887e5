/*
 * Keeps a device identifier as the DEVICE_ID_KEY entry of a properties file. create builds the
 * file path under a config folder named after the package on external storage. The constructor
 * makes sure the file exists, and getDeviceId and setDeviceId reopen and read or rewrite it on
 * each call. Above API level 29 every step is skipped: nothing is created, reads return an empty
 * string and writes do nothing.
 */
package com.dradator.shopcore.utils;

import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import app.context.AppContextHolder2;

/**
 * 设备ID存储工具
 */
public final class DeviceIdStore {

    public File file;

    public static DeviceIdStore create() {
        String DIRECTORY_NAME = "config";

        File dirPath;
        if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            //外存上以包名命名的配置目录
            dirPath = new File(Environment.getExternalStorageDirectory(),
                    AppContextHolder2.appContext.getPackageName()
                            + File.separator + DIRECTORY_NAME);
            if (!dirPath.exists()) {
                // A failed mkdirs is only logged; the constructor's createNewFile then fails
                // inside its own catch.
                if (!dirPath.mkdirs()) {
                    Log.e("o0O0O00", "getStorageDirectory , make directory fail !");
                }
            }
        } else {
            Log.e("o0O0O00", "getStorageDirectory , SD Card nonexistence or mount fail !");
            dirPath = null;
        }
        // With a null dirPath, File treats the name alone as the path, so the store points at a
        // relative default.properties.
        File file = new File(dirPath, "default.properties");
        return new DeviceIdStore(file);
    }


    public DeviceIdStore(File file) {
        this.file = file;
        if (Build.VERSION.SDK_INT > 29) {
            return;
        }
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static DeviceIdStore of(File file) {
        return new DeviceIdStore(file);
    }

    public String getDeviceId() {
        if (Build.VERSION.SDK_INT > 29) {
            return "";
        }
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            Properties properties = new Properties();
            properties.load(fis);
            // A missing key yields null here, not the empty string returned on errors and on newer
            // API levels.
            return properties.getProperty("DEVICE_ID_KEY");
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            StreamUtil.closeQuietly(fis);
        }
        return "";
    }

    public void setDeviceId(String deviceId) {
        if (Build.VERSION.SDK_INT > 29) {
            return;
        }
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            // The existing entries are loaded before the FileOutputStream is opened, because
            // opening it truncates the file; this keeps any other keys when the ID is replaced.
            fis = new FileInputStream(file);
            Properties properties = new Properties();
            properties.load(fis);
            // A null deviceId makes setProperty throw NullPointerException, caught below before
            // the file is opened for writing, so the file stays unchanged.
            properties.setProperty("DEVICE_ID_KEY", deviceId);
            fos = new FileOutputStream(file);
            properties.store(fos, "System file, do not modify!!!");
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            StreamUtil.closeQuietly(fis);
        }
    }
}
