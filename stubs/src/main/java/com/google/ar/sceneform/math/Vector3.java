/* Stand-in for Sceneform (com.google.ar.sceneform.*, not served): its math types, with the member names the code in the tree calls. See README. */
package com.google.ar.sceneform.math;

/** A 3-vector: a, b, c are its x, y, z. */
public class Vector3 {
    public float a;
    public float b;
    public float c;

    public Vector3() {
    }

    public Vector3(float x, float y, float z) {
        this.a = x;
        this.b = y;
        this.c = z;
    }

    /** This vector times the factor. */
    public Vector3 a(float factor) {
        return new Vector3(a * factor, b * factor, c * factor);
    }

    /** The length. */
    public float c() {
        return (float) Math.sqrt(a * a + b * b + c * c);
    }

    /** This vector at length 1 (the zero vector stays zero). */
    public Vector3 f() {
        float length = c();
        return length == 0f ? new Vector3() : a(1f / length);
    }

    /** The sum l + r. */
    public static Vector3 a(Vector3 l, Vector3 r) {
        return new Vector3(l.a + r.a, l.b + r.b, l.c + r.c);
    }

    /** The difference l - r. */
    public static Vector3 h(Vector3 l, Vector3 r) {
        return new Vector3(l.a - r.a, l.b - r.b, l.c - r.c);
    }

    /** The dot product. */
    public static float d(Vector3 l, Vector3 r) {
        return l.a * r.a + l.b * r.b + l.c * r.c;
    }

    /** The cross product l x r. */
    public static Vector3 c(Vector3 l, Vector3 r) {
        return new Vector3(l.b * r.c - l.c * r.b, l.c * r.a - l.a * r.c, l.a * r.b - l.b * r.a);
    }

    @Override
    public String toString() {
        return "[x=" + a + ", y=" + b + ", z=" + c + "]";
    }
}
