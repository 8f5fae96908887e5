package io.unicorn.embedding.android;

import io.unicorn.embedding.engine.FlutterEngine;

/** An activity told when the host's engine is set up and before it is let go. */
public interface FlutterEngineConfigurator {
    void configureFlutterEngine(FlutterEngine flutterEngine);

    void cleanUpFlutterEngine(FlutterEngine flutterEngine);
}
