/*
 * Pairs a success flag with the ExchangeIngotsResult of an ingot exchange; toString prints both
 * fields as given, including a null result.
 */
package com.taobao.quatavio.kaluli;

import com.taobao.quatavio.business.datatype.ExchangeIngotsResult;

public class KaluliDuiEvent {

    public boolean isSuccess;

    public ExchangeIngotsResult result;

    public KaluliDuiEvent(boolean isSuccess, ExchangeIngotsResult result) {
        this.isSuccess = isSuccess;
        this.result = result;
    }

    @Override
    public String toString() {
        return "KaluliDuiEvent{" +
                "isSuccess=" + isSuccess +
                ", result=" + result +
                '}';
    }
}
