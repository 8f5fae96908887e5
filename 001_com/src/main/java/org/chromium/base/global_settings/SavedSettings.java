package org.chromium.base.global_settings;

import java.util.HashMap;
import java.util.Map;

/** Values saved on the SDK side: SDK key (Integer) to value (String), and the SDK's names by key. */
final class SavedSettings {
    final Map<Integer, String> values = new HashMap<>();
    final String[] names;

    SavedSettings(String[] names) {
        this.names = names;
    }
}
