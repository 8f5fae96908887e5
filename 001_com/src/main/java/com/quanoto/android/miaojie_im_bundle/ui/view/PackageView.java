package com.quanoto.android.miaojie_im_bundle.ui.view;

/**
 * Declares no fields or methods, so instances carry no state or behaviour.
 */
public class PackageView {
}
