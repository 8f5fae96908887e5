/*
 * Builds the app's Hilt component tree by hand: an application-wide root, a per-screen retained
 * component, and below them activity, fragment, view and view-model components, with a service
 * component under the root. Each component is built by a builder that checks its required seed and
 * then passes its ancestor components down to the next level. A caller starts from builder(),
 * hands over the ApplicationContextModule and builds the root. Every further component is reached
 * only through its parent's builder method, never created directly. The only state the tree holds
 * is the parent references each component keeps and the single cached retained lifecycle.
 */
package com.taobao.quatavio;

import android.app.Activity;
import android.app.Service;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.quanoto.android.runtime.di.DebugOverlayProvider;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import javax.inject.Provider;

/**
 * The component tree of {@link MiaojieApplication_HiltComponents}, as Dagger generates it. No
 * annotation processor runs in this build, so it is written by hand: the app binds nothing of its
 * own (DebugOverlayProvider is optional and unbound, MiaojieApplication has no injected members,
 * there are no Hilt view models), so each component only hands out its child builders and Hilt's
 * own bindings.
 */
@DaggerGenerated
public final class DaggerMiaojieApplication_HiltComponents_SingletonC {

    /**
     * Private so that builder() is the only way to start the tree; the class itself is never
     * instantiated.
     */
    private DaggerMiaojieApplication_HiltComponents_SingletonC() {
    }

    /**
     * Returns a fresh, empty Builder on each call; build() fails until the module is set.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Seeds the root component. The module is its only input, and build() refuses to run without
     * it.
     */
    public static final class Builder {
        /**
         * Null until applicationContextModule(...) is called; build() checks this field.
         */
        private ApplicationContextModule applicationContextModule;

        private Builder() {
        }

        public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
            // checkNotNull throws a NullPointerException on null, so a null module fails here
            // rather than at build time.
            this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
            return this;
        }

        public MiaojieApplication_HiltComponents.SingletonC build() {
            // Throws IllegalStateException when the setter was never called. The module is then
            // handed to SingletonCImpl, whose constructor does not keep it.
            Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
            return new SingletonCImpl(applicationContextModule);
        }
    }

    /**
     * Made by SingletonCImpl.retainedComponentBuilder() with the root already bound. The caller
     * supplies the SavedStateHandleHolder before build().
     */
    private static final class ActivityRetainedCBuilder implements MiaojieApplication_HiltComponents.ActivityRetainedC.Builder {
        private final SingletonCImpl singletonCImpl;

        private SavedStateHandleHolder savedStateHandleHolder;

        private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
            this.singletonCImpl = singletonCImpl;
        }

        @Override
        public ActivityRetainedCBuilder savedStateHandleHolder(SavedStateHandleHolder savedStateHandleHolder) {
            this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
            return this;
        }

        @Override
        public MiaojieApplication_HiltComponents.ActivityRetainedC build() {
            // Like every build() here, this makes the setter call mandatory: skipping it throws
            // before any component exists.
            Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
            return new ActivityRetainedCImpl(singletonCImpl);
        }
    }

    /**
     * Carries the root and retained components from
     * ActivityRetainedCImpl.activityComponentBuilder(). The caller adds the Activity.
     */
    private static final class ActivityCBuilder implements MiaojieApplication_HiltComponents.ActivityC.Builder {
        private final SingletonCImpl singletonCImpl;
        private final ActivityRetainedCImpl activityRetainedCImpl;
        private Activity activity;

        private ActivityCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl) {
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
        }

        @Override
        public ActivityCBuilder activity(Activity activity) {
            this.activity = Preconditions.checkNotNull(activity);
            return this;
        }

        @Override
        public MiaojieApplication_HiltComponents.ActivityC build() {
            // The activity is passed to ActivityCImpl, whose constructor keeps only the two parent
            // components.
            Preconditions.checkBuilderRequirement(activity, Activity.class);
            return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
        }
    }

    /**
     * Made by ActivityCImpl.fragmentComponentBuilder(), so a fragment component always sits under
     * one activity component and shares its ancestors.
     */
    private static final class FragmentCBuilder implements MiaojieApplication_HiltComponents.FragmentC.Builder {
        private final SingletonCImpl singletonCImpl;
        private final ActivityRetainedCImpl activityRetainedCImpl;
        private final ActivityCImpl activityCImpl;
        private Fragment fragment;

        private FragmentCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
                                 ActivityCImpl activityCImpl) {
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
            this.activityCImpl = activityCImpl;
        }

        @Override
        public FragmentCBuilder fragment(Fragment fragment) {
            this.fragment = Preconditions.checkNotNull(fragment);
            return this;
        }

        @Override
        public MiaojieApplication_HiltComponents.FragmentC build() {
            Preconditions.checkBuilderRequirement(fragment, Fragment.class);
            // Passes the whole ancestor chain down, so the new FragmentCImpl can later build view
            // components of its own.
            return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
        }
    }

    /**
     * The deepest builder: it holds all four ancestors, because a view inside a fragment hangs
     * below the fragment component.
     */
    private static final class ViewWithFragmentCBuilder implements MiaojieApplication_HiltComponents.ViewWithFragmentC.Builder {
        private final SingletonCImpl singletonCImpl;
        private final ActivityRetainedCImpl activityRetainedCImpl;
        private final ActivityCImpl activityCImpl;
        private final FragmentCImpl fragmentCImpl;
        private View view;

        private ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
                                         ActivityCImpl activityCImpl, FragmentCImpl fragmentCImpl) {
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
            this.activityCImpl = activityCImpl;
            this.fragmentCImpl = fragmentCImpl;
        }

        @Override
        public ViewWithFragmentCBuilder view(View view) {
            this.view = Preconditions.checkNotNull(view);
            return this;
        }

        @Override
        public MiaojieApplication_HiltComponents.ViewWithFragmentC build() {
            Preconditions.checkBuilderRequirement(view, View.class);
            // Example of the chain: root, retained, activity and fragment, each taken from the
            // builder that created it, plus the view given here.
            return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
        }
    }

    /**
     * Used for views attached straight to an activity. Unlike ViewWithFragmentCBuilder, it has no
     * fragment ancestor.
     */
    private static final class ViewCBuilder implements MiaojieApplication_HiltComponents.ViewC.Builder {
        private final SingletonCImpl singletonCImpl;
        private final ActivityRetainedCImpl activityRetainedCImpl;
        private final ActivityCImpl activityCImpl;
        private View view;

        private ViewCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
                             ActivityCImpl activityCImpl) {
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
            this.activityCImpl = activityCImpl;
        }

        @Override
        public ViewCBuilder view(View view) {
            this.view = Preconditions.checkNotNull(view);
            return this;
        }

        @Override
        public MiaojieApplication_HiltComponents.ViewC build() {
            Preconditions.checkBuilderRequirement(view, View.class);
            return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
        }
    }

    /**
     * Needs two seeds, a SavedStateHandle and a ViewModelLifecycle, and checks both in build().
     */
    private static final class ViewModelCBuilder implements MiaojieApplication_HiltComponents.ViewModelC.Builder {
        private final SingletonCImpl singletonCImpl;
        private final ActivityRetainedCImpl activityRetainedCImpl;
        private SavedStateHandle savedStateHandle;
        private ViewModelLifecycle viewModelLifecycle;

        private ViewModelCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl) {
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
        }

        @Override
        public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
            this.savedStateHandle = Preconditions.checkNotNull(handle);
            return this;
        }

        @Override
        public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
            this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
            return this;
        }

        @Override
        public MiaojieApplication_HiltComponents.ViewModelC build() {
            // Checks the two seeds in order, so when both are missing the SavedStateHandle failure
            // is the one reported.
            Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
            Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
            // The view-model component hangs under the retained component, not the activity
            // component, which is why no ActivityCImpl is passed.
            return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
        }
    }

    /**
     * Hangs directly under the root, so a service component has no activity or retained ancestor.
     */
    private static final class ServiceCBuilder implements MiaojieApplication_HiltComponents.ServiceC.Builder {
        private final SingletonCImpl singletonCImpl;
        private Service service;

        private ServiceCBuilder(SingletonCImpl singletonCImpl) {
            this.singletonCImpl = singletonCImpl;
        }

        @Override
        public ServiceCBuilder service(Service service) {
            this.service = Preconditions.checkNotNull(service);
            return this;
        }

        @Override
        public MiaojieApplication_HiltComponents.ServiceC build() {
            Preconditions.checkBuilderRequirement(service, Service.class);
            return new ServiceCImpl(singletonCImpl, service);
        }
    }

    /**
     * Leaf component: it keeps none of its constructor arguments and adds no members of its own.
     */
    private static final class ViewWithFragmentCImpl extends MiaojieApplication_HiltComponents.ViewWithFragmentC {
        private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

        private ViewWithFragmentCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
                                      ActivityCImpl activityCImpl, FragmentCImpl fragmentCImpl, View view) {
        }
    }

    /**
     * Keeps its three ancestors only so that it can hand them on to view builders; the fragment
     * itself is not stored.
     */
    private static final class FragmentCImpl extends MiaojieApplication_HiltComponents.FragmentC {
        private final SingletonCImpl singletonCImpl;
        private final ActivityRetainedCImpl activityRetainedCImpl;
        private final ActivityCImpl activityCImpl;
        /**
         * Self reference, passed as the fragment ancestor when a view-with-fragment builder is
         * made.
         */
        private final FragmentCImpl fragmentCImpl = this;

        private FragmentCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
                              ActivityCImpl activityCImpl, Fragment fragment) {
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
            this.activityCImpl = activityCImpl;
        }

        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            // Delegates to the owning activity, so fragments use the same view-model key set as
            // their activity.
            return activityCImpl.getHiltInternalFactoryFactory();
        }

        @Override
        public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
            // Returns a new builder on each call, so builders are never shared between views.
            return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
        }
    }

    /**
     * Leaf component for activity views: it keeps nothing it is given.
     */
    private static final class ViewCImpl extends MiaojieApplication_HiltComponents.ViewC {
        private final ViewCImpl viewCImpl = this;

        private ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
                          ActivityCImpl activityCImpl, View view) {
        }
    }

    /**
     * Middle of the tree. It stores the root and retained components, and passes them, along with
     * itself, to fragment, view and view-model builders.
     */
    private static final class ActivityCImpl extends MiaojieApplication_HiltComponents.ActivityC {
        private final SingletonCImpl singletonCImpl;
        private final ActivityRetainedCImpl activityRetainedCImpl;
        /**
         * Self reference, handed to fragment and view builders as their activity ancestor.
         */
        private final ActivityCImpl activityCImpl = this;

        private ActivityCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
                              Activity activity) {
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
        }

        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            // Builds a new factory-factory on each call from the empty key set and a new
            // view-model builder. With no keys, no view-model class is routed through a
            // ViewModelC.
            return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(),
                    new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
        }

        /** The keys of the @HiltViewModel classes: the app has none. */
        @Override
        public Set<String> getViewModelKeys() {
            return Collections.<String>emptySet();
        }

        @Override
        public ViewModelComponentBuilder getViewModelComponentBuilder() {
            // A new builder each call. Its ancestors are the root and retained components,
            // matching what ViewModelCBuilder.build() needs.
            return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
        }

        @Override
        public FragmentComponentBuilder fragmentComponentBuilder() {
            // Passes itself as the activity ancestor, so fragments built here belong to this
            // activity component.
            return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
        }

        @Override
        public ViewComponentBuilder viewComponentBuilder() {
            return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
        }
    }

    /**
     * Leaf component that only answers the two view-model map lookups. Its constructor arguments
     * are checked in the builder but not kept.
     */
    private static final class ViewModelCImpl extends MiaojieApplication_HiltComponents.ViewModelC {
        private final ViewModelCImpl viewModelCImpl = this;

        private ViewModelCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
                               SavedStateHandle savedStateHandle, ViewModelLifecycle viewModelLifecycle) {
        }

        /** The providers of the @HiltViewModel classes: the app has none. */
        @Override
        public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
            return Collections.<String, Provider<ViewModel>>emptyMap();
        }

        @Override
        public Map<String, Object> getHiltViewModelAssistedMap() {
            // The assisted-factory map is empty as well, so no view model is built with assisted
            // injection.
            return Collections.<String, Object>emptyMap();
        }
    }

    /**
     * Lives per retained scope. It owns the one cached retained lifecycle, which is shared by
     * everything built below it.
     */
    private static final class ActivityRetainedCImpl extends MiaojieApplication_HiltComponents.ActivityRetainedC {
        private final SingletonCImpl singletonCImpl;
        private final ActivityRetainedCImpl activityRetainedCImpl = this;
        /**
         * Set by initialize() in the constructor before any getter can run; it is never reassigned
         * afterwards.
         */
        private Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

        private ActivityRetainedCImpl(SingletonCImpl singletonCImpl) {
            this.singletonCImpl = singletonCImpl;
            // Must run in the constructor: getActivityRetainedLifecycle() would otherwise
            // dereference a null provider.
            initialize();
        }

        @SuppressWarnings("unchecked")
        private void initialize() {
            // DoubleCheck.provider memoizes the factory's result with double-checked locking. The
            // first get() creates the lifecycle and every later get() on this component returns
            // that same instance.
            this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(
                    ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.create());
        }

        @Override
        public ActivityComponentBuilder activityComponentBuilder() {
            return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
        }

        @Override
        public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
            // The same lifecycle object for the whole life of this component, even across several
            // activity components built from it.
            return provideActivityRetainedLifecycleProvider.get();
        }
    }

    /**
     * Leaf component for services: it keeps nothing it is given.
     */
    private static final class ServiceCImpl extends MiaojieApplication_HiltComponents.ServiceC {
        private final ServiceCImpl serviceCImpl = this;

        private ServiceCImpl(SingletonCImpl singletonCImpl, Service service) {
        }
    }

    /**
     * Root of the tree. Its only state is the self reference that it passes to the retained and
     * service builders.
     */
    private static final class SingletonCImpl extends MiaojieApplication_HiltComponents.SingletonC {
        /**
         * Self reference, given to every child builder as the root ancestor.
         */
        private final SingletonCImpl singletonCImpl = this;

        /**
         * The module has already been checked non-null by the Builder, but the root does not keep
         * it.
         */
        private SingletonCImpl(ApplicationContextModule applicationContextModule) {
        }

        /** Bound with @BindsOptionalOf only: nothing binds a DebugOverlayProvider. */
        @Override
        public Optional<DebugOverlayProvider> debugOverlayProvider() {
            return Optional.<DebugOverlayProvider>empty();
        }

        /** MiaojieApplication has no @Inject members. */
        @Override
        public void injectMiaojieApplication(MiaojieApplication miaojieApplication) {
        }

        @Override
        public Set<Boolean> getDisableFragmentGetContextFix() {
            // An empty set means no module supplies the fragment getContext flag, so Hilt falls
            // back to its default.
            return Collections.<Boolean>emptySet();
        }

        @Override
        public ActivityRetainedComponentBuilder retainedComponentBuilder() {
            // A new retained builder per call, each bound to this same root, so every retained
            // component shares one root.
            return new ActivityRetainedCBuilder(singletonCImpl);
        }

        @Override
        public ServiceComponentBuilder serviceComponentBuilder() {
            // Services get their builder straight from the root; no activity components are
            // involved.
            return new ServiceCBuilder(singletonCImpl);
        }
    }
}
