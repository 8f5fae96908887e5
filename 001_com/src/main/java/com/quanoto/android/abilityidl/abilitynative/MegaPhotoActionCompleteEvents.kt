package com.quanoto.android.abilityidl.abilitynative

/**
 * Adds no members; passed when takeFromPhotoLibrary or takeFromCamera gets no callback.
 */
internal class MegaPhotoActionCompleteEvents : IMegaPhotoActionCompleteEvents {}
