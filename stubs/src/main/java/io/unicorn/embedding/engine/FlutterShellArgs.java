/* Stand-in for the Unicorn (Weex 2 renderer) engine (io.unicorn.*): no native renderer, plain stand-in. See README. */
package io.unicorn.embedding.engine;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The engine's start flags ("--name"). */
public class FlutterShellArgs {
    private final List<String> args;

    public FlutterShellArgs(String[] args) {
        this.args = new ArrayList<>(Arrays.asList(args));
    }

    /** Each boolean extra of the intent that is true becomes the flag "--" + its name. */
    public static io.unicorn.embedding.engine.FlutterShellArgs fromIntent(Intent intent) {
        List<String> flags = new ArrayList<>();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                if (extras.get(key) instanceof Boolean && extras.getBoolean(key)) {
                    flags.add("--" + key);
                }
            }
        }
        return new FlutterShellArgs(flags.toArray(new String[0]));
    }

    public String[] toArray() {
        return args.toArray(new String[0]);
    }
}
