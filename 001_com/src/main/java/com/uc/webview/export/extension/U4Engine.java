package com.uc.webview.export.extension;

public class U4Engine {
    public static class Extractor {
    }
    public static Object createExtractor() { return null; }
}
