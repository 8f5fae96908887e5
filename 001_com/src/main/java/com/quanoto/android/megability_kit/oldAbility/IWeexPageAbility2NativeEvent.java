/*
 * Callback interface that takes an event name string and an untyped argument object.
 */
package com.quanoto.android.megability_kit.oldAbility;

public interface IWeexPageAbility2NativeEvent {

    void onEvent(String s, Object args);
}
