/* Stand-in for Sceneform (com.google.ar.sceneform.*, not served): its math types, with the member names the code in the tree calls. See README. */
package com.google.ar.sceneform.math;

/** A rotation quaternion: a, b, c, d are its x, y, z, w. */
public class Quaternion {
    public float a;
    public float b;
    public float c;
    public float d = 1f;

    public Quaternion() {
    }

    public Quaternion(float x, float y, float z, float w) {
        this.a = x;
        this.b = y;
        this.c = z;
        this.d = w;
    }

    /** The rotation by the angle (in degrees) about the axis. */
    public static Quaternion a(Vector3 axis, float degrees) {
        Vector3 n = axis.f();
        double half = Math.toRadians(degrees) / 2;
        float s = (float) Math.sin(half);
        return new Quaternion(n.a * s, n.b * s, n.c * s, (float) Math.cos(half));
    }

    /** The product l * r: r's rotation, then l's. */
    public static Quaternion d(Quaternion l, Quaternion r) {
        return new Quaternion(
                l.d * r.a + l.a * r.d + l.b * r.c - l.c * r.b,
                l.d * r.b - l.a * r.c + l.b * r.d + l.c * r.a,
                l.d * r.c + l.a * r.b - l.b * r.a + l.c * r.d,
                l.d * r.d - l.a * r.a - l.b * r.b - l.c * r.c);
    }

    /** The inverse rotation. */
    public Quaternion b() {
        float n = a * a + b * b + c * c + d * d;
        if (n == 0f) {
            return new Quaternion();
        }
        return new Quaternion(-a / n, -b / n, -c / n, d / n);
    }
}
