/*
 * Wires the messaging SDK and its chat UI into the app, and ties the SDK's per-user lifecycle to
 * login and logout. globalInit builds the global SDK config from environment values and app
 * providers and injects it. It then builds and injects the UI config, and registers message
 * converters, card components, default page, input and menu configs, and a navigation
 * preprocessor. Last, it adds a listener that reloads every conversation into
 * AllConversationManager when the SDK raises its init event. loginSuccess starts the SDK for the
 * user held in UserLoginInfo, and loginOutUnInitSdk shuts it down for a given user id, both
 * through the MsgSdkAPI singleton that globalInit configures.
 */
package com.taobao.quatavio.service;

import android.text.TextUtils;

import com.taobao.android.nav.Nav;
import com.taobao.message.chat.component.composeinput.dynamic.InputConfigManager;
import com.taobao.message.chat.component.messageflow.convert.ITypeMessageConverter;
import com.taobao.message.chat.component.messageflow.convert.MessageViewConverter;
import com.taobao.message.chat.component.messageflow.menuitem.MessageMenuMapping;
import com.taobao.message.chat.component.messageflow.view.extend.goods.MJTextViewHandlerFeature;
import com.taobao.message.chat.component.messageflow.view.extend.goods.MJUrlGoodsMessageConverter;
import com.taobao.message.chat.component.messageflow.view.extend.order.OrderMessageConverter;
import com.taobao.message.chat.message.text.TextMessageConverter;
import com.taobao.message.chat.page.chat.PageConfigManager;
import com.taobao.message.container.annotation.annotaion.BaseActivity;
import com.taobao.message.container.annotation.annotaion.ModuleTag;
import com.taobao.message.container.common.component.support.ComponentExtensionManager;
import com.taobao.message.datasdk.ext.wx.goods.IGoodService;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.tools.event.Event;
import com.taobao.message.kit.tools.event.EventListener;
import com.taobao.message.launcher.IInitListener;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.message.launcher.UserParam;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.message.launcher.init.AmpConfig;
import com.taobao.message.launcher.init.GlobalConfigInfo;
import com.taobao.message.ui.launcher.init.MessageUIInitManager;
import com.taobao.message.ui.launcher.init.UIConfig;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.business.datatype.UserLoginInfo;
import com.taobao.quatavio.etc.ApiEnvEnum;
import com.taobao.quatavio.etc.Constant;
import com.taobao.quatavio.etc.GlobalVar;
import com.taobao.quatavio.service.conversationdataservice.MJConversationServiceFacade;
import com.taobao.quatavio.service.conversationdataservice.MJMessageServiceFacade;
import com.taobao.quatavio.service.conversationdataservice.MJServiceDataCall;
import com.taobao.quatavio.service.point.MJGoodsService;
import com.taobao.quatavio.service.point.MJProfileCustomerOpenSdkPoint;
import com.taobao.quatavio.service.point.MJSendMessageOpenSdkPoint;
import com.taobao.quatavio.service.provider.MJICurrentActivityProvider;
import com.taobao.quatavio.service.provider.MJLoginStateProviderImpl;
import com.taobao.quatavio.service.provider.MJNotificationConfigProviderImpl;
import com.taobao.quatavio.service.provider.MJQRCodeProvider;
import com.taobao.quatavio.service.provider.MJShareProvider;
import com.taobao.quatavio.service.provider.ToAppBackGroundProviderImpl;
import com.taobao.quatavio.service.router.MJTaoIMNavProcessor;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.MJLogUtil;

import java.util.Arrays;
import java.util.List;
import com.taobao.shoppingstreets.service.IMExportCRegister;
import com.taobao.message.chat.precompile.InteractiveExportCRegister;
import com.taobao.message.chat.precompile.MessageChatExportCService;
import com.taobao.message.chat.precompile.MessageGroupChatExportCRegister;
import com.taobao.message.container.dynamic.component.ExportComponentService;
import com.taobao.message.container.ui.adapter.precompile.MDCUIAdapterExportCRegister;
import com.taobao.message.ui.precompile.BasicCardPkgExportCRegister;
import com.taobao.message.ui.precompile.MessageFeatureExportCRegister;
import com.taobao.message.x.decoration.DecorationModule;

/**
 * Static-only entry point with no instance state. The two annotations hand the message container a
 * generator path and an AppCompatActivity base class name for its annotation processing.
 */
@BaseActivity(generatorPath = "com.taobao.message.ui.container.precompile.Message", baseClassName = "androidx.appcompat.app.AppCompatActivity")
@ModuleTag(name = "com.taobao.quatavio.service.IM")
public class IMLauncher {

    /**
     * Log tag for the error lines written when login or logout calls throw.
     */
    public static final String TAG = "IMLauncher";

    /**
     * Steps run strictly in the order written: the SDK config comes first, then the UI config,
     * converters, component registers, default configs, navigation preprocessor and finally the
     * init listener. Each call adds another init listener and re-adds every converter and config,
     * so repeated calls stack duplicate listeners.
     */
    public static void globalInit(){
        // getEnvValue is asked for the app key by ApiEnvEnum.IMAPPKEY, with the literal second
        // argument as its default. The access key and secret passed to AmpConfig below are looked
        // up the same way.
        String appKey = CommonUtil.getEnvValue(ApiEnvEnum.IMAPPKEY,"YOUR_IM_APP_KEY");
        // The chain sets key, environment, TTID and debug flag, registers two open-point classes
        // under the same "im_cc" key, and installs the login-state and background providers plus
        // the CC channel. GlobalVar.mode must be non-null because equalsIgnoreCase is called on
        // it. The match ignores case, so "PROD" also maps to 0 and "Dev" to 1.
        GlobalConfigInfo.Builder builder = new GlobalConfigInfo.Builder();
        // env type: prod -> 0, dev -> 1, anything else -> 2
        builder.setAppKey(appKey)
                .setEnvType(GlobalVar.mode.equalsIgnoreCase("prod")?0:(GlobalVar.mode.equalsIgnoreCase("dev") ? 1 : 2))
                .setTTID(Constant.TTID)
                .setSdkIsDebug(GlobalVar.isDebug)
                .registerOpenPoint("im_cc",MJProfileCustomerOpenSdkPoint.class)
                .registerOpenPoint("im_cc",MJSendMessageOpenSdkPoint.class)
                .setAppLoginStateProvider(new MJLoginStateProviderImpl())
                .setAppBackGroundProvider(new ToAppBackGroundProviderImpl())
                .enableCCChannel(new AmpConfig(CommonUtil.getEnvValue(ApiEnvEnum.IM_ACCESS_KEY,"YOUR_IM_ACCESS_KEY"),CommonUtil.getEnvValue(ApiEnvEnum.IM_ACCESS_SECRET,"YOUR_IM_ACCESS_SECRET")));
        // The built config goes to the MsgSdkAPI singleton together with the application context.
        // initSDK in loginSuccess and unInit in loginOutUnInitSdk later act on that same
        // singleton.
        MsgSdkAPI.getInstance().injectGlobalDependency(CommonApplication.sApp,builder.build());
        UIConfig.Builder uiBuilder = new UIConfig.Builder();
        // Collects the UI-side settings: the file provider authority name, the self menu switch,
        // and the current-activity, notification, QR code and share providers, all built fresh
        // here.
        uiBuilder.setFileProviderAuthorityName(".PicFileProvider")
                .enableSelfMenu(true)
                .setICurrentActivityProvider(new MJICurrentActivityProvider())
                .setNotificationConfig(new MJNotificationConfigProviderImpl())
                .setQRCodeProvider(new MJQRCodeProvider())
                .setShareProvider(new MJShareProvider());
        // The ad converter is added to MessageViewConverter before the UI dependency is injected
        // on the next line.
        MessageViewConverter.addAdvConverter(new MJDXAdvMessageConvert());
        MessageUIInitManager.getInstance().injectDependency(uiBuilder.build());

        ComponentExtensionManager.instance().addExtension(new MJTextViewHandlerFeature());
        // Message type 101 gets three converters, handed over in this list order: goods URL,
        // order, then plain text. Arrays.asList wraps the array, so the list is fixed-size and
        // cannot be added to later.
        MessageViewConverter.configMessage(101, Arrays.asList(new ITypeMessageConverter[]{new MJUrlGoodsMessageConverter(), new OrderMessageConverter(), new TextMessageConverter()}));
        // MJGoodsService is registered as the IGoodService in the global container through
        // registerAllowingReplace rather than a plain register call.
        GlobalContainer.getInstance().registerAllowingReplace(IGoodService.class,new MJGoodsService());
        // The SDK packages' generated registers go first, so that the app's own keys below
        // (IMExportCRegister's sepC1 card) replace theirs.
        MDCUIAdapterExportCRegister.register();
        BasicCardPkgExportCRegister.register();
        InteractiveExportCRegister.register();
        MessageFeatureExportCRegister.register();
        MessageGroupChatExportCRegister.register();
        // DecorationModule and the MessageChatExportCService registration sit between the SDK
        // package registers and IMExportCRegister, which keeps the app's own register last.
        DecorationModule.injectDependencies();
        ExportComponentService.register(new MessageChatExportCService());
        IMExportCRegister.register();
        // Page, input and menu defaults are set only after every component register above has run.
        initPageDefaultConfig();
        // Lets MJTaoIMNavProcessor see navigation requests before Nav handles them.
        Nav.registerPreprocessor(new MJTaoIMNavProcessor());
        // Message type 111 takes a single converter, unlike the list form used for 101.
        MessageViewConverter.configMessage(111, new MJShareGoodsMessageConverter());
        // The result of get is dereferenced without a check, so an IInitListener must already be
        // registered in GlobalContainer when this line runs, or a NullPointerException ends
        // globalInit here.
        GlobalContainer.getInstance().get(IInitListener.class).addEventListener(new EventListener() {
            @Override
            public void onEvent(Event<?> event) {
                if (event == null){
                    return;
                }
                // on init event "10001": re-register message listeners and reload all conversations
                if (TextUtils.equals(event.type,"10001")){
                    // On that event the fail-event listener is re-added first. Then every
                    // conversation is requested, with null as the first argument, and the result
                    // is passed to AllConversationManager.
                    MJMessageServiceFacade.reAddFailEventListener();
                    MJConversationServiceFacade.listAllConversation(null, new MJServiceDataCall<Conversation>() {
                        @Override
                        public void onComplete(List<Conversation> data) {
                            // The whole returned list goes to AllConversationManager in one call.
                            AllConversationManager.getInstance().updateConversations(data);
                        }

                        @Override
                        public void onError(String errorCode, String msg, Object data) {

                        }
                    });
                }
            }
        });
    }

    /**
     * Registers built-in JSON defaults under fixed keys: four chat page layouts, two input bar
     * layouts and two long-press menus. Each page layout stacks a common base layer at zIndex 0
     * under a chat layer at zIndex 1. The base layer holds the status bar, a centred title, a text
     * button with the onFocusClick custom action, and a settings icon whose link is filled from
     * ${...} placeholders. The three group-style keys add a weex layer at zIndex 2.
     */
    private static void initPageDefaultConfig() {
        // The 10211 page uses the CommonSet extension, links its settings icon to the private chat
        // details page, and has no weex layer.
        String chat = "mpm_chat_10211";
        String defaultChatConfig = "{\"pageTag\":\"mpm_chat_page\",\"pageVersion\":100,\"userTrack\":{\"pageName\":\"Page_Chat\",\"spm\":\"a2141.7666916.0.0\"},\"layers\":[{\"bizId\":\"mpm_chat_page_common\",\"name\":\"layer.key.base.common\",\"zIndex\":\"0\",\"bizData\":{\"statusBar\":{\"fontColor\":\"dark\"},\"naviBar\":{\"titleNeedCenter\":1,\"right\":{\"show\":true,\"attr\":{\"viewType\":\"text\",\"viewValue\":\"\"},\"action\":{\"actionType\":\"custom\",\"actionValue\":\"onFocusClick\"},\"style\":{\"width\":86,\"height\":80,\"fontSize\":28,\"fontColor\":\"#2A2A2A\",\"bgCornerRadius\":null,\"bgGradientColor\":{\"colorArr\":[\"\",\"\"]},\"cornerRadius\":null,\"bgColor\":\"#00000000\",\"numberOfLines\":1}},\"more\":{\"attr\":{\"viewType\":\"iconfont\",\"viewValue\":\"friend_settings_light\"},\"action\":{\"actionType\":\"link\",\"actionValue\":\"https://www.mall-app.example/im/private/operation/details?targetId=${targetId}&targetType=${targetType}&bizType=${bizType}&identifier=${identifier}&conversationCode=${conversation_code}\"},\"style\":{\"width\":48,\"height\":48,\"fontSize\":48}}}}},{\"bizId\":\"mpm_chat_page_chat\",\"name\":\"layer.message.chat.chat\",\"zIndex\":\"1\",\"extensions\":[\"extension.message.chat.resource.allocation\",\"extension.message.chat.CommonSet\",\"extension.message.chat.conversationTitle\",\"extension.message.chat.syncDowngradeRecoveryFeature\",\"extension.message.chat.TBHeadClick\"]}]}";
        PageConfigManager.configDefault(chat,defaultChatConfig);
        // The 211 page swaps CommonSet for CCGroupSet and links its settings icon to the group
        // details page.
        String ccgroup = "mpm_chat_211";
        String defaultccgroup = "{\"pageTag\":\"mpm_chat_page\",\"pageVersion\":100,\"userTrack\":{\"pageName\":\"Page_Chat\",\"spm\":\"a2141.7666916.0.0\"},\"layers\":[{\"bizId\":\"mpm_chat_page_common\",\"name\":\"layer.key.base.common\",\"zIndex\":\"0\",\"bizData\":{\"statusBar\":{\"fontColor\":\"dark\"},\"naviBar\":{\"titleNeedCenter\":1,\"right\":{\"show\":true,\"attr\":{\"viewType\":\"text\",\"viewValue\":\"\"},\"action\":{\"actionType\":\"custom\",\"actionValue\":\"onFocusClick\"},\"style\":{\"width\":86,\"height\":80,\"fontSize\":28,\"fontColor\":\"#2A2A2A\",\"bgCornerRadius\":null,\"bgGradientColor\":{\"colorArr\":[\"\",\"\"]},\"cornerRadius\":null,\"bgColor\":\"#00000000\",\"numberOfLines\":1}},\"more\":{\"attr\":{\"viewType\":\"iconfont\",\"viewValue\":\"friend_settings_light\"},\"action\":{\"actionType\":\"link\",\"actionValue\":\"https://www.mall-app.example/im/group/operation/details?targetId=${targetId}&targetType=${targetType}&bizType=${bizType}&identifier=${identifier}&conversationCode=${conversation_code}\"},\"style\":{\"width\":48,\"height\":48,\"fontSize\":48}}}}},{\"bizId\":\"mpm_chat_page_chat\",\"name\":\"layer.message.chat.chat\",\"zIndex\":\"1\",\"extensions\":[\"extension.message.chat.resource.allocation\",\"extension.message.chat.CCGroupSet\",\"extension.message.chat.conversationTitle\",\"extension.message.chat.syncDowngradeRecoveryFeature\",\"extension.message.chat.TBHeadClick\"]},{\"bizId\":\"mpm_chat_page_biz\",\"name\":\"layer.key.chat.weex\",\"zIndex\":\"2\",\"bizData\":{\"weexUrl\":\"https://weex.mall-app.example/app/tb-chatting/chatting-meow-street-shoppe/pages/index?wh_weex=true\"}}]}";
        PageConfigManager.configDefault(ccgroup,defaultccgroup);
        // The 212 page is the only one listing both CCGroupSet and CommonSet, and its weex layer
        // loads a different page from 211 and 213.
        String ccgroup1 = "mpm_chat_212";
        String defaultccgroup1 = "{\"pageTag\":\"mpm_chat_page\",\"pageVersion\":100,\"userTrack\":{\"pageName\":\"Page_Chat\",\"spm\":\"a2141.7666916.0.0\"},\"layers\":[{\"bizId\":\"mpm_chat_page_common\",\"name\":\"layer.key.base.common\",\"zIndex\":\"0\",\"bizData\":{\"statusBar\":{\"fontColor\":\"dark\"},\"naviBar\":{\"titleNeedCenter\":1,\"right\":{\"show\":true,\"attr\":{\"viewType\":\"text\",\"viewValue\":\"\"},\"action\":{\"actionType\":\"custom\",\"actionValue\":\"onFocusClick\"},\"style\":{\"width\":86,\"height\":80,\"fontSize\":28,\"fontColor\":\"#2A2A2A\",\"bgCornerRadius\":null,\"bgGradientColor\":{\"colorArr\":[\"\",\"\"]},\"cornerRadius\":null,\"bgColor\":\"#00000000\",\"numberOfLines\":1}},\"more\":{\"attr\":{\"viewType\":\"iconfont\",\"viewValue\":\"friend_settings_light\"},\"action\":{\"actionType\":\"link\",\"actionValue\":\"https://www.mall-app.example/im/group/operation/details?targetId=${targetId}&targetType=${targetType}&bizType=${bizType}&identifier=${identifier}&conversationCode=${conversation_code}\"},\"style\":{\"width\":48,\"height\":48,\"fontSize\":48}}}}},{\"bizId\":\"mpm_chat_page_chat\",\"name\":\"layer.message.chat.chat\",\"zIndex\":\"1\",\"extensions\":[\"extension.message.chat.resource.allocation\",\"extension.message.chat.CCGroupSet\",\"extension.message.chat.CommonSet\",\"extension.message.chat.conversationTitle\",\"extension.message.chat.syncDowngradeRecoveryFeature\",\"extension.message.chat.TBHeadClick\"]},{\"bizId\":\"mpm_chat_page_biz\",\"name\":\"layer.key.chat.weex\",\"zIndex\":\"2\",\"bizData\":{\"weexUrl\":\"https://weex.mall-app.example/app/tb-chatting/chatting-meow-street-store/pages/index?wh_weex=true\"}}]}";
        PageConfigManager.configDefault(ccgroup1,defaultccgroup1);

        // The 213 JSON has the same content as the 211 JSON, so both keys produce the same layout.
        String shop = "mpm_chat_213";
        String defaultShop = "{\"pageTag\":\"mpm_chat_page\",\"pageVersion\":100,\"userTrack\":{\"pageName\":\"Page_Chat\",\"spm\":\"a2141.7666916.0.0\"},\"layers\":[{\"bizId\":\"mpm_chat_page_common\",\"name\":\"layer.key.base.common\",\"zIndex\":\"0\",\"bizData\":{\"statusBar\":{\"fontColor\":\"dark\"},\"naviBar\":{\"titleNeedCenter\":1,\"right\":{\"show\":true,\"attr\":{\"viewType\":\"text\",\"viewValue\":\"\"},\"action\":{\"actionType\":\"custom\",\"actionValue\":\"onFocusClick\"},\"style\":{\"width\":86,\"height\":80,\"fontSize\":28,\"fontColor\":\"#2A2A2A\",\"bgCornerRadius\":null,\"bgGradientColor\":{\"colorArr\":[\"\",\"\"]},\"cornerRadius\":null,\"bgColor\":\"#00000000\",\"numberOfLines\":1}},\"more\":{\"attr\":{\"viewType\":\"iconfont\",\"viewValue\":\"friend_settings_light\"},\"action\":{\"actionType\":\"link\",\"actionValue\":\"https://www.mall-app.example/im/group/operation/details?targetId=${targetId}&targetType=${targetType}&bizType=${bizType}&identifier=${identifier}&conversationCode=${conversation_code}\"},\"style\":{\"width\":48,\"height\":48,\"fontSize\":48}}}}},{\"bizId\":\"mpm_chat_page_chat\",\"name\":\"layer.message.chat.chat\",\"zIndex\":\"1\",\"extensions\":[\"extension.message.chat.resource.allocation\",\"extension.message.chat.CCGroupSet\",\"extension.message.chat.conversationTitle\",\"extension.message.chat.syncDowngradeRecoveryFeature\",\"extension.message.chat.TBHeadClick\"]},{\"bizId\":\"mpm_chat_page_biz\",\"name\":\"layer.key.chat.weex\",\"zIndex\":\"2\",\"bizData\":{\"weexUrl\":\"https://weex.mall-app.example/app/tb-chatting/chatting-meow-street-shoppe/pages/index?wh_weex=true\"}}]}";
        PageConfigManager.configDefault(shop,defaultShop);

        new InputConfigManager();
        // The single and group input bars get identical JSON: voice at position 0, emoji at 1,
        // plus at 2, and the goods, camera and album entries all at position 3. Entries with
        // iconType 2 carry glyph names in iconURL, and entries with iconType 1 carry image URLs.
        String single ="mpm_chat_input_ccsingle_default";
        String defaultConfigSingle = "[{\"iconType\":2,\"iconURL\":\"sound_light\",\"selectIconURL\":\"keyboard_light\",\"actionName\":\"voice\",\"position\":0},{\"iconType\":2,\"iconURL\":\"emoji_light\",\"selectIconURL\":\"keyboard_light\",\"actionName\":\"emotion\",\"position\":1},{\"iconType\":1,\"iconURL\":\"https://static.mall-app.example/imchat/input/im_chat_input_plus_normal.png\",\"selectIconURL\":\"https://static.mall-app.example/imchat/input/im_chat_input_plus_selected.png\",\"actionName\":\"plus\",\"position\":2},{\"iconType\":1,\"iconURL\":\"https://static.mall-app.example/imchat/input/im_chat_input_plus_goods_light.png\",\"selectIconURL\":\"https://static.mall-app.example/imchat/input/im_chat_input_plus_goods_light.png\",\"title\":\"宝贝\",\"actionName\":\"event.input.goods.click\",\"position\":3,\"actionURL\":\"\"},{\"iconType\":1,\"iconURL\":\"https://static.mall-app.example/imchat/input/im_chat_input_plus_pic_fill.png\",\"title\":\"拍照\",\"actionName\":\"takephoto\",\"position\":3},{\"iconType\":1,\"iconURL\":\"https://static.mall-app.example/imchat/input/im_chat_input_plus_camera_fill.png\",\"title\":\"相册\",\"actionName\":\"album\",\"position\":3}]";
        InputConfigManager.configDefault(single,defaultConfigSingle);
        String group = "mpm_chat_input_ccgroup_default";
        String defaultConfigGroup = "[{\"iconType\":2,\"iconURL\":\"sound_light\",\"selectIconURL\":\"keyboard_light\",\"actionName\":\"voice\",\"position\":0},{\"iconType\":2,\"iconURL\":\"emoji_light\",\"selectIconURL\":\"keyboard_light\",\"actionName\":\"emotion\",\"position\":1},{\"iconType\":1,\"iconURL\":\"https://static.mall-app.example/imchat/input/im_chat_input_plus_normal.png\",\"selectIconURL\":\"https://static.mall-app.example/imchat/input/im_chat_input_plus_selected.png\",\"actionName\":\"plus\",\"position\":2},{\"iconType\":1,\"iconURL\":\"https://static.mall-app.example/imchat/input/im_chat_input_plus_goods_light.png\",\"selectIconURL\":\"https://static.mall-app.example/imchat/input/im_chat_input_plus_goods_light.png\",\"title\":\"宝贝\",\"actionName\":\"event.input.goods.click\",\"position\":3,\"actionURL\":\"\"},{\"iconType\":1,\"iconURL\":\"https://static.mall-app.example/imchat/input/im_chat_input_plus_pic_fill.png\",\"title\":\"拍照\",\"actionName\":\"takephoto\",\"position\":3},{\"iconType\":1,\"iconURL\":\"https://static.mall-app.example/imchat/input/im_chat_input_plus_camera_fill.png\",\"title\":\"相册\",\"actionName\":\"album\",\"position\":3}]";
        InputConfigManager.configDefault(group,defaultConfigGroup);

        // The single-chat menu lists seven items in the order they are given.
        String menuSingle = "mpm_chat_menu_single";
        String defaultSingle = "[\"component.message.menuitem.textcopy\",\"component.message.menuitem.revoke\",\"component.message.menuitem.forward\",\"component.message.menuitem.delete\",\"component.message.menuitem.audioturntext\",\"component.message.menuitem.time\",\"component.message.menuitem.report\"]";
        MessageMenuMapping.configDefault(menuSingle,defaultSingle);

        // The group menu has eight items: the same seven in a different order, plus textquote,
        // which only groups get.
        String menuGroup = "mpm_chat_menu_group";
        String defaultGroup = "[\"component.message.menuitem.delete\",\"component.message.menuitem.revoke\",\"component.message.menuitem.forward\",\"component.message.menuitem.textquote\",\"component.message.menuitem.textcopy\",\"component.message.menuitem.audioturntext\",\"component.message.menuitem.time\",\"component.message.menuitem.report\"]";
        MessageMenuMapping.configDefault(menuGroup,defaultGroup);



    }

    /**
     * unInit runs first, then logout on the "im_bc" login service for the same identifier. Any
     * exception is caught and only its message logged, so if unInit throws, logout is skipped and
     * the caller is not told.
     */
    public static void loginOutUnInitSdk(String userId){
        try {
            MsgSdkAPI.getInstance().unInit(TaoIdentifierProvider.getIdentifier(userId));
            MsgSdkAPI.getInstance().getLoginService(TaoIdentifierProvider.getIdentifier(userId),"im_bc").logout(null);
        }catch (Exception e){
            MJLogUtil.logE(TAG,e.getMessage());
        }
    }

    /**
     * Builds UserParam from the id and nick in the UserLoginInfo singleton. As with logout, any
     * failure is logged and swallowed, so callers cannot tell whether the SDK started.
     */
    public static void loginSuccess(){
        try {
            UserLoginInfo loginInfo = UserLoginInfo.getInstance();
            MsgSdkAPI.getInstance().initSDK(new UserParam(loginInfo.getUserId(),loginInfo.getNick()));
        }catch (Exception e){
            MJLogUtil.logE(TAG,e.getMessage());
        }
    }
}
