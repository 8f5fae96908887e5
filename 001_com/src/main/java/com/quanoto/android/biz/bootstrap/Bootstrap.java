package com.quanoto.android.biz.bootstrap;

import android.app.Application;
import android.content.Context;

import com.quanoto.android.api.bootstrap.AppDelegate;
import com.quanoto.android.api.bootstrap.AppDelegateInner;
import com.quanoto.android.api.bootstrap.Options;
import com.quanoto.android.api.launch.AutoAppendTasks;
import com.quatavio.launcher.biz.bootstrap.Delegates;

/**
 * The app's start: {@code new Bootstrap.Builder(app, options).build()} from the Application's
 * attachBaseContext, then {@link #attachBaseContext} and {@link #onCreate} from the Application's
 * own. It registers the app's self-naming tasks, picks the delegate for the process (the privacy
 * delegate until the user has agreed, see {@link Delegates#create}) and hands the lifecycle on to
 * it; the delegate runs the task stages of {@link Options#taskGenerator}.
 */
public final class Bootstrap implements AppDelegate {

    private final AppDelegateInner delegate;

    private Bootstrap(AppDelegateInner delegate) {
        this.delegate = delegate;
    }

    @Override
    public void attachBaseContext(Context baseContext) {
        delegate.attachBaseContext(baseContext);
    }

    @Override
    public void onCreate() {
        delegate.onCreate();
    }

    public static class Builder {
        private final Application application;
        private final Options options;

        public Builder(Application application, Options options) {
            if (application == null || options == null) {
                throw new IllegalArgumentException("the bootstrap needs the application and its options");
            }
            this.application = application;
            this.options = options;
        }

        public AppDelegate build() {
            AutoAppendTasks.appendAll();
            AppDelegateInner delegate = Delegates.create(application, options);
            delegate.bindApp(application, options);
            return new Bootstrap(delegate);
        }
    }
}
