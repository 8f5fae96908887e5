package com.google.ar.sceneform.rendering;

/** The surface look of a submesh. This build has no renderer, so a material keeps no shader state. */
public class Material {
}
