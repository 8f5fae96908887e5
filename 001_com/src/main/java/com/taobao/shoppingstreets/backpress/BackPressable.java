/*
 * Pairs a registry of back-press observers with observers that return true to consume the press.
 */
package com.taobao.shoppingstreets.backpress;

public interface BackPressable {

    interface Observable{
        void register(BackPressable.Observer observer);

        void unregister(BackPressable.Observer observer);
    }

    interface Observer{
        boolean onBackPress();
    }
}
