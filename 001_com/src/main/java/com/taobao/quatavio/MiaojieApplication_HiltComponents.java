/*
 * Declares the Dagger component tree for the app: a singleton root component and child
 * subcomponents for the retained-activity, activity, fragment, view, view-model,
 * view-with-fragment and service scopes. Each child is attached to its parent by a module that
 * lists it under `subcomponents` and binds its Builder to the matching Hilt builder interface. The
 * parent then supplies that builder through one of its entry-point interfaces, and the Hilt
 * manager classes call it to create child components. The resulting nesting is: singleton to
 * retained-activity and service; retained-activity to activity and view-model; activity to
 * fragment and view; fragment to view-with-fragment.
 */
package com.taobao.quatavio;

import com.quanoto.android.runtime.di.DebugOverlayEntryPoint;
import com.quanoto.android.runtime.di.DebugOverlayModule;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_SavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

public final class MiaojieApplication_HiltComponents {
    /**
     * Only a namespace for the nested types, so the private constructor blocks instantiation.
     */
    private MiaojieApplication_HiltComponents() {
    }

    @Component(
            modules = {
                    ApplicationContextModule.class,
                    DebugOverlayModule.class,
                    HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
                    ActivityRetainedCBuilderModule.class,
                    ServiceCBuilderModule.class
            }
    )
    @Singleton
    public abstract static class SingletonC implements DebugOverlayEntryPoint, MiaojieApplication_GeneratedInjector, FragmentGetContextFix.FragmentGetContextFixEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, ServiceComponentManager.ServiceComponentBuilderEntryPoint, SingletonComponent, GeneratedComponent {
    }

    /**
     * Holds bindings that outlive a single activity instance, with the lifecycle and
     * SavedStateHandle modules. Its builder modules make ActivityC and ViewModelC its children, so
     * each view-model component is created from the retained scope rather than from an activity.
     */
    @Subcomponent(
            modules = {
                    HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
                    HiltWrapper_SavedStateHandleModule.class,
                    ActivityCBuilderModule.class,
                    ViewModelCBuilderModule.class
            }
    )
    public abstract static class ActivityRetainedC implements ActivityRetainedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, GeneratedComponent {
        // Dagger implements this builder. Because it extends ActivityRetainedComponentBuilder, the
        // @Binds in ActivityRetainedCBuilderModule can expose it under the library type.
        @Subcomponent.Builder
        interface Builder extends ActivityRetainedComponentBuilder {
        }
    }

    /**
     * The per-activity component. It provides activity bindings and default view-model factories,
     * and its builder modules make FragmentC and ViewC its children.
     */
    @Subcomponent(
            modules = {
                    HiltWrapper_ActivityModule.class,
                    HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
                    FragmentCBuilderModule.class,
                    ViewCBuilderModule.class
            }
    )
    public abstract static class ActivityC implements ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint, HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint, ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent {
        // Bound to ActivityComponentBuilder by ActivityCBuilderModule, which ActivityRetainedC
        // installs.
        @Subcomponent.Builder
        interface Builder extends ActivityComponentBuilder {
        }
    }

    /**
     * The per-fragment component. Its only module adds ViewWithFragmentC as a child, and its entry
     * points expose the fragment's default view-model factories.
     */
    @Subcomponent(
            modules = {
                    ViewWithFragmentCBuilderModule.class
            }
    )
    public abstract static class FragmentC implements FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint, ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, GeneratedComponent {
        @Subcomponent.Builder
        interface Builder extends FragmentComponentBuilder {
        }
    }

    /**
     * A leaf component with no modules of its own, so it sees only bindings inherited from
     * ActivityC and its ancestors.
     */
    @Subcomponent
    public abstract static class ViewC implements ViewComponent, GeneratedComponent {
        @Subcomponent.Builder
        interface Builder extends ViewComponentBuilder {
        }
    }

    /**
     * The view-model component. Its module and ViewModelFactoriesEntryPoint give
     * HiltViewModelFactory access to the view-model bindings.
     */
    @Subcomponent(
            modules = {
                    HiltWrapper_HiltViewModelFactory_ViewModelModule.class
            }
    )
    public abstract static class ViewModelC implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
        @Subcomponent.Builder
        interface Builder extends ViewModelComponentBuilder {
        }
    }

    /**
     * A leaf under FragmentC, so views built here can use fragment-scoped bindings as well.
     */
    @Subcomponent
    public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent, GeneratedComponent {
        @Subcomponent.Builder
        interface Builder extends ViewWithFragmentComponentBuilder {
        }
    }

    /**
     * Listing ActivityRetainedC under `subcomponents` makes it a child of the component that
     * installs this module, here SingletonC. Removing the module from that list would detach the
     * subtree.
     */
    @dagger.Module(
            subcomponents = {
                    ActivityRetainedC.class
            }
    )
    interface ActivityRetainedCBuilderModule {
        // An abstract @Binds alias: requests for the library builder type receive the
        // ActivityRetainedC.Builder that Dagger creates.
        @Binds
        ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
    }

    @dagger.Module(
            subcomponents = {
                    ActivityC.class
            }
    )
    interface ActivityCBuilderModule {
        // The same aliasing for activities; ActivityComponentManager obtains this builder through
        // ActivityRetainedC's entry point.
        @Binds
        ActivityComponentBuilder bind(ActivityC.Builder builder);
    }

    @dagger.Module(
            subcomponents = {
                    FragmentC.class
            }
    )
    interface FragmentCBuilderModule {
        @Binds
        FragmentComponentBuilder bind(FragmentC.Builder builder);
    }

    @dagger.Module(
            subcomponents = {
                    ViewC.class
            }
    )
    interface ViewCBuilderModule {
        @Binds
        ViewComponentBuilder bind(ViewC.Builder builder);
    }

    @dagger.Module(
            subcomponents = {
                    ViewModelC.class
            }
    )
    interface ViewModelCBuilderModule {
        @Binds
        ViewModelComponentBuilder bind(ViewModelC.Builder builder);
    }

    @dagger.Module(
            subcomponents = {
                    ServiceC.class
            }
    )
    interface ServiceCBuilderModule {
        @Binds
        ServiceComponentBuilder bind(ServiceC.Builder builder);
    }

    @dagger.Module(
            subcomponents = {
                    ViewWithFragmentC.class
            }
    )
    interface ViewWithFragmentCBuilderModule {
        @Binds
        ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
    }

    /**
     * Although declared after the modules, this is a child of SingletonC through
     * ServiceCBuilderModule, because declaration order has no effect.
     */
    @Subcomponent
    public abstract static class ServiceC implements ServiceComponent, GeneratedComponent {
        @Subcomponent.Builder
        interface Builder extends ServiceComponentBuilder {
        }
    }
}
