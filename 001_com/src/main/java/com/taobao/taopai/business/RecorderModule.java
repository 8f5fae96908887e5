/*
 * Dagger module that supplies objects for the recorder screen. It hands out the Compositor's
 * current composition and its VideoOutputExtension, finds the filter pane inside the injected
 * content View, makes sure the default file directory exists, and builds a FilterManager from the
 * session parameters. Each method is static and keeps no state, so the graph may call them in any
 * order, once per binding request.
 */
package com.taobao.taopai.business;

import android.content.Context;
import android.view.View;

import com.taobao.quatavio.R;
import com.taobao.taopai.business.beautyfilter.FilterManager;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.session.Composition0;
import com.taobao.taopai.dlc.DownloadableContentCache;
import com.taobao.taopai.stage.Compositor;
import com.taobao.taopai.stage.VideoOutputExtension;
import com.taobao.taopai.utils.TPFileUtils;

import dagger.Provides;

import java.io.File;

@dagger.Module
public class RecorderModule {
    public static final String VIEW_NAME_FILTER_PANE = "pane_filter";

    @Provides
    static Composition0 getComposition(Compositor compositor) {
        return compositor.getComposition();
    }

    @Provides
    static View getFilterPanel(
            View content
    ) {
        // Looks up by resource id only. If content has no such child the result is null, and
        // RecorderModule_GetFilterPanelFactory then throws.
        return content.findViewById(R.id.pane_filter);
    }

    @Provides
    static File getProjectDir(Context context, Project project) {
        // The path comes from TPFileUtils and the Context. mkdirs creates any missing parent
        // directories, and the File is returned whatever mkdirs reports.
        File dir = new File(TPFileUtils.getDefaultFileDir(context));
        dir.mkdirs();
        return dir;
    }

    @Provides
    static VideoOutputExtension getVideoSource(Compositor compositor) {
        return compositor.getExtension(VideoOutputExtension.class);
    }

    @Provides
    static FilterManager newFilterManager(
            Context context,
            TaopaiParams params,
            DownloadableContentCache cache,
            DataService service
    ) {
        // All four session values are read from the injected TaopaiParams and passed in the
        // constructor's order.
        return new FilterManager(
                context,
                service,
                cache,
                params.getContentChannelCode(),
                params.getProductTemplateId(),
                params.bizLine, params.bizScene
        );
    }
}
