/*
 * Sets up the DinamicX rendering engine for the app. It builds a global config with custom widget
 * builders, the debug flag, a Phenix-backed image loader and an HTTP downloader, then passes it to
 * AliDinamicX.init and afterwards initialises MJPageContainerBuilder. The debug flag is read from
 * GlobalVar.isDebug, which InitGlobalVarJob assigns, so that job must run first. doTask runs all
 * this, then records "InitDinamicXJob" as done in InitJobMap.
 */
package com.taobao.quatavio.etc.initJob;

import android.content.Context;
import android.widget.ImageView;

import com.taobao.android.dinamicx.AliDinamicX;
import com.taobao.android.dinamicx.DXGlobalInitConfig;
import com.taobao.android.dinamicx.DXHttpLoader;
import com.taobao.android.dinamicx.model.DXLongSparseArray;
import com.taobao.android.dinamicx.widget.DXImageWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;
import com.taobao.android.dinamicx.widget.IDXWebImageInterface;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixTicket;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.dinamicx.factory.MJPageContainerBuilder;
import com.taobao.quatavio.dinamicx.widget.DXSHSLivePlayerWidgetNode;
import com.taobao.quatavio.dinamicx.widget.DXSHSPriceViewWidgetNode;
import com.taobao.quatavio.dinamicx.widget.dxfocus.DXSHSFocusViewWidgetNode;
import com.taobao.quatavio.dinamicx.widget.dxwear.DXSHSWearBannerWidgetNode;
import com.taobao.quatavio.etc.GlobalVar;
import com.taobao.quatavio.etc.initutils.InitJobMap;
import com.taobao.quatavio.utils.OrangeConfigUtil;
import com.taobao.tao.util.ImageStrategyDecider;

public class InitDinamicXJob extends BaseInitJob {
    public static final String Tag = "InitDinamicXJob";


    private void init() {
        initDinamicX();
    }

    private void initDinamicX() {
        DXGlobalInitConfig.Builder globalInitConfigBuilder = new DXGlobalInitConfig.Builder();

        // The map ties each widget's long key to the builder that creates its node. Its initial
        // capacity is 5, and at most four entries are added.
        DXLongSparseArray<IDXBuilderWidgetNode> dxBuilderList = new DXLongSparseArray<IDXBuilderWidgetNode>(5);

        //是否开启 DX 对 SelfHelpPlayerComp 的支持, 默认开启
        if ("1".equals(OrangeConfigUtil.getConfig("DX_REGISTER_ALIVE_NATIVE_COMPOMENT","1"))){
            // Skipped when the config value is anything but "1", null included, since "1".equals
            // is null-safe.
            dxBuilderList.put(-7472287255649899016L, new DXSHSLivePlayerWidgetNode.Builder());
        }
        // These three widgets are registered whatever the config says.
        dxBuilderList.put(-273744197892624248L,new DXSHSPriceViewWidgetNode.Builder());
        dxBuilderList.put(1761896617485601173L,new DXSHSFocusViewWidgetNode.Builder());
        dxBuilderList.put(1684672731240450784L,new DXSHSWearBannerWidgetNode.Builder());
        globalInitConfigBuilder.withDxWidgetMap(dxBuilderList);

        //是否开启debug
        globalInitConfigBuilder.withDebug(GlobalVar.isDebug);

        //图片加载库
        globalInitConfigBuilder.withWebImageInterface(new IDXWebImageInterface() {
            @Override
            public ImageView buildView(Context context) {
                return new ImageView(context);
            }

            @Override
            public void setImage(ImageView imageView, String url, DXImageWidgetNode.ImageOption request) {
                // A reused ImageView still holds the ticket of its previous load in its tag.
                // Cancelling that ticket keeps an older request from landing in the view after the
                // new one.
                if (imageView.getTag() instanceof PhenixTicket) {
                    ((PhenixTicket) imageView.getTag()).cancel();
                }
                // The URL is chosen using the view's width and height at this moment, which are 0
                // if the view has not been laid out yet.
                String resultUrl=ImageStrategyDecider.decideUrl(url, imageView.getWidth(),
                        imageView.getHeight(), null);
                PhenixTicket ticket = Phenix.instance().with(CommonApplication.sApp).load(resultUrl).into(imageView);
                // Storing the ticket in the tag is what lets the next setImage call cancel this
                // load. Anything else kept in the view's tag is overwritten here.
                imageView.setTag(ticket);
            }
        });

        //网络访问
        DXHttpLoader dxHttpLoader = new DXHttpLoader();
        globalInitConfigBuilder.withDxDownloader(dxHttpLoader);


        //开始初始化
        AliDinamicX.init(CommonApplication.sApp, globalInitConfigBuilder ,false);
        MJPageContainerBuilder.init(CommonApplication.application);

    }

    @Override
    public void doTask(String s) {
        init();
        InitJobMap.getInstance().put("InitDinamicXJob", true);
    }

    @Override
    public String getName() {
        return "Job_dinamixX";
    }

}
