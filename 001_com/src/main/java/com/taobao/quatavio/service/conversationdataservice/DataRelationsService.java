/*
 * Hands out the message SDK's data-service facades only after the "im" library has loaded. Each
 * getter wraps the caller's callback, asks getIMCCDataService for the "im_cc" data service, and
 * passes on one sub-service when that service is non-null. The service is looked up with an
 * identifier built from the logged-in user id at the moment the load succeeds. Callbacks are not
 * invoked when loading fails or the facade is null, so callers get no signal in those cases.
 */
package com.taobao.quatavio.service.conversationdataservice;

import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.IConversationServiceFacade;
import com.taobao.message.datasdk.facade.inter.IGroupMemberServiceFacade;
import com.taobao.message.datasdk.facade.inter.IGroupServiceFacade;
import com.taobao.message.datasdk.facade.inter.IMessageServiceFacade;
import com.taobao.message.datasdk.facade.inter.IProfileServiceFacade;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.quatavio.business.datatype.UserLoginInfo;
import com.taobao.quatavio.etc.SoDynamicManager;

public class DataRelationsService {

    /**
     * Passes on the conversation service of the "im_cc" facade. That sub-service itself is not
     * null-checked here, which is why the callers in MJConversationServiceFacade test it.
     */
    public static void getIConversationServiceFacade(final IFacadeCallback<IConversationServiceFacade> callback){
        getIMCCDataService(new IFacadeCallback<IDataSDKServiceFacade>() {
            @Override
            public void callback(IDataSDKServiceFacade facade) {
                if (facade!=null){
                    callback.callback(facade.getConversationService());
                }
            }
        });
    }

    public static void getProfileService(final IFacadeCallback<IProfileServiceFacade> callback){
        getIMCCDataService(new IFacadeCallback<IDataSDKServiceFacade>() {
            @Override
            public void callback(IDataSDKServiceFacade facade) {
                if (facade!=null){
                    callback.callback(facade.getProfileService());
                }
            }
        });
    }

    public static void getIGroupServiceFacade(final IFacadeCallback<IGroupServiceFacade> callback){
        getIMCCDataService(new IFacadeCallback<IDataSDKServiceFacade>() {
            @Override
            public void callback(IDataSDKServiceFacade facade) {
                if (facade!=null){
                    callback.callback(facade.getGroupService());
                }
            }
        });
    }

    public static void getMessageService(final IFacadeCallback<IMessageServiceFacade> callback){
        getIMCCDataService(new IFacadeCallback<IDataSDKServiceFacade>() {
            @Override
            public void callback(IDataSDKServiceFacade facade) {
                if (facade!=null){
                    callback.callback(facade.getMessageService());
                }
            }
        });
    }

    public static void getGroupMemberServiceFacade(final IFacadeCallback<IGroupMemberServiceFacade> callback){
        getIMCCDataService(new IFacadeCallback<IDataSDKServiceFacade>() {
            @Override
            public void callback(IDataSDKServiceFacade facade) {
                if (facade!=null){
                    callback.callback(facade.getGroupMemberService());
                }
            }
        });
    }

    /**
     * Returns the "im_bc" data service at once, without waiting on SoDynamicManager as the "im_cc"
     * path does.
     */
    public static IDataSDKServiceFacade getIMBCDataService(){
        return MsgSdkAPI.getInstance().getDataService(getIdentifier(),"im_bc");
    }


    // 确保 im 动态库加载完成后再回调数据服务
    public static void getIMCCDataService(final IFacadeCallback callback){
        // A null callback returns before any library load is started.
        if (null==callback)
            return;

        SoDynamicManager.checkAndLoad("im", new SoDynamicManager.SimpleSoLoadCallback() {

            @Override
            public void onLoadSuccess() {
                // Only onLoadSuccess is overridden, so a failed load never reaches the callback.
                callback.callback(MsgSdkAPI.getInstance().getDataService(getIdentifier(),"im_cc"));
            }
        });
    }

    /**
     * Read fresh on every lookup, so the result follows whichever user UserLoginInfo holds at that
     * moment.
     */
    private static String getIdentifier(){
        return TaoIdentifierProvider.getIdentifier(UserLoginInfo.getInstance().getUserId());
    }

    interface IFacadeCallback<T>{
        void callback(T t);
    }
}
