/*
 * Builds a zip holding a one-letter folder entry and a library inside it. It unpacks the zip with
 * ZipUtil.unzip and checks where the library lands and how the result map is keyed.
 */
package com.youku.arch.solid.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** A library archive is unpacked whole, its entries keyed by their library names. */
public class ZipUtilTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void anArchiveWithAShortFolderNameIsUnpacked() throws Exception {
        File zip = dir.newFile("group.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("x/"));
            out.closeEntry();
            out.putNextEntry(new ZipEntry("x/libface.so"));
            out.write("ELF".getBytes());
            out.closeEntry();
        }
        File libs = dir.newFolder("libs");

        Map<String, File> files = ZipUtil.unzip(zip, dir.newFolder("cache").getPath(), libs.getPath());

        // The key is the bare file name, while the file keeps its folder path under libs, giving
        // libs/x/libface.so.
        assertEquals(new File(libs, "x/libface.so"), files.get("libface.so"));
        // A size of 2 means the folder entry is in the map too, beside the library.
        assertEquals(2, files.size());
    }
}
