/* Stand-in for Sceneform (com.google.ar.sceneform.*, not served): its scene graph without a renderer, with the member names the code in the tree calls. See README. */
package com.google.ar.sceneform;

/** The scene's camera node; with no AR session it stays at the origin facing -z. */
public class Camera extends Node {
}
