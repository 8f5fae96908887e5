/*
 * Contract for one decision step that takes no input and returns nothing.
 */
package com.alipay.mobile.alertsentry.decision;

public interface DecisionMaker {

    void makeDecision();
}
