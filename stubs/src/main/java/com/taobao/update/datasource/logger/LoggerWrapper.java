/* Stand-in for the update SDK (com.taobao.update.*): there is no update server, so every check reports no update. See README. */
package com.taobao.update.datasource.logger;

/** Makes loggers that write to the platform log under "update-sdk". */
public final class LoggerWrapper {
    public static Log getLog(final Class<?> owner, final String name) {
        final String tag = "update-sdk" + (owner == null ? "" : "/" + owner.getSimpleName())
                + (name == null ? "" : "/" + name);
        return new Log() {
            @Override
            public void e(String message) {
                android.util.Log.e(tag, String.valueOf(message));
            }
        };
    }
}
