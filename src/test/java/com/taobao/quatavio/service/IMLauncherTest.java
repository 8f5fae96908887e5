/*
 * Checks that the IM global init fills the component registries, and keeps what it registers from
 * reaching later tests. setUp snapshots the static fields of the listed classes and walks up to
 * two levels into the objects they hold. tearDown writes those snapshots back in reverse order.
 * The single test runs the init and looks up one key from each registry it checks.
 */
package com.taobao.quatavio.service;

import static org.junit.Assert.assertEquals;

import com.taobao.android.nav.Nav;
import com.taobao.message.chat.compat.GlobalCustomFacade;
import com.taobao.message.chat.component.chat.ChatLayer;
import com.taobao.message.chat.component.composeinput.dynamic.InputConfigManager;
import com.taobao.message.chat.component.messageflow.convert.MessageViewConverter;
import com.taobao.message.chat.component.messageflow.menuitem.MessageMenuMapping;
import com.taobao.message.chat.component.messageflow.view.extend.goods.GoodsMessageView;
import com.taobao.message.chat.page.chat.PageConfigManager;
import com.taobao.message.container.common.component.support.ComponentExtensionManager;
import com.taobao.message.container.dynamic.ClassPool;
import com.taobao.message.container.dynamic.component.ExportComponentService;
import com.taobao.message.container.ui.layer.CommonLayer;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.Env;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.message.ui.launcher.init.MessageUIInitManager;
import com.taobao.shoppingstreets.exportcomponent.MJSepcificationC1MessageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The IM global init registers the message packages' components before the app's own, so a page
 * gets the app's sepC1 card, the packages' other cards and layers, and the chat layer that only
 * the chat package's export service knows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class IMLauncherTest {

    /**
     * Each entry is {owner, field, saved value}, where owner is null for a static field. The value
     * is a shallow copy for a map or collection and the plain reference otherwise. Entries are
     * added parent before child, and tearDown relies on that order by walking backwards.
     */
    private final List<Object[]> saved = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Only static fields of these classes are captured, so state that the init writes anywhere
        // else stays after the test.
        for (Class<?> c : new Class<?>[]{GlobalContainer.class, MsgSdkAPI.class, MessageUIInitManager.class,
                MessageViewConverter.class, ComponentExtensionManager.class, ClassPool.class,
                com.taobao.message.lab.comfrm.render.ClassPool.class, com.taobao.message.lab.comfrm.inner2.ClassPool.class,
                ExportComponentService.class, GlobalCustomFacade.class, PageConfigManager.class,
                InputConfigManager.class, MessageMenuMapping.class, Nav.class, Env.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers())) {
                    // Depth 0 marks a static field; save opens instance fields below it down to
                    // depth 2 and no further.
                    save(null, f, 0);
                }
            }
        }
    }

    @After
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void tearDown() throws Exception {
        // Entries come later than the entry of the object that holds them, so walking backwards
        // restores an object's inner fields before the field that refers to that object.
        for (int i = saved.size() - 1; i >= 0; i--) {
            Object[] s = saved.get(i);
            // The field is read again because the init may have swapped a non-final field's
            // object. A map or collection is then refilled in place in whatever object the field
            // now holds, and the field itself is not set back. Only non-final fields ever reach
            // the final set, because save records no other kind of value.
            Object live = ((Field) s[1]).get(s[0]);
            // A map equal to its snapshot is skipped, so clear() is never called on a map that the
            // init left as it was.
            if (live instanceof Map && live.equals(s[2])) {
                continue;
            } else if (live instanceof Map) {
                ((Map) live).clear();
                ((Map) live).putAll((Map) s[2]);
            } else if (live instanceof Collection) {
                ((Collection) live).clear();
                ((Collection) live).addAll((Collection) s[2]);
            } else {
                ((Field) s[1]).set(s[0], s[2]);
            }
        }
    }

    @Test
    public void globalInitRegistersThePackagesBeforeTheAppsCards() {
        // The init writes into the registries that setUp captured, and tearDown undoes those
        // writes after the assertions.
        IMLauncher.globalInit();

        assertEquals(MJSepcificationC1MessageView.class, ClassPool.instance().get("component.message.flowItem.sepC1"));
        assertEquals(GoodsMessageView.class, ClassPool.instance().get("component.message.flowItem.goods"));
        assertEquals(CommonLayer.class, ClassPool.instance().get("layer.key.base.common"));
        // The chat layer is looked up through ExportComponentService.find, not the class pool,
        // unlike the three keys above.
        assertEquals(ChatLayer.class, ExportComponentService.find("layer.message.chat.chat"));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void save(Object owner, Field f, int depth) throws Exception {
        // Access is opened so that private fields can be read; for a static field the null owner
        // is ignored.
        f.setAccessible(true);
        Object v = f.get(owner);
        // Maps are copied into a LinkedHashMap, which keeps the original's iteration order.
        // Collections are copied into an ArrayList. Both copies share their elements with the live
        // objects.
        if (v instanceof Map) {
            saved.add(new Object[]{owner, f, new LinkedHashMap((Map) v)});
        } else if (v instanceof Collection) {
            saved.add(new Object[]{owner, f, new ArrayList((Collection) v)});
        } else if (!Modifier.isFinal(f.getModifiers())) {
            saved.add(new Object[]{owner, f, v});
        }
        // The walk stops at null values, at classes outside the checked package prefix, and at
        // depth 2. For example, a static registry (depth 0) holding a map field (depth 1) records
        // both entries, and any object inside at depth 2 is recorded but not opened.
        if (v != null && depth < 2 && v.getClass().getName().startsWith("com.taobao.")) {
            for (Field g : v.getClass().getDeclaredFields()) {
                // Static fields of an inner object's class are skipped here; they are captured
                // only if that class is in setUp's list.
                if (!Modifier.isStatic(g.getModifiers())) {
                    save(v, g, depth + 1);
                }
            }
        }
    }
}
