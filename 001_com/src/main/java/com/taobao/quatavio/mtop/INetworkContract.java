/*
 * Callback and converter contracts for network results; every error is reported as an empty
 * ErrorMessage.
 */
package com.taobao.quatavio.mtop;

public interface INetworkContract {

    interface ICallBack<T> {
        void setData(T data);

        void setError(ErrorMessage errorMessage);
    }

    interface Converter<T> {
        T convertJsonToModel(String json);
    }

    class ErrorMessage {

    }
}
