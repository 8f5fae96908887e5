/*
 * Lets callers release an ARCore Anchor through an extension that calls detach.
 */
package com.evlenex.thomas.sceneform.scene

import com.google.ar.core.Anchor

fun Anchor.detachAnchor() {
    detach()
}
