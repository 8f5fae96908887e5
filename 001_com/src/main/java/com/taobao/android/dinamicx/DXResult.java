/*
 * Pairs a value with an optional DXError. A result can carry both, as when the engine returns a
 * root view together with an error.
 */
package com.taobao.android.dinamicx;

/**
 * The outcome of an engine call: its result, or the error that stopped it.
 */
public class DXResult<T> {

    public T result;
    private DXError dxError;

    public DXResult() {
    }

    public DXResult(T result) {
        this.result = result;
    }

    public DXResult(DXError dxError) {
        this.dxError = dxError;
    }

    public DXResult(T result, DXError dxError) {
        this.result = result;
        this.dxError = dxError;
    }

    /**
     * A DXError whose info list is null or empty doesn't count. This is true only when the list
     * holds at least one DXErrorInfo.
     */
    public boolean hasError() {
        return dxError != null && dxError.dxErrorInfoList != null && !dxError.dxErrorInfoList.isEmpty();
    }

    public DXError getDxError() {
        return dxError;
    }

    public void setDxError(DXError dxError) {
        this.dxError = dxError;
    }

    public T getResult() {
        return result;
    }
}
