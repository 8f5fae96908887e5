/*
 * Sets the fragment's mClipManager, mMusicManager and modelRecorder fields from three providers
 * supplied at construction. injectMembers asks each provider for a value on every call, in that
 * fixed order, and passes it to the matching static setter. The setters assign the field directly,
 * so those fields must stay visible to this package. create is only a static shortcut for the
 * constructor.
 */
package com.taobao.taopai.business.record.fragment;

import com.taobao.taopai.business.media.MusicPlayerManager;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.clip.TPClipManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SocialRecordVideoFragment_MembersInjector implements MembersInjector<SocialRecordVideoFragment> {
    private final Provider<TPClipManager> mClipManagerProvider;
    private final Provider<MusicPlayerManager> mMusicManagerProvider;
    private final Provider<RecorderModel> modelRecorderProvider;


    public SocialRecordVideoFragment_MembersInjector(Provider<TPClipManager> mClipManagerProvider, Provider<MusicPlayerManager> mMusicManagerProvider, Provider<RecorderModel> modelRecorderProvider) {
        this.mClipManagerProvider = mClipManagerProvider;
        this.mMusicManagerProvider = mMusicManagerProvider;
        this.modelRecorderProvider = modelRecorderProvider;
    }

    public static MembersInjector<SocialRecordVideoFragment> create(Provider<TPClipManager> mClipManagerProvider, Provider<MusicPlayerManager> mMusicManagerProvider, Provider<RecorderModel> modelRecorderProvider) {
        return new SocialRecordVideoFragment_MembersInjector(mClipManagerProvider, mMusicManagerProvider, modelRecorderProvider);

    }

    /**
     * Each static setter can also be called on its own to fill one field without going through the
     * providers.
     */
    public static void injectMClipManager(SocialRecordVideoFragment instance, TPClipManager mClipManager) {
        instance.mClipManager = mClipManager;
    }

    public static void injectMMusicManager(SocialRecordVideoFragment instance, MusicPlayerManager mMusicManager) {
        instance.mMusicManager = mMusicManager;
    }

    public static void injectModelRecorder(SocialRecordVideoFragment instance, RecorderModel modelRecorder) {
        instance.modelRecorder = modelRecorder;
    }

    @Override
    public void injectMembers(SocialRecordVideoFragment instance) {
        // Nothing is cached here, so injecting the same fragment twice overwrites the fields with
        // whatever the providers return the second time.
        injectMClipManager(instance, mClipManagerProvider.get());
        injectMMusicManager(instance, mMusicManagerProvider.get());
        injectModelRecorder(instance, modelRecorderProvider.get());
    }
}
