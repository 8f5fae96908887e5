/* Stand-in for ML Kit's Chinese text recognition options (com.google.mlkit:text-recognition-chinese, not served): the served Latin recognizer's settings with the Chinese language option. */
package com.google.mlkit.vision.text.chinese;

import com.google.mlkit.vision.text.TextRecognizerOptionsInterface;
import com.google.mlkit.vision.text.latin.TextRecognizerOptions;

import java.util.concurrent.Executor;

/** Options for a Chinese-and-Latin text recognizer; built with {@link Builder}. */
public class ChineseTextRecognizerOptions implements TextRecognizerOptionsInterface {
    /**
     * Unlike ML Kit's Chinese options, which name their own model, this stub gives the Latin
     * default recognizer's answer for every setting except the language option and hint.
     */
    private final Executor executor;
    private final TextRecognizerOptions base = TextRecognizerOptions.DEFAULT_OPTIONS;

    private ChineseTextRecognizerOptions(Executor executor) {
        this.executor = executor;
    }

    @Override
    public int getLoggingEventId() {
        return base.getLoggingEventId();
    }

    @Override
    public int getLoggingLanguageOption() {
        return LATIN_AND_CHINESE;
    }

    @Override
    public String getConfigLabel() {
        return base.getConfigLabel();
    }

    @Override
    public String getLanguageHint() {
        return "zh";
    }

    @Override
    public String getLoggingLibraryName() {
        return base.getLoggingLibraryName();
    }

    @Override
    public String getLoggingLibraryNameForOptionalModule() {
        return base.getLoggingLibraryNameForOptionalModule();
    }

    @Override
    public String getModuleId() {
        return base.getModuleId();
    }

    @Override
    public Executor getExecutor() {
        return executor;
    }

    @Override
    public boolean getIsThickClient() {
        return base.getIsThickClient();
    }

    /**
     * This builder has no setExecutor, unlike ML Kit's, so getExecutor() always gives null.
     */
    public static class Builder {
        private Executor executor;

        public ChineseTextRecognizerOptions build() {
            return new ChineseTextRecognizerOptions(executor);
        }
    }
}
