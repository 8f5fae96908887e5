/*
 * Tests that BasicCardPkgExportCRegister.register fills the ClassPool from
 * BasicCardPkgExportCService and adds the package's features to ComponentExtensionManager. Both
 * registries are process-wide singletons. setUp copies their private collections and tearDown puts
 * the copies back, so this test's entries do not leak into other tests.
 */
package com.taobao.message.ui.precompile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taobao.message.chat.component.messageflow.view.extend.goods.GoodsMessageView;
import com.taobao.message.chat.component.messageflow.view.extend.goods.OnGoodsResultFeature;
import com.taobao.message.container.common.component.ComponentExtension;
import com.taobao.message.container.common.component.support.ComponentExtensionManager;
import com.taobao.message.container.dynamic.ClassPool;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The basic card package's register puts each of its card keys into ClassPool with the class its
 * export service gives for that key, so a page builds the goods card by name, and adds its
 * features to the extension manager.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BasicCardPkgExportCRegisterTest {

    /**
     * Copies of the live collections taken before each test. tearDown restores the live ones from
     * these.
     */
    private Map<String, Object> classesBefore;
    private List<Object> extensionsBefore;

    @Before
    public void setUp() throws Exception {
        classesBefore = new HashMap<>(classes());
        extensionsBefore = new ArrayList<>(extensions());
    }

    @After
    public void tearDown() throws Exception {
        classes().clear();
        classes().putAll(classesBefore);
        extensions().clear();
        extensions().addAll(extensionsBefore);
    }

    @Test
    public void registerBindsTheServiceClassOfEveryKey() throws Exception {
        // Clearing first means every entry after register came from it, so the loop below checks
        // only the register's own keys.
        classes().clear();
        BasicCardPkgExportCRegister.register();

        BasicCardPkgExportCService service = new BasicCardPkgExportCService();
        for (Map.Entry<String, Object> entry : classes().entrySet()) {
            // The key is the assertion message, so a failure names the card key whose class
            // differs from the service's answer.
            assertEquals(entry.getKey(), service.getClassByName(entry.getKey()), entry.getValue());
        }
        // The register binds 29 keys in all.
        assertEquals(29, classes().size());
        // Proves that a page can build the goods card from its key alone, through the ClassPool.
        assertTrue(ClassPool.instance().newInstance("component.message.flowItem.goods") instanceof GoodsMessageView);

        boolean goodsResult = false;
        for (ComponentExtension<?> extension : ComponentExtensionManager.instance().getExtensions()) {
            goodsResult |= OnGoodsResultFeature.NAME.equals(extension.getName());
        }
        assertTrue(goodsResult);
        // The register adds 7 extensions on top of those present before the test. It does not
        // replace them.
        assertEquals(extensionsBefore.size() + 7, ComponentExtensionManager.instance().getExtensions().size());
    }

    /**
     * Returns the live private map inside the ClassPool singleton, not a copy, so clearing or
     * filling it changes the pool itself.
     */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> classes() throws Exception {
        Field f = ClassPool.class.getDeclaredField("classes");
        f.setAccessible(true);
        return (Map<String, Object>) f.get(ClassPool.instance());
    }

    @SuppressWarnings("unchecked")
    private static List<Object> extensions() throws Exception {
        Field f = ComponentExtensionManager.class.getDeclaredField("extensions");
        f.setAccessible(true);
        return (List<Object>) f.get(ComponentExtensionManager.instance());
    }
}
