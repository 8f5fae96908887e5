/*
 * Calls StdTmsRender.render directly, with a runtime context on a bare activity and a single
 * shared callback that records the view on success or the error code on failure. An empty url must
 * fail with code 10015. A web url must succeed exactly once with a view, and that view is then
 * passed to onViewDetached.
 */
package com.quanoto.android.megability_stdpop_kit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.android.stdpop.model.AKAbilityError;
import com.quanoto.android.stdpop.model.AKUIAbilityRuntimeContext;
import com.quanoto.android.stdpop.pop.model.AKPopParams;
import com.quanoto.android.stdpop.pop.render.IAKPopRenderCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The pop layer's page render: a pop without a URL fails with 10015; a web page URL gives the page's view. */
@RunWith(RobolectricTestRunner.class)
public class StdTmsRenderTest {

    private final List<Object> heard = new ArrayList<>();

    private final IAKPopRenderCallback callback = new IAKPopRenderCallback() {
        @Override
        public void onRenderSuccess(View view) {
            heard.add(view);
        }

        @Override
        public void onRenderFailed(AKAbilityError error, View view) {
            heard.add(error.getCode());
        }
    };

    /**
     * Wraps a single url in a JSON object, which is the form the pop params are built from.
     */
    private static AKPopParams params(String url) {
        JSONObject data = new JSONObject();
        data.put("url", url);
        return new AKPopParams(data);
    }

    @Test
    public void noUrlFailsAndAWebUrlRenders() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        AKUIAbilityRuntimeContext ctx = new AKUIAbilityRuntimeContext();
        ctx.setContext(page);

        new StdTmsRender<AKPopParams, AKUIAbilityRuntimeContext>().render(ctx, params(""), null, callback);
        assertEquals(10015, heard.get(0));

        // The list is cleared so that the second render's single entry is counted on its own.
        heard.clear();
        StdTmsRender<AKPopParams, AKUIAbilityRuntimeContext> render = new StdTmsRender<>();
        render.render(ctx, params("https://example.com/pop.html"), null, callback);
        assertEquals(1, heard.size());
        assertTrue(heard.get(0) instanceof View);
        // The view is detached through the render instance that produced it, not through the first
        // instance.
        render.onViewDetached((View) heard.get(0));
    }
}
