package io.unicorn.embedding.android;

import android.content.Context;

import io.unicorn.embedding.engine.FlutterEngine;

/** An activity that gives the engine's host the engine to use, or null to let the host make one. */
public interface FlutterEngineProvider {
    FlutterEngine provideFlutterEngine(Context context);
}
