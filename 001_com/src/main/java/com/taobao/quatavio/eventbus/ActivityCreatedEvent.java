/*
 * Holds one final activity name string that is fixed at construction and read directly as a public
 * field.
 */
package com.taobao.quatavio.eventbus;

public class ActivityCreatedEvent {
    public final String activityName;

    public ActivityCreatedEvent(String n) {
        activityName = n;
    }
}
