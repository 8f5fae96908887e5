package com.cyrarex.kakalib.views;

/** Told when a scan dialog is cancelled (back or outside touch) and when it is dismissed. */
public interface IKaDialogCallback {
    void onCancel();

    void onDismiss();
}
