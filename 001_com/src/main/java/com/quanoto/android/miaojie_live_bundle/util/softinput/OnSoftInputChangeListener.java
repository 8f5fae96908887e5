/*
 * Declares an empty package-private interface that has no methods.
 */
package com.quanoto.android.miaojie_live_bundle.util.softinput;

interface OnSoftInputChangeListener {
}
