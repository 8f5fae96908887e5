/*
 * Factory that returns a new SchedulerTransformer on every call, with no cached instance.
 */
package app.network;

public final class SchedulerTransformers {
    public static SchedulerTransformer create() {
        return new SchedulerTransformer();
    }
}
