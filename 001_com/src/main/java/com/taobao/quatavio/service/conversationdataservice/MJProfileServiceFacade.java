/*
 * Forwards profile operations (event listeners, listing and updating profiles) to the
 * IProfileServiceFacade that DataRelationsService.getProfileService passes to a callback. When
 * that facade is null the request is dropped without calling the caller's DataCallback.
 * listSingleProfile builds on listProfile: it turns one target id into a ProfileParam and sends it
 * through the same path using FetchStrategy.FORCE_REMOTE.
 */
package com.taobao.quatavio.service.conversationdataservice;

import com.taobao.message.datasdk.facade.inter.IProfileServiceFacade;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.profile.ProfileService;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.ProfileParam;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.ProfileUpdateData;

import java.util.Collections;
import java.util.List;

public class MJProfileServiceFacade {
    public static void addEventListener(final ProfileService.EventListener listener) {
        DataRelationsService.getProfileService(new DataRelationsService.IFacadeCallback<IProfileServiceFacade>() {
            @Override
            public void callback(IProfileServiceFacade instance) {
                if (instance == null) {
                    return;
                }
                instance.addEventListener(listener);
            }
        });

    }

    public static void listProfile(final List<ProfileParam> profileParamList, final FetchStrategy fetchStrategy, final DataCallback<List<Profile>> callback) {
        DataRelationsService.getProfileService(new DataRelationsService.IFacadeCallback<IProfileServiceFacade>() {
            @Override
            public void callback(IProfileServiceFacade instance) {
                if (instance == null) {
                    return;
                }
                instance.listProfile(profileParamList,fetchStrategy,callback);
            }
        });
    }

    /**
     * The single ProfileParam gets a Target from Target.obtain, built from the fixed value "3" and
     * targetId, and the fixed biz type "10211". Any other target type or biz type needs a direct
     * listProfile call. The result still arrives as a List<Profile>, because the request goes
     * through listProfile.
     */
    public static void listSingleProfile(String targetId, DataCallback<List<Profile>> callback){
        ProfileParam profileParam = new ProfileParam();
        profileParam.setTarget(Target.obtain("3",targetId));
        profileParam.setBizType("10211");
        // Collections.singletonList yields an immutable one-element list, so the facade cannot add
        // elements to this request list or remove them.
        MJProfileServiceFacade.listProfile(Collections.singletonList(profileParam), FetchStrategy.FORCE_REMOTE,callback);
    }

    public static void removeEventListener(final ProfileService.EventListener listener) {
        DataRelationsService.getProfileService(new DataRelationsService.IFacadeCallback<IProfileServiceFacade>() {
            @Override
            public void callback(IProfileServiceFacade instance) {
                if (instance == null) {
                    return;
                }
                instance.removeEventListener(listener);
            }
        });

    }

    /**
     * The whole update list is forwarded in one call, and the callback's result is a
     * List<ProfileUpdateData>.
     */
    public static void updateProfile(final List<ProfileUpdateData> profileUpdateData, final DataCallback<List<ProfileUpdateData>> callback) {
        DataRelationsService.getProfileService(new DataRelationsService.IFacadeCallback<IProfileServiceFacade>() {
            @Override
            public void callback(IProfileServiceFacade instance) {
                if (instance == null) {
                    return;
                }
                instance.updateProfile(profileUpdateData,callback);
            }
        });
    }
}
