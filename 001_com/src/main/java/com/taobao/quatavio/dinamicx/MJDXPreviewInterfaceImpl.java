/*
 * Registers the app's own event handlers, widget builders and data parsers on the DX engine of the
 * template preview screen once that screen has set the engine up, so templates opened there can
 * use the same custom nodes and parsers. Most go on the engine itself; the last two event handlers
 * go on the router.
 */
package com.taobao.quatavio.dinamicx;

import androidx.annotation.Keep;

import com.alibaba.android.halo.base.dx.handler.DXHandleDinamicXEventEventHandler;
import com.alibaba.android.halo.base.dx.handler.DXHandleHaloEventEventHandler;
import com.taobao.android.dinamicx.DinamicXEngine;
import com.taobao.android.dinamicx.DinamicXEngineRouter;
import com.taobao.android.preview.DXTemplatePreviewActivity;
import com.taobao.quatavio.dinamicx.event.MJDXRouterEventHandler;
import com.taobao.quatavio.dinamicx.parser.DXDataParserShsPageConfig;
import com.taobao.shoppingstreets.dinamicx.parser.DXDataParserShsVersion;
import com.taobao.shoppingstreets.dinamicx.widget.DXDataParserShsInstallApps;
import com.taobao.quatavio.dinamicx.widget.DXSHSLivePlayerWidgetNode;
import com.taobao.quatavio.dinamicx.widget.DXSHSPriceViewWidgetNode;
import com.taobao.quatavio.dinamicx.widget.dxfocus.DXSHSFocusViewWidgetNode;
import com.taobao.quatavio.dinamicx.widget.dxwear.DXSHSWearBannerWidgetNode;

@Keep
public class MJDXPreviewInterfaceImpl implements DXTemplatePreviewActivity.DXPreviewInterface {

    @Override
    public void previewEngineDidInitialized(DinamicXEngineRouter router) {

        DinamicXEngine engine = router.getEngine();
        // If the router has no engine yet, nothing is registered and the preview runs without
        // these custom nodes.
        if(engine != null){
            // Engine-level registrations: each handler, widget builder and parser is stored under
            // its fixed long key, and a template reaches it only through that exact key.
            engine.registerEventHandler(1063824487593119845L,new MJDXRouterEventHandler());
            engine.registerWidget(-7472287255649899016L,new DXSHSLivePlayerWidgetNode.Builder());
            engine.registerWidget(-273744197892624248L,new DXSHSPriceViewWidgetNode.Builder());
            engine.registerWidget(1761896617485601173L,new DXSHSFocusViewWidgetNode.Builder());
            engine.registerWidget(1684672731240450784L,new DXSHSWearBannerWidgetNode.Builder());
            engine.registerDataParser(2730704244617719614L,new DXDataParserShsVersion());
            engine.registerDataParser(4946751628042721582L,new DXDataParserShsPageConfig());
            engine.registerDataParser(-6206057159195110713L,new DXDataParserShsInstallApps());
            // These two handlers are registered on the router rather than on the engine, unlike
            // the entries above.
            router.registerEventHandler(2284520640688129281L, new DXHandleHaloEventEventHandler());
            router.registerEventHandler(1544903441687469454L, new DXHandleDinamicXEventEventHandler());
        }
    }
}
