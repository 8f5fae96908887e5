/*
 * Declares an empty class with no fields or methods, so an instance carries nothing beyond its
 * type.
 */
package com.quanoto.android.startup.promotionpopup.event;

public class ChangeMallEvent2 {
}
