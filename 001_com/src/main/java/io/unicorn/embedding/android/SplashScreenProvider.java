package io.unicorn.embedding.android;

/** An activity that gives the engine's host its splash screen. */
public interface SplashScreenProvider {
    SplashScreen provideSplashScreen();
}
