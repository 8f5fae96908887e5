/*
 * Sets up the library loader singleton with a temporary install folder and cache folder, then
 * builds zip archives of fixed library bytes. It feeds those archives to SoProcessorHandler as if
 * they had just been downloaded. Each record is registered with the singleton before processing,
 * and a group archive carries several libraries at once. Afterwards the tests look at each
 * record's status, the installed files and whether the downloaded archive was removed. tearDown
 * clears the config and the registered records so each test starts empty.
 */
package com.youku.arch.solid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.youku.arch.solid.model.ProcessInfo;
import com.youku.arch.solid.model.SoInfo;
import com.youku.arch.solid.util.FileUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** A downloaded library: a zipped one is unpacked by its processor and installed when the MD5 fits; a group whose file does not fit is asked again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SoProcessorHandlerTest {
    /**
     * Every zip entry holds these same bytes, so one MD5 computed from them matches every
     * correctly unpacked library.
     */
    private static final byte[] LIB = "ELF-library-bytes".getBytes();

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private File install;

    @Before
    public void setUp() throws Exception {
        install = dir.newFolder("libs");
        Solid.getInstance().init(new SolidConfig.Builder((Application) RuntimeEnvironment.getApplication())
                .setLibInstallPath(install.getPath()).setCachePath(dir.newFolder("cache").getPath()).build());
    }

    @After
    public void tearDown() {
        // The registered records live in the singleton's private soInfos map, reached by
        // reflection. The singleton outlives each test, so leaving the map filled would carry one
        // test's records into the next.
        Solid.getInstance().init(null);
        ((Map<?, ?>) ReflectionHelpers.getField(Solid.getInstance(), "soInfos")).clear();
    }

    /**
     * Writes a zip in the temp folder with one entry per given name, each filled with LIB. With no
     * names the archive has no entries.
     */
    private File zip(String name, String... entries) throws Exception {
        File f = dir.newFile(name);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(f))) {
            for (String e : entries) {
                out.putNextEntry(new ZipEntry(e));
                out.write(LIB);
                out.closeEntry();
            }
        }
        return f;
    }

    private static String md5(byte[] data) {
        return FileUtil.getStreamMd5(new ByteArrayInputStream(data));
    }

    @Test
    public void aZippedLibraryIsUnpackedCheckedAndInstalled() throws Exception {
        // The record carries a zip processing step naming libface.so.zip, the same name as the
        // archive built below.
        SoInfoWrapper so = new SoInfoWrapper(new SoInfo("libface.so", md5(LIB), "https://cdn.example/libface.so",
                new ProcessInfo("libface.so.zip", null), Collections.singletonList("zip")), null);
        Solid.getInstance().addSoInfo(so);
        File download = zip("libface.so.zip", "libface.so");

        SoProcessorHandler.processDownloadedFile(so, download);

        assertEquals(Status.DOWNLOADED, so.getStatus());
        assertArrayEquals(LIB, Files.readAllBytes(new File(install, "libface.so").toPath()));
        assertEquals(new File(install, "libface.so"), so.getFile());
        assertFalse(download.exists());
    }

    @Test
    public void aGroupWhoseLibraryDoesNotMatchItsMd5IsAskedAgain() throws Exception {
        SoInfoWrapper good = new SoInfoWrapper(new SoInfo("liba.so", md5(LIB), "https://cdn.example/liba.so", null, null), null);
        // bad is given an MD5 that the unpacked bytes do not have. Its copy therefore fails the
        // check and is not kept in the install folder.
        SoInfoWrapper bad = new SoInfoWrapper(new SoInfo("libb.so", "0000", "https://cdn.example/libb.so", null, null), null);
        Solid.getInstance().addSoInfo(good);
        Solid.getInstance().addSoInfo(bad);
        SoGroupWrapper group = new SoGroupWrapper("face", java.util.Arrays.asList(good, bad));
        File download = zip("face.zip", "liba.so", "libb.so");

        // Both entries come out of one archive. The matching one is installed, and the other falls
        // back to a download of its own.
        SoProcessorHandler.unzipGroup(group, download, "face.zip");

        assertFalse(download.exists());
        assertEquals(Status.DOWNLOADED, good.getStatus());
        assertFalse(new File(install, "libb.so").exists());
        // the second download finds no server in this build
        assertEquals(Status.DOWNLOAD_FAIL, bad.getStatus());
    }

    @Test
    public void aGroupArchiveMissingOneLibraryAsksForThatLibraryAgain() throws Exception {
        SoInfoWrapper present = new SoInfoWrapper(new SoInfo("liba.so", md5(LIB), "https://cdn.example/liba.so", null, null), null);
        SoInfoWrapper missing = new SoInfoWrapper(new SoInfo("libb.so", md5(LIB), "https://cdn.example/libb.so", null, null), null);
        Solid.getInstance().addSoInfo(present);
        Solid.getInstance().addSoInfo(missing);
        SoGroupWrapper group = new SoGroupWrapper("face", java.util.Arrays.asList(present, missing));
        // The archive carries only liba.so, so libb.so has no unpacked file to check and its
        // record goes to a fresh download.
        File download = zip("face.zip", "liba.so");

        SoProcessorHandler.unzipGroup(group, download, "face.zip");

        assertEquals(Status.DOWNLOADED, present.getStatus());
        // the second download finds no server in this build
        assertEquals(Status.DOWNLOAD_FAIL, missing.getStatus());
    }
}
