/* Stand-in for the Atlas bundle container (android.taobao.atlas.*): called members only; the container's instrumentation hook, named by callers that look for it on the call stack. */
package android.taobao.atlas.runtime;

import android.app.Instrumentation;

/** The container's hook around the platform's instrumentation; this build installs none. */
public class InstrumentationHook extends Instrumentation {
}
