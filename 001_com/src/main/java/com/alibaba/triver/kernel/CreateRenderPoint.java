package com.alibaba.triver.kernel;

import android.app.Activity;

import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.bridge.model.CreateParams;
import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.kernel.api.node.Node;

/**
 * Extension point asked first when a {@link ABSTriverEngine} creates a page's render: an
 * extension may answer its own render, or null to let the engine make it.
 */
public interface CreateRenderPoint extends Extension {

    Render intercept(ABSTriverEngine engine, Activity activity, Node page, CreateParams createParams);
}
