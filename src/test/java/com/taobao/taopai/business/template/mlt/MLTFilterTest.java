/*
 * Writes a minimal template.json into a temporary folder, loads it with TemplateLoader.readModel2
 * and runs a ParameterizedItemFinder over the first mlt entry. The assertions check that the
 * "gl-table-filter" typed entry under the tractor ends up as the finder's GL table filter, with
 * its property name as the resource id.
 */
package com.taobao.taopai.business.template.mlt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.taobao.taopai.business.template.TemplateLoader;
import com.taobao.taopai.business.template.mlt.impl.ParameterizedItemFinder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** A template's filters are read as the filter kind their type names. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MLTFilterTest {

    /**
     * A fresh folder for each test, removed afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aTractorsTableFilterIsReadAsTheTableFilter() throws Exception {
        File dir = folder.newFolder("tpl");
        // A tractor with one filter and an empty multitrack, so the filter is its only content.
        String json = "{\"version\":2,\"mlt\":[{\"@type\":\"tractor\","
                + "\"filter\":[{\"@type\":\"gl-table-filter\",\"in\":0,\"out\":50,\"property\":{\"name\":\"warm\"}}],"
                + "\"multitrack\":[]}]}";
        Files.write(new File(dir, "template.json").toPath(), json.getBytes(StandardCharsets.UTF_8));

        // readModel2 reads template.json from the given directory.
        MLTDocumentElement doc = new TemplateLoader(dir).readModel2();
        // The constructor argument is null; reading filters needs nothing from it here.
        ParameterizedItemFinder finder = new ParameterizedItemFinder(null);
        finder.find(doc, doc.mlt[0]);

        assertNotNull(finder.getGLTableFilterElement());
        assertEquals("warm", finder.getGLTableFilterElement().getResourceId());
    }
}
