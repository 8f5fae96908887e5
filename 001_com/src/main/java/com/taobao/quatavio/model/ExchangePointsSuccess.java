/*
 * Wraps a single double balance, set through the constructor and left public and mutable.
 */
package com.taobao.quatavio.model;

public class ExchangePointsSuccess {
    public double balance;

    public ExchangePointsSuccess(double balance) {
        this.balance = balance;
    }
}
