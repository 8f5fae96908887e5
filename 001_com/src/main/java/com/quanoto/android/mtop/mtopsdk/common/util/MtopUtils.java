package com.quanoto.android.mtop.mtopsdk.common.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/** Object files for the mtop cache: Java serialization, one object a file. */
public final class MtopUtils {

    private MtopUtils() {
    }

    /**
     * Writes the object to dir/name, making dir if needed; the file is replaced only when the
     * whole object was written. Returns whether it was.
     */
    public static boolean writeObject(Serializable object, File dir, String name) {
        if (object == null || dir == null || name == null) {
            return false;
        }
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        File file = new File(dir, name);
        File tmp = new File(dir, name + ".tmp");
        try (ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(tmp)))) {
            out.writeObject(object);
        } catch (Exception e) {
            tmp.delete();
            return false;
        }
        if (file.exists() && !file.delete()) {
            tmp.delete();
            return false;
        }
        return tmp.renameTo(file);
    }

    /** The object in dir/name, or null if there is none or it can't be read. */
    public static Serializable readObject(File dir, String name) {
        if (dir == null || name == null) {
            return null;
        }
        File file = new File(dir, name);
        if (!file.isFile()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(file)))) {
            Object object = in.readObject();
            return object instanceof Serializable ? (Serializable) object : null;
        } catch (Exception e) {
            return null;
        }
    }
}
