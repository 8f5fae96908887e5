package com.taobao.taopai.business.draft;

import android.graphics.Matrix;

import java.io.Serializable;

/**
 * The nine values of a Matrix, in a form that JSON and Java serialization keep.
 */
public class SerializableMatrix implements Serializable {

    private float[] values = new float[9];

    public SerializableMatrix() {
    }

    public SerializableMatrix(Matrix matrix) {
        matrix.getValues(values);
    }

    public float[] getValues() {
        return values;
    }

    public void setValues(float[] values) {
        this.values = values;
    }
}
