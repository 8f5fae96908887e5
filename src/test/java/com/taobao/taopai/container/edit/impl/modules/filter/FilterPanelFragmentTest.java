package com.taobao.taopai.container.edit.impl.modules.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.quatavio.R;
import com.taobao.taopai.business.BusinessModule;
import com.taobao.taopai.business.DaggerEditorComponent;
import com.taobao.taopai.business.EditorComponent;
import com.taobao.taopai.business.common.ObjectLocator;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.business.session.Sessions;
import com.taobao.taopai.common.ITPImageAdapter;
import com.taobao.taopai.common.TPAdapterInstance;
import com.taobao.taopai.container.edit.CompositingPlayerWrap;
import com.taobao.taopai.container.edit.MediaEditorManager;
import com.taobao.taopai.container.edit.MediaEditorSession;
import com.taobao.taopai.container.edit.comprovider.CompositorContext;
import com.taobao.taopai.container.edit.comprovider.DefaultVideoSupply;
import com.taobao.taopai.embed.ImageSupport;
import com.taobao.taopai.engine.EngineModule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import mtopsdk.mtop.intf.Mtop;

import java.lang.reflect.Field;

/**
 * The video editor's filter panel, made by its module (its bundle: "from" the video page) in an
 * editing session around the session's player, in a page that locates its editor component as the
 * editor pages do: it asks for the page's filters and lists them after the none filter, shown
 * chosen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = FilterPanelFragmentTest.ShadowEngineModule.class,
        instrumentedPackages = "com.taobao.taopai.engine")
public class FilterPanelFragmentTest {

    /** The engine's native libraries are not on the JVM: loading them does nothing here. */
    @Implements(EngineModule.class)
    public static class ShadowEngineModule {
        @Implementation
        protected static void initialize(String... libraries) {
        }
    }

    /** A page that hands out its editor component, as the image editor page does. */
    public static class Host extends FragmentActivity implements ObjectLocator<Activity> {
        EditorComponent component;

        @Override
        public <T> T locate(Activity qualifier, Class<T> type) {
            return EditorComponent.class == type ? type.cast(component) : null;
        }
    }

    private ITPImageAdapter imageAdapter;

    @Before
    public void setUp() {
        imageAdapter = TPAdapterInstance.mImageAdapter;
        Mtop.clearSent();
        // as the app's start does (MainInitTask)
        TPAdapterInstance.mImageAdapter = ImageSupport.getInstance();
    }

    @After
    public void tearDown() throws Exception {
        TPAdapterInstance.mImageAdapter = imageAdapter;
        Mtop.clearSent();
        // the editor component's content cache is kept in a static
        Field cache = BusinessModule.class.getDeclaredField("sDownloadableContentCache");
        cache.setAccessible(true);
        cache.set(null, null);
    }

    @Test
    public void filterPanelListsTheNoneFilterChosen() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        SessionClient session = Sessions.bootstrap(host, null).createSessionClient();
        TaopaiParams params = new TaopaiParams();
        host.component = DaggerEditorComponent.builder().setActivity(host).setParams(params).setSessionClient(session).get();
        CompositorContext context = new CompositorContext();
        context.setSupply(new DefaultVideoSupply(new CompositingPlayerWrap(
                session.getBootstrap().createPlayer(session, new SurfaceView(host).getHolder()))));
        MediaEditorSession editorSession = new MediaEditorManager(session, session.getProject(), context).createSession();

        Bundle bundle = new Bundle();
        bundle.putString("from", "video");
        FilterPanelFragmentEditorModule module = new FilterPanelFragmentEditorModule();
        module.setBundle(bundle).setEditSession(editorSession).setTaopaiParameters(params);
        FilterPanelFragment panel = (FilterPanelFragment) module.getFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, panel).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        // the page's filters are asked of the material server; with no answer the list holds the
        // none filter, shown chosen again once the (empty) answer is in
        assertEquals(1, Mtop.sent().size());
        RecyclerView list = panel.getView().findViewById(R.id.tp_edit_video_filter);
        assertEquals(1, list.getAdapter().getItemCount());
        View none = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(host.getString(R.string.taopai_null_filter_name),
                ((TextView) none.findViewById(R.id.filter_textview)).getText().toString());
        assertTrue(host.component.getFilterManager().getResArrayList().get(0).choosed);
    }
}
