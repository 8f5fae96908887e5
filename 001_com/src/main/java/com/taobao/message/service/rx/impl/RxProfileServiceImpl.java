/*
 * Adapts a profile facade into RxJava form. Each listProfile overload defers one facade call into
 * an ObservableOnSubscribe and hands the facade a DataEmitterV2 built on the subscriber's emitter.
 * Listener registration and removal are forwarded directly instead of being deferred. Every member
 * uses the single facade supplied to the constructor, and the listener methods do nothing when it
 * is null.
 */
package com.taobao.message.service.rx.impl;

import com.taobao.message.datasdk.facade.inter.IProfileServiceFacade;
import com.taobao.message.kit.core.Scheduler;
import com.taobao.message.service.rx.DataEmitterV2;
import com.taobao.message.service.rx.rx.PureObservable;
import com.taobao.message.service.rx.service.RxProfileService;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.profile.ProfileService;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.ProfileParam;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

public class RxProfileServiceImpl implements RxProfileService {

    private IProfileServiceFacade mService;

    public RxProfileServiceImpl(IProfileServiceFacade mService) {
        this.mService = mService;
    }


    /**
     * Add an event listener
     */
    @Override
    public void addEventListener(ProfileService.EventListener listener) {
        // The local copy keeps the null check and the call on one reference; with no facade, the
        // listener is dropped without error.
        IProfileServiceFacade service = mService;
        if (service != null) {
            service.addEventListener(listener);
        }
    }

    /**
     * Query user profile.
     *
     * @param params profile parameters.
     * @param config config
     * @return Profile
     */
    @Override
    public Observable<List<Profile>> listProfile(final List<ProfileParam> params, final FetchStrategy config) {
        // Deferred like the other queries: params and config are captured here and reach the
        // facade only when subscribe runs.
        return PureObservable.create(
                new ObservableOnSubscribe<List<Profile>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<Profile>> observableEmitter) throws Exception {
                        mService.listProfile(params, config, new DataEmitterV2<List<Profile>>(observableEmitter));
                    }
                }
        );
    }

    /**
     * Remove an event listener
     */
    @Override
    public void removeEventListener(ProfileService.EventListener listener) {
        // Follows the same null rule as addEventListener, so removal is a no-op without a facade.
        IProfileServiceFacade service = mService;
        if (service != null) {
            service.removeEventListener(listener);
        }
    }

    @Override
    public Observable<List<Profile>> listProfile(final List<ProfileParam> params, final FetchStrategy config, final Scheduler scheduler) {
        // Differs from the two-argument overload only in passing the scheduler to the facade as an
        // extra argument; how it is used is up to the facade.
        return PureObservable.create(
                new ObservableOnSubscribe<List<Profile>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<Profile>> observableEmitter) throws Exception {
                        mService.listProfile(params, config, new DataEmitterV2<List<Profile>>(observableEmitter), scheduler);
                    }
                }
        );
    }

}
