package io.unicorn.embedding.android;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

/** A view shown over the engine's view until its first frame is drawn. */
public interface SplashScreen {
    View createSplashView(Context context, Bundle savedInstanceState);

    /** Takes the splash view away, running onTransitionComplete when done. */
    void transitionToFlutter(Runnable onTransitionComplete);

    boolean doesSplashViewRememberItsTransition();

    Bundle saveSplashScreenState();
}
