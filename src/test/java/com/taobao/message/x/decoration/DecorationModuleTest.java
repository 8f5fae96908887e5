/*
 * Tests DecorationModule.injectDependencies against the process-wide registries it fills: three
 * ClassPool types, the component extension manager and the chat and group-chat lists of
 * GlobalCustomFacade. setUp copies each of those collections and tearDown restores them, so the
 * injection does not carry over into other tests. The test builds the operation-area widget
 * through the render service by template name only. It then gets the operation-area source by name
 * and looks for the two features in the chat lists.
 */
package com.taobao.message.x.decoration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.taobao.message.chat.compat.GlobalCustomFacade;
import com.taobao.message.container.common.component.ComponentExtension;
import com.taobao.message.container.common.component.support.ComponentExtensionManager;
import com.taobao.message.lab.comfrm.inner2.Source;
import com.taobao.message.lab.comfrm.inner2.config.LayoutInfo;
import com.taobao.message.lab.comfrm.render.RenderTemplate;
import com.taobao.message.lab.comfrm.render.WidgetInterface;
import com.taobao.message.x.decoration.background.GroupBackgroundFeature;
import com.taobao.message.x.decoration.command.InputRedPointFeature;
import com.taobao.message.x.decoration.operationarea.dojo.ResourceSource;
import com.taobao.message.x.decoration.operationarea.dojo.ViewResourceWidgetInstance;
import com.taobao.unit.center.viewcenter.RenderServiceImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The decoration module's injection lets the view framework build the operation-area widget and
 * source by their names, and puts the red-point and background features on chat pages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DecorationModuleTest {

    /**
     * Each entry is {owner, field name, copy of the field's collection at setUp}.
     */
    private final List<Object[]> saved = new ArrayList<>();

    /**
     * Seven collections are saved, across five singletons. The inner2 pool has two fields saved:
     * classes and instances.
     */
    @Before
    public void setUp() throws Exception {
        save(com.taobao.message.lab.comfrm.render.ClassPool.instance(), "classes");
        save(com.taobao.message.lab.comfrm.inner2.ClassPool.instance(), "classes");
        save(com.taobao.message.lab.comfrm.inner2.ClassPool.instance(), "instances");
        save(com.taobao.message.container.dynamic.ClassPool.instance(), "classes");
        save(ComponentExtensionManager.instance(), "extensions");
        save(GlobalCustomFacade.getInstance(), "chat");
        save(GlobalCustomFacade.getInstance(), "groupChat");
    }

    @After
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void tearDown() throws Exception {
        // Each collection is cleared and filled again in place, so code holding a reference to it
        // sees the restored contents.
        for (Object[] s : saved) {
            Object live = field(s[0], (String) s[1]);
            // Only Map and List fields are saved, so anything that is not a Map is treated as a
            // List.
            if (live instanceof Map) {
                ((Map) live).clear();
                ((Map) live).putAll((Map) s[2]);
            } else {
                ((List) live).clear();
                ((List) live).addAll((List) s[2]);
            }
        }
    }

    @Test
    public void injectionBuildsTheOperationAreaByName() {
        DecorationModule.injectDependencies();

        // A created Activity gives the widget a real context to build its view in.
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        LayoutInfo layout = new LayoutInfo();
        layout.renderTemplate = new RenderTemplate();
        layout.renderTemplate.name = "widget.message.common.operationArea";
        // layoutType "vertical" with an empty resource list is the minimum renderData the widget
        // needs here, and it yields a layout with no resources.
        layout.renderTemplate.renderData = JSON.parseObject("{\"layoutType\":\"vertical\",\"resourceList\":[]}");
        // The render service finds the widget class by the template name alone, so this works only
        // if the injection registered that name.
        WidgetInterface widget = new RenderServiceImpl().createWidget(activity, layout);

        assertTrue(widget instanceof ViewResourceWidgetInstance);
        // The widget's view is a LinearLayout whose orientation follows layoutType: "vertical"
        // gives LinearLayout.VERTICAL.
        assertEquals(LinearLayout.VERTICAL, ((LinearLayout) widget.getView()).getOrientation());
        // The source is looked up by name and type, with "u1" as the third argument.
        assertTrue(com.taobao.message.lab.comfrm.inner2.ClassPool.instance()
                .getInstance("source.taobao.data.operationArea", Source.class, "u1") instanceof ResourceSource);
        assertTrue(has(GlobalCustomFacade.getInstance().getChatExtensions(), InputRedPointFeature.class));
        assertTrue(has(GlobalCustomFacade.getInstance().getGroupChatExtensions(), GroupBackgroundFeature.class));
    }

    /**
     * Matches by isInstance, so a subclass of the feature type also counts.
     */
    private static boolean has(List<ComponentExtension<?>> extensions, Class<?> type) {
        for (ComponentExtension<?> e : extensions) {
            if (type.isInstance(e)) {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void save(Object owner, String name) throws Exception {
        Object live = field(owner, name);
        // The copy is shallow: it keeps the entries that existed at setUp, not copies of them.
        saved.add(new Object[]{owner, name, live instanceof Map ? new HashMap((Map) live) : new ArrayList((List) live)});
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the owner's own runtime class, so the field must be
        // declared directly on that class and not inherited.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
